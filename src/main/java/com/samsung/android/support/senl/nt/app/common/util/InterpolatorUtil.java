/*
 * Builds each of the five sine in-out interpolators the first time its getter is called, keeps it
 * in a static field, and returns the same instance on later calls, so every caller shares one
 * object per curve.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.view.animation.Interpolator;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut60;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut80;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut90;

public class InterpolatorUtil {

    /**
     * Null until getSineInOut33 is first called; after that it stays for the life of the class.
     */
    private static Interpolator mSineInOut33;
    private static Interpolator mSineInOut60;
    private static Interpolator mSineInOut70;
    private static Interpolator mSineInOut80;
    private static Interpolator mSineInOut90;

    public static Interpolator getSineInOut33() {
        // Created only on the first call; later calls return the stored object without allocating.
        if (mSineInOut33 == null) {
            mSineInOut33 = new SineInOut33();
        }
        return mSineInOut33;
    }

    public static Interpolator getSineInOut60() {
        if (mSineInOut60 == null) {
            mSineInOut60 = new SineInOut60();
        }
        return mSineInOut60;
    }

    public static Interpolator getSineInOut70() {
        if (mSineInOut70 == null) {
            mSineInOut70 = new SineInOut70();
        }
        return mSineInOut70;
    }

    public static Interpolator getSineInOut80() {
        if (mSineInOut80 == null) {
            mSineInOut80 = new SineInOut80();
        }
        return mSineInOut80;
    }

    public static Interpolator getSineInOut90() {
        if (mSineInOut90 == null) {
            mSineInOut90 = new SineInOut90();
        }
        return mSineInOut90;
    }
}
