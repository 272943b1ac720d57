/*
 * Contract for helpers that bind a root view, expose a lifecycle observer, and release both.
 */
package com.samsung.android.support.senl.addons.base.view.common

import android.view.View
import com.samsung.android.support.senl.addons.base.viewmodel.ILifeCycleObserver

interface IBindHelper {
    fun getLifeCycleObserver(): ILifeCycleObserver?
    fun close()
    fun getRoot(): View?
    fun unBind()
}
