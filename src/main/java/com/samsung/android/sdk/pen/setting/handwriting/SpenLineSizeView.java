package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;

/**
 * The pen size slider of a single line panel: the size slider whose listener is told the size
 * first and its level second.
 */
public class SpenLineSizeView extends SpenPenSizeLayout {
    public interface ActionListener {
        /** @param size the size in dp that the level gives the pen */
        void onSizeChanged(float size, int sizeLevel);
    }

    public SpenLineSizeView(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        if (listener == null) {
            setActionListener((SpenPenSizeLayoutInterface.ActionListener) null);
            return;
        }
        setActionListener((SpenPenSizeLayoutInterface.ActionListener) (sizeLevel, size) -> listener.onSizeChanged(size, sizeLevel));
    }
}
