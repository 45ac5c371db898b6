/*
 * Validates a form of mobile, code and password, and sends one of two requests. The code button
 * asks the server for a code and starts a two-minute countdown; the submit button sends the
 * request from submit and, on success, closes the screen with a toast. Both requests run on an io
 * thread and report back on the main thread, and failures appear as snackbars. onDestroy cancels
 * anything still pending, and a subclass can override submit and hide the password field.
 */
package com.evbetor.app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;
import android.view.View;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.ToolbarActivity;
import com.evbetor.app.util.ToastHelper;
import com.evbetor.app.widget.CountDownChronometer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A new password for a mobile, with the code sent to it. BindPhoneActivity reuses the form.
 */
public class ChangePassActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Protected so that subclasses can send their own requests through it.
     */
    protected DataRepository repository;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Also serves as the code button; onClick tells the two buttons apart by comparing the clicked
     * view with it.
     */
    private CountDownChronometer codeTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePassActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_act);
        setTitle("修改密码");
        setUpToolbar();
        repository = DataRepository.from(this);
        findViewById(R.id.change_submit).setOnClickListener(this);
        codeTimer = findViewById(R.id.change_code_chronometer);
        codeTimer.setOnClickListener(this);
        // onFinish re-enables the button when the countdown ends, and ticks need no action.
        codeTimer.setOnChronometerTickListener(new CountDownChronometer.OnChronometerTickListener() {
            @Override
            public void onTick(CountDownChronometer chronometer) {
            }

            @Override
            public void onFinish(CountDownChronometer chronometer) {
                chronometer.setEnabled(true);
                chronometer.setText("获取验证码");
            }
        });
    }

    private String text(int id) {
        return ((TextInputLayout) findViewById(id)).getEditText().getText().toString();
    }

    @Override
    public void onClick(View v) {
        String mobile = text(R.id.change_mobile);
        String code = text(R.id.change_code);
        String password = text(R.id.change_password);
        boolean goodMobile = Patterns.PHONE.matcher(mobile).matches();
        // isShown is false when the field or any of its ancestors is hidden, as BindPhoneActivity
        // does.
        boolean needsPassword = findViewById(R.id.change_password).isShown();
        if (v == codeTimer) {
            if (!goodMobile) {
                snack("请正确填写手机号码");
            } else {
                // The result is ignored, but a failed send still shows a snackbar through
                // subscribe.
                subscribe(repository.sendCode(mobile), o -> {
                });
                // Disabled at once, before the server answers, so further taps send no more codes
                // during the countdown.
                v.setEnabled(false);
                // The deadline is now plus 120 000 ms, which is two minutes.
                codeTimer.setTime(System.currentTimeMillis() + 120 * 1000);
                codeTimer.start();
            }
        } else if (!goodMobile || code.isEmpty()
                || needsPassword && password.length() < 4) {
            // The password needs four or more characters only while its field is shown, so code
            // 1234 with password abc ends here.
            snack(needsPassword ? "请正确填写手机号码、验证码和密码" : "请正确填写手机号码和验证码");
        } else {
            subscribe(submit(mobile, code, password), o -> {
                // getTitle returns the subclass's title, so each screen names its own action in
                // the toast.
                ToastHelper.show(this, getTitle() + "成功");
                finish();
            });
        }
    }

    /** The request sent once the fields are right. */
    protected Observable<?> submit(String mobile, String code, String password) {
        return repository.changePassword(mobile, code, password);
    }

    private void subscribe(Observable<?> call, Action1<Object> onNext) {
        // Shared by both buttons, and its errors carry the repository's exception messages.
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> snack(e.getMessage())));
    }

    private void snack(String msg) {
        Snackbar.make(codeTimer, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }
}
