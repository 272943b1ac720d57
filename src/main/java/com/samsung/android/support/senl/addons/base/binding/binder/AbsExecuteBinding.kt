/*
 * Turns a binding into a call of execute(view, data). bind runs execute, which picks the value and
 * applies it at once when executeType is 0 or on the next display frame when it is 1. unbind
 * removes a pending frame callback.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.content.Context
import android.text.TextUtils
import android.view.Choreographer
import android.view.View

@Suppress("LiftReturnOrAssignment", "UNCHECKED_CAST")
abstract class AbsExecuteBinding<T> : AbsBinding<T>() {
    private var mChoreographer: Choreographer? = Choreographer.getInstance()

    private var mFrameCallback: Choreographer.FrameCallback? = null

    open fun execute() {
        val data: Any?
        if (TextUtils.isEmpty(viewModelId)) {
            val bindingId = bindId!!
            data = if (bindingId.isNotEmpty() && bindingId[0] == '@') {
                convertStringToRes(bindingId)
            } else {
                convertStringToData(bindingId)
            }
        } else {
            data = getData(bindId!!)
        }

        if (executeType == 0) {
            if (view != null) {
                execute(view!!, data as T?)
            }
        } else if (executeType == 1) {
            // The frame callback applies the value and then requests a redraw; executeType values
            // other than 0 and 1 apply nothing.
            mFrameCallback = Choreographer.FrameCallback { _: Long ->
                view?.let { view ->
                    execute(view, data as T?)
                    view.invalidate()
                }
            }
            mChoreographer?.postFrameCallback(mFrameCallback)
        }
    }

    abstract fun execute(view: View, data: T?)

    open fun convertStringToData(data: String?): T? {
        return null
    }

    open fun convertStringToRes(data: String?): T? {
        return null
    }

    override fun bind() {
        execute()
    }

    override fun unbind() {
        mFrameCallback?.let {
            mChoreographer?.removeFrameCallback(mFrameCallback)
            mFrameCallback = null
            mChoreographer = null
        }
    }

    companion object {
        const val TYPE_COLOR = "color"
        const val TYPE_STRING = "string"
        const val TYPE_DIMEN = "dimen"

        fun getResId(context: Context, type: String, data: String): Int {
            val packageName = context.packageName
            return context.resources.getIdentifier(data.replace("@$type/", ""), type, packageName)
        }

    }
}
