/*
 * Wires CommentDialog's edit text, send view and count view from the dialog window's decor view
 * and routes send clicks to CommentDialog.onClick. unbind nulls the fields and detaches that
 * listener.
 */
package com.evbetor.app.ui.bookdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  private View sendButtonView;

  public CommentDialog_ViewBinding(CommentDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentDialog_ViewBinding(CommentDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.comment_send_edittext, "field 'mEditText'", TextView.class);
    View view;
    // One lookup feeds both the mSendView field and the click listener, and the view is kept in
    // sendButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.comment_send_button, "field 'mSendView' and method 'onClick'");
    target.mSendView = view;
    sendButtonView = view;
    // The debouncing listener ignores rapid repeat taps on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.comment_send_count, "field 'mCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSendView = null;
    target.mCountView = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
