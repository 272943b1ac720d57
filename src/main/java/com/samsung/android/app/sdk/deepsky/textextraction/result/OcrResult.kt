package com.samsung.android.app.sdk.deepsky.textextraction.result

import android.app.RemoteAction
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect

/**
 * The text found in an image, as blocks of lines of words of characters, each with its bounding
 * rectangle and its corner points, and the entities (phone numbers, links ...) found in that text.
 */
data class OcrResult @JvmOverloads constructor(
    val blockInfoList: List<BlockInfo>,
    val entityInfoList: List<EntityInfo> = emptyList(),
    val languageTags: String = "",
) {
    /** The whole text: blocks apart by blank lines, lines by line breaks, words by spaces. */
    val text: String
        get() = textBlocks.joinToString("\n\n")

    /** The text of each block. */
    val textBlocks: List<String>
        get() = blockInfoList.map { it.text }

    data class BlockInfo(val lineInfoList: List<LineInfo>, val rect: Rect, val poly: Array<Point>) {
        val text: String
            get() = lineInfoList.joinToString("\n") { it.text }

        /** The same as text and lineInfoList, under the names the selection UI reads. */
        val string: String
            get() = text
        val lineInfo: List<LineInfo>
            get() = lineInfoList
    }

    data class LineInfo(val wordInfoList: List<WordInfo>, val rect: Rect, val poly: Array<Point>) {
        val text: String
            get() = wordInfoList.joinToString(" ") { it.text }

        val string: String
            get() = text
        val wordInfo: List<WordInfo>
            get() = wordInfoList
    }

    data class WordInfo(val charInfoList: List<CharInfo>, val rect: Rect, val poly: Array<Point>) {
        val text: String
            get() = charInfoList.joinToString("") { it.text }

        val string: String
            get() = text
    }

    data class CharInfo(val text: String, val rect: Rect, val poly: Array<Point>)

    data class UnderlineInfo(val start: PointF, val stop: PointF)

    data class EntityInfo(
        val text: String,
        val entityType: Int,
        val rects: Array<Rect>,
        val polys: Array<Array<Point>>,
        val underlines: Array<UnderlineInfo>,
        val score: Float,
        val actions: List<RemoteAction>,
    ) {
        /** The entity type's id, under the name the selection UI reads. */
        val type: Int
            get() = entityType
    }
}
