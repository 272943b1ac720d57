package com.samsung.android.support.senl.addons.base.model.setting

/**
 * Sec Feature Setting Show/Hide Interface
 */
interface ISettingShow {
    /**
     * The bits do not follow declaration order: GRADATION is bit 2, PICKER is bit 3 and SELECTION
     * is bit 4. ALL_MASK is 1+2+16+4+8+32+64 = 0x7F. MAX_VALUE 0x80 is one above the highest flag.
     * RECREATE 0x10000 lies outside the mask.
     */
    companion object {
        const val POPUP_MODE_NONE: Int = 0x0

        /**
         * Show pen setting popup menu
         */
        const val POPUP_MODE_SHOW_PEN: Int = 0x1 shl 0

        /**
         * Show eraser setting popup menu
         */
        const val POPUP_MODE_SHOW_ERASER: Int = 0x1 shl 1

        /**
         * Show selection setting popup menu
         */
        const val POPUP_MODE_SHOW_SELECTION: Int = 0x1 shl 4

        /**
         * Show color gradation setting popup menu
         */
        const val POPUP_MODE_SHOW_GRADATION: Int = 0x1 shl 2

        /**
         * Show color picker popup menu
         */
        const val POPUP_MODE_SHOW_PICKER: Int = 0x1 shl 3

        /**
         * Show color palette setting popup menu
         */
        const val POPUP_MODE_SHOW_PALETTE: Int = 0x1 shl 5

        /**
         * Show AttachSheet setting popup menu
         */
        const val POPUP_MODE_SHOW_ATTACHSHEET: Int = 0x1 shl 6

        //  maximum value.
        const val POPUP_MODE_MAX_VALUE: Int = 0x1 shl 7

        /**
         * all mode constants
         */
        const val POPUP_MODE_ALL_MASK: Int = (POPUP_MODE_SHOW_PEN
                or POPUP_MODE_SHOW_ERASER
                or POPUP_MODE_SHOW_SELECTION
                or POPUP_MODE_SHOW_GRADATION
                or POPUP_MODE_SHOW_PICKER
                or POPUP_MODE_SHOW_PALETTE
                or POPUP_MODE_SHOW_ATTACHSHEET)

        /**
         * Recreate popup
         */
        const val POPUP_MODE_RECREATE: Int = 0x10000
    }
}
