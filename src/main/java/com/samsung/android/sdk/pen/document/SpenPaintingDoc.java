package com.samsung.android.sdk.pen.document;

/**
 * A painting document.
 */
public class SpenPaintingDoc {
    private int mHandle = 0;
}
