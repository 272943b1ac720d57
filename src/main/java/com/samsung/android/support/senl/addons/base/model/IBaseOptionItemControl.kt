/*
 * Option item control contract: a selected menu id goes to onOptionItemSelected, and an
 * IOptionChangeCallback can be registered for id and type changes.
 */
package com.samsung.android.support.senl.addons.base.model

interface IBaseOptionItemControl {
    interface IOptionChangeCallback {
        fun onChanged(id: Int, type: Int)
    }

    fun setOptionChangeCallback(callback: IOptionChangeCallback?)

    fun onOptionItemSelected(id: Int)

    companion object {
        const val MENU_CMD_NONE: Int = 1000
        // Equals 1001, one past MENU_CMD_NONE.
        const val MENU_CMD_HOME = MENU_CMD_NONE + 1
        const val MENU_CTX_CUSTOM_BASE = 3000
    }
}
