/*
 * A ProgressDialog made indeterminate when it is built, so it shows a spinner rather than a
 * progress count.
 */
package com.evbetor.app.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
