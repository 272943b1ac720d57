/*
 * Stand-in for the device's OCR engine client. This device has no OCR engine: no recognition is
 * supported, no text, block or handwriting is detected, and recognizing leaves the result empty.
 */
package com.samsung.android.sdk.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public class Recognizer {
    public Recognizer(Context context, OCRType ocrType, OCRLanguage language) {
    }

    public static boolean isSupported(Context context, OCRType ocrType) {
        return false;
    }

    public boolean recognize(Bitmap bitmap, OCRResult result) {
        return false;
    }

    public boolean detectText(Bitmap bitmap) {
        return false;
    }

    public boolean detectBlock(Bitmap bitmap, Point[] points) {
        return false;
    }

    public boolean isHandwritten(Bitmap bitmap) {
        return false;
    }

    public void close() {
    }
}
