package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Point

/**
 * A word of recognized text that the selection UI can select, with its corner points and its
 * characters; lines hold their words.
 */
internal class SelectableWord(data: String?, poly: Array<Point>, isVertical: Boolean) {
    val data = data
    val selectableCharacters = mutableListOf<SelectableCharacter>()
    var poly = poly
    var isVertical = isVertical
}
