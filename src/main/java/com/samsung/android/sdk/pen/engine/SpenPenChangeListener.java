package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/** Reports the pen that a pen view now draws with. */
public interface SpenPenChangeListener {
    void onChanged(SpenSettingPenInfo penInfo);
}
