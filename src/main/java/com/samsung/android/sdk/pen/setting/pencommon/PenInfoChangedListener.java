package com.samsung.android.sdk.pen.setting.pencommon;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;

/** Reports the pen that the pen setting panel now shows (its kind, size, colour ...). */
public interface PenInfoChangedListener {
    void onPenInfoChanged(SpenSettingUIPenInfo penInfo);
}
