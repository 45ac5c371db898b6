/*
 * Loads the chapter list of the book given in the "book" extra, then shows chapter 0. The prev and
 * next buttons call show with index minus or plus one. show fetches that chapter, and only when it
 * succeeds does it move index and fill the toolbar and text views. Every request goes into one
 * CompositeSubscription, which onDestroy ends.
 */
package com.evbetor.app.ui.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.pojo.Chapter;
import com.evbetor.app.ui.common.ToolbarActivity;
import com.evbetor.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads a book one chapter at a time, with previous and next chapter buttons.
 */
public class ReaderActivity extends ToolbarActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private DataRepository repository;
    /**
     * Starts empty, so taps made before the list arrives fall outside the range and do nothing.
     */
    private List<Chapter> chapters = new ArrayList<>();
    /**
     * 0 when the intent has no "book" extra.
     */
    private int bookId;
    /**
     * Position of the chapter now on screen; it is set only after that chapter's content arrives.
     */
    private int index;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView contentView;

    public static void start(Context context, int bookId) {
        context.startActivity(new Intent(context, ReaderActivity.class).putExtra("book", bookId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_act);
        toolbar = setUpToolbar();
        titleView = (TextView) findViewById(R.id.reader_title);
        contentView = (TextView) findViewById(R.id.reader_content);
        // index is read when the button is tapped, so the buttons always step from the chapter
        // that loaded last.
        findViewById(R.id.reader_prev).setOnClickListener(v -> show(index - 1));
        findViewById(R.id.reader_next).setOnClickListener(v -> show(index + 1));
        bookId = getIntent().getIntExtra("book", 0);
        repository = DataRepository.from(this);
        subscriptions.add(repository.chapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    chapters = list;
                    show(0);
                }, this::onError));
    }

    /** Loads and shows the chapter at position; positions outside the book do nothing. */
    private void show(int position) {
        // Guards both ends: prev on chapter 0 asks for -1, next on the last chapter asks for size,
        // and both stop here.
        if (position < 0 || position >= chapters.size()) {
            return;
        }
        // The list supplies only the ids, and each chapter's text is fetched separately. Each tap
        // starts its own request, so whichever answers last is what stays on screen.
        Subscription subscription = repository.chapter(bookId, chapters.get(position).id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapter -> {
                    // Moved only here, so a failed load leaves the buttons stepping from the
                    // chapter still shown.
                    index = position;
                    toolbar.setTitle(chapter.bookName);
                    titleView.setText(chapter.title);
                    contentView.setText(chapter.content);
                }, this::onError);
        subscriptions.add(subscription);
    }

    private void onError(Throwable e) {
        ToastHelper.show(this, e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Ends the list request and every chapter request still running, so none of them writes to
        // the views after the screen is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
