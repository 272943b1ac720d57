package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;

/** Reports the changes of the selection tool's area. */
public interface SpenSelectionChangeListener {
    /** The selection setting changed with the resized area. */
    void onChanged(SpenSettingSelectionInfo info);

    /** The selected area moved to position (view coordinates). */
    void onPositionUpdated(RectF position);
}
