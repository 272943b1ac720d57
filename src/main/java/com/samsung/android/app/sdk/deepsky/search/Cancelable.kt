package com.samsung.android.app.sdk.deepsky.search

/**
 * An operation that can be canceled; once canceled it delivers no more results.
 */
interface Cancelable {
    fun cancel()

    fun isCanceled(): Boolean
}
