/*
 * Static factories that each return a new Android framework object from its public constructor; no
 * state is kept between calls.
 */
package com.samsung.android.support.senl.cm.base.framework.constructor;

import android.animation.AnimatorSet;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Creates Android framework instances with plain constructor calls instead of reflection.
 *
 * Recommended.
 *      animatorSet = AndroidInstanceConstructor.makeAnimatorSet();
 */
public class AndroidInstanceConstructor {

    public static AnimatorSet makeAnimatorSet() {
        return new AnimatorSet();
    }

    public static BitmapFactory.Options makeBitmapFactoryOptions() {
        return new BitmapFactory.Options();
    }

    public static Bundle makeBundle() {
        return new Bundle();
    }

    public static DisplayMetrics makeDisplayMetrics() {
        return new DisplayMetrics();
    }

    /**
     * Arguments go straight to RectF in the same order; nothing checks that left is at most right
     * or top at most bottom.
     */
    public static RectF makeRectF(float left, float top, float right, float bottom) {
        return new RectF(left, top, right, bottom);
    }
}
