/*
 * Connects RegisterView to the repository's code and registration calls. Both go through
 * subscribe, which runs them on an io thread and delivers on the main thread. Any failure,
 * including a failed code request, is reported through onRegisterFailure, and stop cancels pending
 * calls.
 */
package com.evbetor.app.ui.authorization;

import com.evbetor.app.data.DataRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter {

    private final DataRepository repository;
    private final RegisterView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public RegisterPresenter(DataRepository repository, RegisterView view) {
        this.repository = repository;
        this.view = view;
    }

    public void start() {
        view.setPresenter(this);
    }

    public void sendCode(String mobile) {
        // A successful send needs no view update, so the action is empty.
        subscribe(repository.sendCode(mobile), o -> {
        });
    }

    /** A successful registration also logs the new user in. */
    public void register(String mobile, String password, String nickname, String code) {
        subscribe(repository.register(mobile, password, nickname, code), user -> view.onRegisterSuccess());
    }

    /**
     * Generic so that each caller's onNext receives its own result type; the errors carry the
     * repository's exception messages.
     */
    private <T> void subscribe(Observable<T> call, Action1<T> onNext) {
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> view.onRegisterFailure(e.getMessage())));
    }

    public void stop() {
        subscriptions.clear();
    }
}
