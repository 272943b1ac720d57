package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.util.SparseIntArray;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenDeltaZoom;
import com.samsung.android.sdk.pen.view.SpenDisplay;

/**
 * The pen state of a writing view: the current pen (style, size, colour, curve, advanced setting)
 * and the action of each tool type (finger, pen, eraser, mouse), kept here and handed to the
 * native engine. A nativeViewCore of 0 means there is no native object; the setters then do
 * nothing and the getters give 0, null or false.
 */
public class SpenViewCore {
    protected Context mContext;
    protected long nativeViewCore;
    private final SpenSettingPenInfo mPenInfo = new SpenSettingPenInfo();
    private final SparseIntArray mToolTypeActions = new SparseIntArray();
    private SpenDeltaZoom mDeltaZoom;

    public SpenViewCore(Context context, long viewCore) {
        mContext = context;
        nativeViewCore = viewCore;
    }

    public void close() {
        if (mDeltaZoom != null) {
            mDeltaZoom.close();
            mDeltaZoom = null;
        }
        nativeViewCore = 0;
        mContext = null;
    }

    public boolean setPenSettingInfo(SpenSettingPenInfo penInfo, SpenDisplay display) {
        if (nativeViewCore == 0) {
            return false;
        }
        mPenInfo.name = penInfo.name;
        mPenInfo.size = penInfo.size;
        mPenInfo.color = penInfo.color;
        mPenInfo.isCurvable = penInfo.isCurvable;
        mPenInfo.advancedSetting = penInfo.advancedSetting;
        mPenInfo.particleDensity = penInfo.particleDensity;
        Native_setPenSettingInfo(nativeViewCore, penInfo, display.handle);
        return true;
    }

    public String getPenStyle() {
        return nativeViewCore == 0 ? null : mPenInfo.name;
    }

    public float getPenSize() {
        return nativeViewCore == 0 ? 0.0f : mPenInfo.size;
    }

    public int getPenColor() {
        return nativeViewCore == 0 ? 0 : mPenInfo.color;
    }

    public float getPenParticleDensity() {
        return nativeViewCore == 0 ? 0.0f : mPenInfo.particleDensity;
    }

    /** The zoom and scroll of the view's content. */
    public SpenDeltaZoom getDeltaZoom() {
        if (mDeltaZoom == null) {
            mDeltaZoom = new SpenDeltaZoom(nativeViewCore != 0 ? Native_getDeltaZoom(nativeViewCore) : 0);
        }
        return mDeltaZoom;
    }

    public boolean isPenCurveEnabled() {
        return nativeViewCore != 0 && mPenInfo.isCurvable;
    }

    public String getAdvancedPenSetting() {
        return nativeViewCore == 0 ? null : mPenInfo.advancedSetting;
    }

    public void setToolTypeAction(int toolType, int action) {
        if (nativeViewCore != 0) {
            mToolTypeActions.put(toolType, action);
            Native_setToolTypeAction(nativeViewCore, toolType, action);
        }
    }

    public int getToolTypeAction(int toolType) {
        return nativeViewCore == 0 ? 0 : mToolTypeActions.get(toolType);
    }

    private static native void Native_setPenSettingInfo(long handle, SpenSettingPenInfo penInfo, long displayHandle);

    private static native void Native_setToolTypeAction(long handle, int toolType, int action);

    private static native long Native_getDeltaZoom(long handle);
}
