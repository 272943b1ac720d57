package com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings

object LangPackConfigConstants {
    // Action
    const val ACTION_LANGUAGE_PACK_ADDED: String =
        "com.samsung.android.settings.action.LANGUAGE_PACK_ADDED"

    /**
     * This action is not in LangPackBroadcastReceiver's filter, so that receiver never handles it.
     */
    const val ACTION_LANGUAGE_PACK_REMOVED: String =
        "com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED"

    // Result code
    const val SCS_RESULT_SUCCESS: Int = 0  // Request succeed.

    // Return error code when the required request headers are missing.
    const val SCS_RESULT_MISSING_REQUIRED_REQUEST_HEADERS: Int = 2100

    // Return error code when the Samsung Account validation fails.
    const val SCS_RESULT_FAILED_TO_VALIDATE_SAMSUNG_ACCOUNT: Int = 2200

    // Return error code when the quota is insufficient.
    const val SCS_RESULT_INSUFFICIENT_QUOTA: Int = 2500

    // Return error code when android package name is not registered on the allowlist.
    const val SCS_RESULT_NOT_REGISTERED_ANDROID_PACKAGE_ON_ALLOWLIST: Int = 2600

    // Return error code when API key is not registered.
    const val SCS_RESULT_NOT_REGISTERED_API_KEY: Int = 2602

    // Return error code when Android package signing key is not matched with the android package name.
    const val SCS_RESULT_PACKAGE_SIGNING_KEY_IS_NOT_MATCHED_WITH_PACKAGE_NAME: Int = 2601

    // Language codes
    const val LANGUAGE_CODE_AUTO: String = "auto"
    const val LANGUAGE_CODE_KO: String = "ko" // Korean

    const val LANGUAGE_CODE_EN: String = "en" // English

    const val LANGUAGE_CODE_ZH: String = "zh" // Chinese (Simplified)

    const val LANGUAGE_CODE_PT: String = "pt" // Portuguese

    const val LANGUAGE_CODE_FR: String = "fr" // French

    const val LANGUAGE_CODE_IT: String = "it" // Italian

    const val LANGUAGE_CODE_DE: String = "de" // German

    const val LANGUAGE_CODE_ES: String = "es" // Spanish

    // Region-specific language codes
    const val LANGUAGE_CODE_ZH_TW: String = "zhtw" // Chinese (Taiwan)

    /**
     * Region variants join language and region with no separator or case change, e.g. "zh" + "hk"
     * gives "zhhk", so these are not BCP 47 tags.
     */
    const val LANGUAGE_CODE_ZH_HK: String = "zhhk" // Chinese (Hong Kong)

    /**
     * Unlike the region variants, this code does not begin with the base "zh".
     */
    const val LANGUAGE_CODE_TC: String = "tc" // Traditional Chinese

    const val LANGUAGE_CODE_ES_MX: String = "esmx" // Spanish (Mexican)

    const val LANGUAGE_CODE_ES_US: String = "esus" // Spanish (American)

    const val LANGUAGE_CODE_PT_BR: String = "ptbr" // Portuguese (Brazilian)

    // Other language
    const val LANGUAGE_CODE_AR: String = "ar" // Arabic

    const val LANGUAGE_CODE_HI: String = "hi" // Hindi

    const val LANGUAGE_CODE_TH: String = "th" // Thai

    /**
     * Same value as LANGUAGE_CODE_EN, so comparing against either one matches "en".
     */
    const val EN: String = "en" // English
    const val LANGUAGE_CODE_PL: String = "pl" // Polish

    const val LANGUAGE_CODE_JA: String = "ja" // Japanese

    const val LANGUAGE_CODE_VI: String = "vi" // Vietnamese

}
