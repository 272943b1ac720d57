/*
 * Stores one parsed view binding exactly as given, apart from the property id. If that id ends in
 * "_pending", the binding is flagged as pending-executable and the marker is removed before the id
 * is stored.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

class ViewBind(
    mPropertyId: String,
    private val mViewId: Int,
    private val mViewKey: Int,
    private val mViewModelId: String?,
    private val mBindingId: String?
) : IViewBind {
    private var mPropertyId: String
    private var mIsPendingExecutable = false

    init {
        // A "_pending" suffix marks the binding as pending-executable and is stripped from the id
        var mPropertyId: String = mPropertyId
        if (mPropertyId.endsWith("_pending")) {
            this.mIsPendingExecutable = true
            // replace removes every occurrence, not only the suffix: "a_pendingb_pending" becomes
            // "ab".
            mPropertyId = mPropertyId.replace("_pending", "")
        }
        this.mPropertyId = mPropertyId
    }

    override val propertyId: String
        get() {
            return mPropertyId
        }

    override val viewId: Int
        get() {
            return this.mViewId
        }

    override val viewKey: Int
        get() {
            return this.mViewKey
        }

    override val bindingId: String?
        get() {
            return this.mBindingId
        }

    override val viewModelId: String?
        get() {
            return this.mViewModelId
        }

    override val isPendingExecutable: Boolean
        get() {
            return mIsPendingExecutable
        }
}
