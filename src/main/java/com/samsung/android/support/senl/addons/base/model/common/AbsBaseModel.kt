/*
 * Connects the generic observable base to IBaseModel. Each createInfo factory wraps the sender in
 * an inner Info that also implements IBaseModel.Info, which IBaseModel.Observer.cast needs to
 * accept it.
 */
package com.samsung.android.support.senl.addons.base.model.common

import com.samsung.android.support.senl.addons.base.common.AbsObservable
import com.samsung.android.support.senl.addons.base.common.IObservable

abstract class AbsBaseModel : AbsObservable<Int?, IBaseModel.Observer>(), IBaseModel {

    override fun createInfo(): Info {
        return Info(this)
    }

    override fun createInfo(data: IObservable.InfoData<Int?>): Info {
        return Info(this, data)
    }

    override fun createInfo(type: Int?): Info {
        return Info(this, type)
    }

    inner class Info : AbsObservable<Int?, IBaseModel.Observer>.Info<Int?, IBaseModel.Observer>, IBaseModel.Info {
        constructor(sender: AbsBaseModel) : super(sender)

        /**
         * Passes a null type with data, while the next constructor passes a type with null data.
         */
        constructor(sender: AbsBaseModel, data: IObservable.InfoData<Int?>) : super(sender, null, data)

        constructor(sender: AbsBaseModel?, type: Int?) : super(sender, type, null)
    }
}
