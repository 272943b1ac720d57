/*
 * A ViewStubBind whose size is fixed at the sub-bind count at construction, so later changes to
 * mSubBinds leave size unchanged.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

class IncludeBind(
    includeId: Int,
    mSubBinds: MutableList<IViewBind>,
    mInfos: List<IViewBind>
): ViewStubBind(includeId, mSubBinds.size) {
    var mSubBinds: MutableList<IViewBind>
    var mInfos: List<IViewBind>

    init {
        this.mSubBinds = mSubBinds
        this.mInfos = mInfos
    }
}
