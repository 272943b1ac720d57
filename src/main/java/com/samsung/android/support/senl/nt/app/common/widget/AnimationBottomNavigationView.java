/*
 * Slides a bottom navigation bar up from below when it is shown and back down when it is hidden
 * with GONE. Other visibility values are applied at once. Every setVisibility call, including the
 * one-argument override, goes through the two-argument method. That method keeps a flag marking a
 * slide-out in progress, so a show request made during the slide-out is not ignored.
 */
package com.samsung.android.support.senl.nt.app.common.widget;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.InterpolatorUtil;

public class AnimationBottomNavigationView extends BottomNavigationView {
    /**
     * True from the start of the slide-out until its end action runs. During that time
     * getVisibility() still reports VISIBLE.
     */
    boolean mIsHidingAnimation = false;

    private void init() {
        // Calls the superclass directly so the view starts GONE without going through the
        // slide-out path.
        super.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, null);
    }

    private static final String TAG = "AnimationBottomNavigationView";

    public AnimationBottomNavigationView(Context context) {
        super(context);
        init();
    }

    public AnimationBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set visibility with a slide animation when showing or hiding; other values are applied directly.
     * @param visibility see {@link android.view.View#setVisibility(int)}
     * @param listener animation listener.
     */
    public void setVisibility(int visibility, final AnimatorListenerAdapter listener) {

        // A show runs when the view is not visible or is still sliding out. A VISIBLE request on a
        // bar that is already shown and settled falls through to the final branch.
        if (visibility == VISIBLE && (getVisibility() != VISIBLE || mIsHidingAnimation)) {
            MainLogger.i(TAG, "setVisibility visibility : " + visibility
                    + " , getVisibility() : " + getVisibility());

            mIsHidingAnimation = false;

            float height = getHeight();
            // A view that has been GONE since construction has not been laid out, so its height is
            // 0. In that case the dimension resource gives the offset instead.
            if (height == 0) {
                height = getContext().getResources().getDimensionPixelSize(
                        R.dimen.bottom_navigation_with_icon_view_height);
            }
            // Starts one full bar height below its resting position, then animates back to 0 over
            // 400 ms.
            setTranslationY(height);

            super.setVisibility(VISIBLE);

            animate().translationY(0).setInterpolator(InterpolatorUtil.getSineInOut90())
                    .setDuration(400).setListener(listener).start();
        } else if (visibility == GONE && getVisibility() != GONE) {
            MainLogger.i(TAG, "setVisibility visibility : " + visibility
                    + " , getVisibility() : " + getVisibility());
            animate().translationY(getHeight()).setInterpolator(InterpolatorUtil.getSineInOut90())
                    .setDuration(400).setListener(listener).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Uses the superclass method because this class's setVisibility(GONE) would
                    // see a visible view here and start another slide-out.
                    AnimationBottomNavigationView.super.setVisibility(GONE);

                    mIsHidingAnimation = false;

                    MainLogger.i(TAG, "setVisibility withEndAction");
                }
            }).start();
            // Marks the slide-out as running, so a VISIBLE request made before it ends starts the
            // slide-in again.
            mIsHidingAnimation = true;
        } else {
            super.setVisibility(visibility);
        }
    }
}
