/*
 * Shows a bookshelf of Book items in a RecyclerView that switches between a list and a
 * three-column staggered grid, with an error, empty or loading placeholder, a pull-to-refresh
 * layout and an edit mode for selecting and deleting books. Child views and listeners are wired in
 * onFinishInflate, so setLayoutType and the data setters only work after inflation. The
 * BookshelfPresenter given through setPresenter receives refresh and delete requests, and results
 * come back through setBooks, onError and showBookPushDialog. Edit mode is entered by a long press
 * and left through a DrawerLockEvent received from the shared EventBus while the view is attached,
 * sliding the delete toolbox in and out.
 */
package com.evbetor.app.ui.bookshelf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.evbetor.app.R;
import com.evbetor.app.util.Preconditions;
import com.evbetor.app.common.event.DrawerLockEvent;
import com.evbetor.app.common.event.EventBus;
import com.evbetor.app.data.pojo.Book;
import com.evbetor.app.ui.reader.ReaderActivity;
import com.evbetor.app.widget.EmptyView;

import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BookshelfView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BookshelfAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private EmptyView emptyView;
    private View toolbox;
    private Button deleteButton;
    /**
     * Starts at 1 in onFinishInflate, matching the linear layout manager installed there;
     * getLayoutType reports it.
     */
    private int layoutType;
    /**
     * Made in onAttachedToWindow and unsubscribed in onDetachedFromWindow; each attach replaces it
     * with a new subscription.
     */
    private Subscription subscription;

    public BookshelfView(Context context) {
        this(context, null);
    }

    public BookshelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookshelfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created here rather than in onFinishInflate so it already exists when the adapter is
        // given it as its empty view.
        emptyView = new EmptyView(context);
    }

    /**
     * Null until setPresenter is called; onRefresh and the delete button use it without a check,
     * so it must be set before either can fire.
     */
    private BookshelfPresenter presenter;

    /**
     * Only type-1 events carrying false are acted on, and they leave edit mode. The long-press
     * handler posts true after entering edit mode itself, so this view ignores its own post. For
     * type 1, value must be a Boolean or the cast throws.
     */
    private void handleDrawerLockEvent(DrawerLockEvent event) {
        if (event.type == 1 && !(Boolean) event.value) {
            setEditMode((Boolean) event.value);
        }
    }

    private void showToolbox() {
        // Made visible first, then slid up from one toolbox height below its place to 0, e.g. from
        // 120 to 0 for a 120-pixel toolbox.
        toolbox.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(toolbox, "translationY", toolbox.getHeight(), 0)
                .start();
    }

    private void hideToolbox() {
        // Visibility changes to GONE only in onAnimationEnd, so the toolbox stays drawn while it
        // slides down by its own height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbox, "translationY", 0f, toolbox.getHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toolbox.setVisibility(GONE);
            }
        });
        animator.start();
    }

    // 1 = error, 2 = empty, 3 = loading
    private void setNetworkRequestStatus(int status) {
        Preconditions.checkNotNull(status, "status 不能为空");
        // Codes outside 1 to 3 match no case and leave the empty view as it was.
        switch (status) {
            case 1:
                emptyView.setStatus(EmptyView.Status.ERROR, R.drawable.hint_error, "加载失败");
                return;
            case 2:
                emptyView.setStatus(EmptyView.Status.EMPTY, R.drawable.hint_nothing, "书架里竟然一本书都木有噢~");
                return;
            case 3:
                emptyView.setStatus(EmptyView.Status.LOADING, 0, "加载中");
                return;
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    // 1 = list, 2 = grid
    public void setLayoutType(int type) {
        // Before onFinishInflate the RecyclerView is null and the call is ignored, type included.
        // A type other than 1 or 2 is stored but keeps the current manager, e.g. setLayoutType(3)
        // makes getLayoutType() return 3 while the list stays as it was.
        if (recyclerView != null) {
            layoutType = type;
            if (type == 1) {
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter.setLayoutType(1);
            } else if (type == 2) {
                recyclerView.setLayoutManager(staggeredLayoutManager);
                adapter.setLayoutType(2);
            }
        }
    }


    public void onError(Throwable e) {
        e.printStackTrace();
        // Stops the spinner and switches the placeholder to the error status; the adapter's data
        // is left unchanged.
        refreshLayout.setRefreshing(false);
        setNetworkRequestStatus(1);
    }

    public void showBookPushDialog(List<Book> list) {
        new BookPushBottomDialog(getContext()).showBooks(list);
    }

    public boolean isEditMode() {
        // Edit mode is kept in the adapter, so this view and the item listeners all read it from
        // there.
        return adapter.isEditMode();
    }

    public int getLayoutType() {
        return layoutType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isInEditMode() is the View method that is true in the layout editor's preview, not the
        // bookshelf's selection mode; no bus subscription is made there.
        if (!isInEditMode()) {
            subscription = EventBus.getInstance()
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleDrawerLockEvent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_shelf_delete) {
            // The adapter's selected ids go straight to the presenter; an empty set is passed on
            // as well.
            Set<Integer> selectIds = adapter.getSelectedIds();
            presenter.deleteBooks(selectIds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            // Stops bus events from reaching a view that is no longer attached.
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new BookshelfAdapter();
        adapter.setEmptyView(emptyView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Three columns scrolling vertically; installed when setLayoutType(2) is called.
        staggeredLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutType = 1;
        toolbox = findViewById(R.id.book_shelf_toolbox);
        deleteButton = (Button) findViewById(R.id.book_shelf_delete);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.book_shelf_refresh);
        // Disabled here, so onRefresh, registered below, cannot be triggered by a pull until
        // something enables the layout.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.book_shelf_list);
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setColorSchemeColors(Color.WHITE);
        refreshLayout.setDistanceToTriggerSync(360);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BookshelfItemDecoration());
        // In edit mode a tap toggles the item's selection. Otherwise it opens the reader with the
        // id of the Book taken from adapter.getItem(position).
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (BookshelfView.this.adapter.isEditMode()) {
                    BookshelfView.this.adapter.toggleSelection(position);
                } else {
                    ReaderActivity.start(BookshelfView.this.getContext(), ((Book) adapter.getItem(position)).id);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Does nothing when already in edit mode, so repeated long presses post no further
                // events.
                if (!BookshelfView.this.isEditMode()) {
                    BookshelfView.this.setEditMode(true);
                    EventBus.getInstance().post(new DrawerLockEvent(true, 1));
                }
            }
        });
        // Linear manager by default, in line with layoutType = 1 above.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void setBooks(List<Book> books) {
        // Stops the spinner, replaces the adapter's data and sets the placeholder to its
        // empty-shelf status.
        refreshLayout.setRefreshing(false);
        adapter.setNewData(books);
        setNetworkRequestStatus(2);
    }

    public void setEditMode(boolean editMode) {
        // The adapter is switched before the toolbox animation starts, so items show the new mode
        // while the toolbox slides.
        adapter.setEditMode(editMode);
        if (editMode) {
            showToolbox();
        } else {
            hideToolbox();
        }
    }

    public void setPresenter(BookshelfPresenter presenter) {
        // Rejects null; a later call replaces the stored presenter.
        Preconditions.checkNotNull(presenter, "BookshelfPresenter cannot be null.");
        this.presenter = presenter;
    }
}
