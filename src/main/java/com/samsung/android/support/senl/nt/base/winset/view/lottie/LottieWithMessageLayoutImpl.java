/*
 * Concrete layout that sizes the Lottie container to the largest box of the default aspect ratio
 * that fits the given space. Every ratio and default dimension is fixed at 1, so the box is a
 * square as wide as the shorter side. initialize does nothing, so the inherited text size and
 * color fields keep their default values.
 */
package com.samsung.android.support.senl.nt.base.winset.view.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LottieWithMessageLayoutImpl extends LottieWithMessageLayout {
    private static final String TAG = "LottieWithMessageLayout";

    public LottieWithMessageLayoutImpl(Context context) {
        super(context);
    }

    public LottieWithMessageLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieWithMessageLayoutImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getDefaultLottieHeight() {
        return 1;
    }

    @Override
    public float getDefaultLottieWidth() {
        return 1;
    }

    @Override
    public float getLottieHeightRatio() {
        return 1;
    }

    @Override
    public float getLottieWidthRatio() {
        return 1;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void updateLottieContainerSize(float width, float height) {
        if (mLottieContainer == null || height <= 0 || width <= 0) {
            return;
        }

        float lottieWidth;
        float lottieHeight;
        // The shorter side is tried first; if the other side then overflows, the box is refitted
        // to that side. For 1080 by 1920 the width gives 1080 by 1080, which fits; for 1920 by
        // 1080 the height gives 1080 by 1080.
        if (width < height) {
            lottieWidth = getLottieWidthRatio() * width;
            lottieHeight = lottieWidth * getDefaultLottieHeight() / getDefaultLottieWidth();
            if (height < lottieHeight) {
                lottieHeight = getLottieHeightRatio() * height;
                lottieWidth = lottieHeight * getDefaultLottieWidth() / getDefaultLottieHeight();
            }
        } else {
            lottieHeight = getLottieHeightRatio() * height;
            lottieWidth = lottieHeight * getDefaultLottieWidth() / getDefaultLottieHeight();
            if (width < lottieWidth) {
                lottieWidth = getLottieWidthRatio() * width;
                lottieHeight = lottieWidth * getDefaultLottieHeight() / getDefaultLottieWidth();
            }
        }

        ViewGroup.LayoutParams layoutParams = mLottieContainer.getLayoutParams();
        // The cast truncates fractional pixels.
        layoutParams.width = (int) lottieWidth;
        layoutParams.height = (int) lottieHeight;
        mLottieContainer.setLayoutParams(layoutParams);
    }
}
