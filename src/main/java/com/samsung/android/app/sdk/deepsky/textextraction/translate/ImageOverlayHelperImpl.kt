/*
 * Implements ImageOverlayHelper by forwarding each call to a single ImageTranslator, built in the
 * constructor with a LangPackManager from the same Context. Inside init, the token info is handed
 * to that translator just before the bitmap and OCR result. doImageOverlay then starts the
 * translation and turns the translator's two listener outcomes into either onSuccess with the
 * rendered bitmap or onFail(-1). The translator holds all job state, so getOverlaidBitmap,
 * isProcessing and cancelCurrentTask report on or act on whatever job it last ran.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

import android.content.Context
import android.graphics.Bitmap
import com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings.LangPackManager
import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.DrawUtil
import com.samsung.android.app.sdk.deepsky.textextraction.util.Rune

class ImageOverlayHelperImpl(
    val context: Context
) : ImageOverlayHelper {

    private val imageTranslator: ImageTranslator

    private val langPackManager = LangPackManager(context)

    /**
     * The translator is built here rather than at its declaration because it needs
     * langPackManager. Property initializers and init blocks run in declaration order, so
     * langPackManager is already set by this point.
     */
    init {
        imageTranslator = ImageTranslator(context, langPackManager)
    }

    companion object {
        private const val TAG = "ImageOverlayHelper"
    }

    override fun init(
        tokenInfo: TranslationTokenInfo,
        bitmap: Bitmap,
        ocrResult: OcrResult
    ) {
        LibLogger.d(TAG, "init called bitmap=(${bitmap.width}x${bitmap.height})")
        // OCR text is written to the log only when Rune.isLogPrivacy() allows it.
        if (Rune.isLogPrivacy()) {
            DrawUtil.logOcrResult(ocrResult, ocrResult.languageTags)
        }
        imageTranslator.setTokenInfo(tokenInfo)
        imageTranslator.init(bitmap, ocrResult)
    }

    override fun cancelCurrentTask() {
        imageTranslator.cancel()
    }

    override fun doImageOverlay(callback: ImageOverlayHelper.ImageOverlayResultCallback) {
        LibLogger.d(TAG, "doImageOverlay called")
        val listener = object : ImageTranslateListener {
            override fun onImageTranslateFinished(response: String) {
                LibLogger.d(TAG, "doImageOverlay finished : $response")
                // A finished translation still fails with -1 when the translator has no rendered
                // bitmap, so onSuccess never receives null.
                imageTranslator.getRenderedBitmap()?.let { renderedBitmap ->
                    LibLogger.d(TAG, "renderedBitmap is just created and will be returned")
                    callback.onSuccess(renderedBitmap)
                } ?: run {
                    LibLogger.w(TAG, "image translation skipped : resultCode = -1").also {
                        callback.onFail(-1)
                    }
                }
            }

            override fun onImageTranslateSkipped() {
                LibLogger.w(TAG, "image translation skipped : resultCode = -1").also {
                    callback.onFail(-1)
                }
            }
        }
        imageTranslator.doImageTranslate(listener)
    }

    override fun getOverlaidBitmap(): Bitmap? {
        LibLogger.d(TAG, "getOverlaidBitmap called = ${imageTranslator.getRenderedBitmap()}")
        return imageTranslator.getRenderedBitmap()
    }

    /**
     * An InterruptedException from the check is reported as not available instead of reaching the
     * caller.
     */
    override fun isAvailable(ocrResult: OcrResult): Boolean {
        return try {
            imageTranslator.isShowTranslationCapsule(ocrResult)
        } catch (e: InterruptedException) {
            LibLogger.w(TAG, "isAvailable causes interrupted exception : $e")
            false
        }
    }

    override fun isProcessing(): Boolean {
        return imageTranslator.isProcessing()
    }

    override fun setNeedToDownloadLangPack(value: Boolean) {
        imageTranslator.setNeedToDownloadLangPack(value)
    }

    override fun setSourceLanguageList(languageList: List<String>) {
        imageTranslator.setSupportedSourceLangList(languageList)
    }

    override fun setTargetLanguage(language: String) {
        imageTranslator.setTargetLanguage(language)
    }
}
