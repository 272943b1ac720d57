package com.samsung.android.sdk.pen.setting

/**
 * Callback for the mode change event.
 *
 * This interface is the callback for [SpenFavoritePenSettingUIMode.setModeChangedListener].
 */
interface SpenFavoriteModeChangedListener {
    /**
     * Called when the favorite pen setting mode is changed.
     *
     * @param mode The changed favorite pen setting mode.
     */
    fun onModeChanged(mode: Int)
}
