/*
 * Combines observer, window, screen, orientation and rotation roles into one screen model.
 */
package com.samsung.android.support.senl.addons.base.model.screen

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode

interface IScreenModel : IBaseModel, IWindowMode, IScreenMode, IOrientationMode, IRotationMode {
    companion object {
        /**
         * Observer codes that AbsScreenModel sends through notifyChanged for size, orientation and
         * window type changes.
         */
        const val OBSV_SCREEN_MODEL_SIZE_CHANGED = 1
        const val OBSV_SCREEN_MODEL_ORIENTATION_CHANGED = 2
        const val OBSV_SCREEN_MODEL_WINDOW_TYPE_CHANGED = 3
    }

    val windowType: Int
}
