package com.samsung.android.sdk.pen.setting.favoritepen

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

/**
 * This interface is used to manage favorite data.
 * To use a favorite-pen view, the data must be passed to this interface.
 * If the data is changed, control it by using this interface.
 */
interface SpenFavoriteData {
    /**
     * Sets the favorite data.
     *
     * @param list The [SpenSettingUIPenInfo] list. The favorite data.
     */
    fun setFavoriteList(list: List<@JvmSuppressWildcards SpenSettingUIPenInfo>?)

    /**
     * Adds the favorite data.
     *
     * @param info The favorite data.
     * @return `true` if the favorite data is added successfully;
     * `false `if the favorite data is full or if
     * the favorite data is invalid.
     */
    fun addFavorite(info: SpenSettingUIPenInfo?): Boolean

    /**
     * Updates the favorite data.
     *
     * @param index The number at which the favorite data will be updated
     *
     * @param info  The favorite data to be updated to.
     * @return `true` if the favorite data is updated successfully;  `false` if the favorite data list
     * `null` or if the specified index is invalid.
     */
    fun updateFavorite(index: Int, info: SpenSettingUIPenInfo?): Boolean

    /**
     * Sets a callback function for the changes of the favorite data.
     *
     * @param listener The callback function that will be invoked when the data has changed.
     */
    fun setFavoriteDataChangedListener(listener: SpenFavoriteDataChangedListener?)
}
