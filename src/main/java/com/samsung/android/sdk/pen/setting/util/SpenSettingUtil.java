package com.samsung.android.sdk.pen.setting.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Helpers of the pen setting views: colours and shadows. */
public final class SpenSettingUtil {
    private SpenSettingUtil() {
    }

    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static int HSVToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    public static int HSVToColor(int alpha, float[] hsv) {
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Whether the colour adapts to the colour theme (black and white, which the dark theme swaps),
     * rather than staying as it is.
     */
    public static boolean isAdaptiveColor(Context context, int color) {
        int rgb = color & 0x00FFFFFF;
        return rgb == 0 || rgb == 0x00FFFFFF;
    }

    /** Draws the view's shadow at the given alpha (0 to 1), in the shape of its background. */
    public static void setShadowAlpha(View view, float alpha) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (v.getBackground() != null) {
                    v.getBackground().getOutline(outline);
                } else {
                    outline.setRect(0, 0, v.getWidth(), v.getHeight());
                }
                outline.setAlpha(alpha);
            }
        });
    }
}
