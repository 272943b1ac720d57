/*
 * Pen UI settings that extend the base pen info with an HSV triple and a picker color. The copy
 * constructor runs the superclass copy, then copies both extra fields into a fresh array. equals
 * compares name, size level, color, particle density and size, fixed width and the HSV values.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

import java.util.Arrays;

/**
 * 画笔
 */
public class SpenSettingUIPenInfo extends SpenSettingPenInfo {
    public float[] hsv;
    public int colorUIInfo;

    public SpenSettingUIPenInfo() {
        hsv = new float[3];
        hsv[0] = 0;
        hsv[1] = 0;
        hsv[2] = 0;
        colorUIInfo = Color.TRANSPARENT;
    }
    /**
     * penInfo.hsv must hold at least three values, or arraycopy throws.
     */
    public SpenSettingUIPenInfo(SpenSettingUIPenInfo penInfo) {
        super(penInfo);
        hsv = new float[3];
        colorUIInfo = Color.TRANSPARENT;
        System.arraycopy(penInfo.hsv, 0, hsv, 0, 3);
        colorUIInfo = penInfo.colorUIInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpenSettingUIPenInfo)) {
            return false;
        }
        SpenSettingUIPenInfo i = (SpenSettingUIPenInfo) o;

        return name.equals(i.name) &&
                sizeLevel == i.sizeLevel &&
                color == i.color &&
                particleDensity == i.particleDensity &&
                Float.compare(i.particleSize, particleSize) == 0 &&
                isFixedWidth == i.isFixedWidth &&
                Arrays.equals(hsv, i.hsv);
    }
}
