/*
 * Contract for resolving a text's language code, with a caller-supplied fallback.
 */
package com.samsung.android.app.sdk.deepsky.classifier.language

import androidx.annotation.WorkerThread

interface LanguageDetector {
    @WorkerThread
    fun detectLanguage(text: String, defaultLanguage: String): String
}
