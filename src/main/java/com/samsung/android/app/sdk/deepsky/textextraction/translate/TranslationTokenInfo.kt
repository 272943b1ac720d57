/*
 * Groups the keys, token and server address passed to ImageTranslator. Each field defaults to an
 * empty string.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

data class TranslationTokenInfo(
    val apiKey: String = "",
    val signingKey: String = "",
    val appId: String = "",
    val accessToken: String = "",
    val serverUrl: String = ""
)
