/*
 * Converts between dp, px and sp using the context's display metrics, and reads colors from
 * resources or the current theme.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ResourceUtils {

    public static float convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the scale factor, so at 480 dpi 10 dp becomes 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static int convertPxToDp(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 31 px at 480 dpi becomes 10 dp.
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    public static float convertPixelToSp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so the result depends on the text size
        // setting.
        float sp = px / metrics.scaledDensity;
        return sp;
    }

    public static int getColor(Context context, int id) {
        if (context == null) {
            // A null context yields 0, which is fully transparent black.
            return 0;
        }
        return context.getResources().getColor(id, null);
    }

    public static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // typedValue.data is still 0 on a new TypedValue, so 0 is what is passed as the style
        // resource id.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{
                android.R.attr.colorPrimary
        });
        // Falls back to 0 when the theme does not define colorPrimary. The array is recycled once
        // the color has been read.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
