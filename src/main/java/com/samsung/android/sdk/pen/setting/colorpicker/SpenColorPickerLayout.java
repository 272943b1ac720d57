package com.samsung.android.sdk.pen.setting.colorpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Color;
import android.widget.Button;

/**
 * The colour picker of a panel that closes by its own button: the picker without cancel and done
 * buttons, with a close button, reporting each colour picked as its colour and its HSV.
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
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    public void setPickerChangedListener(PickerChangedListener listener) {
        setPickerColorChangedListener(listener == null ? null
                : (inputDeviceType, hsv) -> listener.onColorChanged(Color.HSVToColor(hsv), hsv));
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
        super.close();
    }
}
