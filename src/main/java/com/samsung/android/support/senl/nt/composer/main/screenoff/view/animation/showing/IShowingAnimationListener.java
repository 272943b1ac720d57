/*
 * Callbacks for the halfway point and the end of a screen fade-in.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.showing;

public interface IShowingAnimationListener {

    void onShowingAnimationHalfProgressed();

    void onShowingAnimationEnd();
}
