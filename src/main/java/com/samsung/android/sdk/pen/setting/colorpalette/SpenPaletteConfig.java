package com.samsung.android.sdk.pen.setting.colorpalette;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;

import java.util.List;

/** Which children of a palette view hold colours and which are buttons, and how they are filled. */
public interface SpenPaletteConfig {
    enum ButtonType {
        NONE, PICKER, SETTING
    }

    void close();

    ButtonType getButtonType(int pageIndex, int childAt);

    /** The children that hold the colours of a palette, in the palette's order. */
    List<Integer> getColorIdxList();

    int getPickerButtonIdx();

    int getSettingButtonIdx();

    boolean hasPickerButton(int pageIndex);

    void initDefinedPalette(int pageIndex, SpenColorPaletteData paletteData);

    void initRecentPalette(int pageIndex);

    boolean initTable(SpenPaletteViewInterface palette, SpenPaletteRecentControl recentControl);

    boolean isPickerButton(int pageIndex, int childAt);

    void setPaletteVisibleColor(int pageIndex, SpenColorPaletteData paletteData);

    void setRecentIndicatorSize(int size);

    /** In reverse mode the palettes show their dark-theme colours. */
    void setReverseMode(boolean enable);
}
