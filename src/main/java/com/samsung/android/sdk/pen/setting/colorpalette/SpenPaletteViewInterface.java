package com.samsung.android.sdk.pen.setting.colorpalette;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A palette view: pages of colour buttons (children), one page shown at a time. The palette
 * control fills the buttons and selects them; taps come back through the action listener.
 */
public interface SpenPaletteViewInterface {
    void setPage(int pageIndex, boolean needAnimation);

    int getCurrentPage();

    int getPageCount();

    /** The children that change with the page (the colours). */
    List<Integer> getSwipeChildIndex();

    /** The children that stay on every page (buttons). */
    List<Integer> getFixedChildIndex();

    int getVersion();

    /** Makes totalPage pages of empty children. */
    void setPaletteInfo(int totalPage);

    void setIndicator(int pageIndex, int size, Drawable background, CharSequence hoverDescription);

    void setSelected(int pageIndex, int childIndex, boolean flag, boolean needAnimation);

    void setColor(int pageIndex, int childIndex, float[] color, String colorName);

    void setColor(int pageIndex, int childIndex, SpenPaletteColorInfo info);

    void setResource(int pageIndex, int childIndex, int resourceId, CharSequence description);

    void setResource(int pageIndex, int childIndex, int resourceId, int hoverTextResId);

    /** Empties the child. */
    void resetColor(int pageIndex, int childIndex);

    void setPaletteActionListener(SpenPaletteViewActionListener listener);
}
