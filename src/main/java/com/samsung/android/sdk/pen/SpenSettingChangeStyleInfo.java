package com.samsung.android.sdk.pen;

/**
 * The style that "change style" gives the selected strokes and shapes: line colour and size level,
 * fill colour, the selection type and whether a shape stays blank (unfilled).
 */
public class SpenSettingChangeStyleInfo {
    public int sizeLevel;
    public int color = 0xFF000000;
    public int fillColor = 0xFF000000;
    public int type;
    public boolean isBlankShape = true;

    public SpenSettingChangeStyleInfo() {
    }

    public SpenSettingChangeStyleInfo(SpenSettingChangeStyleInfo info) {
        copy(info);
    }

    public void copy(SpenSettingChangeStyleInfo info) {
        sizeLevel = info.sizeLevel;
        color = info.color;
        fillColor = info.fillColor;
        type = info.type;
        isBlankShape = info.isBlankShape;
    }
}
