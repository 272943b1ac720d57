package com.samsung.android.support.senl.addons.brush.viewmodel.menu

/**
 * Interface which is implemented by all the view model for color menu.
 */
interface IColorMenuViewModel {
    companion object {
        /**
         * Event keys passed to notifyChanged. The recent item key is sent after items are rebound
         * on a recent palette push.
         */
        const val OBSV_VIEW_RECENT_PALETTE_ITEM_CHANGED = "recent_palette_item_change"
        const val OBSV_VIEW_PALETTE_LIST_CHANGED = "palette_list_change"
        const val OBSV_VIEW_COLOR_GRADATION_COLOR_SELECTED = "color_gradation_color_select"
        const val OBSV_VIEW_COLOR_PICKER_COLOR_CHANGED = "color_picker_color_change"
        const val OBSV_VIEW_COLOR_PICKER_COLOR_UPDATED = "color_picker_color_update"
    }
}
