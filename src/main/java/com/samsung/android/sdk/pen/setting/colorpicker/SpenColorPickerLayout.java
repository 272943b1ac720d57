package com.samsung.android.sdk.pen.setting.colorpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The colour picker of a panel that closes by its own button: the picker without cancel and done
 * buttons, with a close button and a row of the colours picked recently, reporting each colour
 * picked as its colour and its HSV.
 */
public class SpenColorPickerLayout extends SpenColorPickerLayoutV2 {
    public interface OnCloseClickListener {
        void onCloseButtonClick();
    }

    public interface PickerChangedListener {
        void onColorChanged(int color, float[] hsv);

        /** Told when the picker shows in another view mode; this picker has one. */
        void onViewModeChanged(int mode);
    }

    private OnCloseClickListener mCloseClickListener;
    private PickerChangedListener mPickerChangedListener;
    private final LinearLayout mRecentRow;
    private int mViewMode;

    public SpenColorPickerLayout(Context context, int mode, float[] hsv) {
        super(context, mode, hsv, false);
        Button close = new Button(context);
        close.setText("\u00d7");
        close.setOnClickListener(v -> {
            if (mCloseClickListener != null) {
                mCloseClickListener.onCloseButtonClick();
            }
        });
        addView(close, 0);
        mViewMode = mode;
        mRecentRow = new LinearLayout(context);
        addView(mRecentRow);
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    public void setPickerChangedListener(PickerChangedListener listener) {
        mPickerChangedListener = listener;
        setPickerColorChangedListener(listener == null ? null
                : (inputDeviceType, hsv) -> listener.onColorChanged(Color.HSVToColor(hsv), hsv));
    }

    /** The mode the picker's popup remembers; a change is reported to the picker listener. */
    public void setViewMode(int mode) {
        if (mViewMode != mode) {
            mViewMode = mode;
            if (mPickerChangedListener != null) {
                mPickerChangedListener.onViewModeChanged(mode);
            }
        }
    }

    /**
     * Shows the colours picked recently, the latest first; clicking one picks it again.
     *
     * @param recentColors the colours' HSV, three floats each
     * @param count how many colours the array holds
     */
    public void setRecentColors(float[] recentColors, int count) {
        mRecentRow.removeAllViews();
        for (int i = 0; recentColors != null && i < count && (i + 1) * 3 <= recentColors.length; i++) {
            float[] hsv = {recentColors[i * 3], recentColors[i * 3 + 1], recentColors[i * 3 + 2]};
            View swatch = new View(getContext());
            swatch.setBackgroundColor(Color.HSVToColor(hsv));
            swatch.setOnClickListener(v -> {
                setCurrentColor(hsv);
                if (mPickerChangedListener != null) {
                    mPickerChangedListener.onColorChanged(Color.HSVToColor(hsv), hsv.clone());
                }
            });
            mRecentRow.addView(swatch, new LayoutParams(0, 48, 1));
        }
    }

    /** Draws the panel on a rounded rectangle of bgColor with a border strokeSize wide of strokeColor. */
    public void setRoundedBackground(int radius, int bgColor, int strokeSize, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(bgColor);
        background.setStroke(strokeSize, strokeColor);
        setBackground(background);
    }

    @Override
    public void close() {
        mCloseClickListener = null;
        mPickerChangedListener = null;
        super.close();
    }
}
