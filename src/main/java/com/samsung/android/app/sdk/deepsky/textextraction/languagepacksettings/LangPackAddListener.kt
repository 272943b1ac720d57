package com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings

/**
 * The callback takes no arguments, so it does not say which pack was added.
 */
interface LangPackAddListener {
    /**
     * this listener triggers when a language pack has been added.
     * */
    fun onLangPackAdded()
}
