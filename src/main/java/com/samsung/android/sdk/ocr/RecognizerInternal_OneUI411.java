/*
 * Plugs a RecognizerProvider_OneUI411 into the parent recognizer, built from the given params and
 * the inherited supporter. Both constructors defer to the parent. Cancellation and recognition at
 * a point only log a warning and do nothing else.
 */
package com.samsung.android.sdk.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

public class RecognizerInternal_OneUI411 extends RecognizerInternal {
    private static final String TAG = "RecognizerInternal_OneUI411";

    public RecognizerInternal_OneUI411(Context context, OCRType ocrType, OCRLanguage ocrLanguage) {
        super(context, ocrType, ocrLanguage);
        Log.i(TAG, "OCR Recognizer(Internal_OneUI411) is initialized with version: 3.3.231214");
    }

    public RecognizerInternal_OneUI411(RecognizerParams rParams) {
        super(rParams);
        Log.i(TAG, "OCR Recognizer(Internal_OneUI411) is initialized with version: 3.3.231214");
    }

    @Override
    public void createRecognizerProvider(RecognizerParams rParams) {
        // The old provider is closed before the field is overwritten, so calling this again does
        // not drop an open one.
        closeRecognizerProvider();
        mRecognizerProvider = new RecognizerProvider_OneUI411(rParams, mRecognizerSupporter);
    }

    @Override
    public void cancel() {
        Log.w(TAG, "Cancel operation is not supported in Recognizer OneUI4.1.1");
    }

    @Override
    public boolean recognizeBlockAt(Bitmap bitmap, Point point, boolean cursorSupport, OCRResult ocrResult) {
        Log.w(TAG, "recognizeBlockAt(...) is not supported in Recognizer OneUI4.11");
        // Reports failure without writing to ocrResult.
        return false;
    }
}
