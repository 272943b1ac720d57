package com.samsung.android.support.senl.nt.coedit.caller;

/**
 * Interface for EventBus.
 */
public interface EventBus {

    /**
     * @param event event
     * @return true if the event is consumed by some subscribers
     */
    boolean publish(Event event);

    /**
     * A listener receives only events whose type equals its requestName().
     */
    void register(Listenable eventListener);

    void unregister(Listenable eventListener);

    void unregisterAll();
}
