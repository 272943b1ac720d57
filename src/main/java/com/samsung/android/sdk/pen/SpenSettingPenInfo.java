/*
 * Holds a pen's settings as public fields, with no checks on them. The no-argument constructor
 * fills in defaults, and the copy constructor copies every field of another instance.
 */
package com.samsung.android.sdk.pen;

/**
 * The settings of a pen: its name (the pen's class), size, colour and the options of its style.
 */
public class SpenSettingPenInfo {
    public String name;
    public float size;
    public int sizeLevel;
    public int color;
    public boolean isCurvable;
    public boolean isFixedWidth;
    public boolean isEraserEnabled;
    public boolean isDpSize;
    public float particleSize;
    public int particleDensity;
    public String advancedSetting;

    public SpenSettingPenInfo() {
        // The default pen is given by its class name, with size 10, opaque black (alpha byte
        // 0xFF), curvable, and a non-null advancedSetting. The other fields keep Java defaults, 0
        // or false.
        name = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
        size = 10.0f;
        color = 0xFF000000;
        isCurvable = true;
        advancedSetting = "";
    }

    public SpenSettingPenInfo(SpenSettingPenInfo info) {
        name = info.name;
        size = info.size;
        sizeLevel = info.sizeLevel;
        color = info.color;
        isCurvable = info.isCurvable;
        isFixedWidth = info.isFixedWidth;
        isEraserEnabled = info.isEraserEnabled;
        isDpSize = info.isDpSize;
        particleSize = info.particleSize;
        particleDensity = info.particleDensity;
        advancedSetting = info.advancedSetting;
    }
}
