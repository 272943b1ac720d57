/*
 * Maps the integer language ids that callers pass to OcrWrapper onto OCRLanguage values, with -1
 * standing for automatic detection.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper

import com.samsung.android.sdk.ocr.OCRLanguage

enum class TextExtractionOCRLanguage(val id: Int) {
  All(-1) {
    override fun getConvertedId(): OCRLanguage {
      return OCRLanguage.AUTO
    }
  },
  English(0) {
    override fun getConvertedId(): OCRLanguage {
      return OCRLanguage.ENGLISH
    }
  },
  Korean(1) {
    override fun getConvertedId(): OCRLanguage {
      return OCRLanguage.KOREAN
    }
  };

  /**
   * Each constant supplies its own OCRLanguage.
   */
  internal abstract fun getConvertedId(): OCRLanguage

  companion object {
    /** Returns the language with the given id, or [All] when none matches. */
    fun getByValue(value: Int): TextExtractionOCRLanguage {
      // Scans the constants in declaration order and returns the first id match, so any id other
      // than -1, 0 or 1 falls through to All.
      values().forEach {
        if (it.id == value) {
          return it
        }
      }
      return All
    }
  }
}
