/*
 * Callback that receives the RecyclerView view holder whose drag should start.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import androidx.recyclerview.widget.RecyclerView

interface SpenFavoriteDragListener {
    fun onStartDrag(holder: RecyclerView.ViewHolder)
}
