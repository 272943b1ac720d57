/*
 * Drives a pair of zoom-in and zoom-out image buttons inside a container view. The container fades
 * in after a short delay, stays for a few seconds and then fades out on its own. setVisible is the
 * entry point: it posts a delayed show runnable, the show animation's end posts the hide runnable,
 * and the hide animation's end sets the container GONE. These steps share the two runnables, the
 * mIsOnHideAnimation flag and the block bitmask, and release() cancels whatever is still pending.
 * updateButtonEnable dims and disables each button when the zoom reaches that button's limit.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.samsung.android.support.senl.addons.base.utils.DrawableUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ZoomButtonsView {

    private static final String TAG = Logger.createTag("ZoomButtonsView");

    /**
     * Timings are in milliseconds: wait 300 before fading in, stay 3000 once faded in, and take
     * 200 for each fade.
     */
    private static final int DELAY_SHOW = 300;
    private static final int DURATION_SHOWN = 3000;
    private static final int DURATION = 200;
    private static final float ENABLE_ALPHA = 1f;
    private static final float DISABLE_ALPHA = 0.4f;

    /**
     * Each scenario is a separate bit so several callers can block at once. Blocking canvas lock
     * and then easy writing pad gives 0b101, and unblocking canvas lock afterwards leaves 0b100,
     * which still blocks.
     */
    public static final int BLOCK_CANVAS_LOCK = 0b1;
    public static final int BLOCK_EASY_WRITING_PAD = 0b100;

    private final ImageView mZoomInButtonView;
    private final ImageView mZoomOutButtonView;
    private View mZoomContainerView;
    protected Context mContext;
    private AnimationSet mShowAnimation;
    private AnimationSet mHideAnimation;

    private int mBlockScenario;

    /**
     * block to show ZoomButtonsView
     */
    private boolean mIsBlockShow;
    private boolean mIsFadingEnabled = true;
    /**
     * True from the start of a scheduled fade-out until it ends or setVisible cancels it. The hide
     * listener sets the container GONE only while this is still true.
     */
    private boolean mIsOnHideAnimation;
    /**
     * Non-null while a delayed fade-in is pending, which stops setVisible from posting a second
     * one.
     */
    private Runnable mStartShowAnimationRunnable;
    private Runnable mStartHideAnimationRunnable;

    public ZoomButtonsView(ViewGroup parent, View zoomContainerView,
                           Context context, View.OnClickListener zoomInListener, View.OnClickListener zoomOutListener) {
        mContext = context;
        mZoomContainerView = zoomContainerView;
        mZoomInButtonView = parent.findViewById(R.id.comp_zoom_in_btn);
        initButtonView(mZoomInButtonView, zoomInListener);
        mZoomOutButtonView = parent.findViewById(R.id.comp_zoom_out_btn);
        initButtonView(mZoomOutButtonView, zoomOutListener);
        makeShowAnimation();
        makeHideAnimation();
    }

    /**
     * Each button gets its click listener, a rectangular ripple background that
     * setRippleSelectedType can replace later, and a tooltip.
     */
    private void initButtonView(ImageView buttonView, View.OnClickListener mOnClickListener) {
        buttonView.setOnClickListener(mOnClickListener);
        buttonView.setBackground(DrawableUtils.setRippleSelected(mContext, DrawableUtils.TYPE_RECTANGLE));
        ViewCompat.getInstance().setTooltipText(buttonView);
    }

    private void makeHideAnimation() {
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setStartOffset(0);
        alpha.setDuration(DURATION);
        mHideAnimation = new AnimationSet(false);
        mHideAnimation.addAnimation(alpha);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // If setVisible interrupted the fade-out to show the buttons again, it has already
                // cleared the flag, so the container stays visible.
                if (mIsOnHideAnimation) {
                    mIsOnHideAnimation = false;
                    mZoomContainerView.setVisibility(View.GONE);
                }
                mZoomContainerView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    private void makeShowAnimation() {
        mStartHideAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                // The container stays VISIBLE until the hide listener sets it GONE, so isShowing
                // still returns true during the fade-out.
                mIsOnHideAnimation = true;
                mZoomContainerView.startAnimation(mHideAnimation);
                // Clearing this lets the next setVisible(true) after this hide post a fresh show
                // runnable.
                mStartShowAnimationRunnable = null;
            }
        };

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setStartOffset(0);
        alpha.setDuration(DURATION);
        mShowAnimation = new AnimationSet(false);
        mShowAnimation.addAnimation(alpha);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Drops any pending runnables and the show reference before starting the auto-hide
                // countdown.
                release();
                mZoomContainerView.postDelayed(mStartHideAnimationRunnable, DURATION_SHOWN);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                mZoomContainerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A disabled button ignores clicks and is also drawn at 0.4 alpha.
     */
    private void setButtonEnable(View buttonView, boolean enable) {
        buttonView.setAlpha(enable ? ENABLE_ALPHA : DISABLE_ALPHA);
        buttonView.setEnabled(enable);
    }

    public boolean isShowing() {
        return mZoomContainerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels a pending fade-in or auto-hide; it does not stop an animation that is already
     * running.
     */
    public void release() {
        mZoomContainerView.removeCallbacks(mStartShowAnimationRunnable);
        mStartShowAnimationRunnable = null;
        mZoomContainerView.removeCallbacks(mStartHideAnimationRunnable);
    }

    /**
     * @param scenario zoom button is not shown when each call scenario is enable. the BITMASK is used to control the multi call.
     * @param block    show if block is false
     */
    public void setBlockShow(int scenario, boolean block) {
        // Sets or clears the given bits. Showing stays blocked while any bit remains set, and a
        // block hides the buttons at once.
        if (block) {
            mBlockScenario |= scenario;
        } else {
            mBlockScenario &= ~scenario;
        }
        mIsBlockShow = (mBlockScenario != 0);
        if (mIsBlockShow) {
            setVisible(false);
        }
    }

    public void setFadingEnabled(boolean enable) {
        mIsFadingEnabled = enable;
    }

    /**
     * @see DrawableUtils#TYPE_RECTANGLE
     */
    public void setRippleSelectedType(int type) {
        mZoomInButtonView.setBackground(DrawableUtils.setRippleSelected(mContext, type));
        mZoomOutButtonView.setBackground(DrawableUtils.setRippleSelected(mContext, type));
    }

    /**
     * Hiding is immediate, with no fade. Showing with fading off makes the container visible with
     * no timer, so it stays until something hides it. Showing with fading on either extends the
     * current display or schedules a delayed fade-in.
     */
    public void setVisible(boolean visible) {
        if (mZoomInButtonView == null || mZoomOutButtonView == null) {
            return;
        }

        if (mIsBlockShow && visible) {
            LoggerBase.i(TAG, "setVisible# block to show");
            return;
        }

        if (!visible) {
            release();
            mZoomContainerView.setVisibility(View.GONE);
            return;
        }

        if (!mIsFadingEnabled) {
            mZoomContainerView.setVisibility(View.VISIBLE);
            return;
        }

        // The container is already visible and may be fading out. Clearing the flag before
        // clearAnimation stops the hide listener from setting it GONE, and the 3000 ms countdown
        // then restarts from now.
        if (isShowing()) {
            if (mIsOnHideAnimation) {
                mIsOnHideAnimation = false;
                mZoomContainerView.clearAnimation();
            }
            release();
            mZoomContainerView.postDelayed(mStartHideAnimationRunnable, DURATION_SHOWN);
        } else {
            // Calls made during the 300 ms delay reuse the pending runnable instead of restarting
            // the delay.
            if (mStartShowAnimationRunnable == null) {
                mStartShowAnimationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the runnable runs, because a block may have been set
                        // during the delay.
                        if (mIsBlockShow) {
                            LoggerBase.i(TAG, "setVisible# block to show");
                            return;
                        }
                        mZoomContainerView.startAnimation(mShowAnimation);
                    }
                };
                mZoomContainerView.postDelayed(mStartShowAnimationRunnable, DELAY_SHOW);
            }
        }
    }

    /**
     * A button is enabled only while the scale is strictly inside its limit. With scale 1.0, min
     * 1.0 and max 3.0, zoom in is enabled and zoom out is disabled.
     */
    public void updateButtonEnable(float scale, float min, float max) {
        boolean zoomInEnable = scale < max;
        boolean zoomOutEnable = scale > min;
        setButtonEnable(mZoomInButtonView, zoomInEnable);
        setButtonEnable(mZoomOutButtonView, zoomOutEnable);
    }
}
