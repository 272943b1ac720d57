/*
 * Parses literals with toInt, so "12" gives 12 and non-numeric text throws NumberFormatException.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

@Suppress("LiftReturnOrAssignment")
abstract class AbsIntegerExecuteBinding : AbsExecuteBinding<Int>() {

    override fun convertStringToData(data: String?): Int? {
        return data.toString().toInt()
    }
}
