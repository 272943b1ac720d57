/*
 * Maps a raw translation result code to one of the ResultCallbackConstants values and passes it to
 * an optional callback.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.TextExtractionDrawHelper

class ResultCallbackWrapper {

    companion object {
        private const val TAG = "ResultCallbackWrapper"
    }

    fun sendResult(resultCallback: TextExtractionDrawHelper.ImageTranslationResultCallback?, resultCode: Int) {
        // A null callback is logged and nothing is sent.
        if (resultCallback == null) {
            LibLogger.w(TAG, "callback is null")
            return
        }
        LibLogger.d(TAG, "resultCode ${resultCode}")
        var result = ResultCallbackConstants.RESULT_UNDEFINED
        // For example, 2601 becomes 2 and 0 stays 0, while any other code, such as 2300 or a
        // negative one, is sent as -1.
        when (resultCode) {
            0 -> {
                result = ResultCallbackConstants.RESULT_SUCCESS
            }

            2100, 2200, 2500, 2600, 2601, 2602 -> {
                result = ResultCallbackConstants.RESULT_ERROR_FOR_AUTHENTICATION_AND_AUTHORIZATION
            }

            else -> {
                /* NOOP */
            }
        }
        resultCallback.onResult(result)
    }
}
