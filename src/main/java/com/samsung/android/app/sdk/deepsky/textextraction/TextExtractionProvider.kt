package com.samsung.android.app.sdk.deepsky.textextraction

import android.content.Context

/** Hands out the text extraction of the device's OCR engine. */
class TextExtractionProvider private constructor(private val context: Context) {

    fun getTextExtraction(): TextExtraction = TextExtractionImpl(context)

    companion object {
        @JvmStatic
        fun with(context: Context): TextExtractionProvider = TextExtractionProvider(context.applicationContext ?: context)
    }
}
