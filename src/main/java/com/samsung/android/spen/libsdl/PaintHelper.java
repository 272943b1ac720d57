package com.samsung.android.spen.libsdl;

import android.graphics.Paint;

/** Paint measuring that the platform opened to apps from Q on. */
public final class PaintHelper {
    private PaintHelper() {
    }

    /**
     * Writes the advance of each of the first count characters of a left-to-right run into
     * advances; characters that join the one before them get 0. Returns the run's whole advance.
     */
    public static float getTextRunAdvances(Paint paint, char[] chars, int count, int contextCount, float[] advances) {
        return paint.getTextRunAdvances(chars, 0, count, 0, contextCount, false, advances, 0);
    }
}
