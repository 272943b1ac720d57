/*
 * Contract for a controller that binds to a canvas view and feeds zoom, color picker, touch,
 * pre-touch and size events to one action listener.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view

import com.samsung.android.sdk.pen.engine.SpenColorPickerListener
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener

interface ICanvasControl : ICanvasFlags {
    fun setCanvasActionListener(listener: ICanvasActionListener?)
    fun setCanvasListeners()
    /**
     * The CANVAS_LISTENER_ constants inherited from ICanvasFlags are distinct single bits, so they
     * fit this Int and can be combined with or.
     */
    fun enableListener(flag: Int)
    fun setCanvas(view: IView<*>?)
    fun close()

    interface ICanvasActionListener : SpenZoomListener,
            SpenColorPickerListener,
        ITouchListener, IPreTouchListener {
        fun onCanvasSizeChanged(left: Int, top: Int, right: Int, bottom: Int)
    }
}
