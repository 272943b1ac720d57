package com.samsung.android.sdk.pen.setting.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that draws a button shape behind its text when the device's "show button shapes"
 * accessibility setting is on and the shape is enabled.
 */
public class SpenShowButtonShapeText extends TextView {
    private static final String SHOW_BUTTON_BACKGROUND = "show_button_background";

    public SpenShowButtonShapeText(Context context) {
        super(context);
    }

    public SpenShowButtonShapeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonShapeEnabled(boolean enabled) {
        boolean show = enabled && Settings.System.getInt(getContext().getContentResolver(),
                SHOW_BUTTON_BACKGROUND, 0) != 0;
        if (show) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.LTGRAY);
            shape.setCornerRadius(getTextSize() / 2);
            setBackground(shape);
        } else {
            setBackground(null);
        }
    }
}
