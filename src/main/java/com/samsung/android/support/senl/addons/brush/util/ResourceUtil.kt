/*
 * Reads a float resource through one reused TypedValue, resolving references down to the final
 * value.
 */
package com.samsung.android.support.senl.addons.brush.util

import android.content.res.Resources
import android.util.TypedValue

object ResourceUtil {
    private val mOutValue = TypedValue()

    @JvmStatic
    fun getFloatRes(res: Resources, id: Int): Float {
        res.getValue(id, mOutValue, true)
        return mOutValue.float
    }
}
