/*
 * Implements TextExtraction by forwarding to static helpers. OcrWrapper handles support checks,
 * detection, extraction and block detection. OcrResultConverter merges entities into a result, and
 * OcrEntityExtractor looks up a single entity type. The only state is the constructor's context.
 * The helper getters that take their own context use that one instead. Overloads that lack a
 * language or a rectangle leave them to OcrWrapper's default parameters.
 */
package com.samsung.android.app.sdk.deepsky.textextraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import com.samsung.android.app.sdk.deepsky.textextraction.capsule.CapsuleHelper
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityExtractionResult
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType
import com.samsung.android.app.sdk.deepsky.textextraction.entity.OcrEntityExtractor
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.OcrResultConverter
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.OcrWrapper
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper
import com.samsung.android.app.sdk.deepsky.textextraction.translate.ImageOverlayHelper
import com.samsung.android.app.sdk.deepsky.textextraction.translate.ImageOverlayHelperImpl
import com.samsung.android.sdk.ocr.OCRType

/**
 * Text extraction over the device's OCR engine: detection and extraction through [OcrWrapper],
 * entities through [OcrResultConverter], translated overlays through [ImageOverlayHelperImpl].
 */
class TextExtractionImpl(private val context: Context) : TextExtraction {

    /** A new recognizer on each read: callers release the one they took. */
    override val recognizer: Recognizer
        get() = RecognizerImpl(context)

    /**
     * Returns an object with nothing of its own. The interface as declared holds only nested
     * types.
     */
    override fun getTextExtractionDrawHelper(context: Context): TextExtractionDrawHelper =
        object : TextExtractionDrawHelper {}

    /** No screen of this program shows the selection capsules. */
    override fun getCapsuleHelper(context: Context): CapsuleHelper =
        throw UnsupportedOperationException("Capsules are not shown by this program")

    override fun isSupported(ocrType: OCRType): Boolean = OcrWrapper.isSupported(context, ocrType)

    /**
     * Neither a language nor a rectangle is passed, so OcrWrapper's defaults apply to both.
     */
    override fun detectVisionText(bitmap: Bitmap): Boolean = OcrWrapper.isTextDetected(context, bitmap)

    override fun detectVisionText(bitmap: Bitmap, language: Int): Boolean =
        OcrWrapper.isTextDetected(context, bitmap, language)

    /**
     * The named argument places validRect correctly while language keeps its default.
     */
    override fun detectVisionText(bitmap: Bitmap, validRect: Rect): Boolean =
        OcrWrapper.isTextDetected(context, bitmap, validRect = validRect)

    override fun detectVisionText(bitmap: Bitmap, language: Int, validRect: Rect): Boolean =
        OcrWrapper.isTextDetected(context, bitmap, language, validRect)

    override fun extractVisionText(bitmap: Bitmap): OcrResult = OcrWrapper.extractText(context, bitmap)

    override fun extractVisionText(bitmap: Bitmap, language: Int): OcrResult =
        OcrWrapper.extractText(context, bitmap, language)

    override fun extractVisionText(bitmap: Bitmap, validRect: Rect): OcrResult =
        OcrWrapper.extractText(context, bitmap, validRect = validRect)

    override fun extractVisionText(bitmap: Bitmap, language: Int, validRect: Rect): OcrResult =
        OcrWrapper.extractText(context, bitmap, language, validRect)

    /**
     * Builds a new helper on each call, using the context passed in, not the stored one.
     */
    override fun getImageOverlayHelper(context: Context): ImageOverlayHelper = ImageOverlayHelperImpl(context)

    override fun detectBlock(bitmap: Bitmap, points: Array<Point>, language: Int, ocrType: OCRType): Boolean =
        OcrWrapper.detectBlock(context, bitmap, points, language, ocrType)

    /**
     * No rectangle is passed to the converter here, unlike RecognizerImpl, which passes its
     * validRect.
     */
    override fun extractEntity(ocrResult: OcrResult, entityTypes: List<EntityType>): OcrResult =
        OcrResultConverter.createOcrResultWithEntityInfo(context, ocrResult, entityTypes, null)

    /**
     * Returns the raw extraction result rather than an OcrResult. A new extractor is made per
     * call, and with no rectangle given it keeps entities found anywhere in the text.
     */
    override fun extractEntity(ocrResult: OcrResult, entityType: EntityType): EntityExtractionResult =
        OcrEntityExtractor(context).extractEntity(ocrResult, listOf(entityType), null)
}
