/*
 * Contract for moving an item between two positions, returning a Boolean.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

interface SpenFavoriteDragAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
