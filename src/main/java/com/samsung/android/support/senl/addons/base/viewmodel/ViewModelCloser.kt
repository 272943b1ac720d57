/*
 * Keeps a list of view models and closes every one of them in a single pass. When
 * InstanceCloseDebugger.canRun() is true, it also keeps one debug record per added model. After
 * close the list is set to null for good, so later adds and removes do nothing.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.utils.InstanceCloseDebugger
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

open class ViewModelCloser : IViewModelCloser {

    private var mViewModelList: MutableList<IBaseViewModel?>? = ArrayList()
    private var mDebugger: MutableList<InstanceCloseDebugger?>? = null

    override fun addViewModel(viewModel: IBaseViewModel?) {
        val viewModelList = mViewModelList ?: return
        // Duplicates are skipped, and this includes a second null. Each debug record is tagged
        // with this closer's class name, not the model's.
        if (!viewModelList.contains(viewModel)) {
            viewModelList.add(viewModel)
            if (InstanceCloseDebugger.canRun()) {
                if (mDebugger == null) {
                    mDebugger = ArrayList()
                }
                mDebugger!!.add(InstanceCloseDebugger(TAG, javaClass.name))
            }
        }
    }

    override fun close() {
        val viewModelList = mViewModelList!!
        val size = viewModelList.size
        // Debug records are read at the same index as their view model, so the two lists are
        // expected to line up.
        for (i in 0 until size) {
            viewModelList[i]?.close()
            mDebugger?.get(i)?.close(javaClass.name)
        }
        mDebugger = null
        viewModelList.clear()
        mViewModelList = null
    }

    override fun removeViewModel(viewModel: IBaseViewModel?) {
        mViewModelList?.remove(viewModel)
    }

    companion object {
        private val TAG = Logger.createTag("ViewModelCloser")
    }
}
