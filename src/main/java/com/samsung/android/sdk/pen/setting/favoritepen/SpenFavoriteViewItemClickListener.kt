/*
 * Callback interface that receives the pen info of a clicked favorite item.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

fun interface SpenFavoriteViewItemClickListener {
    fun onViewItemClick(selectedItem: SpenSettingUIPenInfo)
}
