/*
 * Fills and clears AccountActivity's toolbar field, looking the view up in the window's decor
 * view.
 */
package com.evbetor.app.ui.account;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if R.id.toolbar is missing or is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
