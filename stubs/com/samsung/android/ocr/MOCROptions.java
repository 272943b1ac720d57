/*
 * Stand-in for the engine options of the device's OCR engine framework (see MOCR); the engine
 * library of this program ignores them, so none are held.
 */
package com.samsung.android.ocr;

public class MOCROptions {
}
