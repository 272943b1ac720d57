package com.samsung.android.sdk.ocr;

/** The language the recognizer reads; AUTO finds it in the image. */
public enum OCRLanguage {
    AUTO,
    ENGLISH,
    KOREAN
}
