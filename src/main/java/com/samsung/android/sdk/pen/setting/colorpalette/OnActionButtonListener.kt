/*
 * Callback for palette action buttons, where the clicked button arrives as one of the three
 * integer type constants declared below.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

fun interface OnActionButtonListener {
    /**
     * @param type [.BUTTON_TYPE_PICKER], [.BUTTON_TYPE_EYEDROPPER],
     * [.BUTTON_TYPE_SETTING]
     */
    fun onButtonClick(type: Int)

    companion object {
        const val BUTTON_TYPE_EYEDROPPER = 2
        const val BUTTON_TYPE_PICKER = 1
        const val BUTTON_TYPE_SETTING = 3
    }
}
