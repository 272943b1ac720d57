/*
 * Resolves "@color/name" literals to a color int in the view's theme, giving 0 when there is no
 * view or no such color.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

abstract class AbsColorExecuteBinding : AbsIntegerExecuteBinding() {

    override fun convertStringToRes(data: String?): Int? {
        val context = view?.context
        val resId = context?.let { getResId(it, TYPE_COLOR, data.toString()) } ?: 0
        return if (resId != 0) context?.resources?.getColor(resId, context.theme) else 0
    }
}
