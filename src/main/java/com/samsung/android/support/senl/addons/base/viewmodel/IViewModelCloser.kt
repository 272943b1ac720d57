/*
 * Collects view models so that a single close call can shut them all together.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IViewModelCloser {
    fun addViewModel(viewModel: IBaseViewModel?)

    fun removeViewModel(viewModel: IBaseViewModel?)

    fun close()
}
