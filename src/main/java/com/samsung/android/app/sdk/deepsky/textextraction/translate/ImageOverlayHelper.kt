/*
 * Declares the steps of an image overlay job: configure languages, init with token info, a bitmap
 * and an OCR result, then call doImageOverlay, whose callback delivers either the overlaid bitmap
 * or a failure code.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

import android.graphics.Bitmap
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult

interface ImageOverlayHelper {
    fun init(tokenInfo: TranslationTokenInfo, bitmap: Bitmap, ocrResult: OcrResult)

    fun cancelCurrentTask()

    fun doImageOverlay(callback: ImageOverlayResultCallback)

    fun getOverlaidBitmap(): Bitmap?

    fun isAvailable(ocrResult: OcrResult): Boolean

    fun isProcessing(): Boolean

    fun setNeedToDownloadLangPack(value: Boolean)

    fun setSourceLanguageList(languageList: List<String>)

    fun setTargetLanguage(language: String)

    interface ImageOverlayResultCallback {
        fun onSuccess(overlaidBitmap: Bitmap)

        // resultCode == -1: Undefined error
        fun onFail(resultCode: Int)
    }
}
