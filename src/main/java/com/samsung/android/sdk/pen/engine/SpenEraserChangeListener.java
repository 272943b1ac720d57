package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/** Reports the eraser that a pen view now erases with. */
public interface SpenEraserChangeListener {
    void onChanged(SpenSettingPenInfo penInfo);
}
