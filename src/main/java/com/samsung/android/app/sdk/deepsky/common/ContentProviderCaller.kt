package com.samsung.android.app.sdk.deepsky.common

import android.net.Uri
import android.os.Bundle

/**
 * The second overload takes the target Uri explicitly. A null Bundle may come back from either
 * overload.
 */
internal interface ContentProviderCaller {

    /**
     * Interface to send method to service agent with bundle
     */
    fun sendCommand(method: String, bundle: Bundle): Bundle?

    fun sendCommand(uri: Uri, method: String, bundle: Bundle): Bundle?

    /**
     * Interface to check if the content provider is supported
     */
    fun isContentProviderSupported(): Boolean
}
