/*
 * Internal callback contract through which a selected word is passed to a listener.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableWord

internal interface WordSelectListener {
    fun onWordSelected(word: SelectableWord)
}
