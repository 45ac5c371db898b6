/*
 * Wraps the settings file that DataRepository opens; each setter writes one key in the background
 * with apply.
 */
package com.evbetor.app.data;

import android.content.SharedPreferences;

/** The app's own settings. */
public class Preferences {

    private final SharedPreferences prefs;

    Preferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void markIntroShown() {
        prefs.edit().putBoolean("intro_shown", true).apply();
    }
}
