/*
 * Declares the brush canvas model contract: page document size, whether the document is loaded, a
 * preview bitmap, a preview capture call, and observer property codes.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IBrushCanvasModel : IBaseModel {

    companion object {
        /**
         * Observer property IDs 600 to 603, declared as var so they can be reassigned.
         */
        var OBSV_PROPERTY_SHOW_PREVIEW_IMAGES = 600
        var OBSV_PROPERTY_UPDATE_PREVIEW = 601
        var OBSV_PROPERTY_SHOW_PREVIEW_IMAGES_FOR_SAVING = 602
        var OBSV_PROPERTY_SHOW_CANVAS = 603
    }

    fun capturePreviewImage()
    val previewBitmap: BrushPreviewBitmap?
    val pageDocWidth: Int
    val pageDocHeight: Int
    val isDocLoaded: Boolean
}
