/*
 * A pager page view that keeps the animation area square. updateLottieContainerSize sets both
 * sides of the container to the smaller of the given width and height, so the animation fits
 * either orientation.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.ai.adapter.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieWithMessageLayoutImpl;

public class ComposerAIFTUPage extends LottieWithMessageLayoutImpl {

    public ComposerAIFTUPage(Context context) {
        super(context);
    }

    public ComposerAIFTUPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerAIFTUPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateLottieContainerSize(float width, float height) {
        ViewGroup.LayoutParams params = mLottieContainer.getLayoutParams();
        // For example, width 1080.7 and height 720.4 give 720 for both sides, because the cast
        // drops the fraction.
        int size = (int) Math.min(height, width);
        params.width = size;
        params.height = size;
        mLottieContainer.setLayoutParams(params);
    }

}
