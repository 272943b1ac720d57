/*
 * Joins the base model and base pen-list interfaces and exposes shared, mutable pen metadata: a
 * count of 9, the short pen names and the eraser's name.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.pen.IBasePenModelList

interface IPenModelList : IBaseModel, IBasePenModelList {
    companion object {
        var PEN_COUNT = 9

        /**
         * Short names without the version suffixes used in PenDefaultInfo.INFO_PEN_NAMES; the
         * eraser is kept apart in ERASER_NAME.
         */
        var PEN_NAMES = arrayOf<String>(
                "WaterColorBrush",
                "OilBrush",
                "BrushPen",
                "Pencil",
                "ColoredPencil",
                "Smudge",
                "AirBrushPen",
                "Marker",
                "Crayon") // 9

        var ERASER_NAME: String = "Eraser"
    }
}
