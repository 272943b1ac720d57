/*
 * Holds the observer keys that the sub menu view model notifies when its eraser button is clicked.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.submenu

interface ISubMenuViewModel {
    companion object {
        const val OBSV_VIEW_ERASER_BUTTON_CLICK = "erase_button_click"
        const val OBSV_VIEW_ERASE_ALL_BUTTON_CLICK = "erase_all_button_click"
    }
}
