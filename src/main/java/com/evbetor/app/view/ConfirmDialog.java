/*
 * An AlertDialog with fixed 退出 and 取消 buttons that reports the user's choice to one optional
 * listener.
 */
package com.evbetor.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to exit the app; the listener gets which == 1 when the user confirms, 0 otherwise.
 */
public class ConfirmDialog extends AlertDialog {

    private DialogInterface.OnClickListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setMessage("确定要退出吗？");
        // The platform's button constants are replaced by 1 and 0, so listeners compare against
        // those values.
        setButton(BUTTON_POSITIVE, "退出", (dialog, which) -> notifyListener(dialog, 1));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> notifyListener(dialog, 0));
    }

    private void notifyListener(DialogInterface dialog, int which) {
        // With no listener set, either button just closes the dialog.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
