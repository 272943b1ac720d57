/*
 * Wraps one IMenuColorModel as a selectable color item. Getters read the model's color, HSV,
 * enabled state, position and description, setters write through to it, and getData exposes color,
 * enabled and description for binding. An observer re-syncs selection from the model on one update
 * id, and setModel moves that observer from the old model to the new one. clearModels detaches it
 * and must run before closeCallbacks, which nulls mCallback.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.brush.model.color.IMenuColorModel

/**
 * View Model for color item.
 */
class ColorViewModel(
    model: IMenuColorModel,
    screenModel: IScreenModel?) : AbsSelectionViewModel(screenModel!!) {

    private var mModel: IMenuColorModel? = null
    private var mSettingModel: SettingsModel? = null
    /**
     * Declared before init so it is already assigned when setModel registers it during
     * construction.
     */
    private var mCallback: IBaseModel.Observer? = object : IBaseModel.Observer() {
        override fun onUpdate(info: IBaseModel.Info?) {
            // selection changed
            if (info?.id!! == 20001) {
                select(mModel != null && mModel!!.isSelected)
            }
        }
    }

    init {
        setModel(model)
        // Unlike setModel, this applies the model's selection even when the item is disabled.
        select(mModel != null && mModel!!.isSelected)
    }

    override fun closeSubViewModels() {
        // nothing to do
    }

    override fun clearModels() {
        if (mModel != null) {
            mModel!!.removeObserver(mCallback!!)
        }
        mSettingModel = null
        super.clearModels()
    }

    override fun closeCallbacks() {
        mCallback = null
        super.closeCallbacks()
    }

    override fun getData(id: String?): Any? {
        when (id) {
            BINDING_ID_COLOR -> return getColor()
            BINDING_ID_ENABLED -> return getEnabled()
            BINDING_ID_DESCRIPTION -> return getDescription()
        }
        return super.getData(id)
    }

    /**
     * getColor and getPosition throw when no model is set, while the other getters return false or
     * null.
     */
    fun getColor(): Int {
        return mModel!!.color
    }

    fun setColor(hsvColor: FloatArray?) {
        mModel?.setColor(hsvColor)
    }

    fun setColor(color: Int) {
        mModel?.setColor(color)
    }

    fun getDescription(): String? {
        return mModel?.description
    }

    fun getEnabled(): Boolean {
        return mModel != null && mModel!!.isEnabled
    }

    fun getHSV(): FloatArray? {
        return if (mModel != null) mModel!!.HSV else null
    }

    fun getPosition(): Int {
        return mModel!!.position
    }

    fun isEnabled(): Boolean {
        return mModel != null && mModel!!.isEnabled
    }

    fun isSelected(): Boolean {
        return mModel != null && mModel!!.isSelected
    }

    fun setEnabled(enabled: Boolean) {
        mModel?.isEnabled = enabled
    }

    /**
     * model must be non-null, since addObserver dereferences it with !!. Selection is copied from
     * the new model only when it is enabled.
     */
    fun setModel(model: IMenuColorModel?) {
        if (mModel != null) {
            mModel!!.removeObserver(mCallback!!)
        }
        mModel = model
        mModel!!.addObserver(mCallback!!)
        if (isEnabled()) {
            select(mModel!!.isSelected)
        }
    }

    fun setSelected(selected: Boolean) {
        mModel?.select(selected)
    }

    fun setSettingModel(settingModel: SettingsModel?) {
        mSettingModel = settingModel
    }

    companion object {
        private const val BINDING_ID_COLOR = "color"
        private const val BINDING_ID_ENABLED = "enabled"
        private const val BINDING_ID_DESCRIPTION = "description"
    }
}
