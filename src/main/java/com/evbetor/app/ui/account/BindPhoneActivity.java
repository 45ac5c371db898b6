/*
 * Keeps the parent's screen, validation and subscription handling, and changes only the title, the
 * visible fields and the request that is sent.
 */
package com.evbetor.app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbetor.app.R;

import rx.Observable;

/**
 * Binds a mobile to the logged-in user: ChangePassActivity's form without the password.
 */
public class BindPhoneActivity extends ChangePassActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
        // Hiding the field makes the parent's isShown check false, which removes its
        // password-length rule and switches it to the shorter message.
        findViewById(R.id.change_password).setVisibility(View.GONE);
    }

    @Override
    protected Observable<?> submit(String mobile, String code, String password) {
        return repository.bindPhone(mobile, code);
    }
}
