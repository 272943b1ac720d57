/*
 * Callback contract for copy, select-all and menu item actions from an action mode.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

interface ActionModeListener {
    fun onCopy()
    fun onSelectAll()
    fun onMenuItem()
}
