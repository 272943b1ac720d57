/*
 * Looks up pen models by index or by name, and also returns the eraser model and the currently
 * selected model.
 */
package com.samsung.android.support.senl.addons.base.model.pen

interface IBasePenModelList {
    fun getPenModel(index: Int): IPenModel?

    fun getPenModel(name: String?): IPenModel?

    fun getEraserPenModel(): IPenModel?

    fun getSelectedModel(): IPenModel?
}
