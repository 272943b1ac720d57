/*
 * Holds the zoom state behind a zoom control and serves it to data binding by string id. getData
 * answers the binding ids, and each change is pushed with notifyChanged. updateZoomText reads the
 * live scale from the view behind the facade. updateZoomInOutButton receives the scale limits from
 * its caller. Clicks come in through perform and go to the abstract onZoomInClicked and
 * onZoomOutClicked of subclasses. setFacade must be called before updateZoomText, and clearModels
 * drops the facade again.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.zoom

import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.utils.DrawableUtils
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import kotlin.math.roundToInt

abstract class AbsZoomViewModel : AbsBaseViewModel() {
    private var mFacade: IFacade? = null
    /**
     * Last scale seen by updateZoomText, starting at 1.0 so that a first reading of 1.0 is not
     * treated as a change.
     */
    var mPrevZoomRatio = 1.0f
    var mCheckZoomInOut = ZOOM_DEFAULT
    private var mZoomTextVisibility = false
    private var zoomPercent = 100
    private var mZoomInBtnEnabled = true
    private var mZoomOutBtnEnabled = true

    abstract fun onZoomInClicked()
    abstract fun onZoomOutClicked()

    /**
     * Any id not listed here goes to the base class, so subclasses can add their own bindings.
     */
    public override fun getData(id: String?): Any? {
        return when (id) {
            BINDING_ID_ZOOM_BTN_DESCRIPTION -> getDescription()
            BINDING_ID_ZOOM_PERCENT -> zoomPercent
            BINDING_ID_ZOOM_IN_BTN_STATE -> getZoomInBtnState()
            BINDING_ID_ZOOM_OUT_BTN_STATE -> getZoomOutBtnState()
            BINDING_ID_ZOOM_TEXT_VISIBILITY -> zoomTextVisibility
            BINDING_ID_ROUND_RECT -> getRectRipple()
            else -> super.getData(id)
        }
    }

    fun updateZoomText() {
        // Both the facade and its view must be non-null here, or this throws; so it must not run
        // before setFacade or after clearModels.
        val view = mFacade!!.getView()!!
        val curZoomRatio = view.getZoomScale()
        // Compares exact floats, so any change, however small, shows the text. For example, prev
        // 1.0 and current 1.5 sets zoomPercent to 150. A non-positive previous ratio suppresses
        // the update for one call.
        if (mPrevZoomRatio > 0.0f && mPrevZoomRatio.compareTo(curZoomRatio) != 0) {
            zoomTextVisibility = true
            zoomPercent = (100 * curZoomRatio).roundToInt()
            notifyChanged(BINDING_ID_ZOOM_PERCENT)
        }
        // Stored on every call, even when unchanged, so the next call compares against the latest
        // scale.
        mPrevZoomRatio = curZoomRatio
    }

    /**
     * Every assignment notifies, even when the value is the same.
     */
    var zoomTextVisibility: Boolean
        get() = mZoomTextVisibility
        set(visibility) {
            mZoomTextVisibility = visibility
            notifyChanged(BINDING_ID_ZOOM_TEXT_VISIBILITY)
        }

    /**
     * Uses exact float equality, so zoom in is disabled only when current equals max exactly. With
     * min 1.0, max 4.0 and current 4.0, only zoom out stays enabled. The description is notified
     * on every call because it embeds the current scale.
     */
    fun updateZoomInOutButton(currentScale: Float, minScale: Float, maxScale: Float) {
        Logger.d(TAG, "updateZoomButton(), current/min/max= $currentScale/$minScale/$maxScale")
        setZoomInBtnState(currentScale.compareTo(maxScale) != 0)
        setZoomOutBtnState(currentScale.compareTo(minScale) != 0)
        notifyChanged(BINDING_ID_ZOOM_BTN_DESCRIPTION)
    }

    private fun setZoomInBtnState(enable: Boolean) {
        // Notifies only on a real change, so repeated calls with the same limits cause no
        // rebinding.
        if (mZoomInBtnEnabled != enable) {
            Logger.d(TAG, "setZoomInBtnState(), enabled - $enable")
            mZoomInBtnEnabled = enable
            notifyChanged(BINDING_ID_ZOOM_IN_BTN_STATE)
        }
    }

    private fun setZoomOutBtnState(enable: Boolean) {
        if (mZoomOutBtnEnabled != enable) {
            Logger.d(TAG, "setZoomOutBtnState(), enabled - $enable")
            mZoomOutBtnEnabled = enable
            notifyChanged(BINDING_ID_ZOOM_OUT_BTN_STATE)
        }
    }

    /**
     * Truncates rather than rounds. A scale of 1.256 gives "125%, " while zoomPercent shows 126.
     * Without a facade or view it returns an empty string.
     */
    private fun getDescription(): String {
        var text = ""
        val view = mFacade?.getView()
        if (view != null) {
            text += "${(view.getZoomScale() * 100).toInt()}%, "
        }
        return text
    }

    private fun getRectRipple(): Int {
        return DrawableUtils.TYPE_RECTANGLE
    }

    public override fun perform(action: IBaseViewModel.Action?) {
        // Only click actions are handled. Any other action id, or a null action, is ignored.
        if (action != null && "action_click".equals(action.id)) {
            val bindId = action.bindId
            if (BINDING_ID_ZOOM_IN_CLICKED.equals(bindId)) {
                onZoomInClicked()
            } else if (BINDING_ID_ZOOM_OUT_CLICKED.equals(bindId)) {
                onZoomOutClicked()
            }
        }
    }

    private fun getZoomInBtnState(): Boolean {
        return mZoomInBtnEnabled
    }

    private fun getZoomOutBtnState(): Boolean {
        return mZoomOutBtnEnabled
    }

    /**
     * After this, updateZoomText throws until setFacade is called again.
     */
    public override fun clearModels() {
        mFacade = null
    }

    open fun setFacade(facade: IFacade?) {
        mFacade = facade
    }

    companion object {
        private val TAG: String = Logger.createTag("AbsZoomViewModel")
        private const val BINDING_ID_ZOOM_IN_CLICKED = "onZoomInClicked"
        private const val BINDING_ID_ZOOM_OUT_CLICKED = "onZoomOutClicked"
        private const val BINDING_ID_ZOOM_BTN_DESCRIPTION = "description"
        private const val BINDING_ID_ZOOM_PERCENT = "zoomPercent"
        private const val BINDING_ID_ZOOM_IN_BTN_STATE = "zoomInBtnState"
        private const val BINDING_ID_ZOOM_OUT_BTN_STATE = "zoomOutBtnState"
        private const val BINDING_ID_ZOOM_TEXT_VISIBILITY = "zoomTextVisibility"
        private const val BINDING_ID_ROUND_RECT = "rectRipple"

        // zoom levels
        const val ZOOM_DEFAULT = 0 //< the default zoom level.
        const val ZOOM_IN = 1 //< the zoom in.
        const val ZOOM_OUT = 2 //< the zoom out.
    }
}
