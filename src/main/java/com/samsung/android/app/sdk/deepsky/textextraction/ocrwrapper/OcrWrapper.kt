/*
 * Runs OCR on bitmaps through the Recognizer. It can extract text into an OcrResult, report
 * whether any text or a block at given points is present, tell whether text is handwritten, and
 * check whether an OCR type is supported. Integer language ids are mapped through
 * TextExtractionOCRLanguage to an OCRLanguage, and unknown ids fall back to AUTO. Each call builds
 * its own Recognizer, uses it once and closes it, so no recognizer state is shared between calls.
 * The overloads that take a rect first crop the bitmap to that rect when it is non-empty.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect

import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.sdk.ocr.OCRLanguage
import com.samsung.android.sdk.ocr.OCRResult
import com.samsung.android.sdk.ocr.OCRType
import com.samsung.android.sdk.ocr.Recognizer

/**
 * Wraps the OCR [Recognizer] to extract and detect text in bitmaps.
 */
object OcrWrapper {

  private const val TAG = "OcrWrapper"

  /**
   * Uses automatic language detection and an empty Rect, so no cropping happens and the converter
   * receives an empty rect.
   */
  fun extractText(context: Context, bitmap: Bitmap): OcrResult {
    return extractTextFromRecognizer(context, bitmap, OCRLanguage.AUTO, Rect())
  }

  fun isTextDetected(context: Context, bitmap: Bitmap): Boolean {
    return isDetectedFromRecognizer(context, bitmap, OCRLanguage.AUTO)
  }

  /**
   * language is a TextExtractionOCRLanguage id: 1 maps to KOREAN, while an unknown id such as 7
   * falls back to AUTO.
   */
  fun extractText(context: Context, bitmap: Bitmap, language: Int): OcrResult {
    return extractTextFromRecognizer(
            context,
            bitmap,
            language.getConvertedLang(),
            Rect()
    )
  }

  fun isTextDetected(context: Context, bitmap: Bitmap, language: Int): Boolean {
    return isDetectedFromRecognizer(context, bitmap, language.getConvertedLang())
  }

  /** Crops the bitmap to [validRect] when it is not empty before extracting. */
  fun extractText(
          context: Context,
          bitmap: Bitmap,
          language: Int = -1,
          validRect: Rect
  ): OcrResult {
    LibLogger.d(TAG, "extractText with rect = $validRect")

    val convertedBitmap: Bitmap
    val convertedLanguage: OCRLanguage

    // Cropping happens only when both sides are non-zero, so Rect() keeps the whole bitmap. The
    // rect must lie inside the bitmap, because Bitmap.createBitmap throws IllegalArgumentException
    // when it reaches past the edges. For example, the rect (10,20,110,70) crops a 100x50 region
    // starting at (10,20).
    if (validRect.width() != 0 && validRect.height() != 0) {
      convertedBitmap = Bitmap.createBitmap(
              bitmap,
              validRect.left, validRect.top,
              validRect.width(), validRect.height()
      )
      convertedLanguage = language.getConvertedLang()
    } else {
      LibLogger.i(
              TAG,
              "isTextDetected " +
                      "validRect.width() = ${validRect.width()}, validRect.height() = ${validRect.height()}"
      )
      convertedBitmap = bitmap
      convertedLanguage = language.getConvertedLang()
    }
    // validRect is forwarded unchanged, even when it is empty, so the converter gets the same rect
    // that chose the crop.
    return extractTextFromRecognizer(context, convertedBitmap, convertedLanguage, validRect)
  }

  /** Crops the bitmap to [validRect] when it is not empty before detecting. */
  fun isTextDetected(
          context: Context,
          bitmap: Bitmap,
          language: Int = -1,
          validRect: Rect
  ): Boolean {
    LibLogger.d(TAG, "isTextDetected with rect = $validRect")
    // Uses the same crop rule as the rect-taking extractText, then runs detection only, not full
    // recognition.
    return if (validRect.width() != 0 && validRect.height() != 0) {
      val croppedBitmap = Bitmap.createBitmap(
              bitmap,
              validRect.left, validRect.top,
              validRect.width(), validRect.height()
      )
      isDetectedFromRecognizer(context, croppedBitmap, language.getConvertedLang())
    } else {
      LibLogger.i(
              TAG,
              "isTextDetected " +
                      "validRect.width() = ${validRect.width()}, validRect.height() = ${validRect.height()}"
      )
      isDetectedFromRecognizer(context, bitmap, language.getConvertedLang())
    }
  }

  /**
   * points are passed straight to the recognizer's block detection, and ocrType defaults to
   * OCR_ALL.
   */
  fun detectBlock(
          context: Context,
          bitmap: Bitmap,
          points: Array<Point>,
          language: Int,
          ocrType: OCRType = OCRType.OCR_ALL
  ): Boolean {
    val recognizer = Recognizer(context, ocrType, language.getConvertedLang())
    val blockDetected = recognizer.detectBlock(bitmap, points)
    LibLogger.i(TAG, "blockDetected:$blockDetected")
    recognizer.close()
    return blockDetected
  }

  fun isHandwritten(context: Context, bitmap: Bitmap?, language: Int): Boolean {
    // Always uses the handwritten OCR type whatever the caller wants, and the nullable bitmap is
    // passed through as is.
    val recognizer = Recognizer(context, OCRType.OCR_HANDWRITTEN, language.getConvertedLang())
    val isHandwritten = recognizer.isHandwritten(bitmap)
    LibLogger.i(TAG, "isHandwritten:$isHandwritten")
    recognizer.close()
    return isHandwritten
  }

  fun isSupported(context: Context, ocrType: OCRType = OCRType.OCR_ALL): Boolean {
    // Asks the Recognizer class directly, so no recognizer instance is created or closed.
    return Recognizer.isSupported(context, ocrType)
  }

  private fun extractTextFromRecognizer(
          context: Context,
          bitmap: Bitmap,
          language: OCRLanguage,
          validRect: Rect,
          ocrType: OCRType = OCRType.OCR_ALL
  ): OcrResult {
    val recognizer = Recognizer(context, ocrType, language)
    // recognize fills this object in place, and it is read only when recognize returns true.
    val ocrResult = OCRResult()
    LibLogger.i(TAG, "extractText with Language")
    val isExtracted = recognizer.recognize(bitmap, ocrResult)
    // The recognizer is closed before conversion, because the conversion works only from
    // ocrResult.
    recognizer.close()

    return if (isExtracted) {
      OcrResultConverter.convertOCRResultToOcrResult(
              context,
              ocrResult,
              validRect
      )
    } else {
      // Failed recognition yields an empty result rather than null.
      OcrResult(listOf())
    }
  }

  private fun Int.getConvertedLang(): OCRLanguage {
    // Maps in two steps, first the id to an enum constant and then that constant to its
    // OCRLanguage.
    return TextExtractionOCRLanguage.getByValue(this).getConvertedId()
  }

  private fun isDetectedFromRecognizer(
          context: Context,
          bitmap: Bitmap,
          language: OCRLanguage,
          ocrType: OCRType = OCRType.OCR_ALL
  ): Boolean {
    val recognizer = Recognizer(context, ocrType, language)
    val isDetected = recognizer.detectText(bitmap)
    LibLogger.i(TAG, "isTextDetected isDetected:$isDetected")
    recognizer.close()
    return isDetected
  }
}
