/*
 * Lifecycle contract for a starting animation: init binds the container, Lottie view, tint and
 * listener; then start, stop and release control playback.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public interface IStartingAnimation {
    void init(final View container, final LottieAnimationView lottieAnimationView, int color, final IStartingAnimationListener listener);
    boolean isAnimating();
    boolean isValid();
    void release();
    void start();
    void stop();
}
