/*
 * Gives the favorite pen data contract a favorite pen setting type name.
 */
package com.samsung.android.sdk.pen.setting

import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoriteData

interface SpenFavoritePenSetting : SpenFavoriteData
