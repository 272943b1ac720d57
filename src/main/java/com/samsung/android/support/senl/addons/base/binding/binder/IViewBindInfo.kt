/*
 * Read-only description of how one view is tied to a view model.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

interface IViewBindInfo {
    val viewId : Int
    val viewKey : Int
    val bindingId : String?
    val viewModelId : String?
    val isPendingExecutable : Boolean
}
