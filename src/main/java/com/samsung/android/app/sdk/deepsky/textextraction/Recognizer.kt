package com.samsung.android.app.sdk.deepsky.textextraction

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import androidx.annotation.WorkerThread

import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.TextExtractionOCRLanguage
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult

interface Recognizer {
    /**
     * Initializes the detection/recognition module with the given language. The default is [TextExtractionOCRLanguage.All].
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     initialize()
     * </pre>
     *
     */
    @WorkerThread
    fun initialize(language: Int = TextExtractionOCRLanguage.All.id)



    /**
     * Detects texts in the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val hasText = detectText(bitmap)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @return `true` if texts are detected; `false` otherwise.
     */
    fun detectText(bitmap: Bitmap): Boolean

    /**
     * Detects texts in the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val hasText = detectText(bitmap, validRect)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @param validRect If you use this [validRect] for calculating output's coordinates.
     * @return `true` if texts are detected; `false` otherwise.
     */
    @WorkerThread
    fun detectText(bitmap: Bitmap, validRect: Rect): Boolean

    /**
     * Extracts texts from the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val result = extractText(bitmap)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @return An [OcrResult] object. See [OcrResult.text] and [OcrResult.textBlocks] for details.
     */
    @WorkerThread
    fun extractText(bitmap: Bitmap): OcrResult

    /**
     * Extracts texts from the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val result = extractText(bitmap, validRect)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @param validRect If you use this [validRect] for calculating output's coordinates.
     * @return An [OcrResult] object. See [OcrResult.text] and [OcrResult.textBlocks] for details.
     */
    @WorkerThread
    fun extractText(bitmap: Bitmap, validRect: Rect): OcrResult

    /**
     * Extracts only the OCR texts from the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val result = extractOcrTextOnly(bitmap, validRect)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @param validRect If you use this [validRect] for calculating output's coordinates.
     * @return An [OcrResult] object. See [OcrResult.text] and [OcrResult.textBlocks] for details.
     */
    @WorkerThread
    fun extractOcrTextOnly(bitmap: Bitmap, validRect: Rect): OcrResult

    /**
     * Extracts entity information from an existing OCR result.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val result = extractEntityInfoFromOcrResult(validRect, ocrResult)
     * </pre>
     *
     * @param validRect If you use this [validRect] for calculating output's coordinates.
     * @param ocrResult The OCR result to be analyzed.
     * @return An [OcrResult] object. See [OcrResult.text] and [OcrResult.textBlocks] for details.
     */
    @WorkerThread
    fun extractEntityInfoFromOcrResult(validRect: Rect, ocrResult: OcrResult): OcrResult

    /**
     * Returns `true` if texts are detected in [bitmap] image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val hasText = hasText(bitmap)
     * </pre>
     */
    @WorkerThread
    fun hasText(bitmap: Bitmap): Boolean

    /**
     * Returns `true` if texts are detected in [bitmap] image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val hasText = hasText(bitmap, validRect)
     * </pre>
     *
     *
     * @param bitmap The image to be processed.
     * @param validRect If you use this [validRect] for calculating output's coordinates.
     * @return `true` if texts are detected; `false` otherwise.
     */
    @WorkerThread
    fun hasText(bitmap: Bitmap, validRect: Rect): Boolean

    /**
     * Extracts texts from the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val result = extractTextAt(bitmap, point, isSurroundingBlockAllowed)
     * </pre>
     *
     * @param bitmap The image to be processed.
     * @param point The point that specifies where to search for texts.
     * @param isSurroundingBlockAllowed Whether surrounding blocks are allowed.
     * @return An [OcrResult] object.
     */
    @WorkerThread
    fun extractTextAt(bitmap: Bitmap, point: Point, isSurroundingBlockAllowed: Boolean): OcrResult

    /**
     * Detects whether a text block exists in the input image.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     val hasTextBlock = detectBlock(bitmap, points)
     * </pre>
     *
     * @param bitmap The image tobe processed.
     * @param points  points that specify where to search for texts.
     * @return `true` if texts are detected; `false` otherwise.
     */
    @WorkerThread
    fun detectBlock(bitmap: Bitmap, points: Array<Point>): Boolean

    /**
     * Any resources previously allocated are released.
     *
     * Here is the example:
     * <pre class="prettyprint">
     *     release()
     * </pre>
     */
    @WorkerThread
    fun release()
}
