/*
 * Groups a canvas view, its setting view and its canvas control, each nullable, plus a callback
 * that receives the inflated container, which may be null.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView

interface ICanvasContainer {
    fun getView(): IView<*>?

    fun getSettingView(): ISettingView<*>?

    fun getCanvasControl(): ICanvasControl?

    interface OnInflateCallback {
        fun onInflated(create: ICanvasContainer?)
    }
}
