package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.util.ToastHelper;

/**
 * Settings: 退出登录, shown only while logged in.
 */
public class SettingActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DataRepository repository = DataRepository.from(this);
        View logout = findViewById(R.id.setting_logout);
        logout.setVisibility(repository.isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> {
            repository.logout();
            ToastHelper.show(this, "已退出登录");
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
