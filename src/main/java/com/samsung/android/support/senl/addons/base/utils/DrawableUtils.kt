/*
 * Each ripple type is itself a drawable resource id. setRippleSelected loads that id with the
 * context's theme, while TYPE_NONE, which is 0, returns null without a resource lookup.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.support.senl.addons.R
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object DrawableUtils {
    @JvmField
    val TYPE_CIRCLE: Int = R.drawable.base_ripple_circle_pressed
    @JvmField
    val TYPE_RECTANGLE: Int = R.drawable.base_ripple_rect_pressed
    const val TYPE_NONE = 0

    @JvmStatic
    fun setRippleSelected(context: Context, type: Int): Drawable? {
        return if (type == TYPE_NONE) {
            null
        } else ResourcesCompat.getDrawable(context.resources, type, context.theme)
    }
}
