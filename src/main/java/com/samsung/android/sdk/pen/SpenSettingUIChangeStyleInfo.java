/*
 * Extends the change-style setting with HSV triples and palette entries for the line and the fill
 * colour. copy fills both the inherited fields and these, while toString prints only the inherited
 * ones.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

/**
 * The change-style setting as the setting panel keeps it: with the HSV and the palette entry (UI
 * info) of the line and the fill colour.
 */
public class SpenSettingUIChangeStyleInfo extends SpenSettingChangeStyleInfo {
    public float[] strokeHSVColor = new float[3];
    public float[] fillHSVColor = new float[3];
    public int strokeColorUIInfo = Color.TRANSPARENT;
    public int fillColorUIInfo = Color.TRANSPARENT;

    public SpenSettingUIChangeStyleInfo() {
    }

    public SpenSettingUIChangeStyleInfo(SpenSettingUIChangeStyleInfo info) {
        // Runs after the field initializers, so the HSV arrays already exist when the overridden
        // copy writes into them.
        copy(info);
    }

    @Override
    public void copy(SpenSettingChangeStyleInfo info) {
        super.copy(info);
        // For a plain SpenSettingChangeStyleInfo only the inherited fields are copied, and the UI
        // fields here keep their current values.
        if (info instanceof SpenSettingUIChangeStyleInfo) {
            SpenSettingUIChangeStyleInfo uiInfo = (SpenSettingUIChangeStyleInfo) info;
            System.arraycopy(uiInfo.strokeHSVColor, 0, strokeHSVColor, 0, 3);
            System.arraycopy(uiInfo.fillHSVColor, 0, fillHSVColor, 0, 3);
            strokeColorUIInfo = uiInfo.strokeColorUIInfo;
            fillColorUIInfo = uiInfo.fillColorUIInfo;
        }
    }

    @Override
    public String toString() {
        return "SpenSettingUIChangeStyleInfo{sizeLevel=" + sizeLevel + ", color=" + color + ", fillColor=" + fillColor
                + ", type=" + type + ", isBlankShape=" + isBlankShape + "}";
    }
}
