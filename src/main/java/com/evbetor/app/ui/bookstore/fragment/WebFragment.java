/*
 * Shows a web page in a WebView with pull-to-refresh and an animated progress bar, loading pages
 * through JsBridgeHandler and sending an "init" call carrying AppInfo.VERSION into the page. The
 * start URL comes from the arguments set by newInstance and read in onAttach; onCreateView binds
 * the views and onViewCreated installs the WebView clients and starts the first load. A swipe
 * reloads the stored URL through resetAndLoad, and loadUrl replaces that URL, so later swipes
 * reload the new one. The progress bar follows load progress through one shared animator and hides
 * after the page finishes.
 */
package com.evbetor.app.ui.bookstore.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.util.WebViewHelper;
import com.evbetor.app.common.config.AppInfo;
import com.evbetor.app.common.jsbridge.JsBridgeHandler;
import com.evbetor.app.common.jsbridge.JsBridgeScript;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends Fragment {
    @BindView(R.id.web_refresh_layout)
    ScrollChildSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.web_progress)
    ProgressBar mProgressBar;
    private String url;
    private ObjectAnimator progressAnimator;

    private void animateProgress(int begin, int end, Animator.AnimatorListener listener) {
        // One animator is reused: it is cancelled before its range changes, then its listeners are
        // cleared so only the listener given to this call fires. Cancel runs while old listeners
        // are still attached, so a running animation's listeners get their cancel and end
        // callbacks. For example, progress 30 then onProgressChanged(70) animates the bar from 30
        // to 70 over 200 ms.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.setIntValues(begin, end);
        } else {
            progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", begin, end)
                    .setDuration(200);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        progressAnimator.removeAllListeners();
        if (listener != null) {
            progressAnimator.addListener(listener);
        }
        progressAnimator.start();
    }

    private void injectJsBridge(WebView webView) {
        // Builds {"version": AppInfo.VERSION} as JSON and loads the call JsBridgeScript.buildCall
        // makes from it into the given WebView.
        Map<String, Object> params = new ArrayMap<>();
        params.put("version", AppInfo.VERSION);
        webView.loadUrl(JsBridgeScript.buildCall("init", new JSONObject(params).toString()));
    }

    private void resetAndLoad(Void v) {
        // Resets the bar to 0 and shows it for the new load, reloads the currently stored URL,
        // then stops the swipe spinner through RxBinding's refreshing action.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        JsBridgeHandler.loadUrl(mWebView, url);
        RxSwipeRefreshLayout.refreshing(mRefreshLayout).call(false);
    }

    public static WebFragment newInstance(String url) {
        // The URL travels in the fragment arguments, so it is restored with the fragment; onAttach
        // reads it back.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle(1);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing url key gives an empty string; with no arguments at all url stays null.
            url = bundle.getString("url", "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebViewHelper.configure(mWebView);
        mRefreshLayout.setScrollUpChild(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Finishes the bar from its current value to 100; the bridge is injected when this
                // animation starts and the bar is hidden when it ends.
                animateProgress(mProgressBar.getProgress(), 100, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        injectJsBridge(webView);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_IO loads the bundled no-network page. Any other code loads the generic
                // failure page.
                switch (errorCode) {
                    case ERROR_IO:
                        view.loadUrl("file:///android_asset/nonetwork.html");
                        break;
                    default:
                        view.loadUrl("file:///android_asset/loadfailed.html");
                        break;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself; when the bridge
                // throws either exception the URL is also left unloaded.
                try {
                    return JsBridgeHandler.handleUrl(view, url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Animates from the bar's current value to the reported progress with no listener,
                // which also removes any onPageFinished listener still attached.
                animateProgress(mProgressBar.getProgress(), newProgress, null);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Activity activity = WebFragment.this.getActivity();
                if (activity != null) {
                    // Titles matching Patterns.WEB_URL, such as a bare page address, are not
                    // shown; nothing is set once the fragment is detached and getActivity()
                    // returns null.
                    if (!Patterns.WEB_URL.matcher(title).matches()) {
                        activity.setTitle(title);
                    }
                }
            }
        });
        JsBridgeHandler.loadUrl(mWebView, url);
        // Each swipe emits once and calls resetAndLoad with the stored URL.
        RxSwipeRefreshLayout.refreshes(mRefreshLayout).subscribe(this::resetAndLoad);
    }

    public void loadUrl(String url) {
        // Stored so a later swipe reloads this URL. The views must already be bound by
        // onCreateView before calling, and stopLoading ends the load in progress before the new
        // one starts.
        this.url = url;
        mWebView.stopLoading();
        JsBridgeHandler.loadUrl(mWebView, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebView");
        // init is re-sent to the page currently loaded each time onResume() runs.
        injectJsBridge(mWebView);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebView");
    }

}
