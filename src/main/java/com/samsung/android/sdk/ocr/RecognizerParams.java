/*
 * Public, mutable holder that passes context, OCR type and language to recognizers and providers
 * as one argument.
 */
package com.samsung.android.sdk.ocr;

import android.content.Context;

public class RecognizerParams {
    public Context context;
    public OCRType ocrType;
    public OCRLanguage language;

    public RecognizerParams(Context context, OCRType ocrType, OCRLanguage language) {
        this.context = context;
        this.ocrType = ocrType;
        this.language = language;
    }
}
