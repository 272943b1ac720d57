package com.samsung.android.sdk.pen.setting.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Helpers of the pen setting views' animations. */
public final class SpenSettingUtilAnimation {
    private SpenSettingUtilAnimation() {
    }

    /**
     * The interpolator of a type: the sine in-out curves of the setting views (type 3 to 15 goes
     * from gentle to strong, so a higher type eases in and out more).
     */
    public static Interpolator getInterpolator(int type) {
        float strength = Math.max(0, Math.min(15, type)) / 15.0f;
        return new PathInterpolator(0.33f, 0.0f, 1.0f - 0.9f * strength, 1.0f);
    }

    /** Fades the view in and leaves it visible. */
    public static void alphaVisibleAnimation(View view, int interpolatorType, long duration, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        start(view, 0.0f, 1.0f, interpolatorType, duration, listener);
    }

    /** Fades the view out and leaves it gone. */
    public static void alphaGoneAnimation(View view, int interpolatorType, long duration, Animation.AnimationListener listener) {
        start(view, 1.0f, 0.0f, interpolatorType, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    private static void start(View view, float from, float to, int type, long duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setInterpolator(getInterpolator(type));
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
