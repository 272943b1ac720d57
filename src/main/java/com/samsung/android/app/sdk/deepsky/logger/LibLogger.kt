package com.samsung.android.app.sdk.deepsky.logger

import android.util.Log

/** Log of the on-device AI SDK, through android.util.Log with the SDK's prefix on each tag. */
object LibLogger {
    private const val PREFIX = "DeepSky-"

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
