/*
 * Wraps a native handwriting layout analyzer handle: setNativeHandle stores it and registers this
 * object with native code, request forwards page ids and rectangles to it, and close releases it.
 * Failures passed to onFailed are mapped to SpenHwrFailCode and handed to the optional listener.
 */
package com.samsung.android.sdk.pen.recoguifeature.hwrdlanalyzer;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.recoguifeature.common.SpenHwrFailCode;

import java.util.ArrayList;

public class SpenHwrDLAnalyzer {
    private static final String TAG = "SpenHwrDLAnalyzer";
    private Context mContext;
    private long mNativeHwrDLAnalyzer = 0;
    private SpenHwrDLAnalyzerListener mHwrDLAnalyzerListener = null;

    public SpenHwrDLAnalyzer(Context context) {
        this.mContext = context;
    }

    private static native void Native_finalize(long handle);

    private static native void Native_init(long handle, SpenHwrDLAnalyzer spenHwrDLAnalyzer);

    private static native boolean Native_request(long handle, ArrayList<Integer> idList, ArrayList<RectF> rectList);

    private void onFailed(int failCode) {
        // failCode is used as an ordinal of SpenHwrFailCode, so it must lie within values() or the
        // lookup throws.
        SpenHwrFailCode spenHwrFailCode = SpenHwrFailCode.values()[failCode];
        Log.i(TAG, String.format("SPenAlignmentManager::onFailed : [%d] %s", Integer.valueOf(failCode), spenHwrFailCode.name()));
        SpenHwrDLAnalyzerListener spenHwrDLAnalyzerListener = this.mHwrDLAnalyzerListener;
        if (spenHwrDLAnalyzerListener != null) {
            spenHwrDLAnalyzerListener.onFailed(spenHwrFailCode);
        }
    }

    public void close() {
        // Drops the context, then finalizes the handle once; a repeat call finds 0 and skips
        // Native_finalize.
        this.mContext = null;
        long handle = this.mNativeHwrDLAnalyzer;
        if (handle != 0) {
            Native_finalize(handle);
        }
        this.mNativeHwrDLAnalyzer = 0L;
    }

    public boolean request(ArrayList<Integer> idList, ArrayList<RectF> rectList) {
        // Logs each rectangle with its list position as the page label.
        for (int index = 0; index < rectList.size(); index++) {
            Log.d(TAG, String.format("SpenHwrDLAnalyzer::request resultViewRectList pageId[%d] requestRect(l:%.2f, t:%.2f r:%.2f, b%.2f)", Integer.valueOf(index), Float.valueOf(rectList.get(index).left), Float.valueOf(rectList.get(index).top), Float.valueOf(rectList.get(index).right), Float.valueOf(rectList.get(index).bottom)));
        }
        long handle = this.mNativeHwrDLAnalyzer;
        // Returns false without a native call when no handle is set; otherwise returns the native
        // result.
        return handle != 0 && Native_request(handle, idList, rectList);
    }

    public void setListener(SpenHwrDLAnalyzerListener spenHwrDLAnalyzerListener) {
        this.mHwrDLAnalyzerListener = spenHwrDLAnalyzerListener;
    }

    public void setNativeHandle(long handle) {
        this.mNativeHwrDLAnalyzer = handle;
        if (handle != 0) {
            Native_init(handle, this);
        }
    }
}
