package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.graphics.Point

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableCharacter
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableOcrResult
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableWord

/**
 * The selection over the recognized text: which characters are selected, and which word or
 * character a touch point falls on or is nearest to.
 */
internal class TextSelectionHelper(private val selectableOcrResult: SelectableOcrResult) {
    /**
     * The character the last drag of a handle ended on.
     */
    private var lastSelectedChar: SelectableCharacter? = null

    fun getSelectableOcrResult(): SelectableOcrResult = selectableOcrResult

    fun isTextSelected(): Boolean = selectableOcrResult.getSelectableCharacters().any { it.isSelected }

    /**
     * Throws when nothing is selected.
     */
    fun findStartCharFromSelection(): SelectableCharacter =
        selectableOcrResult.getSelectableCharacters().first { it.isSelected }

    fun findEndCharFromSelection(): SelectableCharacter =
        selectableOcrResult.getSelectableCharacters().last { it.isSelected }

    /**
     * The word that a long press selected: the one word whose characters are exactly the selected
     * ones, or null when the selection is not one whole word.
     */
    fun getSelectedWord(): SelectableWord? {
        val selected = selectableOcrResult.getSelectableCharacters().filter { it.isSelected }
        return selectableOcrResult.getSelectableWords().firstOrNull {
            it.selectableCharacters.isNotEmpty() && it.selectableCharacters == selected
        }
    }

    fun findTouchedWord(p: Point): SelectableWord? =
        selectableOcrResult.getSelectableWords().firstOrNull { contains(it.poly, p) }

    /**
     * Throws when there are no words.
     */
    fun findNearestWord(p: Point): SelectableWord =
        selectableOcrResult.getSelectableWords().minBy { distanceToCenter(it.poly, p) }

    fun findTouchedCharacter(p: Point): SelectableCharacter? =
        selectableOcrResult.getSelectableCharacters().firstOrNull { contains(it.poly, p) }

    fun findNearestCharacter(p: Point): SelectableCharacter =
        selectableOcrResult.getSelectableCharacters().minBy { distanceToCenter(it.poly, p) }

    /**
     * Whether the character is the middle one of the word. A word of even length has two middle
     * characters; with bothMiddles either counts, otherwise only the later one.
     */
    fun isTouchedWordMiddleCharacter(
        word: SelectableWord,
        character: SelectableCharacter,
        bothMiddles: Boolean
    ): Boolean {
        val index = word.selectableCharacters.indexOf(character)
        val size = word.selectableCharacters.size
        return index >= 0 && (index == size / 2 || (bothMiddles && size % 2 == 0 && index == size / 2 - 1))
    }

    fun clearAllSelection() {
        selectableOcrResult.getSelectableCharacters().forEach { it.isSelected = false }
    }

    /**
     * Marks start through end inclusive, in reading order.
     */
    fun updateIsSelectedCharacters(start: SelectableCharacter, end: SelectableCharacter, isSelected: Boolean) {
        val chars = selectableOcrResult.getSelectableCharacters()
        val from = chars.indexOf(start)
        val to = chars.indexOf(end)
        if (from < 0 || to < from) return
        for (i in from..to) {
            chars[i].isSelected = isSelected
        }
    }

    fun setLastSelectedChar(character: SelectableCharacter) {
        lastSelectedChar = character
    }

    private fun contains(poly: Array<Point>, p: Point): Boolean {
        // Even-odd rule: a ray from p to the right crosses the outline an odd number of times.
        var inside = false
        var j = poly.size - 1
        for (i in poly.indices) {
            val a = poly[i]
            val b = poly[j]
            if ((a.y > p.y) != (b.y > p.y) &&
                p.x < (b.x - a.x).toDouble() * (p.y - a.y) / (b.y - a.y) + a.x
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    private fun distanceToCenter(poly: Array<Point>, p: Point): Double {
        val cx = poly.sumOf { it.x }.toDouble() / poly.size
        val cy = poly.sumOf { it.y }.toDouble() / poly.size
        return Math.hypot(cx - p.x, cy - p.y)
    }
}
