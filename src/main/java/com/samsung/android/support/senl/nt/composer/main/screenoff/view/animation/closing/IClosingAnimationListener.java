package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.closing;

/**
 * Closing Animation Listener for ScreenOff Memo
 */
public interface IClosingAnimationListener {
    /**
     * Called when the closing animation ends, or at once when start() finds no composer view.
     */
    void onClosingAnimationEnd();
}
