/*
 * Holds the server root that DataRepository hands to Retrofit as its base url, read once when the
 * class loads.
 */
package com.evbetor.app.common.config;

/**
 * Where the book server is. The address comes from the system property "evbetor.baseUrl" and ends
 * with a slash; without it the app talks to a server on this machine.
 */
public final class AppConfig {

    public static String BASE_URL = System.getProperty("evbetor.baseUrl", "http://localhost:18765/");

    private AppConfig() {
    }
}
