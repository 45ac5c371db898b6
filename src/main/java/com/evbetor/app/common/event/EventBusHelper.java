/*
 * Wraps one Otto Bus behind a static instance: objects register to receive events through their
 * subscribe methods, and post hands each event to every registered handler for its type.
 */
package com.evbetor.app.common.event;

import com.squareup.otto.Bus;

/**
 * One Otto bus for the app; subscribers register on the main thread.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final Bus bus = new Bus();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    /**
     * An event of a given type carrying a value.
     */
    public static class Event<T> {
        /**
         * type tells a receiver which kind of message this is, and value is its payload.
         */
        public final int type;
        public final T value;

        public Event(int type, T value) {
            this.type = type;
            this.value = value;
        }
    }
}
