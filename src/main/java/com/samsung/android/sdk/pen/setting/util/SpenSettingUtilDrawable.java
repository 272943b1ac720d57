package com.samsung.android.sdk.pen.setting.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Drawables that the setting views make in code. */
public class SpenSettingUtilDrawable {
    /** A rectangle (no colour yet) with its own radius for each corner. */
    public static Drawable getRoundedRectDrawable(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        return drawable;
    }
}
