/*
 * Base view whose size follows a show/hide flag. show sets the flag and passes the given keyboard
 * height to changeSize, and hide clears it and sets the size to 0; each does nothing when the flag
 * already matches. changeSize hands this view and the size to the subclass's update, which picks
 * the dimension. getSlideAnimator and isSupportAnimation supply the optional animation that update
 * may use.
 */
package com.samsung.android.support.senl.nt.base.winset.view.dynamical;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

abstract class ChangeableView extends View implements IChangeable {
    public static final int SLIDE_DURATION = 200;
    /**
     * While this is false, update implementations take the immediate path unless
     * isSupportAnimation is overridden.
     */
    public static final boolean SUPPORT_ANIMATION = false;

    /**
     * Starts false, so a first hide call is a no-op and a first show call applies the size.
     */
    private boolean mIsShow = false;

    public ChangeableView(Context context) {
        super(context);
    }

    public ChangeableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeableView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeableView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeSize(int newSize) {
        update(this, newSize);
    }

    @Override
    public Rect getLocation() {
        Rect rect = new Rect();
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        // Screen-coordinate bounds; for example, a 100x50 view at (10, 20) yields left 10, top 20,
        // right 110, bottom 70.
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + getHeight();
        return rect;
    }

    /**
     * Return {@link ValueAnimator} for slide animation
     *
     * @return {@link ValueAnimator}
     */
    public ValueAnimator getSlideAnimator() {
        // Each call builds a new animator with only duration and easing set; callers add the value
        // range and listener.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(SLIDE_DURATION);
        valueAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.40f, 1f));
        return valueAnimator;
    }

    @Override
    public abstract String getTag();

    @Override
    public void hide() {
        if (mIsShow == false) {
            return;
        }
        LoggerBase.d(getTag(), "hide : " + Integer.toHexString(hashCode()));
        mIsShow = false;
        changeSize(0);
    }

    @Override
    public boolean isShowing() {
        return mIsShow;
    }

    /**
     * Return whether supporting slide animation or not
     *
     * @return SUPPORT_ANIMATION
     */
    public boolean isSupportAnimation() {
        return SUPPORT_ANIMATION;
    }

    @Override
    public boolean show(int inputKeyboardHeight) {
        if (mIsShow == true) {
            // Returns false when already shown, so callers can tell whether the size was applied.
            return false;
        }
        LoggerBase.d(getTag(), "show : " + Integer.toHexString(hashCode()));
        mIsShow = true;
        changeSize(inputKeyboardHeight);
        return true;
    }

    /**
     * Update new size for target view
     *
     * @param targetView target view
     * @param newSize new size for target view
     */
    public abstract void update(@NonNull View targetView, int newSize);
}
