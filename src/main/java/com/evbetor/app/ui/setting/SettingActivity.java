/*
 * Shows the settings screen, whose only action is a logout button. The button appears only when
 * DataRepository reports a logged-in user; tapping it logs out, shows a toast and closes the
 * screen.
 */
package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.ToolbarActivity;
import com.evbetor.app.util.ToastHelper;

/**
 * Settings: 退出登录, shown only while logged in.
 */
public class SettingActivity extends ToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        setTitle("设置");
        setUpToolbar();
        DataRepository repository = DataRepository.from(this);
        View logout = findViewById(R.id.setting_logout);
        // Decided once in onCreate: a login that happens while this screen is open does not bring
        // the button back until the screen is created again.
        logout.setVisibility(repository.isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> {
            repository.logout();
            ToastHelper.show(this, "已退出登录");
            finish();
        });
    }
}
