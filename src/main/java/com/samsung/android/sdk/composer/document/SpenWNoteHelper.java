/*
 * Wraps a native page-lookup helper held as a long handle. A constructor creates the helper
 * through Native_init. setDocument binds a SpenWNote by passing that note's own handle, and the
 * query methods then ask the native side for page indexes by page object, id, point, single
 * coordinate or rectangle. close releases the native helper and resets the handle to 0, so any
 * call made after close passes 0 to native code.
 */
package com.samsung.android.sdk.composer.document;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

public class SpenWNoteHelper {
    /**
     * Native helper handle; it is 0 before Native_init returns and again after close.
     */
    private long handle;

    /**
     * Same as passing true to the boolean constructor: the native helper is created with usePfs
     * set.
     */
    public SpenWNoteHelper() {
        this.handle = 0;
        this.handle = Native_init(true);
    }

    private static native void Native_finalize(long handle);

    private static native long Native_init(boolean usePfs);

    private static native int Native_getPageIndex(long handle, SpenWPage spenWPage);

    private static native int Native_getPageIndexById(long handle, String id);

    private static native int Native_getPageIndexByXY(long handle, float x, float y);

    private static native int Native_getPageIndexClosedByX(long handle, float x);

    private static native int Native_getPageIndexClosedByY(long handle, float y);

    private static native ArrayList<Integer> Native_getPageIndexListByRect(long handle, RectF rectF);

    private static native void Native_setDocument(long handle, long docHandle);

    public SpenWNoteHelper(boolean usePfs) {
        this.handle = 0;
        this.handle = Native_init(usePfs);
    }

    public long getNativeHandle() {
        return this.handle;
    }

    /**
     * Only doc.getHandle() reaches native code, so a null doc fails here with a
     * NullPointerException before any native call.
     */
    public void setDocument(SpenWNote doc) {
        Native_setDocument(this.handle, doc.getHandle());
    }

    public int getPageIndex(SpenWPage page) {
        return Native_getPageIndex(this.handle, page);
    }

    public int getPageIndexByXY(float x, float y) {
        return Native_getPageIndexByXY(this.handle, x, y);
    }

    public int getPageIndexClosedByX(float x) {
        return Native_getPageIndexClosedByX(this.handle, x);
    }

    public int getPageIndexClosedByY(float y) {
        return Native_getPageIndexClosedByY(this.handle, y);
    }

    public ArrayList<Integer> getPageIndexListByRect(RectF rect) {
        return Native_getPageIndexListByRect(this.handle, rect);
    }

    public int getPageIndexById(String id) {
        return Native_getPageIndexById(this.handle, id);
    }

    public void close() {
        Native_finalize(this.handle);
        this.handle = 0;
    }
}
