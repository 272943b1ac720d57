/*
 * Stand-in for the OCR client's recognizer core, which each platform version's recognizer
 * (such as RecognizerInternal_OneUI411) extends: it keeps the provider that reaches the device's
 * OCR service and the supporter that the providers share.
 */
package com.samsung.android.sdk.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public abstract class RecognizerInternal {
    protected final RecognizerSupporter mRecognizerSupporter = new RecognizerSupporter();
    protected RecognizerProvider_OneUI411 mRecognizerProvider;

    public RecognizerInternal(Context context, OCRType ocrType, OCRLanguage ocrLanguage) {
        this(new RecognizerParams(context, ocrType, ocrLanguage));
    }

    public RecognizerInternal(RecognizerParams rParams) {
        createRecognizerProvider(rParams);
    }

    public abstract void createRecognizerProvider(RecognizerParams rParams);

    public abstract void cancel();

    public abstract boolean recognizeBlockAt(Bitmap bitmap, Point point, boolean cursorSupport, OCRResult ocrResult);

    public void closeRecognizerProvider() {
        if (mRecognizerProvider != null) {
            mRecognizerProvider.close();
            mRecognizerProvider = null;
        }
    }
}
