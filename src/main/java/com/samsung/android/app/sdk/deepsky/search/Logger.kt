package com.samsung.android.app.sdk.deepsky.search

/**
 * Where a query executor writes its log: priority (android.util.Log levels), tag, message and the
 * throwable, if any. The three-argument form logs under the executor's tag.
 */
fun interface Logger {
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)

    fun log(priority: Int, message: String, throwable: Throwable?) =
        log(priority, TAG, message, throwable)

    companion object {
        const val TAG = "GraphqlQueryExecutor"
    }
}
