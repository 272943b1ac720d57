package com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings

/**
 * A data class that holds three types of language code and the optional package name of
 * the on-device language package that provides translation.
 *
 * @param displayLangCode a language tag used to determine the language used for displaying.
 * @param ondeviceLangCode a language tag used to determine the language used on the device.
 * @param langpackCode a language code that identifies the language pack.
 * @param packageName an optional package name of the language pack application.
 */
data class TranslateSupportLanguage(
    val displayLangCode: String,
    val langpackCode: String,
    val ondeviceLangCode: String,
    val packageName: String = ""
)
