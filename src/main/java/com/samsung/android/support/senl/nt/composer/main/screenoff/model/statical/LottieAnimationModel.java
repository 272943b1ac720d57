/*
 * Holds two Lottie animation views, pen detach and pen hover ripple, as static single instances
 * loaded from asset JSON files so the screen-off UI can reuse them. init builds both views with
 * the given context and marks the model pre-initialized. The getters return null before init and
 * after release, and release clears each view's animation and drops its reference.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class LottieAnimationModel {
    private static final String TAG = SOLogger.createTag(LottieAnimationModel.class.getSimpleName());

    /**
     * Asset file names passed to setAnimation; Lottie loads them from the app's assets.
     */
    private static final String PEN_HOVER_RIPPLE_EFFECT = "screenoff_pen_hover_ripple_effect.json";
    private static final String PEN_DETACH_EFFECT = "screenoff_pen_detach_effect.json";

    private static LottieAnimationView mPenDetachAnimationView = null;
    private static LottieAnimationView mPenHoverAnimationView = null;

    private static boolean mPreInitialized = false;

    private static void initPenDetachAnimationView(final Context context) {
        LoggerBase.d(TAG, "initPenDetachAnimationView#");

        mPenDetachAnimationView = new LottieAnimationView(context);
        mPenDetachAnimationView.setAnimation(PEN_DETACH_EFFECT);
        // Plays the detach effect 1.37 times faster than its authored speed.
        mPenDetachAnimationView.setSpeed(1.37F);
    }

    private static void initPenHoverAnimationView(final Context context) {
        LoggerBase.d(TAG, "initPenHoverAnimationView#");

        mPenHoverAnimationView = new LottieAnimationView(context);
        mPenHoverAnimationView.setAnimation(PEN_HOVER_RIPPLE_EFFECT);
    }

    public static LottieAnimationView getPenDetachAnimationView() {
        return mPenDetachAnimationView;
    }

    public static LottieAnimationView getPenHoverAnimationView() {
        return mPenHoverAnimationView;
    }

    /**
     * Calling init again replaces both views with new instances built on the new context.
     */
    public static void init(final Context context) {
        mPreInitialized = true;

        initPenDetachAnimationView(context);
        initPenHoverAnimationView(context);
    }

    public static boolean isPreInitialized() {
        return mPreInitialized;
    }

    public static void release() {
        LoggerBase.d(TAG, "release#");

        mPreInitialized = false;

        // Null checks let release run safely before init or twice in a row.
        if (mPenDetachAnimationView != null) {
            mPenDetachAnimationView.clearAnimation();
            mPenDetachAnimationView = null;
        }

        if (mPenHoverAnimationView != null) {
            mPenHoverAnimationView.clearAnimation();
            mPenHoverAnimationView = null;
        }
    }
}
