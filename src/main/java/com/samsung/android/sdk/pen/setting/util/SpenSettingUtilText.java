package com.samsung.android.sdk.pen.setting.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** Helpers of the text of the pen setting views: their typefaces and sizes. */
public final class SpenSettingUtilText {
    /** The weights the setting views write in. */
    public enum FontName {
        REGULAR("sans-serif"), MEDIUM("sans-serif-medium");

        private final String mFamily;

        FontName(String family) {
            mFamily = family;
        }
    }

    /** The largest font scale that the setting views follow (the "large" text size). */
    private static final float MAX_FONT_SCALE = 1.3f;

    private SpenSettingUtilText() {
    }

    public static void setTypeFace(Context context, FontName fontName, TextView... views) {
        Typeface typeface = Typeface.create(fontName.mFamily, Typeface.NORMAL);
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Sets the text size (dp) scaled by the user's font scale, but no more than the large level,
     * so that the setting views keep their layout.
     */
    public static void applyUpToLargeLevel(Context context, float sizeDp, TextView... views) {
        float scale = Math.min(context.getResources().getConfiguration().fontScale, MAX_FONT_SCALE);
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp * scale);
            }
        }
    }

    /** The text style of the setting views' buttons. */
    public static void setDefaultButtonTextStyle(Context context, TextView view) {
        setTypeFace(context, FontName.MEDIUM, view);
        view.setAllCaps(false);
    }
}
