package com.samsung.android.support.senl.addons.base.model.setting

/**
 * ISPenOnlyModeHandler
 */
interface ISPenOnlyModeHandler {
    /**
     * Is spen support
     *
     * @return true , false
     */
    fun isSPenSupport(): Boolean

    /**
     * is spen only mode
     *
     * @return true if spen only mode
     */
    fun isSPenOnlyMode(): Boolean

    /**
     * set spen only mode
     *
     * @param enable set 'true', if enable
     */
    fun setSPenOnlyMode(enable: Boolean)

    /**
     * Both keys are stored in the "Settings" SharedPreferences file. SETTINGS_SPEN_SUPPORTED holds
     * the support flag next to the user's SPen only mode choice.
     */
    companion object {
        //////////////////////////////////////////////////////////////////////
        // Key constants for SharedPreferences
        /////////////////////////////////////////////////////////////////////
        const val SETTINGS_PREFS_NAME: String = "Settings"

        /**
         * SPen only mode
         */
        const val SETTINGS_SPEN_ONLY_MODE: String = "settings_spen_only_mode"

        /**
         * if device is supported sec feature
         */
        const val SETTINGS_SPEN_SUPPORTED: String = "settings_spen_supported"
    }
}
