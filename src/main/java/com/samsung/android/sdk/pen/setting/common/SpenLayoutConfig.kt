/*
 * Contract for components whose layout orientation is set to HORIZONTAL or VERTICAL.
 */
package com.samsung.android.sdk.pen.setting.common

interface SpenLayoutConfig {
    fun setLayoutOrientation(orientation: Int)

    companion object {
        const val HORIZONTAL: Int = 0
        const val VERTICAL: Int = 1
    }
}
