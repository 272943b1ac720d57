package com.samsung.android.sdk.pen.engine;

/** Reports the colours that were just used, for the recent colours of the palette. */
public interface SpenRecentColorListener {
    /** A stroke of this colour was added. */
    void onAddStroke(int color);

    /** "Change style" gave the selection this colour. */
    void onChangeStyle(int color);
}
