package com.samsung.android.sdk.pen.recogengine.interfaces;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

import java.util.List;

/** Recognized text: its candidates, best first, and the strokes each character came from. */
public interface SpenRecognizerResultTextInterface extends SpenRecognizerResultInterface {
    String getResultString(int index);

    /** The indexes of the strokes (as added) that the character at the index of the best text came from. */
    List<Integer> getStrokeIndex(int charIndex);
}
