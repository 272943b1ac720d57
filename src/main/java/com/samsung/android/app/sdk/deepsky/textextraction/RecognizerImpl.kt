/*
 * Passes every Recognizer call to OcrWrapper or OcrResultConverter, along with the language last
 * stored by initialize. Until initialize runs, that language is the id of
 * TextExtractionOCRLanguage.All. The hasText overloads delegate to detectText, and
 * extractOcrTextOnly drops everything but the blocks. extractTextAt picks a single block out of a
 * full-image extraction.
 */
package com.samsung.android.app.sdk.deepsky.textextraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.OcrResultConverter
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.OcrWrapper
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.TextExtractionOCRLanguage
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult

/**
 * Reads text in the language given to [initialize] through [OcrWrapper]. Each wrapper call opens
 * and closes its own OCR recognizer, so nothing is held between calls and [release] frees nothing.
 */
class RecognizerImpl(private val context: Context) : Recognizer {

    /**
     * Every wrapper call below reads this at call time, so a later initialize affects only the
     * calls made after it.
     */
    private var language = TextExtractionOCRLanguage.All.id

    override fun initialize(language: Int) {
        this.language = language
    }

    override fun detectText(bitmap: Bitmap): Boolean = OcrWrapper.isTextDetected(context, bitmap, language)

    override fun detectText(bitmap: Bitmap, validRect: Rect): Boolean =
        OcrWrapper.isTextDetected(context, bitmap, language, validRect)

    override fun extractText(bitmap: Bitmap): OcrResult = OcrWrapper.extractText(context, bitmap, language)

    override fun extractText(bitmap: Bitmap, validRect: Rect): OcrResult =
        OcrWrapper.extractText(context, bitmap, language, validRect)

    /**
     * Only the blocks are kept. The entity list and the language tags fall back to their empty
     * defaults, whatever the wrapper put in them.
     */
    override fun extractOcrTextOnly(bitmap: Bitmap, validRect: Rect): OcrResult =
        OcrResult(extractText(bitmap, validRect).blockInfoList)

    /**
     * Every EntityType is asked for, and validRect goes to the converter unchanged.
     */
    override fun extractEntityInfoFromOcrResult(validRect: Rect, ocrResult: OcrResult): OcrResult =
        OcrResultConverter.createOcrResultWithEntityInfo(context, ocrResult, EntityType.listOfEntityType(), validRect)

    override fun hasText(bitmap: Bitmap): Boolean = detectText(bitmap)

    override fun hasText(bitmap: Bitmap, validRect: Rect): Boolean = detectText(bitmap, validRect)

    /** The block at [point]; when none holds it and surrounding blocks are allowed, the nearest one. */
    override fun extractTextAt(bitmap: Bitmap, point: Point, isSurroundingBlockAllowed: Boolean): OcrResult {
        // The whole image is read, not just the area near the point, so this costs a full
        // extraction.
        val blocks = extractText(bitmap).blockInfoList
        // The first block in list order whose rectangle holds the point wins, even where
        // rectangles overlap. Rect.contains counts the left and top edges but not the right and
        // bottom ones.
        val block = blocks.firstOrNull { it.rect.contains(point.x, point.y) }
            ?: if (isSurroundingBlockAllowed) {
                // Distance is measured to the rectangle's exact centre, not to its edge. For a
                // point at (0,0), a block spanning (10,0)-(30,20) has its centre at (20,10), about
                // 22.4 away, so it loses to a block centred at (15,5), about 15.8 away. With no
                // blocks at all, the result is null.
                blocks.minByOrNull { Math.hypot((it.rect.exactCenterX() - point.x).toDouble(), (it.rect.exactCenterY() - point.y).toDouble()) }
            } else null
        // A miss gives an empty block list, never null.
        return OcrResult(listOfNotNull(block))
    }

    override fun detectBlock(bitmap: Bitmap, points: Array<Point>): Boolean =
        OcrWrapper.detectBlock(context, bitmap, points, language)

    override fun release() {
    }
}
