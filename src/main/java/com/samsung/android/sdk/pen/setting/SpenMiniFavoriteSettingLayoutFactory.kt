/*
 * Builds the orientation-specific parts of the mini favorite setting: the footer group view, the
 * content layout params and the popup layout helper. In every method, orientation 0 selects the
 * landscape variant and any other value selects the portrait one.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.samsung.android.spen.R

object SpenMiniFavoriteSettingLayoutFactory {
    @JvmStatic
    fun createFooterGroup(context: Context?, orientation: Int): FrameLayout {
        // Inflated with no parent; the cast throws ClassCastException if the layout root is not a
        // FrameLayout.
        return View.inflate(
            context,
            if (orientation == 0) R.layout.setting_mini_favorite_footer_land_group else R.layout.setting_mini_favorite_footer_group,
            null
        ) as FrameLayout
    }

    @JvmStatic
    fun createContentLayoutParams(orientation: Int): FrameLayout.LayoutParams {
        // In landscape the content fills the parent's height; otherwise both dimensions wrap their
        // content.
        return if (orientation == 0) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @JvmStatic
    fun createPopupLayoutHelper(orientation: Int): SpenMiniPopupLayoutInterface {
        return if (orientation == 0) {
            SpenMiniPopupHorizontalHelper(R.layout.setting_mini_favorite_popup_land_layout)
        } else {
            SpenMiniPopupVerticalHelper(R.layout.setting_mini_favorite_popup_layout)
        }
    }
}
