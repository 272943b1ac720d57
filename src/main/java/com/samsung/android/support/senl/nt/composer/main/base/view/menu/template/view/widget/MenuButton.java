/*
 * Image button that rotates its drawable about its centre through an image matrix and dims itself
 * when disabled. setMatrix must run first: it switches to matrix scaling, captures the current
 * drawable and starts a fresh matrix turned by 0 or 180 degrees.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MenuButton extends ImageView {
    private Drawable mDrawable;
    private Matrix mMatrix;

    protected static final float ENABLED_ALPHA = 0.6F;
    protected static final float DISABLED_ALPHA = 0.2F;

    public MenuButton(Context context) {
        super(context);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rotations add up, because postRotate applies on top of the existing matrix. Calls made
     * before setMatrix do nothing.
     */
    public void rotateMatrix(float value) {
        if (mMatrix == null || mDrawable == null) {
            return;
        }

        mMatrix.postRotate(value, mDrawable.getIntrinsicWidth() / 2.0f,
                mDrawable.getIntrinsicHeight() / 2.0f);
        setImageMatrix(mMatrix);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Even an enabled button stays partly transparent, at 0.6 against 0.2 when disabled.
        this.setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    public void setMatrix(boolean isShow) {
        setScaleType(ImageView.ScaleType.MATRIX);
        mDrawable = getDrawable();
        mMatrix = new Matrix();
        rotateMatrix(isShow ? 0.0f : 180.0f);
    }
}
