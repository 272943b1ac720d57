/*
 * Keeps its content laid out for the display's natural orientation. When the incoming size
 * disagrees with the display rotation, it measures with width and height swapped, shifts the view
 * to re-center it and rotates it to the matching degree. The stored rotation is refreshed on every
 * measure that has a display. refreshLayoutRotation asks for a new measure when the view's actual
 * rotation has drifted from it, and an optional listener hears each rotation change.
 */
package com.samsung.android.support.senl.docscan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.support.senl.docscan.common.Constant;

import java.util.Locale;

public class MainLayout extends FrameLayout {
    /**
     * Degree value from Constant chosen for the current display rotation; it is compared with the
     * view's own rotation to decide whether to rotate and notify.
     */
    private int mRotation = 0;
    private OrientationEventListener mOrientationEventListener;

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Portrait means strictly taller than wide, so a square size counts as landscape.
     */
    private boolean isPortrait(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        return width < height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an attached display the rotation is unknown, so the view measures normally and
        // keeps its previous translation and rotation.
        if (getDisplay() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int displayRotation = getDisplay().getRotation();
        boolean rotate = false;
        // Set when the incoming size must not trigger setRotation or the listener, for example
        // ROTATION_0 with a landscape size or ROTATION_90 with a portrait size.
        boolean isActiveDegree = false;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                mRotation = Constant.PORTRAIT;
                if (!isPortrait(widthMeasureSpec, heightMeasureSpec)) {
                    rotate = true;
                    isActiveDegree = true;
                }
                break;
            case Surface.ROTATION_90:
                mRotation = Constant.REVERSE_LANDSCAPE;
                if (isPortrait(widthMeasureSpec, heightMeasureSpec)) {
                    isActiveDegree = true;
                } else {
                    rotate = true;
                }
                break;
            case Surface.ROTATION_180:
                mRotation = Constant.REVERSE_PORTRAIT;
                if (!isPortrait(widthMeasureSpec, heightMeasureSpec)) {
                    rotate = true;
                    isActiveDegree = true;
                }
                break;
            case Surface.ROTATION_270:
                mRotation = Constant.LANDSCAPE;
                if (isPortrait(widthMeasureSpec, heightMeasureSpec)) {
                    isActiveDegree = true;
                } else {
                    rotate = true;
                }
        }
        int horizontalDiff = 0;
        int verticalDiff = 0;
        // Example: at ROTATION_90 with width 2280 and height 1080 the size is landscape, so
        // horizontalDiff is 600 and verticalDiff is -600. After the swap the children are measured
        // as 1080 by 2280, and the offsets move that box's centre back onto the original area's
        // centre. RTL locales flip the horizontal shift.
        if (rotate) {
            horizontalDiff = (View.MeasureSpec.getSize(widthMeasureSpec) - View.MeasureSpec.getSize(heightMeasureSpec)) / 2;
            verticalDiff = (View.MeasureSpec.getSize(heightMeasureSpec) - View.MeasureSpec.getSize(widthMeasureSpec)) / 2;
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_RTL) {
                horizontalDiff *= -1;
            }

            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Translation is applied on every measure, so when no swap happens both offsets reset to
        // zero.
        setTranslationX(horizontalDiff);
        setTranslationY(verticalDiff);
        int currentRotate = (int) this.getRotation();
        // Rotation and the callback fire only when the degree actually changes and isActiveDegree
        // is not set, so repeated measures at the same rotation stay silent.
        if (mRotation != currentRotate && !isActiveDegree) {
            setRotation(mRotation);
            if (mOrientationEventListener != null) {
                // Landscape degrees are negated for the listener: REVERSE_LANDSCAPE (-90) is
                // reported as 90 and LANDSCAPE (90) as -90, while 0 and 180 pass through
                // unchanged.
                mOrientationEventListener.onOrientationChanged(mRotation == Constant.REVERSE_LANDSCAPE || mRotation == Constant.LANDSCAPE ? mRotation * (-1) : mRotation);
            }
        }
    }

    /**
     * Compares the stored degree with the view's float rotation truncated to int; a mismatch
     * requests a layout so onMeasure can re-apply the rotation.
     */
    public void refreshLayoutRotation() {
        if (mRotation != (int) getRotation()) {
            requestLayout();
        }
    }

    public void setOrientationEventListener(OrientationEventListener orientationChanged) {
        mOrientationEventListener = orientationChanged;
    }

    public interface OrientationEventListener {
        void onOrientationChanged(int orientation);
    }
}
