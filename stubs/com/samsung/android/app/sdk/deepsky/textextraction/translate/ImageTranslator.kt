/*
 * Stand-in for the text extraction library's image translator, which has the device's translation
 * engine translate an image's recognized text and renders the translation over the image. This
 * host has no translation engine: every translation is skipped, no rendered bitmap exists, no
 * translation capsule is offered and nothing is ever processing.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

import android.content.Context
import android.graphics.Bitmap
import com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings.LangPackManager
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult

class ImageTranslator(context: Context, langPackManager: LangPackManager) {
    fun setTokenInfo(tokenInfo: TranslationTokenInfo) {
    }

    fun init(bitmap: Bitmap, ocrResult: OcrResult) {
    }

    fun cancel() {
    }

    fun doImageTranslate(listener: ImageTranslateListener) {
        listener.onImageTranslateSkipped()
    }

    fun getRenderedBitmap(): Bitmap? = null

    @Throws(InterruptedException::class)
    fun isShowTranslationCapsule(ocrResult: OcrResult): Boolean = false

    fun isProcessing(): Boolean = false

    fun setNeedToDownloadLangPack(value: Boolean) {
    }

    fun setSupportedSourceLangList(languageList: List<String>) {
    }

    fun setTargetLanguage(language: String) {
    }
}
