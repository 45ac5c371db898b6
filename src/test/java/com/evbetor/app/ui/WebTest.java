/*
 * Checks the shared web screens. HelperWebActivity and SearchActivity take their page address from
 * the "url" extra and load it into their WebView. The tests drive them through the client
 * callbacks that Robolectric records on that WebView. Pull-to-refresh is triggered by calling the
 * layout's listener directly, and fetch() reads a page straight from the server to check what a
 * loaded address returns. Covered are the bridge init when a page finishes, titles, error pages,
 * jsbridge links that start the reader, the delayed search and the pay page.
 */
package com.evbetor.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.ui.bookstore.SearchActivity;
import com.evbetor.app.ui.common.HelperWebActivity;
import com.evbetor.app.ui.reader.ReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Scanner;

import static com.evbetor.app.common.config.AppConfig.BASE_URL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {

    private static <T extends Activity> T open(Class<T> c, String url) {
        return Robolectric.buildActivity(c, new Intent().putExtra("url", url)).setup().get();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.web_view);
    }

    private static String last(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static void refresh(Activity a) {
        // Reads the layout's private mListener field and calls onRefresh as a swipe would, without
        // going through touch handling.
        SwipeRefreshLayout layout = a.findViewById(R.id.web_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    private static String fetch(String url) throws Exception {
        // With \A as the delimiter, next() returns the whole stream as one token.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void pageLoadsInitsBridgeTakesTitleAndShowsErrors() {
        Activity a = open(HelperWebActivity.class, BASE_URL + "main/index");
        WebView w = web(a);
        WebViewClient client = shadowOf(w).getWebViewClient();
        // Refreshing loads the address from the url extra unchanged.
        refresh(a);
        assertEquals(BASE_URL + "main/index", last(a));
        client.onPageFinished(w, BASE_URL + "main/index");
        idle(300);
        // Once the page finishes, the bridge is initialised through a javascript: URL with version
        // 1.0, guarded so that pages without JsBridge ignore it.
        assertEquals("javascript:window.JsBridge&&JsBridge.init({\"version\":\"1.0\"})", last(a));
        assertEquals(View.GONE, a.findViewById(R.id.web_progress).getVisibility());
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "书城");
        // A title that is itself a URL is ignored, so the screen keeps 书城.
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "http://example.com/a");
        assertEquals("书城", a.getTitle().toString());
        // Error code -7 loads the bundled no-network page and -2 the load-failed page.
        client.onReceivedError(w, -7, "", BASE_URL);
        assertEquals("file:///android_asset/nonetwork.html", last(a));
        client.onReceivedError(w, -2, "", BASE_URL);
        assertEquals("file:///android_asset/loadfailed.html", last(a));
    }

    @Test
    public void bridgeUrlOpensReader() {
        Activity a = open(HelperWebActivity.class, BASE_URL + "main/index");
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web(a), "jsbridge://reader?params=%7B%22id%22%3A2%7D"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("book", 0));
        // Ordinary links are also intercepted, returning true, and loaded into this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web(a), BASE_URL + "topic"));
        assertEquals(BASE_URL + "topic", last(a));
        // Params that don't parse are still reported as handled, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "jsbridge://reader?params=%7Bbad"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchLoadsMatchingBooks() throws Exception {
        Activity a = open(SearchActivity.class, BASE_URL + "book/search.html");
        refresh(a);
        assertEquals(BASE_URL + "book/search.html", last(a));
        ((EditText) a.findViewById(R.id.search_view)).setText("星海");
        // At 299 ms the old page is still loaded; the search runs at exactly 300 ms, with the
        // query percent-encoded as UTF-8 in the s parameter.
        idle(299);
        assertEquals(BASE_URL + "book/search.html", last(a));
        idle(1);
        assertEquals(BASE_URL + "book/all?s=%E6%98%9F%E6%B5%B7", last(a));
        String page = fetch(last(a));
        assertTrue(page.contains("星海航线") && !page.contains("山河故人"));
    }

    @Test
    public void payPageSaysRechargeUnavailable() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HelperWebActivity.start(from, BASE_URL + "pay");
        Intent i = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(HelperWebActivity.class, i).setup().get();
        refresh(a);
        assertTrue(fetch(last(a)).contains("充值暂不可用"));
    }
}
