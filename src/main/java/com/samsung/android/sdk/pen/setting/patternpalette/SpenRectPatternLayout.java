package com.samsung.android.sdk.pen.setting.patternpalette;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The particle pattern choices of a pen (the sizes of its grain): one button for each; the chosen
 * one is shown selected and reported to the listener.
 */
public class SpenRectPatternLayout extends LinearLayout {
    public interface OnPatternSelectedListener {
        void onPatternSelected(int index);
    }

    private OnPatternSelectedListener mListener;

    public SpenRectPatternLayout(Context context) {
        super(context);
    }

    /** @param layoutId the vendor's layout of the pattern view; this one is built in code */
    public SpenRectPatternLayout(Context context, int layoutId) {
        this(context);
    }

    /** Shows one button for each label. */
    public void setPatterns(String[] labels) {
        removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                setSelectedPattern(index);
                if (mListener != null) {
                    mListener.onPatternSelected(index);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectedPattern(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setOnPatternSelectedListener(OnPatternSelectedListener listener) {
        mListener = listener;
    }

    public void close() {
        mListener = null;
        removeAllViews();
    }
}
