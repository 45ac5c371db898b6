/*
 * A bottom-sheet dialog that buys a run of chapters in one request. The caller opens it with
 * showForChapters. The user picks 10, 50 or 100 in a radio group and confirms, and the count goes
 * with the stored chapter range to a BatchSubscribePresenter built in onCreate. The dialog
 * switches between a submit panel, a loading panel and a result panel by setting their visibility.
 * The public showResult, showPayPrompt and showError methods end the loading state. The presenter
 * receives this dialog when it is built, is subscribed in onCreate and is released when the window
 * detaches.
 */
package com.evbetor.app.ui.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.pojo.SubscribeResult;
import com.evbetor.app.ui.common.HelperWebActivity;
import com.evbetor.app.util.ToastHelper;

import rx.android.schedulers.AndroidSchedulers;

public class BatchSubscribeDialog extends BottomSheetDialog {

    /**
     * showForChapters records this range, and every batch request passes it on unchanged. Both
     * values stay 0 until that method runs.
     */
    private int startChapter, endChapter;
    /**
     * Created in onCreate, so it is null until the dialog has been created by its first show.
     */
    private BatchSubscribePresenter presenter;

    @BindView(R.id.batch_subscribe_sum) RadioGroup mSubSum;
    @BindView(R.id.batch_subscribe_confirm) Button mConfirm;
    /**
     * Only one of the loading and result panels is visible at a time. The submit panel is made
     * INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    @BindView(R.id.batch_subscribe_submit) View mSubmitLayout;
    @BindView(R.id.batch_subscribe_loading) View mLoadingLayout;
    @BindView(R.id.batch_subscribe_result) View mResultLayout;

    @BindView(R.id.batch_subscribe_display) TextView mDisplay;
    @BindView(R.id.batch_subscribe_button) Button mButton;
    @BindView(R.id.batch_subscribe_icon) ImageView mIcon;

    public BatchSubscribeDialog(Context context) {
        super(context);
    }

    /**
     * Sends the request, then switches to the loading panel. count comes from the confirm handler:
     * 10, 50 or 100, or 0 if the checked id matches none of the three buttons.
     */
    private void subscribeBatch(int count) {
        presenter.batchSubscribe(startChapter, endChapter, count);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mSubmitLayout.setVisibility(View.INVISIBLE);
        mResultLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the range before show(), so the values are in place before onCreate runs on the first
     * show and before any confirm click can read them.
     */
    public void showForChapters(final int startChapter, final int endChapter) {
        this.startChapter = startChapter;
        this.endChapter = endChapter;
        super.show();
    }

    /**
     * Replaces the loading panel with the result panel. The subscribe_result_pattern string is
     * filled with the result's last chapter name and coin amount, and the result button then
     * dismisses the dialog.
     */
    public void showResult(SubscribeResult result) {
        mLoadingLayout.setVisibility(View.GONE);
        mSubmitLayout.setVisibility(View.INVISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);
        mDisplay.setText(String.format(getContext().getString(R.string.subscribe_result_pattern), result.endChapterName, result.coin));
        RxView.clicks(mButton).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> dismiss());
    }

    /**
     * Reuses the result panel for a top-up prompt: the icon is hidden, the given prompt is shown
     * and the button is relabelled. Tapping the button opens AppConfig.BASE_URL + "pay" in
     * HelperWebActivity, then dismisses the dialog.
     */
    public void showPayPrompt(String prompt) {
        mLoadingLayout.setVisibility(View.GONE);
        mSubmitLayout.setVisibility(View.INVISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        mDisplay.setText(prompt);
        mButton.setText("马上充值");
        RxView.clicks(mButton).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
            HelperWebActivity.start(getContext(), AppConfig.BASE_URL +"pay");
            dismiss();
        });
    }

    /**
     * Shows the message through the application context, then closes the dialog, so no panel is
     * left in the loading state.
     */
    public void showError(String error) {
        ToastHelper.show(getContext().getApplicationContext(), error);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_batch_subscribe);
        ButterKnife.bind(this);
        // An outside tap does not cancel the sheet while a request may be running. Back can still
        // cancel it.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // The presenter gets the repository and this dialog. It is subscribed at once, and
        // onDetachedFromWindow unsubscribes it.
        presenter = new BatchSubscribePresenter(DataRepository.from(getContext()), this);
        presenter.subscribe();

        // Only go on when a chapter count has been picked
        RxView.clicks(mConfirm).observeOn(AndroidSchedulers.mainThread()).filter(v -> {
            final boolean isSelected = mSubSum.getCheckedRadioButtonId() != -1;
            if (!isSelected) {
                ToastHelper.show(getContext(), "请选择订阅的章节数");
            }
            return isSelected;
        }).subscribe(v -> {
            // Maps the checked radio id to a count; for example, batch_subscribe_50 gives 50. The
            // filter above ensures some button is checked, but an id outside the three leaves
            // count at 0.
            int count = 0;
            final int idx = mSubSum.getCheckedRadioButtonId();
            if (idx == R.id.batch_subscribe_10) {
                count = 10;
            } else if (idx == R.id.batch_subscribe_50) {
                count = 50;
            } else if (idx == R.id.batch_subscribe_100) {
                count = 100;
            }
            subscribeBatch(count);
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops presenter work when the dialog leaves the window. This relies on onCreate having
        // set presenter.
        presenter.unsubscribe();
    }
}
