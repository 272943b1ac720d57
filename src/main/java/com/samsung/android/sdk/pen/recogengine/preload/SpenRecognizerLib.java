/*
 * Static native calls that read one recognition result through its engine handle. They cover the
 * beautifier's line count, each line's stroke count, stroke points and text, and the math
 * expression's candidate count and strings by index.
 */
package com.samsung.android.sdk.pen.recogengine.preload;

import java.util.List;

/** The recognition engine's library: what the results read from an engine result (handle). */
final class SpenRecognizerLib {
    /**
     * Only static calls, so no instance is ever made.
     */
    private SpenRecognizerLib() {
    }

    static native int SPenRecognizerResultBeautifierInterface_GetHwrDataSize(long handle);

    static native int SPenRecognizerResultBeautifierInterface_GetHwrData_StrokeSize(long handle, int line);

    static native List<float[]> SPenRecognizerResultBeautifierInterface_GetHwrData_StrokePoints(long handle, int line, int stroke);

    static native String SPenRecognizerResultBeautifierInterface_GetHwrData_LineText(long handle, int line);

    static native int SPenRecognizerResultMathExpressionInterface_GetResultCount(long handle);

    static native String SPenRecognizerResultMathExpressionInterface_GetResultString(long handle, int index);
}
