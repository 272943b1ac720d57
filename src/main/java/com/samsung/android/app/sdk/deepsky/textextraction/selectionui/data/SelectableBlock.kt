/*
 * Groups a text block's lines under its text and polygon. It also exposes flattened views of the
 * words and characters found in those lines.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Point

internal class SelectableBlock(data: String, poly: Array<Point>) {
    val selectableLines = mutableListOf<SelectableLine>()
    val data = data
    var poly = poly

    // get all SelectableCharacter in SelectableBlock
    val selectableCharacters: List<SelectableCharacter>
        get() {
            val chars = mutableListOf<SelectableCharacter>()
            for (line in selectableLines) {
                for (word in line.selectableWords) {
                    chars.addAll(word.selectableCharacters)
                }
            }
            return chars
        }

    val selectableWords: List<SelectableWord>
        get() {
            val words = mutableListOf<SelectableWord>()
            for (line in selectableLines) {
                words.addAll(line.selectableWords)
            }
            return words
        }
}
