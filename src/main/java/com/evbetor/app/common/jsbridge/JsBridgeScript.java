/*
 * Builds script urls for WebView.loadUrl; the existence check makes the call do nothing on pages
 * without the bridge.
 */
package com.evbetor.app.common.jsbridge;

public final class JsBridgeScript {

    private JsBridgeScript() {
    }

    /** A "javascript:" url that calls the page's window.JsBridge function name with json. */
    public static String buildCall(String name, String json) {
        return "javascript:window.JsBridge&&JsBridge." + name + "(" + json + ")";
    }
}
