package com.samsung.android.sdk.pen.setting

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener

/**
 * setInfo requires a pen, yet getInfo may return null and setPenInfoList accepts null, so callers
 * must handle a missing pen or list.
 */
interface SpenPenSetting {

    /**
     * Sets a list of pen information.
     *
     * @param uiPenInfoList A list of [SpenSettingUIPenInfo] containing pen information.
     */
    fun setPenInfoList(uiPenInfoList: List<SpenSettingUIPenInfo>?)

    /**
     * Sets the current pen to be used.
     *
     * @param uiPenInfo The [SpenSettingUIPenInfo] to be used.
     */
    fun setInfo(uiPenInfo: SpenSettingUIPenInfo)

    /**
     * Gets the current pen information.
     *
     * @see .setInfo
     */
    fun getInfo(): SpenSettingUIPenInfo?

    /**
     * Sets a listener to be called when the pen information is changed.
     *
     * @see .setInfo
     */
    fun setPenInfoChangedListener(listener: PenInfoChangedListener?)
}
