/*
 * Base for a binding between one view and one view model, both looked up through an
 * IViewModelHolder using ids copied in by setValues.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

abstract class AbsBinding<T> : IBinding {
    private var mVMHolder: IViewModelHolder? = null
    private var mBindId: String? = null

    override var executeType = 0
    private var mViewId = 0
    final override var viewKey = 0
        private set
    final override var viewModelId: String? = null
        private set

    /**
     * Resolved on each access through the holder, so view and viewModel are null until setValues
     * supplies one.
     */
    val view: View?
        get() = mVMHolder?.getView(viewKey)

    val viewModel: IBaseViewModel?
        get() = mVMHolder?.getViewModel(viewModelId)

    override val bindId: String?
        get() = mBindId

    override fun setValues(bind: IViewBindInfo, vmHolder: IViewModelHolder?) {
        mViewId = bind.viewId
        viewKey = bind.viewKey
        viewModelId = bind.viewModelId
        mBindId = bind.bindingId
        mVMHolder = vmHolder
    }

    open fun getData(id: String): T? {
        // The cast to T is unchecked, so a value of the wrong type only fails where the caller
        // uses it.
        return viewModel?.getData(id) as T?
    }

}
