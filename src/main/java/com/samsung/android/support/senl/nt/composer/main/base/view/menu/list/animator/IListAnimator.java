/*
 * Contract for animating a list in and out, with callbacks for when showing starts and ends and
 * when hiding ends.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.animator;

public interface IListAnimator {
    interface IAnimatorListener {
        void onShowingAnimationEnd();

        void onHidingAnimationEnd();

        void onShowingAnimationStart();
    }

    void hideAnimationView();

    void startHidingAnim();

    void startShowingAnim();
}
