/*
 * Links a view model to a facade. Construction builds an observer that passes each non-null
 * update's id to onPropertyChanged and registers it with the facade, so subclasses react to model
 * changes by overriding that hook. clearModels unregisters the observer and drops the facade.
 * closeCallbacks drops the observer, so calling it first leaves clearModels unable to unregister.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel

abstract class AbsModelControlViewModel(facade: IFacade?) : AbsBaseViewModel() {
    var mFacade: IFacade?
    var mPropertyChangedCallback: IBaseModel.Observer? = null

    init {
        this.mFacade = facade
        this.mPropertyChangedCallback = object : IBaseModel.Observer() {
            override fun onUpdate(info: IBaseModel.Info?) {
                if (info == null) return

                onPropertyChanged(info?.id)
            }
        }
        mFacade?.addObserver(mPropertyChangedCallback!!)
    }

    override fun clearModels() {
        if (mFacade != null && mPropertyChangedCallback != null) {
            mFacade!!.removeObserver(mPropertyChangedCallback!!)
            mFacade = null
        }
    }

    override fun closeCallbacks() {
        mPropertyChangedCallback = null
    }

    open fun onPropertyChanged(propertyId: Int?) {
    }
}
