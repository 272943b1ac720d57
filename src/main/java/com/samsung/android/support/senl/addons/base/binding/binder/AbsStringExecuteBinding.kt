/*
 * Passes literals through unchanged and resolves "@string/name" to its text. An unknown name or a
 * missing view gives an empty string, and with a view present, null data gives null.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

abstract class AbsStringExecuteBinding : AbsExecuteBinding<String>() {

    override fun convertStringToData(data: String?): String? {
        return data
    }

    override fun convertStringToRes(data: String?): String? {
        val context = view?.context
        val resId = if (context == null) 0 else data?.let { it1 -> getResId(context, TYPE_STRING, it1) }
        return if (resId != 0) resId?.let { context?.resources?.getString(it) } else ""
    }
}
