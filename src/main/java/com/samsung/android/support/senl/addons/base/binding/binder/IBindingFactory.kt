/*
 * Builds one binding from a bind description and holder, possibly returning null.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

interface IBindingFactory {
    fun createBinding(
        bind: IViewBind?,
        holder: IViewModelHolder?
    ): IBinding?
}
