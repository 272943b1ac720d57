package com.samsung.android.sdk.pen.setting.colorpalette;

/** Reports the taps on a palette view's colour buttons and the swipes between its pages. */
public interface SpenPaletteViewActionListener {
    /**
     * @param pageIndex the palette page
     * @param index the button on the page
     * @param isSelected whether the button was already selected
     */
    void onButtonClick(int pageIndex, int index, boolean isSelected);

    void onPaletteSwipe(int pageIndex, int direction);
}
