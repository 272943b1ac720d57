/*
 * Accepts a nullable lifecycle controller that is handed in from outside.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.model.ILifeCycleController

interface ILifeCycleObserver {
    fun setLifeCycleController(control: ILifeCycleController?)
}
