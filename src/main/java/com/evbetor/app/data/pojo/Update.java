/*
 * Parsed by Gson from the update check's reply and emitted through UpdateService.
 */
package com.evbetor.app.data.pojo;

/** The newest release the server knows of. */
public class Update {
    public int versionCode;
    public String versionName;
    public String note;
    public String url;
}
