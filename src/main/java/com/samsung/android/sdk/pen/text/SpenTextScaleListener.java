package com.samsung.android.sdk.pen.text;

/** Reports the text scale that the reader set in text-only mode. */
public interface SpenTextScaleListener {
    void onTextScaleChanged(float textScale);
}
