package com.samsung.android.support.senl.addons.base.binding.binder

class IncludeBind(
    includeId: Int,
    mSubBinds: List<IViewBind>,
    mInfos: List<IViewBind>
): ViewStubBind(includeId, mSubBinds.size) {
    var mSubBinds: List<IViewBind>
    var mInfos: List<IViewBind>

    init {
        this.mSubBinds = mSubBinds
        this.mInfos = mInfos
    }
}
