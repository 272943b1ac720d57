package com.samsung.android.support.senl.addons.base.binding.methods

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ICommonSettingView

/**
 * Interface for common setting view binding methods
 *
 */
interface BMCommonSettingView {
    /**
     * Set setting popup listener of feature.
     *
     * @param listener ICommonSettingView.ISettingPopupListener instance
     */
    fun setSettingPopupListener(listener: ICommonSettingView.ISettingPopupListener?)

    /**
     * Store status, which is selected on setting popup, to app pref
     *
     * @param store whether to store the status
     */
    fun storeData(store: Boolean)
}
