package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.util.ToastHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Sends the user's feedback text, then closes.
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText textView;
    private Subscription subscription = Subscriptions.empty();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("意见反馈");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textView = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.show(this, "请输入反馈内容");
            return;
        }
        subscription = DataRepository.from(this).feedback(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastHelper.show(this, "感谢您的反馈");
                    finish();
                }, e -> ToastHelper.show(this, e.getMessage()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }
}
