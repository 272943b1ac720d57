/*
 * Lottie animation view that measures itself as a 2:1 box: the width is the size the parent
 * offers, capped at the view's max width, and the height is half that width.
 */
package com.samsung.android.support.senl.nt.app.settings.microsoft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class MicrosoftLandingView extends LottieAnimationView {
    public MicrosoftLandingView(Context context) {
        super(context);
    }

    public MicrosoftLandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicrosoftLandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: an offered width of 1200 with a max width of 800 gives 800 by 400. An offered
        // width of 601 gives 601 by 300, because the integer division drops the remainder.
        final int finalWidth = measureWidth > getMaxWidth() ? getMaxWidth() : measureWidth;
        final int finalHeight = finalWidth / 2;
        // Both specs are rebuilt as EXACTLY, so the parent's EXACTLY or AT_MOST mode is not
        // passed on.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
    }
}
