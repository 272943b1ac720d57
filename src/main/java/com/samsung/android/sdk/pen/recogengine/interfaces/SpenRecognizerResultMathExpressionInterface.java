package com.samsung.android.sdk.pen.recogengine.interfaces;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

/** A recognized math expression: its candidates (LaTeX), best first. */
public interface SpenRecognizerResultMathExpressionInterface extends SpenRecognizerResultInterface {
    int getResultCount();

    String getResultString(int index);
}
