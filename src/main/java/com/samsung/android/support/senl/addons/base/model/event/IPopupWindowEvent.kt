/*
 * Holds popup window event codes, where 1 marks a close-button touch.
 */
package com.samsung.android.support.senl.addons.base.model.event

interface IPopupWindowEvent {
    companion object {
        const val CLOSE_BUTTON_TOUCH: Int = 1
    }
}
