package com.samsung.android.app.sdk.deepsky.textextraction.translate

/**
 * Callback interface for image translation-related events.
 */
interface ImageTranslateListener {
    /**
     * Called when the image translation is finished.
     *
     * @param response The response of the requested image translation.
     */
    fun onImageTranslateFinished(response: String)

    /**
     * Called when the image translation is skipped.
     */
    fun onImageTranslateSkipped()
}
