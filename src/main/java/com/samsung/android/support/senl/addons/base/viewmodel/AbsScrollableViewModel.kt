/*
 * When property 11200 is reported, checks that the facade's view implements IScrollableView and
 * throws IllegalArgumentException otherwise. Every other property id is ignored.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.model.canvas.control.AbsFacade
import com.samsung.android.support.senl.addons.base.model.canvas.view.IScrollableView
import com.samsung.android.support.senl.addons.base.model.canvas.view.IView

abstract class AbsScrollableViewModel(facade: AbsFacade) : AbsModelControlViewModel(facade) {

    override fun onPropertyChanged(propertyId: Int?) {
        if (propertyId == 11200) {
            // mFacade must still be set here, so this check cannot run after clearModels.
            val view: IView<*>? = mFacade!!.getView()
            if (view !is IScrollableView) {
                throw IllegalArgumentException("View is not IScrollableView " + view)
            }
        }
    }
}
