/*
 * Binds AccountFragment's account view and swap-account button from the fragment's inflated view,
 * sends button clicks to onSwapAccountClick, and undoes both in unbind.
 */
package com.evbetor.app.ui.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  private View swapAccountView;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    target.mView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'mView'", AccountView.class);
    // One lookup serves both the mSwapAccount field and the click handler; castView then checks
    // that the view is a Button.
    View swapView = Utils.findRequiredView(source, R.id.account_swap_account, "field 'mSwapAccount' and method 'onSwapAccountClick'");
    target.mSwapAccount = Utils.castView(swapView, R.id.account_swap_account, "field 'mSwapAccount'", Button.class);
    // Kept so unbind can detach the listener after the fragment's fields are nulled.
    this.swapAccountView = swapView;
    // The debouncing listener drops rapid repeat taps.
    swapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwapAccountClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.mSwapAccount = null;

    this.swapAccountView.setOnClickListener(null);
    this.swapAccountView = null;
  }
}
