/*
 * Stand-in for the OCR client's connection to the device's OCR service of one platform version.
 * This host has no OCR service: there is nothing to connect to or close.
 */
package com.samsung.android.sdk.ocr;

public class RecognizerProvider_OneUI411 {
    public RecognizerProvider_OneUI411(RecognizerParams params, RecognizerSupporter supporter) {
    }

    public void close() {
    }
}
