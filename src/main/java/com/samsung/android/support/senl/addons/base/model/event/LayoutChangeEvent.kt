/*
 * Plain mutable holder of a view's new and old left, top, right and bottom edges. @JvmField
 * exposes each one to Java as a public field without getters.
 */
package com.samsung.android.support.senl.addons.base.model.event

import android.view.View

class LayoutChangeEvent {
    @JvmField
    var mBottom: Int = 0

    @JvmField
    var mLeft: Int = 0

    @JvmField
    var mOldBottom: Int = 0

    @JvmField
    var mOldLeft: Int = 0

    @JvmField
    var mOldRight: Int = 0

    @JvmField
    var mOldTop: Int = 0

    @JvmField
    var mRight: Int = 0

    @JvmField
    var mTop: Int = 0

    @JvmField
    var mView: View? = null
}
