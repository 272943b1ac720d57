package com.samsung.android.sdk.pen.setting.drawing

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

/**
 * This class provides settings for the brush property.
 */
interface SpenBrushAttrSetting {
    /**
     * Register for a callback to be invoked when the [SpenSettingUIPenInfo] on the setting
     * view is changed.
     *
     * @param listener The listener for the brush attribute event.
     */
    fun setAttributeChangedListener(listener: OnBrushAttrChangedListener?)

    /**
     * Sets the [SpenSettingUIPenInfo] to the setting view.
     *
     * @param info Shows for pen update.
     */
    fun setPenInfo(info: SpenSettingUIPenInfo)
}
