/*
 * Relays each posted event to every current subscriber of the Observable and buffers nothing, so a
 * subscriber sees only events posted after it subscribed.
 */
package com.evbetor.app.common.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide stream of DrawerLockEvents between the bookshelf and the home screen.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<DrawerLockEvent, DrawerLockEvent> subject =
            new SerializedSubject<>(PublishSubject.<DrawerLockEvent>create());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(DrawerLockEvent event) {
        subject.onNext(event);
    }

    public Observable<DrawerLockEvent> toObservable() {
        return subject;
    }
}
