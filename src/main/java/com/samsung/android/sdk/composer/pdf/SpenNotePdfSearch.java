/*
 * Wraps a native text extractor for note documents: the constructor creates the native object,
 * setDocument binds a SpenWNote by passing its native handle, and getText, getPageText and
 * getPdfPageTextLength read text through it. close releases the native object and zeroes the
 * handle, after which the methods return null or 0 and a second close does nothing.
 */
package com.samsung.android.sdk.composer.pdf;

import android.util.Log;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

public class SpenNotePdfSearch {
    private static final String TAG = "SpenNotePdfSearch";
    private long mNativeHandle = 0;

    private native static long Native_init();
    private native static boolean Native_setDocument(long nativeHandle, long documentHandle);
    private native static String Native_getText(long nativeHandle);
    private native static String Native_getPageText(long nativeHandle, SpenWPage page);
    private native static int Native_getPdfPageTextLength(long mNativeHandle, SpenWPage spenWPage, int pageIndex);
    private native static void Native_finalize(long nativeHandle);

    /**
     * Constructs an SpenNotePdfSearch object
     */
    public SpenNotePdfSearch() {
        // Native_init supplies the handle directly; a result of 0 leaves every method on its
        // fallback path.
        mNativeHandle = Native_init();
    }

    /**
     * Sets a Note document
     *
     * @param spenWNote SpenWNote object which contains a PDF document to search
     * @see com.samsung.android.sdk.pen.worddoc.SpenWNote
     */
    public void setDocument(SpenWNote spenWNote) {
        if (mNativeHandle == 0) {
            return;
        }
        // A null spenWNote throws NullPointerException here, since getHandle is called on it.
        Native_setDocument(mNativeHandle, spenWNote.getHandle());
    }

    public String getPageText(SpenWPage spenWPage) {
        if (mNativeHandle == 0) {
            return null;
        }
        return Native_getPageText(mNativeHandle, spenWPage);
    }

    /**
     * Finalize the SpenNotePdfSearch instance
     */
    public void close() {
        if (mNativeHandle == 0) {
            return ;
        }
        Native_finalize(mNativeHandle);
        // Zeroing makes later calls take the fallback paths instead of reusing a released handle.
        mNativeHandle = 0;
        Log.d(TAG, "SpenNotePdfSearch close: " + this);
    }

    public String getText() {
        if (mNativeHandle == 0) {return null;}
        return Native_getText(mNativeHandle);
    }

    public int getPdfPageTextLength(SpenWPage spenWPage, int pageIndex) {
        if (mNativeHandle == 0) {
            return 0;
        }

        return Native_getPdfPageTextLength(mNativeHandle, spenWPage, pageIndex);
    }
}
