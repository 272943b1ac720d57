/*
 * Base view model that keeps a selected flag and a screen model reference. Its getData answers the
 * selected and orientation binding ids, and select notifies listeners of the selected id only when
 * the flag actually changes.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.menu

import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel

abstract class AbsSelectionViewModel(model: IScreenModel) : AbsBaseViewModel() {
    private var mIsSelected = false
    var mScreenModel: IScreenModel? = model

    override fun clearModels() {
        if (mScreenModel != null) {
            mScreenModel = null
        }
    }

    override fun closeCallbacks() {}

    override fun getData(id: String?): Any? {
        return when (id) {
            BINDING_ID_SELECTED -> {
                getSelected()
            }
            BINDING_ID_ORIENTATION -> {
                orientation
            }
            else -> {
                super.getData(id);
            }
        }
    }

    /**
     * Falls back to 0 once clearModels has dropped the screen model, so a binding that still reads
     * it gets a value rather than an exception.
     */
    val orientation: Int
        get() = if (mScreenModel != null) mScreenModel!!.orientation else 0

    fun getSelected(): Boolean {
        return mIsSelected
    }

    fun select(select: Boolean) {
        // Repeated values are ignored: calling select(true) twice sends only one notification.
        if (select != mIsSelected) {
            mIsSelected = select
            notifyChanged(BINDING_ID_SELECTED)
        }
    }

    companion object {
        private const val BINDING_ID_SELECTED = "selected"
        private const val BINDING_ID_ORIENTATION = "orientation"
    }
}
