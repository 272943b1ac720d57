/*
 * Supplies a new context-bound LanguageDetectorImpl on every call, behind the LanguageDetector
 * interface.
 */
package com.samsung.android.app.sdk.deepsky.classifier.language

import android.content.Context

object LanguageDetectorProvider {
    fun getLanguageDetector(context: Context): LanguageDetector {
        return LanguageDetectorImpl(context)
    }
}
