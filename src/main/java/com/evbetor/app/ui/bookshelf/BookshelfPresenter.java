/*
 * Each refresh fetches the shelf on an io thread and shows it on the main thread. Only the first
 * successful refresh of this presenter then fetches the pushed books, which appear in a dialog
 * unless the list is empty. Deleting reloads the shelf and posts an unlock event on EventBus, and
 * errors at every step go to the view's onError.
 */
package com.evbetor.app.ui.bookshelf;

import com.evbetor.app.common.event.DrawerLockEvent;
import com.evbetor.app.common.event.EventBus;
import com.evbetor.app.data.DataRepository;

import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads and edits the shelf for BookshelfView. The first load also offers the books the server
 * pushes.
 */
public class BookshelfPresenter {

    private final DataRepository repository;
    private final BookshelfView view;
    /**
     * Cleared only after a successful load, so after a failed first load the next refresh still
     * offers the pushed books.
     */
    private boolean firstLoad = true;

    public BookshelfPresenter(DataRepository repository, BookshelfView view) {
        this.repository = repository;
        this.view = view;
    }

    public void refresh() {
        repository.bookshelf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(books -> {
                    view.setBooks(books);
                    if (firstLoad) {
                        firstLoad = false;
                        showPushBooks();
                    }
                }, view::onError);
    }

    private void showPushBooks() {
        // The empty check runs on the main thread after delivery and drops an empty list, so no
        // dialog opens for it.
        repository.pushBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(books -> !books.isEmpty())
                .subscribe(view::showBookPushDialog, view::onError);
    }

    /** Deletes on the server, reloads and leaves edit mode as the back key does. */
    public void deleteBooks(Set<Integer> ids) {
        repository.deleteBooks(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    refresh();
                    EventBus.getInstance().post(new DrawerLockEvent(false, 1));
                }, view::onError);
    }
}
