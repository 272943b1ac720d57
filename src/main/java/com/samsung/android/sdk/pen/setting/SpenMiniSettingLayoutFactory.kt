/*
 * Picks the layout helper that matches an orientation.
 */
package com.samsung.android.sdk.pen.setting

import android.widget.LinearLayout
import kotlin.jvm.JvmStatic

object SpenMiniSettingLayoutFactory {
    @JvmStatic
    fun createPopupLayoutHelper(orientation: Int): SpenMiniPopupLayoutInterface {
        // Only LinearLayout.HORIZONTAL chooses the horizontal helper. Any other value, including
        // VERTICAL or an unknown int, falls back to the vertical one.
        return if (orientation == LinearLayout.HORIZONTAL) {
            SpenMiniPopupHorizontalHelper()
        } else {
            SpenMiniPopupVerticalHelper()
        }
    }

    @JvmStatic
    fun createSettingLayoutHelper(orientation: Int): SpenMiniPenSettingLayoutInterface {
        return if (orientation == LinearLayout.HORIZONTAL) {
            SpenMiniPenSettingHorizontalHelper()
        } else {
            SpenMiniPenSettingVerticalHelper()
        }
    }
}
