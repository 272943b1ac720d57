package com.samsung.android.sdk.pen.setting

import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoritePenMode

/**
 * Adds a mode change callback to SpenFavoritePenMode, and the listener may be null.
 */
interface SpenFavoritePenSettingUIMode : SpenFavoritePenMode {
    /**
     * Sets the listener object for the mode change event.
     *
     * @param listener The [SpenFavoriteModeChangedListener] callback object.
     */
    fun setModeChangedListener(listener: SpenFavoriteModeChangedListener?)
}
