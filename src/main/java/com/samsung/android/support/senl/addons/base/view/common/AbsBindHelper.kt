/*
 * Base for view helpers that own one main Binder and a group of view models that are closed with
 * it. The constructor stores the current screen orientation in the instance model, if one is
 * given. close() unbinds, drops the binding, then closes the view models once. After that it sets
 * the closer to null, so later addViewModel, removeViewModel or close calls leave view models
 * untouched. Subclasses still have to provide getLifeCycleObserver.
 */
package com.samsung.android.support.senl.addons.base.view.common

import android.view.View
import com.samsung.android.support.senl.addons.base.binding.binder.Binder
import com.samsung.android.support.senl.addons.base.model.instance.IInstanceModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.viewmodel.IViewModelCloser
import com.samsung.android.support.senl.addons.base.viewmodel.ViewModelCloser
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

abstract class AbsBindHelper(instanceModel: IInstanceModel?) : IBindHelper {

    private var mViewModelCloser: IViewModelCloser? = ViewModelCloser()

    var mMainBinding: Binder? = null

    companion object {
        val TAG = Logger.createTag("AbsBindHelper")
    }

    init {
        instanceModel?.run {
            orientation = PlatformUtil.getScreenOrientation()
        }
    }

    /**
     * Add a ViewModel to be closed with this helper
     */
    fun addViewModel(viewModel: IBaseViewModel?) {
        mViewModelCloser?.addViewModel(viewModel)
    }

    /**
     * Unbind the view and close the added ViewModels
     */
    override fun close() {
        // unBind must run before the binding is cleared, because getRoot reads the root from the
        // binding, and after clearing it the root view could not be disabled.
        unBind()
        mMainBinding = null
        mViewModelCloser?.run {
            this.close()
            mViewModelCloser = null
        }
    }

    override fun getRoot(): View? {
        return mMainBinding?.root
    }

    /**
     * Remove a ViewModel from the ones closed with this helper
     */
    fun removeViewModel(viewModel: IBaseViewModel?) {
        mViewModelCloser?.removeViewModel(viewModel)
    }

    /**
     * UnBind View
     */
    override fun unBind() {
        Logger.d(TAG, "unBind - ${getRoot()?.toString() ?: "null"}")
        mMainBinding?.unBind()
        // Disabling the root stops the unbound view from taking further input.
        getRoot()?.run {
            isEnabled = false
        }
    }
}
