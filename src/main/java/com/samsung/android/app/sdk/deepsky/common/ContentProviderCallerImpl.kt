package com.samsung.android.app.sdk.deepsky.common

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * Calls the provider of the device's context service app. A device without that app has no
 * provider under the authority: the SDK is then unsupported and every call answers null.
 */
internal class ContentProviderCallerImpl(private val context: Context) : ContentProviderCaller {
    override fun sendCommand(method: String, bundle: Bundle): Bundle? = sendCommand(CONTENT_URI, method, bundle)

    override fun sendCommand(uri: Uri, method: String, bundle: Bundle): Bundle? {
        if (!isContentProviderSupported()) {
            return null
        }
        return runCatching { context.contentResolver.call(uri, method, null, bundle) }.getOrNull()
    }

    override fun isContentProviderSupported(): Boolean =
        context.contentResolver.acquireUnstableContentProviderClient(AUTHORITY)?.let { it.close(); true } ?: false

    companion object {
        const val AUTHORITY = "com.samsung.android.app.deepsky.provider"
        val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY")
    }
}
