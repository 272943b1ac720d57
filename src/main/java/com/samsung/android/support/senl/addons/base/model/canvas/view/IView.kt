/*
 * Generic contract for a pen canvas view, with T chosen by subtypes such as IPaintingView. It
 * reports sizes, takes listeners and pen or eraser settings, binds to a document model, handles
 * pan and zoom, maps each tool type to a controller action and posts work to the view. The TOOL_
 * and ACTION_ constants are the Int codes that setToolTypeAction, getToolTypeAction and
 * setActionType take.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import androidx.annotation.Size
import com.samsung.android.sdk.pen.SpenSettingPenInfo
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener
import com.samsung.android.sdk.pen.engine.SpenTouchListener
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener
import com.samsung.android.support.senl.addons.base.model.canvas.document.IDocModel

interface IView<T> {
    fun getCanvasHeight(): Int
    fun getCanvasWidth(): Int

    fun setTouchListener(listener: SpenTouchListener?)
    /**
     * The pre-touch listener uses the same SpenTouchListener type as the touch listener, so one
     * object can serve both roles.
     */
    fun setPreTouchListener(listener: SpenTouchListener?)
    fun setZoomListener(listener: SpenZoomListener?)
    fun setColorPickerListener(listener: SpenColorPickerListener?)
    fun setPenSettingInfo(info: SpenSettingPenInfo?)
    fun setEraserSettingInfo(info: SpenSettingPenInfo?)
    fun getPenSettingInfo(): SpenSettingPenInfo
    fun getConfiguration(): Configuration?
    fun getContext(): Context?
    fun setActionType(type: Int)
    fun initializeDocModel(model: IDocModel<*>): Boolean

    fun getHeight(): Int
    fun getWidth(): Int
    fun unlockForSave()
    fun update()
    fun setFrontBufferRenderingEnabled(enable: Boolean): Boolean
    fun clearAll()
    fun lockForSave()
    fun requestReadyForSave()
    fun getLocationInWindow(@Size(2) out: IntArray?)
    fun setPan(pan: PointF?)
    fun getPan(): PointF?
    fun setZoomScale(ratio: Float, x: Float, y: Float)
    fun getZoomScale(): Float
    fun getMinZoomScale(): Float
    fun setMinZoomScale(scale: Float): Boolean
    fun getMaxZoomScale(): Float
    /**
     * tool takes a TOOL_ code and action an ACTION_ code from the companion, for example TOOL_SPEN
     * (2) with ACTION_STROKE (2).
     */
    fun setToolTypeAction(tool: Int, action: Int)
    fun getToolTypeAction(tool: Int): Int
    fun isVScrollable(): Boolean
    fun isHScrollable(): Boolean
    fun close()
    fun post(r: Runnable?): Boolean
    fun postDelayed(r: Runnable?, delayMillis: Long): Boolean
    fun commitStroke()
    fun closeControl()

    companion object {
        // ToolType
        const val TOOL_UNKNOWN: Int = 0
        const val TOOL_FINGER: Int = 1
        const val TOOL_SPEN: Int = 2
        const val TOOL_MOUSE: Int = 3
        const val TOOL_ERASER: Int = 4
        const val TOOL_MULTI_TOUCH: Int = 5
        const val TOOL_PEN_BUTTON: Int = 6

        // ControllerAction
        const val ACTION_NONE: Int = 0
        const val ACTION_GESTURE: Int = 1
        const val ACTION_STROKE: Int = 2
        const val ACTION_STROKE_REMOVER: Int = 8
        const val ACTION_ERASER: Int = 7
        const val ACTION_COLOR_PICKER: Int = 9
        const val ACTION_SELECTION: Int = 10
        const val ACTION_TEXT: Int = 11
        const val ACTION_RECOGNITION: Int = 12
        const val ACTION_CHANGESTYLE: Int = 13
        const val ACTION_RECOGNITION_PREVIEW: Int = 14
    }
}
