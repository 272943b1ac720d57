package com.samsung.android.app.sdk.deepsky.contract.search

import android.os.Bundle
import org.json.JSONObject
import java.util.zip.GZIPInputStream

/**
 * The service's reply to a search command: the response text (sent plain or gzipped), the promise
 * of a result to come, and whether the reply is an error.
 */
internal class ResponseData private constructor(val response: String, val promise: Promise?, val hasError: Boolean) {

    companion object {
        fun from(bundle: Bundle): ResponseData {
            val gzip = bundle.getByteArray(Contract.RESPONSE_GZIP)
            val response = if (gzip != null) {
                GZIPInputStream(gzip.inputStream()).bufferedReader().use { it.readText() }
            } else {
                bundle.getString(Contract.RESPONSE) ?: ""
            }
            val promise = bundle.getBundle(Contract.PROMISE)?.let { Promise(it) }
            val errors = bundle.getString(Contract.ERRORS)
            val hasError = !errors.isNullOrEmpty() || !convertErrorList(response).isNullOrEmpty()
            return ResponseData(if (response.isEmpty() && errors != null) errors else response, promise, hasError)
        }

        /** The "errors" of a GraphQL response, each as an Error with its message; null when none. */
        fun convertErrorList(response: String?): List<Error>? {
            if (response.isNullOrEmpty()) {
                return null
            }
            val array = runCatching { JSONObject(response).optJSONArray(Contract.ERRORS) }.getOrNull() ?: return null
            return (0 until array.length()).map { i ->
                val item = array.opt(i)
                Error((item as? JSONObject)?.optString(Contract.MESSAGE) ?: item.toString())
            }
        }
    }
}
