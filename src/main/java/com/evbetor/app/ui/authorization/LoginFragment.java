/*
 * Login screen: inflates a layout holding a LoginView, wires that view to a new LoginPresenter and
 * reacts to its outcome. Success finishes the host activity, and failure shows a Snackbar with the
 * error. The register and forgot-password links open RegisterFragment in the same container or the
 * change-password screen. The presenter is started in onViewCreated and stopped in onDestroy.
 */
package com.evbetor.app.ui.authorization;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.ui.account.ChangePassActivity;
import com.evbetor.app.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

/**
 * 登录界面
 */
public class LoginFragment extends Fragment {

    @BindView(R.id.login_view)
    LoginView mLoginView;

    /**
     * Created in onViewCreated and dismissed on each login result and in onStop. LoginView shows
     * its own separate dialog.
     */
    private LoadingDialog loadingDialog;
    private LoginPresenter loginPresenter;

    private void onForgotClick(Void aVoid) {
        ChangePassActivity.start(getContext());
    }

    /**
     * First pops any existing register entry and everything above it, then adds a new one under
     * the same back stack name. Repeated taps therefore leave a single register screen on the
     * stack.
     */
    private void onRegisterClick(Void aVoid) {
        getFragmentManager().popBackStack(RegisterFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new RegisterFragment())
                .addToBackStack(RegisterFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_frag, container, false);
        ButterKnife.bind(this, view);
        // Sets the host activity's title. RegisterFragment sets its own title when it replaces
        // this fragment.
        getActivity().setTitle("会员登录");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = new LoadingDialog(getContext());
        // Results reach this fragment through the listener set below, by way of LoginView's
        // onLoginSuccess and onLoginFailure.
        loginPresenter = new LoginPresenter(DataRepository.from(getContext()), mLoginView);
        loginPresenter.start();

        mLoginView.setOnLogin(new LoginView.LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                loadingDialog.dismiss();
                getActivity().finish();
            }

            @Override
            public void onLoginFailure(String error) {
                loadingDialog.dismiss();
                Snackbar.make(mLoginView, error, Snackbar.LENGTH_SHORT)
                        .setAction("确定", null)
                        .show();
            }

        });
        // throttleFirst keeps the first click and drops any other within 200 ms. For example, a
        // double tap 100 ms apart opens one register screen.
        RxView.clicks(view.findViewById(R.id.login_reg))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(this::onRegisterClick);
        RxView.clicks(view.findViewById(R.id.login_forgot))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(this::onForgotClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("sign_phone");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("sign_phone");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the dialog so it is not left showing after the fragment stops.
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if onViewCreated never ran.
        if (loginPresenter != null) {
            loginPresenter.stop();
        }
    }

}
