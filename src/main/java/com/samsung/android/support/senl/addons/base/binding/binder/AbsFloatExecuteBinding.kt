/*
 * Parses literals with toFloat, which throws NumberFormatException on non-numeric text.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

abstract class AbsFloatExecuteBinding : AbsExecuteBinding<Float>() {

    override fun convertStringToData(data: String?): Float? {
        return data.toString().toFloat()
    }
}
