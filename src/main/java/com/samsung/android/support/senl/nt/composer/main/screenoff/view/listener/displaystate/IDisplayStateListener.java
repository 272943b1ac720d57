/*
 * Callback that receives each new main-display state from DisplayStateListener.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.displaystate;

public interface IDisplayStateListener {
    void onDisplayStateChanged(int displayState);
}
