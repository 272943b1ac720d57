/*
 * Callback contract, notified with each SelectableEntity the user selects.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableEntity

internal interface EntitySelectListener {
    fun onEntitySelected(entity: SelectableEntity)
}
