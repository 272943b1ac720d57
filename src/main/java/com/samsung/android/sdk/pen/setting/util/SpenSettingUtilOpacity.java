package com.samsung.android.sdk.pen.setting.util;

/** Helpers of the opacity (alpha) of pen colours. */
public final class SpenSettingUtilOpacity {
    private SpenSettingUtilOpacity() {
    }

    /** The colour with its alpha (0 to 255) replaced. */
    public static int setCurrentAlpha(int color, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    /** The alpha (0 to 255) as a percentage. */
    public static int getAlphaToPercent(int alpha) {
        return Math.round(alpha * 100 / 255.0f);
    }
}
