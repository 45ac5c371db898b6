/*
 * Holds the version string as a compile-time constant for other code to read.
 */
package com.evbetor.app.common.config;

/**
 * Facts about this build that the web pages are told.
 */
public final class AppInfo {

    /** The manifest's versionName. */
    public static final String VERSION = "1.0";

    private AppInfo() {
    }
}
