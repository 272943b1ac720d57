/*
 * Joins each OCR line into one string, runs the on-device extractor over it, and maps each hit's
 * character range back to the OCR characters behind it to build a box. Types go out through
 * toServiceType and come back through toEntityType. On the way back, two service types fold into
 * ADDRESS and two into DATE_TIME. Hits from every line are gathered under a new random id, so two
 * runs on the same input never share an id.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.entity

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.sdk.scs.ai.text.entity.BasicEntityExtractor
import java.util.Locale
import java.util.UUID

/**
 * Finds entities of the asked types in the text of an OCR result, line by line, with the on-device
 * AI service's entity extractor. Each entity gets the box around its characters and an underline
 * along that box's bottom; with a valid rectangle, only entities inside it count.
 */
class OcrEntityExtractor(private val context: Context) {

    fun extractEntity(ocrResult: OcrResult, entityTypes: List<EntityType>, validRect: Rect?): EntityExtractionResult {
        // Uses the first configured locale, or the JVM default if that is null. Its language and
        // country codes go to the extractor.
        val locale = context.resources.configuration.locales.get(0) ?: Locale.getDefault()
        // A set, so repeated requested types collapse into one.
        val serviceTypes = entityTypes.mapTo(mutableSetOf()) { it.toServiceType() }
        val extractor = BasicEntityExtractor()
        val items = mutableListOf<EntityItem>()
        for (block in ocrResult.blockInfoList) {
            for (line in block.lineInfoList) {
                // The line's text, words apart by one space, and the character behind each index.
                val text = StringBuilder()
                // Runs parallel to text, with one entry per UTF-16 unit. For the words "ab" and
                // "c", text is "ab c" and chars is [a, b, null, c].
                val chars = mutableListOf<OcrResult.CharInfo?>()
                line.wordInfoList.forEachIndexed { index, word ->
                    if (index > 0) {
                        text.append(' ')
                        // The inserted space belongs to no OCR character, so a null keeps the two
                        // lists the same length.
                        chars.add(null)
                    }
                    word.charInfoList.forEach { char ->
                        text.append(char.text)
                        // A character whose text takes two units, such as a surrogate pair, fills
                        // two slots, so an index into text is also an index into chars.
                        repeat(char.text.length) { chars.add(char) }
                    }
                }
                for (entity in extractor.extract(text.toString(), locale.language, locale.country, serviceTypes)) {
                    // startIndex is inclusive and endIndex exclusive, as substring uses them
                    // below. In "ab c", the range 1 to 4 covers b, null and c, and the null is
                    // dropped.
                    val covered = chars.subList(entity.startIndex, entity.endIndex).filterNotNull()
                    // An entity made only of inserted spaces has no characters, so it gets no box
                    // and is skipped.
                    if (covered.isEmpty()) {
                        continue
                    }
                    // Copies the first rect so that union does not alter the OCR result's own
                    // Rect. The union of (0,0,10,20) and (12,0,22,20) is (0,0,22,20).
                    val rect = Rect(covered.first().rect).apply { covered.forEach { union(it.rect) } }
                    // The test is intersects, not contains, so an entity only partly inside
                    // validRect is kept.
                    if (validRect != null && !Rect.intersects(validRect, rect)) {
                        continue
                    }
                    items.add(
                        EntityItem(
                            type = entity.type.toEntityType(),
                            text = text.substring(entity.startIndex, entity.endIndex),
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
        // Every line's hits share this one id.
        return EntityExtractionResult(UUID.randomUUID().toString(), items)
    }

    private fun EntityType.toServiceType(): BasicEntityExtractor.EntityType = when (this) {
        EntityType.PHONE_NUMBER -> BasicEntityExtractor.EntityType.PHONE_NUMBER
        EntityType.EMAIL -> BasicEntityExtractor.EntityType.EMAIL_ADDRESS
        EntityType.URL -> BasicEntityExtractor.EntityType.URL
        EntityType.ADDRESS -> BasicEntityExtractor.EntityType.MAP_ADDRESS
        EntityType.DATE_TIME -> BasicEntityExtractor.EntityType.DATE_TIME
    }

    /**
     * MAP_ADDRESS_POI and DATE_TIME_NUMERAL have no request counterpart, so they come back as
     * ADDRESS and DATE_TIME.
     */
    private fun BasicEntityExtractor.EntityType.toEntityType(): EntityType = when (this) {
        BasicEntityExtractor.EntityType.PHONE_NUMBER -> EntityType.PHONE_NUMBER
        BasicEntityExtractor.EntityType.EMAIL_ADDRESS -> EntityType.EMAIL
        BasicEntityExtractor.EntityType.URL -> EntityType.URL
        BasicEntityExtractor.EntityType.MAP_ADDRESS, BasicEntityExtractor.EntityType.MAP_ADDRESS_POI -> EntityType.ADDRESS
        BasicEntityExtractor.EntityType.DATE_TIME, BasicEntityExtractor.EntityType.DATE_TIME_NUMERAL -> EntityType.DATE_TIME
    }
}
