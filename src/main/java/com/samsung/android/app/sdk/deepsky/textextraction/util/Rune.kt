package com.samsung.android.app.sdk.deepsky.textextraction.util

import com.samsung.android.app.sdk.deepsky.textextraction.BuildConfig

/**
 * Build switches of the text extraction library.
 */
object Rune {
    /**
     * Recognized content may be logged only in a debug build of the library.
     */
    fun isLogPrivacy(): Boolean = BuildConfig.DEBUG
}
