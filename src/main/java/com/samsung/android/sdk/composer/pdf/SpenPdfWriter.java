/*
 * Passes every call to the native PDF library through one handle that Native_init creates. A
 * handle of 0 means it did not start or close has run. Each method then skips native code and
 * reports false, 0 or an empty list.
 */
package com.samsung.android.sdk.composer.pdf;

import java.util.ArrayList;

/**
 * Writes into a PDF file, through the engine's PDF library (nativeHandle): the translated text laid
 * over its pages, its lock, and saving it.
 */
public class SpenPdfWriter implements SpenIPdfWriter {
    private long mNativeHandle;

    public SpenPdfWriter() {
        mNativeHandle = Native_init();
    }

    @Override
    public boolean open(String filePath, String appId) {
        // A null or failed handle short-circuits to false before native code is reached.
        return mNativeHandle != 0 && Native_open(mNativeHandle, filePath, appId);
    }

    @Override
    public void setOverlayRichText(int pageIndex, ArrayList<SpenNotePdfParagraph> paragraph, String appId) {
        if (mNativeHandle != 0) {
            Native_setOverlayRichText(mNativeHandle, pageIndex, paragraph, appId);
        }
    }

    @Override
    public int getPageCount() {
        return mNativeHandle != 0 ? Native_getPageCount(mNativeHandle) : 0;
    }

    @Override
    public ArrayList<SpenNotePdfParagraph> getPageRichTextList(int pageIndex) {
        ArrayList<SpenNotePdfParagraph> list = mNativeHandle != 0 ? Native_getPageRichTextList(mNativeHandle, pageIndex) : null;
        // Callers always get a list, empty when the native side returns none.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public boolean lockFile() {
        return mNativeHandle != 0 && Native_setLocked(mNativeHandle, true);
    }

    @Override
    public boolean unlockFile() {
        return mNativeHandle != 0 && Native_setLocked(mNativeHandle, false);
    }

    @Override
    public boolean save(String filePath) {
        return mNativeHandle != 0 && Native_save(mNativeHandle, filePath);
    }

    /**
     * Frees the handle once and zeroes it, so a second close and any later call do nothing.
     */
    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private static native long Native_init();

    private static native boolean Native_open(long handle, String filePath, String appId);

    private static native void Native_setOverlayRichText(long handle, int pageIndex, ArrayList<SpenNotePdfParagraph> paragraphs, String appId);

    private static native int Native_getPageCount(long handle);

    private static native ArrayList<SpenNotePdfParagraph> Native_getPageRichTextList(long handle, int pageIndex);

    private static native boolean Native_setLocked(long handle, boolean locked);

    private static native boolean Native_save(long handle, String filePath);

    private static native void Native_finalize(long handle);
}
