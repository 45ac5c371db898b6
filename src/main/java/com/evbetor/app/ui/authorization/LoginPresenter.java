/*
 * Connects LoginView to DataRepository.login. start hands this presenter to the view, and login
 * runs the request on an io thread and reports the user or the error message on the main thread.
 * stop cancels a request that is still pending.
 */
package com.evbetor.app.ui.authorization;

import com.evbetor.app.data.DataRepository;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter {

    private final DataRepository repository;
    private final LoginView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LoginPresenter(DataRepository repository, LoginView view) {
        this.repository = repository;
        this.view = view;
    }

    public void start() {
        view.setPresenter(this);
    }

    public void login(String user, String password) {
        // By the time onLoginSuccess receives the user, the session has already been stored.
        subscriptions.add(repository.login(user, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onLoginSuccess, e -> view.onLoginFailure(e.getMessage())));
    }

    public void stop() {
        subscriptions.clear();
    }
}
