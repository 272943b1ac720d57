/*
 * Forwards a font name for a TextView to PlatformUtil.setFont, passing nulls through unchanged.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.widget.TextView
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil

object BAFont {
    fun setFont(textView: TextView?, fontName: String?) {
        PlatformUtil.setFont(textView, fontName)
    }
}
