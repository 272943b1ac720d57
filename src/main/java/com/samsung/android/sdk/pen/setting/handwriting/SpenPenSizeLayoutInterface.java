package com.samsung.android.sdk.pen.setting.handwriting;

/** A view that sets a pen's size. */
public interface SpenPenSizeLayoutInterface {
    interface ActionListener {
        /** @param size the size in dp that the level gives the pen */
        void onSizeChanged(int sizeLevel, float size);
    }

    void setActionListener(ActionListener listener);
}
