package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting;

/**
 * Listener about starting animation.
 *
 * The class that listens to the starting animation
 */
public interface IStartingAnimationListener {

    /**
     * Called when the starting animation is end.
     */
    void onStartingAnimationEnd();

    /**
     * Called when the starting animation is start.
     */
    void onStartingAnimationStart();

}
