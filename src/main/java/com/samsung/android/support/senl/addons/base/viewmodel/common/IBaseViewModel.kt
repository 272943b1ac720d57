/*
 * Contract for String-keyed observable view models that also expose the IVMCommand keys, with data
 * lookup, action handling and close.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.common

import com.samsung.android.support.senl.addons.base.common.IObservable

/**
 * Common base model interface for MVVM
 */
interface IBaseViewModel : IObservable<String, IBaseViewModel.Observer>, IVMCommand {
    interface Info : IObservable.Info<String, IBaseViewModel.Observer>

    interface Action {
        val id: String?
        val bindId: String?
        val data: Any?
        var result: Any?
    }

    abstract class Observer : IObservable.Observer<Info>() {
        /**
         * Passes the object through only when it is an Info, and gives null for any other type.
         */
        override fun cast(obj: Any?): Info? {
            return if (obj is Info) obj else null
        }
    }

    fun close()

    fun getData(id: String?): Any?

    fun perform(action: Action?)
}
