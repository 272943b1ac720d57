package com.samsung.android.sdk.pen.engine;

/** The eyedropper: reports the colour picked from the view, and where. */
public interface SpenColorPickerListener {
    void onColorPicked(int color, float x, float y);
}
