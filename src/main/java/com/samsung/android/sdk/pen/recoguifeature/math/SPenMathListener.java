/*
 * Callbacks a client registers to hear about math recognition outcomes, progress, and math panel
 * size or focus changes.
 */
package com.samsung.android.sdk.pen.recoguifeature.math;

import android.graphics.RectF;

public interface SPenMathListener {
    void onNoInputStrokes();

    void onUndefinedResult();

    void onFailed();

    void onProgressStart();

    void onProgressStop();

    void onMathPanelSizeChanged(RectF rectF);

    void onMathPanelFocusStatusChanged(boolean z);
}
