package com.samsung.android.sdk.pen.setting;

import com.samsung.android.sdk.pen.setting.patternpalette.SpenRectPatternLayout;

/**
 * The particle pattern of a pen: the particle sizes it offers, the one chosen, and the drawable
 * resource that pictures it ("setting_pattern_" and the size's place).
 */
public class SpenPatternControl {
    public interface OnPatternChangeListener {
        void onPatternChanged(String resName, float size);
    }

    private static final float[] SIZES = {1.0f, 2.0f, 3.0f};
    private static final String[] LABELS = {"S", "M", "L"};
    private static final String RESOURCE_PREFIX = "setting_pattern_";

    private SpenRectPatternLayout mLayout;
    private OnPatternChangeListener mListener;
    private String mPenName;
    private float mSize = SIZES[0];

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        mListener = listener;
    }

    public void setPatternLayout(SpenRectPatternLayout layout) {
        mLayout = layout;
        if (layout == null) {
            return;
        }
        layout.setPatterns(LABELS);
        layout.setSelectedPattern(indexOf(mSize));
        layout.setOnPatternSelectedListener(index -> setSize(SIZES[index], true));
    }

    public void setPattern(String penName) {
        mPenName = penName;
    }

    /** @param notify whether the listener is told */
    public void setSize(float size, boolean notify) {
        mSize = size;
        if (mLayout != null) {
            mLayout.setSelectedPattern(indexOf(size));
        }
        if (notify && mListener != null) {
            mListener.onPatternChanged(getResourceString(mPenName, size), size);
        }
    }

    /** The drawable resource name of the pattern of this size (null without a pen). */
    public String getResourceString(String penName, float size) {
        if (penName == null) {
            return null;
        }
        return RESOURCE_PREFIX + (indexOf(size) + 1);
    }

    private static int indexOf(float size) {
        int best = 0;
        for (int i = 1; i < SIZES.length; i++) {
            if (Math.abs(SIZES[i] - size) < Math.abs(SIZES[best] - size)) {
                best = i;
            }
        }
        return best;
    }

    public void close() {
        if (mLayout != null) {
            mLayout.setOnPatternSelectedListener(null);
            mLayout = null;
        }
        mListener = null;
    }
}
