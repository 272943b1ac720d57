package com.samsung.android.sdk.pen.text;

/** Reports the moves of the text cursor or selection; -1, -1 when there is none. */
public abstract class SpenCursorChangedListener {
    public abstract void onChanged(int start, int end);
}
