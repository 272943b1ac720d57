package com.samsung.android.sdk.pen.setting

import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteViewItemClickListener

/**
 * Registers the click callbacks for the favorite pen buttons and item views. Either setter accepts
 * null.
 */
interface SpenFavoritePenSettingUI {
    /**
     * Sets the [SpenFavoriteButtonClickListener] callback.
     *
     *
     * The callback is called when the button is clicked.
     *
     * @param listener The [SpenFavoriteButtonClickListener] callback object. The value can be null.
     */
    fun setOnButtonClickListener(listener: SpenFavoriteButtonClickListener?)

    /**
     * Sets the [SpenFavoriteViewItemClickListener] callback.
     *
     *
     * The callback is called when the item view is clicked.
     *
     * @param listener The [SpenFavoriteViewItemClickListener] callback object. The value can be null.
     */
    fun setOnViewItemClickListener(listener: SpenFavoriteViewItemClickListener?)
}
