/*
 * Shows short or long toasts, from a string resource or from text, through a stored context. Every
 * call does nothing until setApplicationContext gives a non-null context, and again after null is
 * passed. Only showLong(Int) is @JvmStatic; Java callers reach the other methods through INSTANCE.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToolsToastHandler {
    private var mApplicationContext: Context? = null

    @JvmStatic
    fun showLong(@StringRes id: Int) {
        mApplicationContext?.run {
            PlatformUtil.showToast(this, id, Toast.LENGTH_LONG)
        }
    }

    fun showShort(@StringRes id: Int) {
        mApplicationContext?.run {
            PlatformUtil.showToast(this, id, Toast.LENGTH_SHORT)
        }
    }

    fun showLong(content: String?) {
        mApplicationContext?.run {
            PlatformUtil.showToast(this, content, Toast.LENGTH_LONG)
        }
    }

    fun showShort(content: String?) {
        mApplicationContext?.run {
            PlatformUtil.showToast(this, content, Toast.LENGTH_SHORT)
        }
    }

    fun setApplicationContext(context: Context?) {
        mApplicationContext = context
    }
}
