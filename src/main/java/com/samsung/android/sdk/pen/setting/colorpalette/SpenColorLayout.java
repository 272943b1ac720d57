package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;

/**
 * The brush's colour bar: the colour view of the pen settings (palette, recent colours, picker,
 * eyedropper and colour set buttons) that also reports which palette button was clicked.
 */
public class SpenColorLayout extends SpenRectColorLayout {
    private OnColorButtonListener mColorButtonListener;

    public SpenColorLayout(Context context) {
        super(context, null, true);
    }

    public void setOnColorButtonListener(OnColorButtonListener listener) {
        mColorButtonListener = listener;
    }

    @Override
    protected void onColorButtonClicked(int pageIndex, int index, boolean isSelected) {
        if (mColorButtonListener != null) {
            mColorButtonListener.onColorSelected(pageIndex, index, isSelected);
        }
    }

    /**
     * The colorUIInfo of a palette button.
     *
     * @param type the palette's page, counted from 1
     */
    public int getUiInfo(int type, int index) {
        return (type << 8) | index;
    }

    /**
     * The bar's flip in degrees: axis 1 top-down (about the horizontal axis), else left-right.
     */
    public float getFlip(int axis) {
        return axis == 1 ? getRotationX() : getRotationY();
    }

    @Override
    public void close() {
        mColorButtonListener = null;
        super.close();
    }
}
