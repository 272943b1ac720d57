/*
 * Resolves a text's language in three tiers: the platform text classifier's most confident locale
 * on Android Q and later, then the first configured device locale, then the caller's default. Each
 * tier returns as soon as it yields a non-null language code, and a log line records which tier
 * decided.
 */
package com.samsung.android.app.sdk.deepsky.classifier.language

import android.content.Context
import android.os.Build
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLanguage

import com.samsung.android.app.sdk.deepsky.logger.LibLogger

internal class LanguageDetectorImpl(private val context: Context) : LanguageDetector {
    override fun detectLanguage(text: String, defaultLanguage: String): String {
        // Below Q the classifier tier is skipped and resolution starts from the device locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val classifier: TextClassifier =
                context.getSystemService(TextClassificationManager::class.java).textClassifier

            // Pick the locale hypothesis with the highest confidence score
            val language = classifier.detectLanguage(TextLanguage.Request.Builder(text).build())
                .run {
                    (0 until localeHypothesisCount)
                        .map { getLocale(it) to getConfidenceScore(getLocale(it)) }
                        .maxByOrNull { it.second }
                        ?.first
                        ?.language
                }

            // If there are no hypotheses, maxByOrNull on the empty list gives null, so control
            // falls through to the settings tier.
            language?.let {
                LibLogger.d(TAG, "detectLanguage, by classifier: $it")
                return it
            }
        }

        // Only the first configured locale is used; an empty locale list gives null and leads to
        // the default.
        val language = context.getResources().getConfiguration().locales
            .let { list ->
                (0 until list.size()).map { index -> list.get(index) }
                    .firstOrNull()?.language
            }
        language?.let {
            LibLogger.d(TAG, "detectLanguage, by settings: $it")
            return it
        }

        LibLogger.d(TAG, "detectLanguage, by default")
        return defaultLanguage
    }

    companion object {
        private const val TAG = "LanguageDetectorImpl"
    }
}
