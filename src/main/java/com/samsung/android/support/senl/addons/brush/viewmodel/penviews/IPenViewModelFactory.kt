/*
 * Declares a factory that builds pen view models by name or for the eraser; NAME re-exports the
 * pen model list's names.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

import com.samsung.android.support.senl.addons.brush.model.pen.IPenModelList
import com.samsung.android.support.senl.addons.brush.model.pen.PenModelList

interface IPenViewModelFactory<T : PenModelList> {
    fun createEraserViewModel(): PenViewModel?
    fun createViewModel(name: String?): PenViewModel?

    companion object {
        @JvmField
        val NAME = IPenModelList.PEN_NAMES
    }
}
