/*
 * A layout that shows the current zoom as a rounded percentage, fading in when the value changes
 * and fading out two seconds after the last change. init must run after inflation, because show
 * does nothing until init has found the value text view. Each visible period remembers the value
 * it started from. runHideAnimation compares that value with the final one to log whether the user
 * zoomed in or out. setBlock hides the view and suppresses further shows, and with fading disabled
 * the view stays visible with no hide timer.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class ZoomView extends LinearLayout {

    private static final String TAG = Logger.createTag("ZoomView");

    private static final long SHOW_TIME = 2000;
    private static final int DURATION = 333;

    private TextView mZoomValueView;
    /**
     * Holds the value from before the current visible period began; it is reset only when the view
     * becomes visible.
     */
    private float mZoomStartingValue;
    private float mZoomValue;

    private Runnable mHideRunnable;
    /**
     * Kept so that setBlock can cancel a fade-in in progress.
     */
    private ViewPropertyAnimator mShowAnimator;
    private boolean mIsFadingEnabled = true;
    private boolean mBlock;
    private View mZoomTextScaleImage;

    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(float value) {
        mZoomValueView =  findViewById(R.id.comp_zoom_value_view);
        mZoomValue = value;
        mZoomStartingValue = value;
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                runHideAnimation();
            }
        };
        mZoomTextScaleImage = findViewById(R.id.comp_text_scale_image);
    }

    public void setBlock(boolean block){
        ComposerLogger.logValue("setBlock# ", block, TAG);
        // Unblocking shows nothing by itself; the view appears on the next show with a different
        // value, or on forceShow.
        if(block){
            if(mShowAnimator != null){
                mShowAnimator.cancel();
                mShowAnimator = null;
            }
            setAlpha(0f);
            setVisibility(GONE);
        }
        mBlock = block;
    }

    public void show(float value) {
        show(value, false, false);
    }

    @SuppressLint("SetTextI18n")
    private void show(float zoomValue, boolean forceUpdate, boolean isScaleTextMode) {
        if (mZoomValueView == null) {
            return;
        }

        // draw optimization
        if (mZoomValue == zoomValue && !forceUpdate) {
            return;
        }

        // The equal-value check runs before this block check, and a blocked call leaves mZoomValue
        // unchanged.
        if(mBlock){
            LoggerBase.d(TAG, "show# blocked");
            return;
        }

        // Starting from 1.0 while hidden, show(1.5) records 1.0 as the starting value and 1.5 as
        // the current value, so the later hide logs an increase.
        float previousZoomValue = mZoomValue;
        mZoomValue = zoomValue;
        updateTextScaleImage(isScaleTextMode);

        Resources res = mZoomValueView.getResources();
        // The value is scaled to a percentage and rounded, so 1.254 becomes 125, which is passed
        // with a '%' character into the format string.
        String zoomText = res.getString(R.string.composer_zoom_percent, Math.round(zoomValue * 100), '%');
        mZoomValueView.setText(zoomText);

        // Only a hidden view starts a new period and a fade-in. A visible view just restarts the
        // two-second hide timer, so steady changes keep it on screen.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            mZoomStartingValue = previousZoomValue;
            if (mIsFadingEnabled) {
                runShowAnimation();
            }
        } else if (mIsFadingEnabled) {
            removeCallbacks(mHideRunnable);
            postDelayed(mHideRunnable, SHOW_TIME);
        }
    }

    /**
     * Changes visibility only when it differs from the requested state: text-scale calls show the
     * image and plain zoom calls hide it.
     */
    private void updateTextScaleImage(boolean isScaleTextMode) {
        if (mZoomTextScaleImage == null) {
            return;
        }
        if (isScaleTextMode) {
            if (mZoomTextScaleImage.getVisibility() == VISIBLE) {
                return;
            }
            mZoomTextScaleImage.setVisibility(VISIBLE);
        } else {
            if (mZoomTextScaleImage.getVisibility() != VISIBLE) {
                return;
            }
            mZoomTextScaleImage.setVisibility(GONE);
        }
    }

    public void forceShow() {
        // forceUpdate skips the equal-value check so the current value is shown again, but a block
        // still applies.
        show(mZoomValue, true, false);
    }

    public float getZoomValue() {
        return mZoomValue;
    }

    public void hideTextScaleImage() {
        if (mZoomTextScaleImage == null) {
            return;
        }
        if (mZoomTextScaleImage.getVisibility() == VISIBLE) {
            mZoomTextScaleImage.setVisibility(GONE);
        }
    }

    private void runHideAnimation() {
        animate().alpha(0.0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();

        // One event is logged when the zoom ended higher than where the period started, another
        // when it ended lower, and none when the two are equal.
        if (mZoomStartingValue < mZoomValue) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4288");
        } else if (mZoomStartingValue > mZoomValue) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4289");
        }
    }

    /**
     * A cancel, such as the one from setBlock, leaves the view transparent and GONE with no hide
     * pending. A normal end starts the two-second hide timer.
     */
    private void runShowAnimation() {
        mShowAnimator = animate();
        mShowAnimator.alpha(1.0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                setAlpha(0f);
                setVisibility(GONE);
                removeCallbacks(mHideRunnable);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeCallbacks(mHideRunnable);
                postDelayed(mHideRunnable, SHOW_TIME);
            }
        }).start();
    }

    public void setFadingEnabled(boolean enabled) {
        mIsFadingEnabled = enabled;
    }

    /**
     * Works like show but also makes the text-scale image visible.
     */
    public void showTextScale(float zoomValueText) {
        show(zoomValueText, false, true);
    }
}
