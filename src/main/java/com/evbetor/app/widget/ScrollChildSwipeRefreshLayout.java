/*
 * Makes the refresh gesture depend on a chosen descendant rather than on the layout's direct
 * child.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout that pulls to refresh only when the given child is scrolled to its top.
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollUpChild;

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        // -1 asks whether the child can still scroll up; while it can, a pull scrolls the child
        // instead of refreshing. setScrollUpChild has to be called before the first touch, because
        // the child is read directly.
        return scrollUpChild.canScrollVertically(-1);
    }
}
