/*
 * Two small package helpers: one hands a file download to the system DownloadManager, the other
 * reads this app's version number.
 */
package com.evbetor.app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * Hands the url to the system's DownloadManager, saved as fileName in the public downloads
     * folder, with a notification while it runs and when it ends.
     */
    public static long download(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Returns the id DownloadManager assigns, which identifies this download in later queries
        // to it.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** This app's versionCode from its manifest. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so 0 comes back only when that lookup
            // fails.
            return 0;
        }
    }
}
