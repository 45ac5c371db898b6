/*
 * Assigns the refresh layout, WebView and progress bar from the fragment's inflated view into
 * WebFragment, failing if any id is missing or has another type; ButterKnife.bind in onCreateView
 * creates it.
 */
package com.evbetor.app.ui.bookstore.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;

public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder {
    protected T target;

    public WebFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.web_refresh_layout, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared once; after unbind() the three fields are null and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }

}
