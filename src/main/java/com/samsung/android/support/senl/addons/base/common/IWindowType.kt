/*
 * Holds integer window type codes for normal, split and DeX windows.
 */
package com.samsung.android.support.senl.addons.base.common

interface IWindowType {

    companion object {
        const val WINDOW_TYPE_NORMAL: Int = 0
        const val WINDOW_TYPE_SPLIT: Int = 2
        const val WINDOW_TYPE_SAMSUNG_DEX: Int = 1024
    }
}
