/*
 * Login form: after inflation it finds the user and password fields and the submit button. On
 * submit it shows a blocking progress dialog and hands the typed text to the presenter. Results
 * are delivered through onLoginSuccess and onLoginFailure, which close the dialog and forward to
 * the listener set by setOnLogin. setPresenter must be called before the first submit, or the
 * click fails on a null presenter.
 */
package com.evbetor.app.ui.authorization;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evbetor.app.R;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.view.LoadingDialog;

/**
 * 登录RelativeLayout
 */

public class LoginView extends RelativeLayout implements View.OnClickListener {

    private TextInputLayout userLayout;
    private TextInputLayout passwordLayout;
    private View submitButton;
    private LoginPresenter presenter;
    private LoginListener loginListener;

    /**
     * Created in onFinishInflate. The back key and outside touches cannot cancel it, so it closes
     * only through a result callback.
     */
    LoadingDialog loadingDialog;

    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dismisses first, so the dialog closes even when no listener is set.
     */
    public void onLoginSuccess(User user) {
        loadingDialog.dismiss();
        if (loginListener != null) {
            loginListener.onLoginSuccess(user);
        }
    }

    /**
     * Same order as success: the dialog closes, then the listener gets the error text.
     */
    public void onLoginFailure(String error) {
        loadingDialog.dismiss();
        if (loginListener != null) {
            loginListener.onLoginFailure(error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                // Replaces the message set at inflation. The fields are read as typed, with no
                // trimming or checks before the presenter call.
                loadingDialog.setMessage("正在验证登录");
                loadingDialog.show();
                String user = userLayout.getEditText()
                        .getText()
                        .toString();
                String password = passwordLayout.getEditText()
                        .getText()
                        .toString();
                presenter.login(user, password);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userLayout = (TextInputLayout) findViewById(R.id.login_user);
        passwordLayout = (TextInputLayout) findViewById(R.id.login_password);
        submitButton = findViewById(R.id.login_submit);
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMessage("正在登录");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        submitButton.setOnClickListener(this);
    }

    /**
     * Package-private, so only classes in this package, such as LoginFragment, can implement it.
     */
    interface LoginListener {

        void onLoginSuccess(User user);

        void onLoginFailure(String error);

    }

    public void setOnLogin(LoginListener loginListener) {
        this.loginListener = loginListener;
    }


    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }
}
