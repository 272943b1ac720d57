/*
 * Parses literals with toBoolean: only "true", in any case, gives true, and null gives false.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

abstract class AbsBooleanExecuteBinding : AbsExecuteBinding<Boolean>() {

    override fun convertStringToData(data: String?): Boolean? {
        return data.toBoolean()
    }
}
