/*
 * Resolves "@dimen/name" literals to pixels with getDimension. An unknown name or a missing view
 * gives 0f, and null data gives null.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

abstract class AbsDimenExecuteBinding : AbsFloatExecuteBinding() {

    override fun convertStringToRes(data: String?): Float? {
        val context = view?.context
        val resId = if (context == null) 0 else data?.let { it1 -> getResId(context, TYPE_DIMEN, it1) }
        return if (resId != 0) resId?.let { context?.resources?.getDimension(it) } else 0.toFloat()
    }
}
