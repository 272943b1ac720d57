package com.samsung.android.app.sdk.deepsky

import android.content.Context
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCallerImpl
import com.samsung.android.app.sdk.deepsky.suggestion.SuggestionRequest
import com.samsung.android.app.sdk.deepsky.suggestion.SuggestionRequestImpl

/**
 * Entry to the on-device AI SDK. Its suggestions come from the device's context service app; on a
 * device without that app the SDK is not supported and there is no suggestion request.
 */
class DeepSky private constructor(context: Context) {
    val suggestionRequest: SuggestionRequest? =
        ContentProviderCallerImpl(context).takeIf { it.isContentProviderSupported() }?.let { SuggestionRequestImpl(it) }

    companion object {
        @JvmStatic
        fun with(context: Context): DeepSky = DeepSky(context.applicationContext ?: context)

        @JvmStatic
        fun isSupported(context: Context): Boolean =
            ContentProviderCallerImpl(context.applicationContext ?: context).isContentProviderSupported()
    }
}
