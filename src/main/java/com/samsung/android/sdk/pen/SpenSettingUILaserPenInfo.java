/*
 * Holds laser pointer settings: type, fade-out duration, color, picker color, size level and an
 * HSV triple. The copy constructor and copy() both transfer all six fields, copying the HSV values
 * into this object's own array, and equals compares the same six fields.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

import java.util.Arrays;

/**
 * 激光笔
 */

public class SpenSettingUILaserPenInfo {
    /**
     * Values for the type field; both constructors start from point.
     */
    public static final int LASER_TYPE_POINT = 0;
    public static final int LASER_TYPE_LINE = 1;

    public int type; // laser pen type (point or line)
    public int fadeOutTime; // fade-out-time, animation duration

    public int color; // laser pen color int argb
    public int colorUIInfo; // picker ui color info int argb
    public int sizeLevel;
    public float[] hsvColor;

    /**
     * fadeOutTime is left at its default of 0 here.
     */
    public SpenSettingUILaserPenInfo() {
        type = LASER_TYPE_POINT;
        color = Color.BLACK;
        hsvColor = new float[3];
        colorUIInfo = Color.TRANSPARENT;
        hsvColor[0] = 0;
        hsvColor[1] = 0;
        hsvColor[2] = 0;

        sizeLevel = 30;
    }

    /**
     * A null source keeps the defaults set above. A non-null source must hold at least three HSV
     * values or arraycopy throws.
     */
    public SpenSettingUILaserPenInfo(SpenSettingUILaserPenInfo laserPenInfo) {
        type = LASER_TYPE_POINT;
        color = Color.BLACK;
        colorUIInfo = Color.TRANSPARENT;
        hsvColor = new float[3];
        sizeLevel = 30;
        if (laserPenInfo == null) {
            return;
        }
        type = laserPenInfo.type;
        fadeOutTime = laserPenInfo.fadeOutTime;
        color = laserPenInfo.color;
        colorUIInfo = laserPenInfo.colorUIInfo;
        sizeLevel = laserPenInfo.sizeLevel;
        System.arraycopy(laserPenInfo.hsvColor, 0, hsvColor, 0, 3);
    }

    /**
     * A null source leaves this object unchanged. The HSV values are written into the existing
     * array, so anyone holding that array sees the new values.
     */
    public void copy(SpenSettingUILaserPenInfo laserPenInfo) {
        if (laserPenInfo == null) {
            return;
        }
        type = laserPenInfo.type;
        fadeOutTime = laserPenInfo.fadeOutTime;
        color = laserPenInfo.color;
        colorUIInfo = laserPenInfo.colorUIInfo;
        sizeLevel = laserPenInfo.sizeLevel;
        System.arraycopy(laserPenInfo.hsvColor, 0, hsvColor, 0, 3);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(o instanceof SpenSettingUILaserPenInfo)) {
            return false;
        }
        SpenSettingUILaserPenInfo i = (SpenSettingUILaserPenInfo) o;
        // Arrays.equals compares the HSV arrays element by element, not by identity.
        return (type == i.type) &&
                (fadeOutTime == i.fadeOutTime) &&
                (color == i.color) &&
                (colorUIInfo == i.colorUIInfo) &&
                (sizeLevel == i.sizeLevel) &&
                Arrays.equals(hsvColor, i.hsvColor);
    }
}
