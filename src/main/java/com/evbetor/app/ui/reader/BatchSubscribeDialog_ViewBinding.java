/*
 * Binds the eight view fields of BatchSubscribeDialog by id and clears them again on unbind.
 * ButterKnife.bind(dialog) constructs this class. Every lookup is required and type-checked, so a
 * layout missing an id, or holding the wrong view class, fails at bind time with the field's name
 * in the error.
 */
package com.evbetor.app.ui.reader;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class BatchSubscribeDialog_ViewBinding implements Unbinder {
  private BatchSubscribeDialog target;

  public BatchSubscribeDialog_ViewBinding(BatchSubscribeDialog target) {
    // Searches the decor view of the dialog's window. That view holds the content only after
    // setContentView, which is why onCreate binds after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  public BatchSubscribeDialog_ViewBinding(BatchSubscribeDialog target, View source) {
    this.target = target;

    target.mSubSum = Utils.findRequiredViewAsType(source, R.id.batch_subscribe_sum, "field 'mSubSum'", RadioGroup.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.batch_subscribe_confirm, "field 'mConfirm'", Button.class);
    target.mSubmitLayout = Utils.findRequiredView(source, R.id.batch_subscribe_submit, "field 'mSubmitLayout'");
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.batch_subscribe_loading, "field 'mLoadingLayout'");
    target.mResultLayout = Utils.findRequiredView(source, R.id.batch_subscribe_result, "field 'mResultLayout'");
    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.batch_subscribe_display, "field 'mDisplay'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.batch_subscribe_button, "field 'mButton'", Button.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.batch_subscribe_icon, "field 'mIcon'", ImageView.class);
  }

  /**
   * Can be called once. The first call nulls target and every field, and a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    BatchSubscribeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubSum = null;
    target.mConfirm = null;
    target.mSubmitLayout = null;
    target.mLoadingLayout = null;
    target.mResultLayout = null;
    target.mDisplay = null;
    target.mButton = null;
    target.mIcon = null;
  }
}
