/*
 * Kept as JSON in the account preferences; userInfo and bindPhone replace the stored copy.
 */
package com.evbetor.app.data.pojo;

public class User {
    public int id;
    public String nick;
    public String mobile;
    public int vipLevel;
    /** yyyy-MM-dd */
    public String vipExpiry;
    public String avatar;
    public int premium;
    public int coin;
}
