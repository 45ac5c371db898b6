package com.evbetor.app.ui.bookstore.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.evbetor.app.R;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;

public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder {
    protected T target;

    public WebFragment_ViewBinding(T target, View source) {
        this.target = target;

        // All three ids must exist in web_frag, because onViewCreated uses every bound field
        // without null checks.
        target.mRefreshLayout = b.a(source, R.id.web_refresh_layout, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
        target.mWebView = b.a(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgressBar = b.a(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    }

}
