package com.samsung.android.support.senl.addons.base.binding.binder

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

/**
 * getId returns mTypeId. getResult is null until setResult is called.
 */
abstract class AbsAction(private val mTypeId: String?, private val mBindId: String?) : IBaseViewModel.Action {

    private var mResult: Any? = null

    override fun getResult(): Any? {
        return mResult
    }

    override fun setResult(result: Any) {
        mResult = result
    }

    override fun getId(): String? {
        return mTypeId
    }

    override fun getBindId(): String? {
        return mBindId
    }
}
