/*
 * Builds a ScheduleExtractorImpl on the application context, supplying a language detector that is
 * fetched only when first needed.
 */
package com.samsung.android.app.sdk.deepsky.classifier.schedule

import android.content.Context
import com.samsung.android.app.sdk.deepsky.classifier.language.LanguageDetectorProvider

object ScheduleExtractorProvider {
    @JvmStatic
    fun getExtractor(context: Context): ScheduleExtractor {
        return ScheduleExtractorImpl(context.applicationContext, {
            LanguageDetectorProvider.getLanguageDetector(context.applicationContext)
        })
    }
}
