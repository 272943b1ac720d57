package com.samsung.android.sdk.pen.setting.handwriting;

/** A view that switches a pen between a width that follows the pressure and a fixed width. */
public interface SpenPenWidthLayoutInterface {
    interface OnDataChangedListener {
        void onPenWidthChanged(boolean isFixedWidth);
    }

    void setDataChangedListener(OnDataChangedListener listener);
}
