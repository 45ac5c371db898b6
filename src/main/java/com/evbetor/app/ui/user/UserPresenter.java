/*
 * Drives UserView for the user screen. subscribe shows the logged-out state, or else shows the
 * stored user at once and then the server's user and balance as they arrive. All requests share
 * one CompositeSubscription, and any error becomes a toast with its message.
 */
package com.evbetor.app.ui.user;

import com.evbetor.app.data.DataRepository;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fills UserView: the stored user at once, then the user and balances from the server.
 */
public class UserPresenter {

    private final DataRepository repository;
    private final UserView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public UserPresenter(DataRepository repository, UserView view) {
        this.repository = repository;
        this.view = view;
        // The presenter hands itself to the view, so creating the presenter is enough to connect
        // the two.
        view.setPresenter(this);
    }

    public void subscribe() {
        if (!repository.isLoggedIn()) {
            view.setLoginStatus(false);
            return;
        }
        view.setUser(repository.getUser());
        subscriptions.add(repository.userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setUser, this::onError));
        // Also public, so the balance can be fetched again without reloading the user.
        refreshSurplus();
    }

    public boolean isLoggedIn() {
        return repository.isLoggedIn();
    }

    public void refreshSurplus() {
        subscriptions.add(repository.surplus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setSurplus, this::onError));
    }

    private void onError(Throwable e) {
        view.showToast(e.getMessage());
    }

    /** Drops the pending calls; subscribe() may run again later. */
    public void unsubscribe() {
        // clear rather than unsubscribe: after unsubscribe, a CompositeSubscription cancels
        // anything added later straight away.
        subscriptions.clear();
    }
}
