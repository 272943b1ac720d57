package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;

/**
 * The fixed width switch of the pen setting panel: the same switch as the mini setting's (on, the
 * pen ignores the pen's pressure).
 */
public class SpenPenWidthLayout extends SpenPenWidthMiniLayout {
    public SpenPenWidthLayout(Context context) {
        super(context);
    }
}
