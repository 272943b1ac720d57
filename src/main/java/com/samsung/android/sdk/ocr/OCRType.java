package com.samsung.android.sdk.ocr;

/** What kind of text the recognizer looks for. */
public enum OCRType {
    OCR_ALL,
    OCR_PRINTED,
    OCR_HANDWRITTEN
}
