/*
 * Tracks whether any of the pen, eraser, gradation or palette setting popups is visible, and tells
 * the binding through "isHide" when they go away. A touch down while one is visible hides all four
 * and logs the close. The flag starts from the four visibilities at construction. After that, the
 * observer updates it for each matching update id.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup

import android.view.MotionEvent
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.event.ITouchEvent
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager

class SettingPopupHiderViewModel(model: SettingsModel?) : AbsBaseViewModel() {
    companion object {
        private val TAG = Logger.createBrushTag("SettingPopupHiderViewModel")
        private const val BINDING_ID_IS_HIDE = "isHide"
    }

    private var mCallback : IBaseModel.Observer?
    private var mModel : SettingsModel? = null
    /**
     * True while a tracked popup is known to be visible. getIsHide returns its negation.
     */
    private var mIsActived : Boolean = false

    init {
        mCallback = object: IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                val id = info?.id!!
                // The value from before the update is kept so that only a change from active to
                // inactive notifies. Becoming active, or an id that is not listed, notifies
                // nothing.
                val prevIsHide = mIsActived

                when(id){
                    501 -> {
                        // Each id recomputes the flag from that one popup's visibility alone. A
                        // null model counts as not visible.
                        mIsActived = mModel?.getPenSettingVisibility() == true
                    }
                    502 ->{
                        mIsActived = mModel?.getEraserSettingVisibility() == true
                    }
                    504 ->{
                        mIsActived = mModel?.getColorGradationVisibility() == true
                    }
                    506 ->{
                        mIsActived = mModel?.getPaletteSettingVisibility() == true
                    }
                    else ->{}
                }

                if (prevIsHide && !mIsActived) {
                    notifyChanged(BINDING_ID_IS_HIDE)
                }
            }
        }
        mModel = model
        if(mModel != null ) {
            mModel!!.addObserver(mCallback!!)
        }
        // Computed after the observer is added, so it starts true when at least one of the four
        // popups is already visible.
        mIsActived = mModel != null && (
                mModel!!.getPenSettingVisibility() ||
                        mModel!!.getEraserSettingVisibility() ||
                        mModel!!.getColorGradationVisibility() ||
                        mModel!!.getPaletteSettingVisibility())
    }

    override fun clearModels() {
        if(mModel != null){
            mModel!!.removeObserver(mCallback!!)
            mModel = null
        }
    }

    override fun closeCallbacks() {
        mCallback = null
    }

    override fun closeSubViewModels() {
        // nothing to do
    }

    /**
     * Resetting the flag first makes getIsHide report true after closing.
     */
    override fun close() {
        mIsActived = false
        super.close()
    }

    override fun getData(id: String?): Any? {
        Logger.d(TAG, "getData. $id")
        return if( BINDING_ID_IS_HIDE == id) {
            getIsHide()
        }else {
            super.getData(id)
        }
    }

    fun getIsHide(): Boolean {
        return !mIsActived
    }



    /**
     * Does nothing once clearModels has dropped the model. The flag itself is not changed here.
     */
    fun hide() {
        if(mModel == null) return
        mModel!!.setPenSettingVisibility(false)
        mModel!!.setEraserSettingVisibility(false)
        mModel!!.setColorGradationVisibility(false)
        mModel!!.setPaletteSettingVisibility(false)
    }

    override fun perform(action: IBaseViewModel.Action?) {
        if (action != null) {
            if("action_touch" == action.id ) {
                performTouch(action)
            }
        }
    }

    private fun performTouch(action: IBaseViewModel.Action) {
        var event: Int? = null
        val touchEvent: ITouchEvent? = action.data as ITouchEvent?

        if(touchEvent != null ) {
            event = touchEvent.getEvent()?.action
        }
        // Acts on ACTION_DOWN or action 211 only while a popup is active. The eraser visibility is
        // read before hide sets it to false, so the log records whether the eraser popup was open.
        // The action result is set to false in every case.
        if ((event == MotionEvent.ACTION_DOWN || event == 211) && mIsActived) {
            Logger.d(TAG, "onTouch : hide popups")
            val eraserShown = mModel!!.getEraserSettingVisibility()
            hide()
            SystemLogManager.onBrushEraserSettingPopupClose(1, eraserShown)
        }
        action.result = false
    }
}
