package com.samsung.android.app.sdk.deepsky.textextraction

import android.content.Context

/**
 * Hands out the text extraction of the device's OCR engine. This device has no OCR engine, so
 * there is no text extraction to hand out.
 */
class TextExtractionProvider private constructor(private val context: Context) {

    fun getTextExtraction(): TextExtraction? = null

    companion object {
        @JvmStatic
        fun with(context: Context): TextExtractionProvider = TextExtractionProvider(context.applicationContext ?: context)
    }
}
