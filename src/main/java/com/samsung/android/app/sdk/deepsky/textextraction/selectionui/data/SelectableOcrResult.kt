/*
 * Flattens the block tree into reading-order lists and finds the line or word that holds a given
 * word or character. Each lookup rebuilds a flattened list and scans it, so the first match in
 * reading order wins. Null means no block holds the item.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

/**
 * The recognized text as selectable blocks, each list in reading order: blocks, lines, words and
 * characters.
 */
internal class SelectableOcrResult(val selectableBlocks: List<SelectableBlock>) {
    fun getSelectableWords(): List<SelectableWord> = selectableBlocks.flatMap { it.selectableWords }

    /**
     * TextSelectionHelper selects ranges by index in this list, so its order must stay reading
     * order.
     */
    fun getSelectableCharacters(): List<SelectableCharacter> = selectableBlocks.flatMap { it.selectableCharacters }

    /**
     * Membership uses equals, which SelectableWord does not override, so only the very instance
     * held in a line matches.
     */
    fun getLineContainingWord(word: SelectableWord): SelectableLine? =
        selectableBlocks.flatMap { it.selectableLines }.firstOrNull { word in it.selectableWords }

    fun getLineContainingCharacter(character: SelectableCharacter): SelectableLine? =
        selectableBlocks.flatMap { it.selectableLines }.firstOrNull { character in it.selectableCharacters }

    fun getWordContainingCharacter(character: SelectableCharacter): SelectableWord? =
        getSelectableWords().firstOrNull { character in it.selectableCharacters }
}
