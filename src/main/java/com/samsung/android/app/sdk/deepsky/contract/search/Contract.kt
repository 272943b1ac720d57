/*
 * Holds the string keys used by the search contract for errors, commands, requests, responses,
 * promises, notify URI, headers, data, query variables, subscriptions and messages.
 */
package com.samsung.android.app.sdk.deepsky.contract.search

internal class Contract {

    companion object {
        const val ERRORS = "errors"

        const val COMMAND = "command"
        const val COMMAND_SEARCH = "command_search"

        const val REQUEST_SEARCH = "request_search"

        const val RESPONSE = "response"
        const val RESPONSE_GZIP = "response_gzip"

        const val PROMISE_ID = "promiseId"
        const val PROMISE = "promise"

        const val RESPONSE_SEARCH = "response_search"

        const val NOTIFY_URL = "notifyUri"

        const val HEADERS = "headers"
        const val DATA = "data"

        const val QUERY = "query"
        const val VARIABLE = "variable"

        /**
         * Command.fromId matches incoming strings against these two values. Changing either one
         * changes which strings map to STATE and CANCEL.
         */
        const val COMMAND_ID_STATE = "state"
        const val COMMAND_ID_CANCEL = "cancel"

        const val SUBSCRIPTION = "subscription"
        const val MESSAGE = "message"
    }
}
