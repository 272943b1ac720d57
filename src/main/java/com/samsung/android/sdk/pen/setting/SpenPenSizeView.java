package com.samsung.android.sdk.pen.setting;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.setting.handwriting.SpenLineSizeView;

/** The size slider of one pen: it shows the pen's size level and reports the size chosen. */
public class SpenPenSizeView extends SpenLineSizeView {
    /**
     * @param viewType 1 where the panel stands in portrait, 0 in landscape; the slider lies the
     *                 same way in both
     */
    public SpenPenSizeView(Context context, int viewType) {
        super(context);
    }

    public void setPenInfo(SpenSettingPenInfo info) {
        if (info != null) {
            setPenInfo(info.name, info.sizeLevel, info.color);
        }
    }
}
