/*
 * Gives bindings access to views by integer id and to view models by string id.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IViewModelHolder {
    fun getView(id: Int): View?

    /**
     * @return The ViewModel of given id
     */
    fun getViewModel(id: String?): IBaseViewModel?
}
