/*
 * Declares a model with a read-write S Pen-only flag, plus observer property ids for when the flag
 * changes or is updated.
 */
package com.samsung.android.support.senl.addons.base.model.mode

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface ISpenOnlyMode : IBaseModel {
    var spenOnlyMode: Boolean

    companion object {
        const val OBSV_PROPERTY_SPEN_MODE_CHANGED = 401
        const val OBSV_PROPERTY_SPEN_MODE_UPDATED = 403
    }
}
