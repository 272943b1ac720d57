/*
 * Defines schedule extraction from text. Callers build a Request through its Builder, which
 * requires text but allows a null language. They then pass it to extractSchedule, which may return
 * null.
 */
package com.samsung.android.app.sdk.deepsky.classifier.schedule

import androidx.annotation.WorkerThread

interface ScheduleExtractor {
    class Request private constructor(
        internal val text: String,
        internal val language: String?,
    ) {
        class Builder {
            private var text: String? = null
            private var language: String? = null

            fun setText(text: String) = apply { this.text = text }
            fun setLanguage(language: String?) = apply { this.language = language }

            fun build(): Request {
                // checkNotNull throws IllegalStateException when setText was never called.
                return Request(text = checkNotNull(text), language = language)
            }
        }
    }

    @WorkerThread
    fun extractSchedule(request: Request): Schedule?

    fun isSupported(): Boolean
}
