package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener;
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pens a setting view offers and the values each one last had: which one is current, and
 * which attributes each can change (opacity for highlighters, a fixed width for pens that follow
 * the pen's pressure; no preloaded pen has a particle pattern). Each change of the current pen is
 * reported to the pen info listener.
 */
public class SpenSettingPenManager {
    private static final String TAG = "SpenSettingPenManager";
    private static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";
    private static final List<String> DEFAULT_PENS = Arrays.asList(PRELOAD + "InkPen", PRELOAD + "FountainPen",
            PRELOAD + "ObliquePen", PRELOAD + "Pencil2", PRELOAD + "BrushPen", PRELOAD + "Marker");

    private final List<String> mPenNames = new ArrayList<>();
    private final List<SpenSettingUIPenInfo> mPenInfoList = new ArrayList<>();
    private SpenSettingUIPenInfo mCurrentInfo;
    private boolean mEnableAlphaChange = true;
    private PenInfoChangedListener mPenInfoChangedListener;

    /** @param customizedPenNameList the pens to offer, in order; empty or null for the SDK's own */
    public SpenSettingPenManager(Context context, List<String> customizedPenNameList) {
        if (customizedPenNameList != null) {
            for (String name : customizedPenNameList) {
                if (name != null && !mPenNames.contains(name)) {
                    mPenNames.add(name);
                }
            }
        }
        if (mPenNames.isEmpty()) {
            mPenNames.addAll(DEFAULT_PENS);
        }
    }

    public List<String> getPenNameList() {
        return new ArrayList<>(mPenNames);
    }

    public List<SpenSettingPenInfo> getPenInfoList() {
        return new ArrayList<>(mPenInfoList);
    }

    /** Takes the values of the offered pens; the current pen stays when it is still offered. */
    public void setUIPenInfoList(List<SpenSettingUIPenInfo> infoList) {
        mPenInfoList.clear();
        for (SpenSettingUIPenInfo info : infoList) {
            if (info != null && mPenNames.contains(info.name)) {
                mPenInfoList.add(new SpenSettingUIPenInfo(info));
            }
        }
        if (mCurrentInfo == null || find(mCurrentInfo.name) == null) {
            mCurrentInfo = mPenInfoList.isEmpty() ? null : new SpenSettingUIPenInfo(mPenInfoList.get(0));
        }
    }

    public SpenSettingUIPenInfo getCurrentUIPenInfo() {
        return mCurrentInfo == null ? null : new SpenSettingUIPenInfo(mCurrentInfo);
    }

    /**
     * Makes these the current pen's values (a pen without opacity keeps its colour opaque).
     * @return whether they are taken and differ from what it had
     */
    public boolean setCurrentUIPenInfo(SpenSettingUIPenInfo info) {
        if (info == null || !mPenNames.contains(info.name)) {
            return false;
        }
        SpenSettingUIPenInfo newInfo = new SpenSettingUIPenInfo(info);
        if (!isSupportAlphaChange(newInfo.name)) {
            newInfo.color = SpenSettingUtilOpacity.setCurrentAlpha(newInfo.color, 255);
        }
        if (newInfo.equals(mCurrentInfo)) {
            return false;
        }
        mCurrentInfo = newInfo;
        SpenSettingUIPenInfo listed = find(newInfo.name);
        if (listed != null) {
            mPenInfoList.set(mPenInfoList.indexOf(listed), new SpenSettingUIPenInfo(newInfo));
        } else {
            mPenInfoList.add(new SpenSettingUIPenInfo(newInfo));
        }
        if (mPenInfoChangedListener != null) {
            mPenInfoChangedListener.onPenInfoChanged(getCurrentUIPenInfo());
        }
        return true;
    }

    /** Makes the offered pen of this name current, with the values it last had. */
    public boolean setCurrentPen(String name) {
        SpenSettingUIPenInfo info = find(name);
        if (info == null) {
            if (!mPenNames.contains(name) || mCurrentInfo == null) {
                return false;
            }
            info = new SpenSettingUIPenInfo(mCurrentInfo);
            info.name = name;
        }
        return setCurrentUIPenInfo(info);
    }

    private SpenSettingUIPenInfo find(String name) {
        for (SpenSettingUIPenInfo info : mPenInfoList) {
            if (info.name != null && info.name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    private static boolean isHighlighter(String name) {
        return name != null && (name.contains("Marker") || name.contains("Highlighter"));
    }

    public void setEnableAlphaChange(boolean enable) {
        mEnableAlphaChange = enable;
    }

    public boolean isSupportAlphaChange(String name) {
        return mEnableAlphaChange && isHighlighter(name);
    }

    public boolean containsAlphaChangeablePen() {
        for (String name : mPenNames) {
            if (isHighlighter(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSupportFixedWidthChange(String name) {
        return name != null && mPenNames.contains(name) && !isHighlighter(name);
    }

    public boolean isSupportParticleSize(String name) {
        return false;
    }

    public boolean containsParticleSizePen() {
        for (String name : mPenNames) {
            if (isSupportParticleSize(name)) {
                return true;
            }
        }
        return false;
    }

    public void setPenInfoChangedListener(PenInfoChangedListener listener) {
        mPenInfoChangedListener = listener;
    }

    public void printInfo(String tag, SpenSettingPenInfo info, boolean isDetail) {
        if (info == null) {
            Log.i(TAG, tag + " info=null");
            return;
        }
        Log.i(TAG, tag + " name=" + info.name + " sizeLevel=" + info.sizeLevel + " color="
                + Integer.toHexString(info.color) + (isDetail ? " size=" + info.size + " fixedWidth="
                + info.isFixedWidth + " particleSize=" + info.particleSize : ""));
    }

    public void close() {
        mPenInfoChangedListener = null;
        mPenInfoList.clear();
        mCurrentInfo = null;
    }
}
