package com.samsung.android.sdk.pen.setting.colorpalette;

import android.view.View;
import android.view.ViewGroup;

/** Told when a child of a palette page is clicked. */
public interface SpenPaletteActionListener {
    /**
     * @param viewGroup the palette page
     * @param view the child clicked
     * @param index the child's index on the page
     */
    void onButtonClick(ViewGroup viewGroup, View view, int index);
}
