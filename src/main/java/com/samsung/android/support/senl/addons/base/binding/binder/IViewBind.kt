package com.samsung.android.support.senl.addons.base.binding.binder

//viewId, viewKey, bindingId, viewModelId, propertyId
interface IViewBind: IViewBindInfo {
    val propertyId : String?
}
