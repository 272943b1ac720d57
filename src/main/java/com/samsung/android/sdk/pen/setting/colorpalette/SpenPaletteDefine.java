package com.samsung.android.sdk.pen.setting.colorpalette;

/**
 * The colorUIInfo of a colour: where it came from (bits 24-31: 1 recent, 2 palette, 4 picker,
 * 8 eyedropper), the palette id or page (bits 8-23) and the child (bits 0-7). -1 is no colour.
 */
public final class SpenPaletteDefine {
    public static final int FROM_RECENT = 1;
    public static final int FROM_PALETTE = 2;
    public static final int FROM_PICKER = 4;
    public static final int FROM_EYEDROPPER = 8;

    private SpenPaletteDefine() {
    }

    public static int getColorUIInfo(int paletteID, int fromType) {
        return getColorUIInfo(paletteID, fromType, 0);
    }

    public static int getColorUIInfo(int paletteID, int fromType, int childIndex) {
        return (fromType << 24) | ((paletteID & 0xFFFF) << 8) | (childIndex & 0xFF);
    }

    public static int getFromType(int uiInfo) {
        return uiInfo == -1 ? 0 : (uiInfo >>> 24);
    }

    public static int getPaletteID(int uiInfo) {
        return (uiInfo >> 8) & 0xFFFF;
    }

    public static int getChildIndex(int uiInfo) {
        return uiInfo & 0xFF;
    }
}
