/*
 * Result of one query: the raw response body and its parsed errors.
 */
package com.samsung.android.app.sdk.deepsky.search

data class Response(
    val data: String? = null,
    val errors: List<Error>? = null
)
