package com.samsung.android.app.sdk.deepsky.contract.search

import android.os.Bundle

/**
 * A search command's extras: the GraphQL query and its variables, or the promise whose result is
 * fetched.
 */
internal class RequestData private constructor(val bundle: Bundle) {
    val query: String?
        get() = bundle.getString(Contract.QUERY)

    class Builder {
        private val bundle = Bundle()

        fun setQuery(query: String): Builder = apply { bundle.putString(Contract.QUERY, query) }

        fun setVariable(variable: String): Builder = apply { bundle.putString(Contract.VARIABLE, variable) }

        fun setPromise(promise: Bundle): Builder = apply { bundle.putBundle(Contract.PROMISE, promise) }

        fun build(): RequestData = RequestData(bundle)
    }
}
