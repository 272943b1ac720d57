/*
 * Defines the mode constants and the mode accessors that favorite-pen components share.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

interface SpenFavoritePenMode {
    companion object {
        const val VIEW_MODE = 1
        const val EDIT_MODE = 2
    }

    fun getMode(): Int

    fun setMode(mode: Int)
}
