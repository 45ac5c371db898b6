/*
 * Registration form: after inflation it finds the phone, password, nickname and code fields, the
 * code countdown button and the submit button, and routes both buttons to onClick. Submit
 * validates every field, then passes them to the presenter under a blocking dialog. The code
 * button validates only the phone, requests a code and disables itself for two minutes. Results
 * arrive through onRegisterSuccess, which forwards to the listener, and onRegisterFailure, which
 * shows a Snackbar here. setPresenter must be called before either button is used.
 */
package com.evbetor.app.ui.authorization;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evbetor.app.R;
import com.evbetor.app.view.LoadingDialog;
import com.evbetor.app.widget.CountDownChronometer;

/**
 * 注册RelativeLayout
 */

public class RegisterView extends RelativeLayout implements View.OnClickListener {
    private TextInputLayout userLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout nicknameLayout;
    private TextInputLayout codeLayout;
    private CountDownChronometer codeTimer;
    private Button submitButton;
    /**
     * Created in onFinishInflate as a dialog that cannot be cancelled, so only a result callback
     * closes it.
     */
    private LoadingDialog loadingDialog;
    private RegisterPresenter presenter;
    private RegisterListener registerListener;

    public RegisterView(Context context) {
        super(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dismisses before forwarding, so the dialog closes even with no listener set.
     */
    public void onRegisterSuccess() {
        loadingDialog.dismiss();
        if (registerListener != null) {
            registerListener.onRegisterSuccess();
        }
    }

    /**
     * Unlike success, failure does not reach the listener; the message appears on this view
     * directly.
     */
    public void onRegisterFailure(String error) {
        loadingDialog.dismiss();
        Snackbar.make(this, error, Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onClick(View v) {
        // All four fields are read before the switch, whichever button was clicked.
        String user = userLayout.getEditText()
                .getText()
                .toString();
        String password = passwordLayout.getEditText()
                .getText()
                .toString();
        String code = codeLayout.getEditText()
                .getText()
                .toString();
        String nickname = nicknameLayout.getEditText()
                .getText()
                .toString();
        switch (v.getId()) {
            case R.id.register_submit:
                // Rejects an empty or non-phone user, a password under 4 characters, or an empty
                // code or nickname. For example, password "abc" (3 characters) gets the Snackbar
                // and no request.
                if (TextUtils.isEmpty(user) || !Patterns.PHONE.matcher(user)
                        .matches() || password.length() < 4 || code.length() <= 0 || nickname.length() <= 0) {
                    Snackbar.make(this, "请正确填写注册信息和手机验证码", Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    loadingDialog.show();
                    presenter.register(user, password, nickname, code);
                }
                break;
            case R.id.register_code_chronometer:
                // Only the phone is checked here, so the other fields may still be empty when a
                // code is requested.
                if (TextUtils.isEmpty(user) || !Patterns.PHONE.matcher(user)
                        .matches()) {
                    Snackbar.make(this, "请正确填写手机号码", Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    presenter.sendCode(user);
                    // Stays disabled until the tick listener re-enables it, so a second request
                    // cannot start during the countdown.
                    v.setEnabled(false);
                    // An absolute end time: now plus 120 × 1000 = 120000 ms, that is, two minutes
                    // from the click.
                    codeTimer.setTime(System.currentTimeMillis() + 120 * 1000);
                    codeTimer.start();
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userLayout = (TextInputLayout) findViewById(R.id.register_user);
        passwordLayout = (TextInputLayout) findViewById(R.id.register_password);
        nicknameLayout = (TextInputLayout) findViewById(R.id.register_nickname);
        codeLayout = (TextInputLayout) findViewById(R.id.register_code);
        codeTimer = (CountDownChronometer) findViewById(R.id.register_code_chronometer);
        submitButton = (Button) findViewById(R.id.register_submit);
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在注册");
        submitButton.setOnClickListener(this);
        codeTimer.setOnClickListener(this);
        // Both callbacks restore the button's enabled state and text. onTick does so when getTime
        // reports 0, and onFinish at the end, so either path brings the button back.
        codeTimer.setOnChronometerTickListener(new CountDownChronometer.OnChronometerTickListener() {
            @Override
            public void onTick(CountDownChronometer chronometer) {
                if (chronometer.getTime() == 0) {
                    chronometer.setEnabled(true);
                    chronometer.setText("获取验证码");
                }
            }

            @Override
            public void onFinish(CountDownChronometer chronometer) {
                chronometer.setEnabled(true);
                chronometer.setText("获取验证码");
            }
        });
    }

    /**
     * Only success is forwarded through this listener.
     */
    public void setOnRegisterListener(RegisterListener listener) {
        this.registerListener = listener;
    }

    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public interface RegisterListener {

        void onRegisterSuccess();

    }

}
