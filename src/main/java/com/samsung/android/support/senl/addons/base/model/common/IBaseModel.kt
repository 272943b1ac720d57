/*
 * Fixes the observable's type to nullable Int and gives observers a cast that yields null, not an
 * exception, for other info objects.
 */
package com.samsung.android.support.senl.addons.base.model.common

import com.samsung.android.support.senl.addons.base.common.IObservable

interface IBaseModel : IObservable<Int?, IBaseModel.Observer> {
    interface Info : IObservable.Info<Int?, Observer>
    abstract class Observer : IObservable.Observer<IBaseModel.Info>() {
        override fun cast(obj: Any?): IBaseModel.Info? {
            return obj as? IBaseModel.Info
        }
    }
}
