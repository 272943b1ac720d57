/*
 * Handles the brush save button. A perform action with the id "onSave" starts an asynchronous save
 * on the BrushSaveModel and records the done click through SystemLogManager. A settings model can
 * be set from outside through setSettingsModel. clearModels drops both models, after which an
 * onSave action throws because onSave dereferences the save model with !!.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel

import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushSaveModel
import com.samsung.android.support.senl.addons.brush.util.SystemLogManager

open class BrushSaveViewModel(mSaveModel: BrushSaveModel?) : AbsBaseViewModel() {
    private var mSettingsModel: SettingsModel? = null
    private var mSaveModel: BrushSaveModel? = null

    init {
        this.mSaveModel = mSaveModel
    }

    fun setSettingsModel(model: SettingsModel?) {
        mSettingsModel = model
    }

    /**
     * Reached only through perform with the "onSave" id, and it needs the save model still set.
     */
    private fun onSave() {
        Logger.d(TAG, "onClick : Done Button")
        mSaveModel!!.saveAsync(false)
        SystemLogManager.onDoneClicked()
    }

    override fun clearModels() {
        if (null != mSaveModel) {
            mSaveModel = null
        }
        if (null != mSettingsModel) {
            mSettingsModel = null
        }
    }

    override fun perform(action: IBaseViewModel.Action?) {
        action?.let {
            val id = it.bindId
            if (BINDING_ID_ON_SAVE == id) {
                onSave()
            }
        }
        // Called for every action, whether or not it was the save action.
        super.perform(action)
    }

    override fun closeCallbacks() {}
    override fun closeSubViewModels() {}

    companion object {
        private val TAG = Logger.createBrushTag("BrushSaveViewModel")

        private const val BINDING_ID_ON_SAVE = "onSave"
    }
}
