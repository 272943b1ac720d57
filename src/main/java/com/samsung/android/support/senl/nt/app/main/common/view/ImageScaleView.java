/*
 * Sizes an image view from a height-to-width ratio and scales its drawable to fill the view's
 * width from the top-left. The first measured width is kept as a reference. If that width at the
 * ratio would exceed the max height, heights are scaled down in proportion; otherwise a minimum
 * height applies. Each measure also centres the parent vertically within its frame, which
 * initGravity undoes until the next measure.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageScaleView extends ImageView {
    private float mImageRatio = 0;
    private int mMaxHeight;
    private int mOriginWidth;
    private FrameLayout.LayoutParams mParentParams;

    public ImageScaleView(Context context) {
        this(context, null);
    }

    public ImageScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        mImageRatio = ratio;
    }

    public void initGravity() {
        if (mParentParams != null) {
            mParentParams.gravity = Gravity.NO_GRAVITY;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mImageRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = (int) (widthSize * mImageRatio);
            // Only the first width is kept, so later widths scale relative to it.
            if (mOriginWidth <= 0) {
                mOriginWidth = widthSize;
            }
            int originSizeHeight = (int) (mOriginWidth * mImageRatio);
            // With ratio 1.5, first width 400 and max 500, 600 exceeds 500, so the scale is 1.25:
            // width 400 gives 500 and a later width of 200 gives 250. Until setMaxHeight is
            // called, the limit is 0.
            if (originSizeHeight > mMaxHeight) {
                float scale = mMaxHeight / (float) mOriginWidth;
                heightSize = (int) (scale * widthSize);
            } else {
                if (originSizeHeight < getMinimumHeight()) {
                    heightSize = getMinimumHeight();
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }

        if (mParentParams == null) {
            // Requires the parent to be a LinearLayout whose own layout params are FrameLayout
            // params.
            LinearLayout linearLayout = (LinearLayout) getParent();
            mParentParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        }

        mParentParams.gravity = Gravity.CENTER_VERTICAL;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom){
        if (getDrawable() != null) {
            // A 300 px frame with a 600 px wide drawable gives a uniform scale of 0.5, pivoting at
            // the top-left.
            float scale = (frameRight - frameLeft) / (float) getDrawable().getIntrinsicWidth();
            Matrix matrix = getImageMatrix();
            matrix.setScale(scale, scale, 0, 0);
            setImageMatrix(matrix);
        }

        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Stores the limit for onMeasure only; ImageView's own max height is not updated.
        mMaxHeight = maxHeight;
    }
}
