/*
 * Keeps one optional process listener for a save model and forwards the completion result to it.
 * close drops the listener, so later onCompleteAllProcess calls do nothing.
 */
package com.samsung.android.support.senl.addons.base.model.save

import com.samsung.android.support.senl.addons.base.model.canvas.ISDocSaveModel
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel

abstract class AbsSaveModel<T> : AbsBaseModel(), ISDocSaveModel<T> {
    private var mProcessListener: ISDocSaveModel.OnProcessListener? = null

    override fun setOnProcessListener(listener: ISDocSaveModel.OnProcessListener?) {
        mProcessListener = listener
    }

    /**
     * Close models
     */
    open fun close() {
        mProcessListener = null
    }

    open fun onCompleteAllProcess(isSave: Boolean) {
        mProcessListener?.onCompleteAllProcess(isSave)
    }
}
