/*
 * Stand-in for the OCR client's helper that a recognizer shares with its providers (model and
 * language data of the device's OCR service). This host has no OCR service, so it holds nothing.
 */
package com.samsung.android.sdk.ocr;

public class RecognizerSupporter {
}
