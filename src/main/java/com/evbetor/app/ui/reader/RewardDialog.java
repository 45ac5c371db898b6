/*
 * A bottom-sheet dialog for tipping a book's author. showForBook opens the dialog and fills in the
 * cover and headline. A tap on one of the amount items sends that amount for the book through a
 * RewardPresenter. The dialog is the presenter's RewardView: its callbacks show a toast or close
 * the dialog, and closing goes through dismiss, which also unsubscribes the presenter.
 */
package com.evbetor.app.ui.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.pojo.Book;
import com.evbetor.app.ui.authorization.LoginActivity;
import com.evbetor.app.util.ToastHelper;

import vcokey.io.component.widget.GridFlowLayout;

public class RewardDialog extends BottomSheetDialog implements RewardPresenter.RewardView {

    // Reward amounts, indexed by the position of the tapped item
    private int[] rewardValues = new int[]{100, 200, 300, 5000, 10000, 20000};

    private RewardPresenter presenter;

    @BindView(R.id.reward_book_cover) ImageView mCover;
    @BindView(R.id.reward_subject) TextView mSubject;
    @BindView(R.id.reward_summery) TextView mSummery;
    @BindView(R.id.reward_value) GridFlowLayout mValueView;
    @BindView(R.id.reward_progress) ContentLoadingProgressBar mProgressBar;

    /**
     * Set by showForBook. Amount taps are ignored while it is null.
     */
    private Book book;

    public RewardDialog(Context context) {
        super(context, R.style.BottomSheet);
    }

    /**
     * show() comes first, so onCreate has bound the views before they are filled. An empty author
     * name falls back to a generic word in the headline.
     */
    public void showForBook(Book book) {
        this.book = book;
        show();
        Glide.with(getContext()).load(book.cover).into(mCover);
        mSubject.setText(String.format("给 %s 打赏一下吧", TextUtils.isEmpty(book.authorName) ? "作者" : book.authorName));
        mSummery.setText("点击金额进行打赏");
    }

    @Override
    public void showMessage(String reason) {
        ToastHelper.show(getContext(), reason);
    }

    @Override
    public void showRewardSuccess() {
        showMessage("打赏成功");
    }

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Cancelling and close() both end here, so presenter work stops whenever the dialog goes away.
     * presenter is only set once onCreate has run.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        presenter.unsubscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        ButterKnife.bind(this);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        presenter = new RewardPresenter(DataRepository.from(getContext()), this);
        presenter.subscribe();
        mValueView.setItemClickListener((view, data, position) -> {

            // A logged-out user is sent to login instead, and the dialog stays open with the
            // amounts still visible.
            if (!presenter.isLoggedIn()) {
                LoginActivity.start(getContext());
                return;
            }

            if (book != null) {

                // Hides the amounts and shows progress, so a second amount cannot be tapped while
                // the request runs.
                mValueView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);

                // position must fall within the six amounts; for example, position 3 sends 5000.
                final int value = rewardValues[position];
                presenter.reward(book.id, value);
            }

        });
    }
}
