/*
 * Fills the five view fields of RewardDialog from the dialog window by id and nulls them on
 * unbind. ButterKnife.bind(dialog) constructs this class. Each lookup is required and
 * type-checked, so a layout without one of these ids, or with the wrong view class, fails at bind
 * time and names the field.
 */
package com.evbetor.app.ui.reader;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

import vcokey.io.component.widget.GridFlowLayout;

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  public RewardDialog_ViewBinding(RewardDialog target) {
    // Uses the window's decor view, which holds the layout only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public RewardDialog_ViewBinding(RewardDialog target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.reward_book_cover, "field 'mCover'", ImageView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.reward_subject, "field 'mSubject'", TextView.class);
    target.mSummery = Utils.findRequiredViewAsType(source, R.id.reward_summery, "field 'mSummery'", TextView.class);
    target.mValueView = Utils.findRequiredViewAsType(source, R.id.reward_value, "field 'mValueView'", GridFlowLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.reward_progress, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  /**
   * Can be called only once. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    RewardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mSubject = null;
    target.mSummery = null;
    target.mValueView = null;
    target.mProgressBar = null;
  }
}
