package com.samsung.android.app.sdk.deepsky.textextraction.entity

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Patterns
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import java.util.UUID
import java.util.regex.Pattern

/**
 * Finds entities of the asked types in the text of an OCR result, line by line: phone numbers,
 * e-mail addresses, links and numeric dates (which are no phone numbers). Each entity gets the box around its characters and an
 * underline along that box's bottom; with a valid rectangle, only entities inside it count.
 */
class OcrEntityExtractor(private val context: Context) {

    fun extractEntity(ocrResult: OcrResult, entityTypes: List<EntityType>, validRect: Rect?): EntityExtractionResult {
        val items = mutableListOf<EntityItem>()
        for (block in ocrResult.blockInfoList) {
            for (line in block.lineInfoList) {
                // The line's text, words apart by one space, and the character behind each index.
                val text = StringBuilder()
                val chars = mutableListOf<OcrResult.CharInfo?>()
                line.wordInfoList.forEachIndexed { index, word ->
                    if (index > 0) {
                        text.append(' ')
                        chars.add(null)
                    }
                    word.charInfoList.forEach { char ->
                        text.append(char.text)
                        repeat(char.text.length) { chars.add(char) }
                    }
                }
                // A span belongs to the first type that claims it: a mail address's domain is no link.
                val claimed = mutableListOf<IntRange>()
                for (type in entityTypes) {
                    val pattern = patternOf(type) ?: continue
                    val matcher = pattern.matcher(text)
                    while (matcher.find()) {
                        val covered = chars.subList(matcher.start(), matcher.end()).filterNotNull()
                        // A numeric date is a date, not a phone number.
                        val span = matcher.start() until matcher.end()
                        if (covered.isEmpty() || claimed.any { it.first <= span.last && span.first <= it.last }
                            || type == EntityType.PHONE_NUMBER && DATE.matcher(matcher.group()).matches()) {
                            continue
                        }
                        val rect = Rect(covered.first().rect).apply { covered.forEach { union(it.rect) } }
                        if (validRect != null && !Rect.intersects(validRect, rect)) {
                            continue
                        }
                        claimed.add(span)
                        items.add(
                            EntityItem(
                                type = type,
                                text = matcher.group(),
                                rectList = listOf(rect),
                                polyList = listOf(arrayOf(Point(rect.left, rect.top), Point(rect.right, rect.top),
                                    Point(rect.right, rect.bottom), Point(rect.left, rect.bottom))),
                                underlines = listOf(Underline(PointF(rect.left.toFloat(), rect.bottom.toFloat()),
                                    PointF(rect.right.toFloat(), rect.bottom.toFloat()))),
                                actions = emptyList()
                            )
                        )
                    }
                }
            }
        }
        return EntityExtractionResult(UUID.randomUUID().toString(), items)
    }

    private fun patternOf(type: EntityType): Pattern? = when (type) {
        EntityType.PHONE_NUMBER -> Patterns.PHONE
        EntityType.EMAIL -> Patterns.EMAIL_ADDRESS
        EntityType.URL -> Patterns.WEB_URL
        EntityType.DATE_TIME -> DATE
        EntityType.ADDRESS -> null
    }

    companion object {
        private val DATE: Pattern = Pattern.compile("\\b\\d{4}[-./]\\d{1,2}[-./]\\d{1,2}\\b|\\b\\d{1,2}[-./]\\d{1,2}[-./]\\d{2,4}\\b")
    }
}
