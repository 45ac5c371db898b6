/*
 * Immutable message pairing an untyped value with an int type, posted through EventBus and read by
 * its subscribers.
 */
package com.evbetor.app.common.event;

/**
 * Asks the home screen to lock (value true) or unlock (false) its drawer and paging; type 1 is
 * the bookshelf's edit mode.
 */
public class DrawerLockEvent {

    public final Object value;
    public final int type;

    public DrawerLockEvent(Object value, int type) {
        this.value = value;
        this.type = type;
    }
}
