/*
 * Sends the trimmed text of the feedback box through DataRepository.feedback when submit is
 * tapped. On success it toasts thanks and closes the screen. On failure it toasts the error and
 * keeps the text, so the user can try again.
 */
package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.ToolbarActivity;
import com.evbetor.app.util.ToastHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Sends the user's feedback text, then closes.
 */
public class FeedbackActivity extends ToolbarActivity {

    private EditText textView;
    /**
     * Starts as an empty subscription, so onDestroy can always unsubscribe, even if nothing was
     * ever sent.
     */
    private Subscription subscription = Subscriptions.empty();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_act);
        setTitle("意见反馈");
        setUpToolbar();
        textView = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed first, so text made only of spaces counts as empty and is not sent.
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper.show(this, "请输入反馈内容");
            return;
        }
        // Replaced on each send, so onDestroy ends the most recent one.
        subscription = DataRepository.from(this).feedback(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastHelper.show(this, "感谢您的反馈");
                    finish();
                }, e -> ToastHelper.show(this, e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }
}
