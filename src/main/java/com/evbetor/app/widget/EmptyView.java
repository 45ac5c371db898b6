/*
 * A centred vertical pair of a spinner and a text; setStatus toggles the spinner and sets the text
 * with an icon drawn above it.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows while it has no items: a spinner while loading, else an icon above a text.
 */
public class EmptyView extends LinearLayout {

    public enum Status {ERROR, EMPTY, LOADING}

    private final ProgressBar progressBar;
    private final TextView textView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
    }

    public void setStatus(Status status, int iconRes, CharSequence text) {
        // Only LOADING shows the spinner; ERROR and EMPTY look the same here apart from the icon
        // and text passed in.
        progressBar.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        // Uses the top drawable slot; an iconRes of 0 shows no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        textView.setText(text);
    }
}
