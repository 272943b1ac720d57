package com.samsung.scsp.framework.core.listeners;

/** Listeners for a call whose response is not read: failures still come as ScspException. */
public class ListenersHolder {
    private final Listeners listeners = new Listeners();

    private ListenersHolder() {
    }

    public static ListenersHolder create() {
        return new ListenersHolder();
    }

    public Listeners getListeners() {
        return listeners;
    }
}
