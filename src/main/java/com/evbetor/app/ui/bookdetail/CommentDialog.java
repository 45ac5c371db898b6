/*
 * Bottom-anchored dialog for writing a comment. show() focuses the input and raises the soft
 * keyboard, and a live counter shows the typed length. The send button hands text of at least 5
 * characters to the SendListener, then clears the input and dismisses. Cancel and dismiss both
 * hide the keyboard again.
 */
package com.evbetor.app.ui.bookdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.evbetor.app.R;
import com.evbetor.app.util.KeyboardUtils;
import com.evbetor.app.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

public class CommentDialog extends Dialog implements DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener {

  @BindView(R.id.comment_send_edittext)
  TextView mEditText;
  @BindView(R.id.comment_send_button)
  View mSendView;
  @BindView(R.id.comment_send_count)
  TextView mCountView;

  private SendListener sendListener;

  public CommentDialog(Context context) {
    super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);
  }

  /**
   * May stay null; sending then still clears the text and dismisses without delivering it.
   */
  public void setListener(SendListener sendListener) {
    this.sendListener = sendListener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    KeyboardUtils.setSoftInputVisible(mEditText, false);
  }

  @OnClick(R.id.comment_send_button)
  public void onClick(View view) {
    String content = mEditText.getText().toString();
    // Empty text or fewer than 5 characters, such as "abcd", only shows a toast and keeps the
    // dialog open.
    if (TextUtils.isEmpty(content) || content.length() < 5) {
      ToastUtils.showToast(getContext(),"请输入内容后再发送,不少于5个字符");
      return;
    }

    KeyboardUtils.setSoftInputVisible(mEditText, false);

    if (sendListener != null) {
      sendListener.onSend(view, content);
    }
    // Cleared before dismiss so the next show starts empty.
    mEditText.setText("");
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_comment_send);
    // Binding must follow setContentView, because the ids live in that layout.
    ButterKnife.bind(this);

    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.BOTTOM);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    setOnDismissListener(this);
    setOnCancelListener(this);

    // The counter shows the current length over 200, so 12 characters give 12/200. The 200 is only
    // displayed and is not enforced here.
    RxTextView.textChangeEvents(mEditText)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(textViewTextChangeEvent -> mCountView.setText(String.format("%d/200", textViewTextChangeEvent.text().length())));
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    KeyboardUtils.setSoftInputVisible(mEditText, false);
  }

  @Override
  public void show() {
    // super.show() runs onCreate on the first show, and that binds mEditText, so the focus calls
    // must come after it.
    super.show();
    mEditText.setFocusableInTouchMode(true);
    mEditText.setFocusable(true);
    mEditText.requestFocus();
    mEditText.performClick();

    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
  }

  public interface SendListener {
    void onSend(View view, String content);
  }
}
