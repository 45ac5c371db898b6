/*
 * Drives AccountView: start fetches the user on an io thread and hands it to the view on the main
 * thread, and stop cancels a fetch that is still pending.
 */
package com.evbetor.app.ui.account;

import com.evbetor.app.data.DataRepository;
import com.evbetor.app.util.ToastHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenter {

    private final DataRepository repository;
    private final AccountView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AccountPresenter(DataRepository repository, AccountView view) {
        this.repository = repository;
        this.view = view;
    }

    /** Loads the user from the server; a failure is toasted. */
    public void start() {
        // userInfo rewrites the stored user before setUser runs.
        subscriptions.add(repository.userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setUser, e -> ToastHelper.show(view.getContext(), e.getMessage())));
    }

    public void stop() {
        // clear unsubscribes but leaves the composite usable, so start can run again later.
        subscriptions.clear();
    }
}
