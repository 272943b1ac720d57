package com.samsung.android.sdk.pen.setting.util;

import android.view.View;
import android.widget.Magnifier;

/** Outlined helpers of the pen's text magnifier. */
public final class AiNoticeCallback {
    private AiNoticeCallback() {
    }

    /** Makes sure the platform's Magnifier class (API 28) is loaded before it is used. */
    public static void ensureLoaded() {
        Magnifier.class.getName();
    }

    public static Magnifier createMagnifier(View view) {
        return new Magnifier(view);
    }
}
