/*
 * Builds the "md_" bindings, each of which passes a value to a method of a custom view type, and
 * calls setValues on each result, EmptyBinding included, before returning it. Every binding here
 * checks the view type with a safe cast or an is-check, so a view of the wrong type is skipped
 * without throwing.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View

import com.samsung.android.support.senl.addons.base.binding.methods.BMCanvasContainer
import com.samsung.android.support.senl.addons.base.binding.methods.BMCommonSettingView
import com.samsung.android.support.senl.addons.base.binding.methods.BMTransparency
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ICommonSettingView
import com.samsung.android.support.senl.addons.base.viewmodel.common.IVMCommand

class BindingMethodsFactory : IVMCommand {
    companion object {
        fun createBinding(bind: IViewBind, viewHolder: IViewModelHolder?) : IBinding {
            // A null propertyId, or any id that does not exactly match one of these four strings,
            // falls to the else branch.
            return when(bind.propertyId) {
                "md_transparency" -> TransparencyBinding()
                "md_inflated" -> InflatedBinding()
                "md_pupupDataStore" -> SettingPopupDataStoreBinding()
                "md_settingPopupListener" -> SettingPopupListenerBinding()
                else -> IBinding.EmptyBinding()
            }. apply { setValues(bind, viewHolder) }
        }

        // Setting Popup
        class SettingPopupDataStoreBinding: AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                (view as? BMCommonSettingView)?.run {
                    // Inside the inner run, this is the Boolean, so storeData is resolved on the
                    // outer view receiver and gets the value; a null value stores nothing.
                    data?.run { storeData(this) }
                }
            }
        }

        class SettingPopupListenerBinding: AbsExecuteBinding<ICommonSettingView.ISettingPopupListener>() {
            override fun execute(view: View, data: ICommonSettingView.ISettingPopupListener?) {
                if (view is BMCommonSettingView) {
                    // Unlike the Boolean bindings in this file, the listener is passed on even
                    // when it is null.
                    view.setSettingPopupListener(data)
                }
            }
        }

        // View Binding
        class InflatedBinding: AbsExecuteBinding<ICanvasContainer.OnInflateCallback>() {
            override fun execute(view: View, data: ICanvasContainer.OnInflateCallback?) {
                (view as? BMCanvasContainer)?.setOnInflateCallback(data)
            }
        }

        class TransparencyBinding: AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                (view as? BMTransparency)?.run {
                    data?.run { setTransparency(this) }
                }
            }
        }
    }
}
