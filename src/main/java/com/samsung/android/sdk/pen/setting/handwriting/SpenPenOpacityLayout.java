package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;
import android.graphics.Color;

import com.samsung.android.sdk.pen.setting.common.SpenSlider;
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity;

/** The pen opacity slider, in percent; each change is reported as the alpha (0 to 255) it gives. */
public class SpenPenOpacityLayout extends SpenPenSliderLayout implements SpenPenOpacityLayoutInterface {
    /** Told when a drag of the slider starts and stops. */
    public interface OnSliderTrackListener extends SpenSlider.OnSliderTrackListener {
    }

    private OnDataChangedListener mDataChangedListener;
    private int mColor = Color.BLACK;

    public SpenPenOpacityLayout(Context context) {
        super(context, 100);
        mSlider.setLabelFormat("%d%%");
    }

    /**
     * @param layoutId the vendor's layout for the slider; this slider is built in code
     * @param isMini whether it stands in the mini setting
     */
    public SpenPenOpacityLayout(Context context, int layoutId, boolean isMini) {
        this(context);
    }

    @Override
    public void setDataChangedListener(OnDataChangedListener listener) {
        mDataChangedListener = listener;
    }

    public void setSliderTrackListener(OnSliderTrackListener listener) {
        mSlider.setOnTrackListener(listener);
    }

    @Override
    protected void onSliderChanged(int value) {
        int alpha = Math.round(value * 255 / 100f);
        mColor = SpenSettingUtilOpacity.setCurrentAlpha(mColor, alpha);
        if (mDataChangedListener != null) {
            mDataChangedListener.onAlphaChanged(alpha);
        }
    }

    @Override
    public void setColor(int color) {
        mColor = color;
        setSliderValue(SpenSettingUtilOpacity.getAlphaToPercent(Color.alpha(color)));
    }

    public void showOpacityAnimation(int fromProgress, int toProgress) {
        showAnimation(fromProgress, toProgress);
    }

    @Override
    public void close() {
        mDataChangedListener = null;
        super.close();
    }
}
