package com.samsung.android.sdk.pen.document;

/**
 * A page of a SpenNoteDoc or SpenPdfDoc.
 */
public class SpenPageDoc {
    private int mHandle = 0;

    private SpenPageDoc() {
    }
}
