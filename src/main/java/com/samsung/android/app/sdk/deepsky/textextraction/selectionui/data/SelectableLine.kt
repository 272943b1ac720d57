/*
 * A text line that owns its words, with the line's text, polygon and orientation.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Point

internal class SelectableLine(data: String, poly: Array<Point>, isVertical: Boolean) {
    val data = data
    val selectableWords = mutableListOf<SelectableWord>()
    var poly = poly
    var isVertical = isVertical

    // get all SelectableCharacter in SelectableLine
    val selectableCharacters: List<SelectableCharacter>
        get() {
            val chars = mutableListOf<SelectableCharacter>()
            for (word in selectableWords) {
                chars.addAll(word.selectableCharacters)
            }
            return chars
        }
}
