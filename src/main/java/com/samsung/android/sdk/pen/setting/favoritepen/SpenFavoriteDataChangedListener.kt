package com.samsung.android.sdk.pen.setting.favoritepen

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

/**
 * This is the listener that is invoked when the data has changed.
 * This listener will get the favorite changed data list.
 */
fun interface SpenFavoriteDataChangedListener {
    /**
     * This is invoked when the data has changed.
     *
     * @param list The favorite changed data list.
     */
    fun onFavoriteDataChanged(list: List<@JvmSuppressWildcards SpenSettingUIPenInfo>?)
}
