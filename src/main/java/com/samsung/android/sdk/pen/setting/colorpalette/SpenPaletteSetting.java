package com.samsung.android.sdk.pen.setting.colorpalette;

import java.util.List;

/** The colour view of a setting layout: its colour sets, current colour and recent colours. */
public interface SpenPaletteSetting {
    /** @param palettes the ids of the colour sets to show */
    boolean setPaletteList(List<Integer> palettes);

    /** Shows the colour as the current one; uiInfo tells where it came from (SpenPaletteDefine). */
    void setColor(int uiInfo, float[] color);

    boolean setRecentColor(List<SpenHSVColor> recentList);

    void setOnColorChangedListener(OnColorChangedListener listener);

    void setOnActionButtonListener(OnActionButtonListener listener);
}
