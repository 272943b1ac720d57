package com.samsung.android.sdk.pen.setting.drawing;

import java.util.List;

/** The bar of pens of a brush setting layout: one button a pen, one of them selected. */
public interface SpenBrushPenLayoutInterface {
    /** Told when a pen is clicked; isSelected: it was the selected pen already. */
    interface OnActionListener {
        void onPenClicked(String name, boolean isSelected);
    }

    void setActionListener(OnActionListener listener);

    OnActionListener getActionListener();

    /** The pens to show, by class name. */
    void setPenList(List<String> penList);

    /** Shows the pen in its colour and makes it the selected one; a pen not shown yet is added. */
    void setPenInfo(String penName, int color);

    int getPenCount();

    int getSelectedPenPosition();

    /** The part of its length and thickness that each pen button takes (0: its own size). */
    void setPenLayoutRatio(float widthRatio, float heightRatio);

    void close();
}
