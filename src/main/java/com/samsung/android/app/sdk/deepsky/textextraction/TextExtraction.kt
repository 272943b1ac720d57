package com.samsung.android.app.sdk.deepsky.textextraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import androidx.annotation.WorkerThread

import com.samsung.android.app.sdk.deepsky.textextraction.capsule.CapsuleHelper
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityExtractionResult
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.TextExtractionOCRLanguage
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper
import com.samsung.android.app.sdk.deepsky.textextraction.translate.ImageOverlayHelper
import com.samsung.android.sdk.ocr.OCRType

interface TextExtraction {
    /**
     * The [Recognizer] behind this interface.
    * @hide
     */
    val recognizer: Recognizer

    /**
     * The [getTextExtractionDrawHelper] is used to create an instance of [TextExtractionDrawHelper].
    * @hide
     *
     * @param context A target context.
     * @return A distinct instance of [TextExtractionDrawHelper].
     */
    fun getTextExtractionDrawHelper(context: Context): TextExtractionDrawHelper

    /**
     * The [getCapsuleHelper] is used to create an instance of [CapsuleHelper].
    * @hide
     *
     * @param context A target context.
     * @return A distinct instance of [CapsuleHelper].
     */
    fun getCapsuleHelper(context: Context): CapsuleHelper

    /**
     * The isSupported() is a convenience method to determine if a feature is supported on current device.
    * @hide
     *
     * @param ocrType A target OCR type.
     * @return A boolean. If [ocrType] is supported on current device, this will return a `true`.
     */
    fun isSupported(ocrType: OCRType = OCRType.OCR_ALL): Boolean

    /**
     * The [detectVisionText] is used to check where there is text in a given input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val hasText = detectVisionText(bitmap)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @return A boolean. If there is a text in the input image, this will return a `true`.
     */
    @WorkerThread
    fun detectVisionText(bitmap: Bitmap): Boolean

    /**
     * The [detectVisionText] is used to check where there is text in a given input image with language types.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val hasText = detectVisionText(bitmap, language)
     * </pre>
     * @param bitmap The Bitmap image to be processed.
     * @param language The language type in an input image. For more details, see [TextExtractionOCRLanguage].
     * @return A boolean. If there is a text in the input image, this will return a `true`.
     */
    @WorkerThread
    fun detectVisionText(bitmap: Bitmap, language: Int): Boolean

    /**
     * The [detectVisionText] is used to check where there is text in a given input image with a bounding box.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val hasText = detectVisionText(bitmap, validRect)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @param validRect The valid Rect boundaries of an input image.
     * @return A boolean. If there is a text in the input image, this will return a `true`.
     */
    @WorkerThread
    fun detectVisionText(bitmap: Bitmap, validRect: Rect): Boolean

    /**
     * The [detectVisionText] is used to check where there is text in a given input image with a bounding box and language types.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val hasText = detectVisionText(bitmap, language, validRect)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @param language The language type in an input image. For more details, see [TextExtractionOCRLanguage].
     * @param validRect The valid Rect boundaries of an input image.
     * @return A boolean. If there is a text in the input image, this will return a `true`.
     */
    @WorkerThread
    fun detectVisionText(bitmap: Bitmap, language: Int, validRect: Rect): Boolean

    /**
     * The [extractVisionText] is used to extract text from a given image, returning an OcrResult object containing the extracted text and associated text blocks.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val result = extractVisionText(bitmap)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @return result An OcrResult object containing the extracted text and associated text blocks.
     */
    @WorkerThread
    fun extractVisionText(bitmap: Bitmap): OcrResult

    /**
     * The [extractVisionText] is used to extract text from a given image with language types, returning an OcrResult object containing the extracted text and associated text blocks.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val result = extractVisionText(bitmap, language)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @param language The language type in an input image. For more details, see [TextExtractionOCRLanguage].
     * @return result An OcrResult object containing the extracted text and associated text blocks.
     */
    @WorkerThread
    fun extractVisionText(bitmap: Bitmap, language: Int): OcrResult

    /**
     * The [extractVisionText] is used to extract text from a given image with a bounding box.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val result = extractVisionText(bitmap, validRect)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @param validRect The valid Rect boundaries of an input image.
     * @return result An OcrResult object containing the extracted text and associated text blocks.
     */
    @WorkerThread
    fun extractVisionText(bitmap: Bitmap, validRect: Rect): OcrResult

    /**
     * The [extractVisionText] is used to extract text from a given image with a bounding box and language types.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *    val result = extractVisionText(bitmap, language, validRect)
     * </pre>
     *
     * @param bitmap The Bitmap image to be processed.
     * @param language The language type in an input image. For more details, see [TextExtractionOCRLanguage].
     * @param validRect The valid Rect boundaries of an input image.
     * @return result An OcrResult object containing the extracted text and associated text blocks.
     */
    @WorkerThread
    fun extractVisionText(bitmap: Bitmap, language: Int, validRect: Rect): OcrResult


    /**
     * The [ImageOverlayHelper] will be returned. This helper can draw text(from visionText) on a given image.
     *
     * @param context The context.
     * @return result An [ImageOverlayHelper] object.
     */
    fun getImageOverlayHelper(context: Context): ImageOverlayHelper

    /**
     * The [detectBlock] is used to check if a block of text exists at a specific location within the input image by analyzing the provided points.
     *
     * @param bitmap The Bitmap image to be processed.
     * @param points These define a specific region within the image to focus text detection.
     * @param language The language type in an input image. The default is [TextExtractionOCRLanguage.All]. For more details, see [TextExtractionOCRLanguage].
     * @param ocrType This defines an OCR type within the image to focus text detection. The default is [OCRType.OCR_ALL].
     * @return A boolean. If a text block exists, this will return a `true`.
     */
    @WorkerThread
    fun detectBlock(bitmap: Bitmap, points: Array<Point>, language: Int = TextExtractionOCRLanguage.All.id, ocrType: OCRType = OCRType.OCR_ALL): Boolean

    /**
     * Extracts relevant entities of the specified types from the provided OCR result.
     * This function leverages the capabilities of the Entity Extractor to identify and
     * label various types of information within the OCR text, such as phone numbers,
     * emails, addresses, and more.
     *
     * Example Usage:
     * <pre class="prettyprint">
     *     val entityTypes = listOf(EntityType.PHONE_NUMBER, EntityType.EMAIL)
     *     val result = extractEntity(ocrResult, entityTypes)
     * </pre>
     *
     * @param ocrResult The OCR result containing the text and text blocks to be analyzed.
     * @param entityTypes A list of entity types to extract from the OCR result.
     * @return A result containing the ocrResult with labeled entities.
     */
    @WorkerThread
    fun extractEntity(ocrResult: OcrResult, entityTypes: List<EntityType>): OcrResult

    /**
     * Extracts relevant entities of the specified types from the provided OCR result.
     * This function leverages the capabilities of the Entity Extractor to identify and
     * label various types of information within the OCR text, such as phone numbers,
     * emails, addresses, and more.
     *
     * Example Usage:
     * <pre class="prettyprint">
     *     val entityType = EntityType.PHONE_NUMBER
     *     val result = extractEntity(ocrResult, entityType)
     * </pre>
     *
     * @param ocrResult The OCR result containing the text and text blocks to be analyzed.
     * @param entityType A entity type to extract from the OCR result.
     * @return A result containing the ocrResult with labeled entities.
     */
    @WorkerThread
    fun extractEntity(ocrResult: OcrResult, entityType: EntityType): EntityExtractionResult

}
