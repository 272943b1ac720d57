package com.samsung.android.sdk.pen.document;

/**
 * A page-based note document.
 */
public class SpenNoteDoc {
    private int mHandle = 0;
}
