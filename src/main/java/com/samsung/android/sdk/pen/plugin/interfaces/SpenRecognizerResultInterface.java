package com.samsung.android.sdk.pen.plugin.interfaces;

/** One result of a recognizer: text, shape, beautified handwriting or a math expression. */
public interface SpenRecognizerResultInterface {
    enum ResultType {
        TEXT, SHAPE, BEAUTIFIER, MATH
    }

    ResultType getResultType();
}
