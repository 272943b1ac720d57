package com.samsung.android.sdk.pen.setting;

import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;

import java.util.List;

/** The colour side of a pen setting view: its palettes, recent colours and their listeners. */
public interface SpenPenSettingUI {
    void addRecentColor(float[] hsvColor);

    void setCurrentPalette(int paletteID);

    void setPalette(List<Integer> paletteList);

    void setPaletteActionButtonListener(OnActionButtonListener listener);

    void setPaletteActionListener(SpenPaletteActionListener listener);

    void setRecentColor(List<SpenHSVColor> recentList);

    void setRecentColorChangedListener(SpenRecentColorChangedListener listener);
}
