/*
 * Gives each canvas listener kind its own bit so a set of listeners fits in one Int, for example
 * ZOOM or SIZE is 1 or 8 = 9.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view

interface ICanvasFlags {
    companion object {
        const val CANVAS_LISTENER_ZOOM: Int = 1
        const val CANVAS_LISTENER_TOUCH: Int = 1.shl(1)
        const val CANVAS_LISTENER_PRETOUCH: Int = 1.shl(2)
        const val CANVAS_LISTENER_SIZE: Int = 1.shl(3)
        const val CANVAS_LISTENER_COLORPICKER: Int = 1.shl(4)
    }
}
