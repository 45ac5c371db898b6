/*
 * Routes a url the WebView is about to open: an ordinary url is loaded back into the same view,
 * and a bridge url is parsed into a JSON parameter object and dispatched by its host to a native
 * screen.
 */
package com.evbetor.app.common.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

import com.evbetor.app.ui.reader.ReaderActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages open native screens with "jsbridge://SCREEN?params=" + url-encoded JSON; "reader" opens
 * the reader for the book {"id":N}.
 */
public final class JsBridgeHandler {

    private JsBridgeHandler() {
    }

    public static void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }

    /** Opens the screen a bridge url names, or loads any other url in view; always handled. */
    public static boolean handleUrl(WebView view, String url) throws UnsupportedEncodingException, JSONException {
        Uri uri = Uri.parse(url);
        if (!"jsbridge".equals(uri.getScheme())) {
            loadUrl(view, url);
            return true;
        }
        String query = uri.getEncodedQuery();
        // Everything after the first '=' of the encoded query is url-decoded and parsed, so
        // params=%7B%22id%22%3A7%7D gives {"id":7} and the reader opens book 7.
        JSONObject params = new JSONObject(URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8"));
        if ("reader".equals(uri.getHost())) {
            ReaderActivity.start(view.getContext(), params.getInt("id"));
        }
        return true;
    }
}
