package com.samsung.android.sdk.pen.text;

/** Reports typing past the text limit of a text box. */
public abstract class SpenTextLimitListener {
    /** @param length the limit that was reached */
    public abstract void onExceedTextLimit(int length);
}
