/*
 * Extends SpenViewCore with eraser settings held by the native engine and reached through the
 * native view-core handle. The constructor hands the handle to SpenViewCore and then binds this
 * Java object to it with Native_construct. Each public method checks the handle for 0 and returns
 * a default (0, null or false) instead of calling native code.
 */
package com.samsung.android.sdk.pen.painting;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenViewCore;
import com.samsung.android.sdk.pen.view.SpenDisplay;

public class SpenPaintingViewCore extends SpenViewCore {
    private static final String TAG = "SpenPaintingViewCore";

    public SpenPaintingViewCore(Context context, long paintingViewCore) {
        super(context, paintingViewCore);
        Log.d(TAG, "SpenPaintingViewCore Native_construct start");
        Native_construct(paintingViewCore, this);
        Log.d(TAG, "SpenPaintingViewCore Native_construct end");
    }

    private static native boolean Native_construct(long nativeHandle, SpenPaintingViewCore viewCore);

    private static native float Native_getEraserSize(long nativeHandle);

    private static native String Native_getEraserStyle(long nativeHandle);

    private static native boolean Native_setEraserSettingInfo(long nativeHandle, SpenSettingPenInfo penInfo, long displayHandle);

    public float getEraserSize() {
        if (this.nativeViewCore == 0) {
            return 0.0f;
        }
        return Native_getEraserSize(this.nativeViewCore);
    }

    public String getEraserStyle() {
        if (this.nativeViewCore == 0) {
            return null;
        }
        return Native_getEraserStyle(this.nativeViewCore);
    }

    /**
     * penInfo and spenDisplay must be non-null: penInfo.name is read for the log, and
     * spenDisplay.handle is passed as the display handle.
     */
    public boolean setEraserSettingInfo(SpenSettingPenInfo penInfo, SpenDisplay spenDisplay) {
        if (this.nativeViewCore == 0) {
            return false;
        }
        Log.d(TAG, "setEraserSettingInfo style = " + penInfo.name);
        return Native_setEraserSettingInfo(this.nativeViewCore, penInfo, spenDisplay.handle);
    }
}
