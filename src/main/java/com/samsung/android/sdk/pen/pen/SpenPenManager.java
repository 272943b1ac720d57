package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The pens of the engine: the list of those it offers (by class name), and pens made from it to
 * read a pen's defaults (createPen) or to draw a preview (createPreviewPen). A pen made here is
 * given back with destroyPen or destroyPreviewPen.
 */
public class SpenPenManager {
    private long mNativeHandle;

    public SpenPenManager(Context context) {
        mNativeHandle = Native_init();
    }

    /** The pens the engine offers, or null when it offers none. */
    public List<SpenPenInfo> getPenInfoList() {
        if (mNativeHandle == 0) {
            return null;
        }
        String[] names = Native_getPenNames(mNativeHandle);
        if (names == null) {
            return null;
        }
        List<SpenPenInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(new SpenPenInfo(name));
        }
        return list;
    }

    public SpenPen createPen(SpenPenInfo info) {
        return create(info.className);
    }

    public SpenPen createPreviewPen(String className) {
        return create(className);
    }

    private SpenPen create(String className) {
        long pen = mNativeHandle != 0 ? Native_createPen(mNativeHandle, className) : 0;
        if (pen == 0) {
            throw new IllegalArgumentException("SpenPenManager : no pen " + className);
        }
        return new SpenPen(pen);
    }

    public void destroyPen(SpenPen pen) {
        if (pen != null && pen.nativePen != 0 && mNativeHandle != 0) {
            Native_destroyPen(mNativeHandle, pen.nativePen);
            pen.nativePen = 0;
        }
    }

    public void destroyPreviewPen(SpenPen pen) {
        destroyPen(pen);
    }

    public void close() {
        if (mNativeHandle != 0) {
            Native_finalize(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    private static native long Native_init();

    private static native String[] Native_getPenNames(long handle);

    private static native long Native_createPen(long handle, String className);

    private static native void Native_destroyPen(long handle, long pen);

    private static native void Native_finalize(long handle);
}
