/*
 * Lifecycle requests a component can make: finish, set a result, bring itself to front, block user
 * input or change view.
 */
package com.samsung.android.support.senl.addons.base.model

import android.content.Intent

interface ILifeCycleController {
    fun requestFinish(isSaved: Boolean)
    fun requestSetResult(resultCode: Int, intent: Intent?)
    fun bringToFront()
    fun requestBlockUserInput(isBlock: Boolean)
    fun requestChangeView(): Boolean

    companion object {
        const val TYPE_ASK_SAVE: Int = 1
    }
}
