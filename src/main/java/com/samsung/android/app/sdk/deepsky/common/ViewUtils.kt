package com.samsung.android.app.sdk.deepsky.common

import android.view.View

/** View helpers of the effect views. */
object ViewUtils {
    /** Takes any render effect off the view, so it draws plainly again. */
    @JvmStatic
    fun resetRenderEffect(view: View) {
        view.setRenderEffect(null)
    }
}
