/*
 * Chooses which binding factory builds an IBinding from the property id's prefix, checking
 * "action_", "pr_", "ad_" and "md_" in that order. The result is marked for pending execution when
 * the IViewBind asks for it.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import com.samsung.android.support.senl.addons.base.viewmodel.common.IVMCommand

class BindingFactory : IVMCommand {
    companion object {
        fun createBinding(bind: IViewBind, viewModelHolder: IViewModelHolder?): IBinding {
            val bindKey = bind.propertyId
            val needPendingExecute = bind.isPendingExecutable
            val binding : IBinding? = when {
                bindKey?.startsWith("action_") == true -> BindingActionFactory.createBinding(bind, viewModelHolder)
                bindKey?.startsWith("pr_") == true -> BindingPropertyFactory.createBinding(bind, viewModelHolder)
                bindKey?.startsWith("ad_") == true -> BindingAdapterFactory.createBinding(bind, viewModelHolder)
                bindKey?.startsWith("md_") == true -> BindingMethodsFactory.createBinding(bind, viewModelHolder)
                else -> null
            }

            // A null or unknown prefix returns a new EmptyBinding here, so that binding gets
            // neither setValues nor the pending flag.
            binding ?: return IBinding.EmptyBinding()
            // 1: pending execution
            if (needPendingExecute) { binding.executeType = 1 }

            return binding
        }
    }
}
