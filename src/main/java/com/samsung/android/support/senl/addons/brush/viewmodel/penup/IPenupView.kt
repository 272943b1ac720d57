/*
 * Declares the PENUP share view contract: a settable listener told of closing and asked to share,
 * plus the target package name.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penup

import android.content.Context

interface IPenupView {
    interface IPenupViewListener {
        fun onClosed()

        fun runSharePenup(context: Context?): Boolean
    }

    fun setPenUpListener(listener: IPenupViewListener?)

    companion object {
        const val PENUP_PACKAGE_NAME = "com.sec.penup"
    }
}
