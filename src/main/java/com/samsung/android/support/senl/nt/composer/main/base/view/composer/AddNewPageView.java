/*
 * Controls the add-new-page button container. It shows the container only in portrait, and fades
 * it out while a finger or pen moves across it. init wires the click listener, builds a 200 ms
 * alpha fade and creates a pre-touch listener, which callers fetch through getPreTouchListener;
 * before init that getter returns null. A move inside the container's hit rect starts the fade,
 * whose start callback sets mHide. The next up event then cancels the fade or, if it already
 * finished, restores full alpha and clears mHide.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AddNewPageView {
    private static final String TAG = Logger.createTag("AddNewPageView");

    /**
     * The container found by id in the parent view. Every animation and visibility change in this
     * class acts on it.
     */
    private final View mAddPageContainer;

    private Animator mHideAnimation;
    /**
     * The last visibility applied in portrait. It is forced to false in landscape, so a later
     * portrait call with showing true differs from it and applies VISIBLE again.
     */
    private boolean mVisible = false;
    /**
     * True from the start of the fade until alpha is reset. It stops the fade from restarting
     * during the same gesture, and it tells the up event there is something to restore.
     */
    private boolean mHide = false;

    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;

    public AddNewPageView(View parent) {
        mAddPageContainer = parent.findViewById(R.id.comp_add_new_page_button_container);
    }

    public SpenPreTouchListenerImpl.PreTouchListener getPreTouchListener() {
        return mPreTouchListener;
    }

    public void init(View.OnClickListener clickListener) {
        mAddPageContainer.setOnClickListener(clickListener);
        initAnimation();

        // The listener returns false in every case, so the touch still reaches its normal
        // handling. It only watches the gesture.
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int actionMasked = motionEvent.getActionMasked();

                // 213: pen move action
                if (actionMasked != MotionEvent.ACTION_MOVE && actionMasked != 213) {
                    if (checkActionUp(actionMasked) && shouldCancel()) {
                        cancelAnimation();
                    }
                } else {
                    // getHitRect gives the container's bounds in its parent's coordinates. These
                    // are compared directly with the event's x and y.
                    Rect rect = new Rect();
                    getAddPageContainer().getHitRect(rect);

                    // The mHide check makes the fade start once per gesture, not on every move
                    // event inside the rect.
                    if (isContainerShowing() && !isHide() && isTouchWithin(rect, motionEvent)) {
                        getHideAnimation().start();
                    }
                }
                return false;
            }
        };

        ViewCompat.getInstance().setTooltipText(mAddPageContainer, mAddPageContainer.getContentDescription());
    }

    private void initAnimation() {
        // Fades alpha from 1 to 0 over 200 ms. There is no end handler, so after it completes the
        // view stays VISIBLE at alpha 0 until an up event resets it.
        mHideAnimation = ObjectAnimator.ofFloat(mAddPageContainer, "alpha", 1.0F, 0.0F);
        mHideAnimation.setDuration(200L);
        mHideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                resetAlpha();
            }

            @Override
            public void onAnimationStart(Animator animator, boolean reverse) {
                setHide();
            }
        });
    }

    private boolean hasTouchPosition(Rect rect, MotionEvent event) {
        // Coordinates are truncated to int. Rect.contains counts the left and top edges but not
        // the right and bottom ones.
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private boolean isActionUp(int actionMasked) {
        // 212: pen up action
        return actionMasked == MotionEvent.ACTION_UP || actionMasked == 212;
    }

    private boolean isNeedCancel() {
        // Restoring is needed only when the container is visible and a fade has begun.
        return isShowing() && mHide;
    }

    private boolean isShowing() {
        return mAddPageContainer.getVisibility() == View.VISIBLE;
    }

    private void setHide() {
        mHide = true;
    }

    private View getAddPageContainer() {
        return mAddPageContainer;
    }

    private boolean checkActionUp(int actionMasked) {
        return isActionUp(actionMasked);
    }

    private boolean shouldCancel() {
        return isNeedCancel();
    }

    private boolean isTouchWithin(Rect rect, MotionEvent event) {
        return hasTouchPosition(rect, event);
    }

    private Animator getHideAnimation() {
        return mHideAnimation;
    }

    private boolean isContainerShowing() {
        return isShowing();
    }

    private boolean isHide() {
        return mHide;
    }

    private void cancelAnimation() {
        // A running fade is cancelled, and its cancel listener resets alpha. A fade that has
        // already finished gets no cancel callback, so alpha is reset here directly.
        if (mHideAnimation.isRunning()) {
            mHideAnimation.cancel();
        } else {
            resetAlpha();
        }
    }

    public void updateButtonVisibility(int orientation, boolean showing) {
        LoggerBase.d(TAG, "updateButtonVisibility# " + orientation + ", " + showing);
        // Example: a landscape call hides the container and sets mVisible to false. A later
        // portrait call with showing true then differs from mVisible and makes the container
        // visible.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            mVisible = false;
            if (mAddPageContainer.getVisibility() == View.VISIBLE) {
                mAddPageContainer.setVisibility(View.GONE);
            }
            return;
        }

        if (mVisible != showing) {
            mAddPageContainer.setVisibility(showing ? View.VISIBLE : View.GONE);
            mVisible = showing;
        }
    }

    private void resetAlpha() {
        clearAlphaValue();
    }

    private void clearAlphaValue() {
        // Restores full opacity and clears the hide flag, so the next move over the container can
        // fade it again.
        mAddPageContainer.setAlpha(1.0F);
        mHide = false;
    }
}
