/*
 * Relays page layout requests to a native layouter identified by a handle. Until setNativeHandle
 * supplies a nonzero handle, both request methods return without doing anything. The layout type
 * is passed as an int, and the two constants here name its values.
 */
package com.samsung.android.sdk.composer.input;

public class SpenNotePageLayouter {
    private static final String TAG = "SpenNotePageLayouter";

    /**
     * Possible values for the layoutType argument of setPageLayoutAll.
     */
    public static final int PAGE_LAYOUT_VERTICAL = 0;
    public static final int PAGE_LAYOUT_HORIZONTAL = 1;

    /**
     * A value of 0 means no native layouter is attached yet.
     */
    private long mNativeHandle = 0;

    private static native void Native_requestLayout(long nativeNotePageLayouter);
    private static native void Native_setLayoutAll(long nativeNotePageLayouter, int layoutType, int pageMargin, boolean linkScroll, boolean linkZoom);

    public void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    public void requestPageLayout() {
        if (mNativeHandle != 0) {
            Native_requestLayout(mNativeHandle);
        }
    }

    /**
     * Passes the layout type, page margin and scroll/zoom link flags to native code in a single
     * call.
     */
    public void setPageLayoutAll(int layoutType, int pageMargin, boolean linkScroll, boolean linkZoom) {
        if (mNativeHandle != 0) {
            Native_setLayoutAll(mNativeHandle, layoutType, pageMargin, linkScroll, linkZoom);
        }
    }
}
