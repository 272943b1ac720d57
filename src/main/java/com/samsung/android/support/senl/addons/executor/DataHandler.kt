/*
 * Keeps the pen-only-mode setting. onCreate reads platform pen support once into mIsSPenSupported,
 * and both overloads do the same thing while ignoring their arguments. isSPenOnlyMode reads the
 * Settings shared preferences only when that flag is true. Until onCreate runs, both isSPenSupport
 * and isSPenOnlyMode return false.
 */
package com.samsung.android.support.senl.addons.executor

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils

class DataHandler : IDataHandler {
    private var mIsSPenSupported = false

    override fun onCreate(context: Context?) {
        checkSPenOnlyMode()
    }

    override fun onCreate(context: Context?, savedInstance: Bundle?) {
        onCreate(context)
    }

    override fun isSPenSupport(): Boolean {
        return mIsSPenSupported
    }

    /**
     * Without pen support this returns false whatever is stored. With support, a missing key
     * yields true, because mIsSPenSupported is passed as the default.
     */
    override fun isSPenOnlyMode(): Boolean {
        if (!mIsSPenSupported) {
            return false
        }
        val prefs: SharedPreferences = BaseUtils.getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val isSPenOnly = prefs.getBoolean("settings_spen_only_mode", mIsSPenSupported)
        SepVersionLogger.logBooleanValue("isSPenOnlyMode? ", isSPenOnly, TAG)
        return isSPenOnly
    }

    /**
     * apply makes the value visible to later reads at once and writes it to disk asynchronously.
     * It stores the value even without pen support, in which case isSPenOnlyMode still returns
     * false.
     */
    override fun setSPenOnlyMode(enable: Boolean) {
        val prefs: SharedPreferences = BaseUtils.getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putBoolean("settings_spen_only_mode", enable)
        edit.apply()
    }

    private fun checkSPenOnlyMode() {
        // This must be assigned before the log call below, because isSPenOnlyMode reads it.
        mIsSPenSupported = PlatformUtil.isSpenModel()
        Logger.d(
            TAG, "checkSPenOnlyMode, mIsSPenSupported = " + mIsSPenSupported +
                    ", mIsSpenOnlyMode = " + isSPenOnlyMode()
        )
    }

    companion object {
        private val TAG: String =
            Logger.createTag("DataHandler")
    }
}
