/*
 * Callback through which the tag editor reports its lifecycle states to registered listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller;

public interface StateChangeListener {
    enum State {
        INITIALIZED,
        DESTROYED_WITH_SAVE,
        DESTROYED_WITHOUT_SAVE,
        RESUME
    }

    void onStateChanged(State state);
}
