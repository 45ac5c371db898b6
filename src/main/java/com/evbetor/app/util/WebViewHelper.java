/*
 * Holds one static step that sets up a WebView's settings before it loads pages; the class keeps
 * no state of its own.
 */
package com.evbetor.app.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewHelper {

    private WebViewHelper() {
    }

    /** Turns on JavaScript and DOM storage, which the store pages use. */
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
