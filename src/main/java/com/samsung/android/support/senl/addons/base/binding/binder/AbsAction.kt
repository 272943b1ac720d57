/*
 * Base action that reports the type and binding ids given at construction as id and bindId, and
 * holds a mutable result.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

abstract class AbsAction(private val mTypeId: String?, private val mBindId: String?) : IBaseViewModel.Action {

    override var result: Any? = null

    override val id: String?
        get() = mTypeId

    override val bindId: String?
        get() = mBindId
}
