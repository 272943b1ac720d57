package com.samsung.android.support.senl.addons.base.binding.binder

/**
 * Bind entry for a stub or include view that carries only a view id and a size. The property,
 * binding and view-model ids are always null, viewKey is always 0, and it is never
 * pending-executable. It is open so that IncludeBind can extend it.
 */
open class ViewStubBind(viewStubId: Int, size: Int) : IViewBind {

    private val mViewId: Int
    val size: Int

    override val propertyId: String?
        get() {
            return null
        }

    override val viewId: Int
        get() {
            return this.mViewId
        }

    override val viewKey: Int
        get() {
            return 0
        }

    override val bindingId: String?
        get() {
            return null
        }

    override val viewModelId: String?
        get() {
            return null
        }

    override val isPendingExecutable: Boolean
        get() {
            return false
        }

    init {
        mViewId = viewStubId
        this.size = size
    }
}
