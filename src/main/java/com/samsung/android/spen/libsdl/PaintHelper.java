package com.samsung.android.spen.libsdl;

import android.graphics.Paint;

/** Text measuring on a Paint. */
public final class PaintHelper {
    private PaintHelper() {
    }

    /**
     * The advance of each of the first count characters of chars, measured left to right within
     * the first contextCount characters, written into advances from its start.
     */
    public static float getTextRunAdvances(Paint paint, char[] chars, int count, int contextCount, float[] advances) {
        return paint.getTextRunAdvances(chars, 0, count, 0, contextCount, false, advances, 0);
    }
}
