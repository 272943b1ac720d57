package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IColorPaletteModel : IBaseModel {
    companion object {
        // color info ids in tab order
        val INFO_INDEX_ORDER_LIST = intArrayOf(
            1, 2, 9, 7, 4, 21, 5, 3, 6, 8, 10, 11, 12, 13, 14, 15, 16,
            17, 18, 19, 20
        )

        // color info ids shown by default
        val INFO_DEFAULT_LIST = intArrayOf(1, 2, 9, 7)
        /**
         * Equals the length of INFO_DEFAULT_LIST.
         */
        const val INFO_MAX_SIZE = 4
    }
}
