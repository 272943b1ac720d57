package com.samsung.android.sdk.pen.setting

import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor

/**
 * A listener to receive a callback when recent colors changed on the color setting.
 */
interface SpenRecentColorChangedListener  {
    /**
     * Occurs when colors list changed.
     *
     * @param colorList The changed recent colors list
     */
    fun onRecentColorChanged(colorList: List<SpenHSVColor>?)
}
