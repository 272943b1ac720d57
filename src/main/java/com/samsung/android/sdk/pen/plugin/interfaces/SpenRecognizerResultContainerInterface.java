package com.samsung.android.sdk.pen.plugin.interfaces;

/** The results of one recognition. */
public interface SpenRecognizerResultContainerInterface {
    int getResultCount();

    SpenRecognizerResultInterface getResult(int index);
}
