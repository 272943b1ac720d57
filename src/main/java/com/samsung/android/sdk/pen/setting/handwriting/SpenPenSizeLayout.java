package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;

import com.samsung.android.sdk.pen.pen.SpenPenUtil;

/** The pen size slider: size levels 0 to 100, each change reported with the size it gives. */
public class SpenPenSizeLayout extends SpenPenSliderLayout implements SpenPenSizeLayoutInterface {
    private static final int MAX_SIZE_LEVEL = 100;

    private ActionListener mActionListener;
    private String mPenName;

    public SpenPenSizeLayout(Context context) {
        super(context, MAX_SIZE_LEVEL);
    }

    /**
     * @param layoutId the vendor's layout for the slider; this slider is built in code
     * @param isMini whether it stands in the mini setting
     */
    public SpenPenSizeLayout(Context context, int layoutId, boolean isMini) {
        this(context);
    }

    @Override
    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    @Override
    protected void onSliderChanged(int value) {
        if (mActionListener != null) {
            mActionListener.onSizeChanged(value, SpenPenUtil.convertSizeLevelToDpSize(getContext(), mPenName, value));
        }
    }

    /** Shows the pen's size level (a null name keeps the pen it had). */
    public void setPenInfo(String penName, int sizeLevel, int color) {
        if (penName != null) {
            mPenName = penName;
        }
        setSliderValue(sizeLevel);
    }

    /** Shrinks the slider's thumb while the opacity slider is moved, and restores it. */
    public void setThumbScaleAnimation(boolean isScaleDown) {
        mSlider.setThumbScaleAnimation(isScaleDown);
    }

    public void showSizeAnimation(int fromProgress, int toProgress) {
        showAnimation(fromProgress, toProgress);
    }

    @Override
    public void close() {
        mActionListener = null;
        super.close();
    }
}
