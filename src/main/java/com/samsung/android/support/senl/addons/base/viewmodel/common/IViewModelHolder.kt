/*
 * Looks up a view model by integer id, with a nullable result.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.common

interface IViewModelHolder {
    fun getViewModel(id: Int): IBaseViewModel?
}
