package com.samsung.android.app.sdk.deepsky.contract.suggestion.view

import android.os.Bundle
import android.os.Message
import android.view.SurfaceControlViewHost.SurfacePackage

/**
 * The messages between a host and the suggestion view service: a request travels in the message's
 * data under "request"; a reply's data holds the fields of a [Response].
 */
object SuggestionViewContracts {
    private const val KEY_REQUEST = "request"

    class Response(
        val isValid: Boolean,
        val errorMessage: String?,
        val surfacePackage: SurfacePackage?,
        val width: Int?,
        val height: Int?,
        val viewId: Int?,
        val dataId: String?,
        val actionUrl: String?,
        val actionId: Int?,
    )

    fun createMessage(what: Int, request: SuggestionViewRequest): Message =
        Message.obtain(null, what).apply { data = Bundle().apply { putBundle(KEY_REQUEST, request.toBundle()) } }

    /** The reply that msg carries, or null when it carries none. */
    fun getResponseFromMsg(msg: Message): Response? {
        val data = msg.peekData() ?: return null
        fun int(key: String): Int? = if (data.containsKey(key)) data.getInt(key) else null
        return Response(
            isValid = data.getBoolean("isValid", true),
            errorMessage = data.getString("errorMessage"),
            surfacePackage = data.getParcelable("surfacePackage", SurfacePackage::class.java),
            width = int("width"),
            height = int("height"),
            viewId = int("viewId"),
            dataId = data.getString("dataId"),
            actionUrl = data.getString("actionUrl"),
            actionId = int("actionId"),
        )
    }
}
