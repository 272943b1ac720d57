/*
 * Bit flags for PopupWindowController that can be combined with or; POPUP_DEFAULT sets none.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase.popupwindow

interface IPopupWindowProperties {
    companion object {
        const val POPUP_DEFAULT = 0
        const val POPUP_REMOVE_TRANSPARENT_BUTTON = 1 shl 0
        const val POPUP_USE_CUSTOM_CLOSE_BUTTON = 1 shl 1
    }
}
