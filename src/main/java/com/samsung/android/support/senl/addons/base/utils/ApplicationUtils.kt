/*
 * Caches the app's primary color and passes the application context to the toast handler. Only the
 * first call to initialize after startup or after close does any work. close only clears the flag,
 * so the next initialize reloads the color. primaryColor returns black until initialize has run.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.graphics.Color
import com.samsung.android.support.senl.addons.R
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import kotlin.jvm.JvmStatic

object ApplicationUtils {
    private val TAG = Logger.createTag("ApplicationUtils")
    private var mAppPrimaryColor = Color.BLACK
    private var mIsInitialized = false

    @JvmStatic
    fun close() {
        mIsInitialized = false
    }

    @JvmStatic
    fun initialize(context: Context) {
        if (!mIsInitialized) {
            val applicationContext = context.applicationContext
            val resources = applicationContext?.resources
            var color = Color.BLACK
            if (resources != null) {
                color = resources.getColor(R.color.notes_primary_color, applicationContext.theme)
            }
            mAppPrimaryColor = color
            mIsInitialized = true
            // Masking keeps only the low 24 bits, so the log shows six hex digits with no alpha;
            // opaque black 0xFF000000 logs as #000000.
            SepVersionLogger.logMessage("initialize getColor AppPrimaryColor : ", String.format("#%06X", 16777215 and mAppPrimaryColor), TAG)
            ToolsToastHandler.setApplicationContext(applicationContext)
        }
    }

    val primaryColor: Int
        get() = mAppPrimaryColor
}
