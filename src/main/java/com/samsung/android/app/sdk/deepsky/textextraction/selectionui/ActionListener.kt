/*
 * Callback contract for clearing a selection, selecting everything, or ending popup mode.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

interface ActionListener {
    fun onClearAllSelection()
    fun onFinishPopupMode()
    fun onAllSelected()
}
