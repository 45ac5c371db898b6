package com.evbetor.app.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.authorization.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the current user's account through AccountPresenter, which drives the bound AccountView.
 */
public class AccountFragment extends Fragment {

  @BindView(R.id.account_view)
  AccountView mView;
  @BindView(R.id.account_swap_account)
  Button mSwapAccount;

  AccountPresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.account_frag, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter is built here because it needs the bound mView, which exists only after
    // ButterKnife.bind in onCreateView. It is given the application context, not getContext() itself.
    presenter = new AccountPresenter(DataRepository.from(getContext().getApplicationContext()), mView);
  }

  @Override
  public void onResume() {
    // start() here is paired with stop() in onPause(). Both need the presenter from onViewCreated, or
    // they throw NullPointerException.
    super.onResume();
    presenter.start();
    MobclickAgent.onPageStart("user account");
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.stop();
    MobclickAgent.onPageEnd("user account");
  }

  @OnClick(R.id.account_swap_account)
  public void onSwapAccountClick(View view) {
    // Switching account only opens LoginActivity. Nothing on this screen is cleared first.
    LoginActivity.start(getContext());
  }
}
