/*
 * Declares the contract for a canvas controller that ties a document model to the drawing view,
 * its container and a settings view, and that forwards undo, redo and clearing requests. Through
 * IBaseModel and ICanvasFlags, implementers also carry those members. The companion holds integer
 * codes in the 11000 range, grouped by hundreds, that tell which property changed when an
 * observable change is reported.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.control

import com.samsung.android.support.senl.addons.base.model.canvas.document.IDocModel
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasFlags
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPreTouchListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingView
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IFacade : IBaseModel, ICanvasFlags {
    /**
     * The document model is nullable and is replaced through setDoc. Its type parameter is left
     * open, so any IDocModel fits.
     */
    val docModel: IDocModel<*>?
    fun setDoc(doc: IDocModel<*>?)
    fun clearViews()
    fun clearAll()
    fun lockForSave()
    fun unlockForSave()
    fun commitStroke()
    fun setPreTouchListener(listner: IPreTouchListener?)

    fun getView(): IView<*>?
    fun setView(view: IView<*>?)
    fun getCanvasContainer(): ICanvasContainer?
    fun setCanvasContainer(layout: ICanvasContainer?)

    fun getSettingView(): ISettingView<*>?
    fun setSettingView(settingView: ISettingView<*>?)

    /**
     * This is nullable, unlike the non-null count in IDocModel, so an implementation can report
     * that no count is available.
     */
    val objectCount: Int?

    fun undoAll()
    fun undo()
    fun redo()
    fun redoAll()

    fun isUndoable(): Boolean
    fun isRedoable(): Boolean
    fun isEmpty(): Boolean
    val currentColor: IExtendedColor?

    fun getViewPositionInWindow(): IntArray?

    companion object {
        // Observable property indicators
        const val OBSV_PROPERTY_NONE: Int = 11000
        // Codes 11001 to 11010 describe object-level changes, including changes caused by undo and
        // redo and the loss of undo or redo ability.
        const val OBSV_PROPERTY_OBJECT_CHANGED: Int = 11001
        const val OBSV_PROPERTY_OBJECT_CHANGED_UNDO: Int = 11002
        const val OBSV_PROPERTY_OBJECT_CHANGED_REDO: Int = 11003
        const val OBSV_PROPERTY_OBJECT_NOT_UNDOABLE: Int = 11004
        const val OBSV_PROPERTY_OBJECT_NOT_REDOABLE: Int = 11005
        const val OBSV_PROPERTY_OBJECT_ADDED: Int = 11006
        const val OBSV_PROPERTY_OBJECT_REMOVED: Int = 11007

        const val OBSV_PROPERTY_ALL_OBJECT_REMOVED: Int = 11008
        const val OBSV_PROPERTY_START_OBJECT_ADDED: Int = 11009
        const val OBSV_PROPERTY_OBJECT_SELECTED: Int = 11010

        // The 111xx block covers zoom and touch events on the view.
        const val OBSV_PROPERTY_VIEW_ZOOM_CHANGED: Int = 11100
        const val OBSV_PROPERTY_VIEW_SET_ZOOM_INIT: Int = 11101
        const val OBSV_PROPERTY_VIEW_PRE_ACTION_DOWN: Int = 11102
        const val OBSV_PROPERTY_VIEW_ACTION_UP: Int = 11103

        // The 112xx block covers the view's inflation, layout changes and document assignment.
        const val OBSV_PROPERTY_VIEW_INFLATED: Int = 11200
        const val OBSV_PROPERTY_VIEW_LAYOUT_CHANGED: Int = 11201
        const val OBSV_PROPERTY_VIEW_SET_DOCUMENT: Int = 11202

        // The 114xx block is declared before the 113xx tool block, so the values, not the order,
        // keep the groups apart. This type is inferred as Int.
        const val OBSV_PROPERTY_DOCUMENT_CREATED = 11400
        const val OBSV_PROPERTY_PAINTING_DOC_CREATED: Int = 11401

        const val OBSV_PROPERTY_TOOL_CHANGED_PEN: Int = 11300
        const val OBSV_PROPERTY_TOOL_CHANGED_ERASER: Int = 11301
        const val OBSV_PROPERTY_TOOL_CHANGED_SELECTOR: Int = 11302
        const val OBSV_PROPERTY_PEN_COLOR_CHANGED: Int = 11303

        // Eraser enablement has a block of its own at 11500.
        const val OBSV_PROPERTY_ERASER_ENABLED: Int = 11500
    }
}
