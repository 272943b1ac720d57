/*
 * Static facade that forwards platform, UI, logging, preference and memory calls to one
 * IPlatformDelegate installed through setDelegate. Every method checks the delegate on each call;
 * with none set, actions do nothing and queries return a fixed fallback instead of throwing.
 * setDelegate should therefore run before other calls, and passing null returns every later call
 * to its fallback.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

object PlatformUtil {
    /**
     * Read fresh on every call; null means each method uses its own fallback.
     */
    private var mDelegate: IPlatformDelegate? = null

    @JvmStatic
    fun setDelegate(delegate: IPlatformDelegate?) {
        mDelegate = delegate
    }

    @JvmStatic
    fun isTabletModel(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isTabletModel()
        } else {
            false
        }
    }

    @JvmStatic
    fun applyTextSizeUntilLargeSize(textView: TextView?, fontSize: Float) {
        if (mDelegate != null) {
            mDelegate!!.applyTextSizeUntilLargeSize(textView, fontSize)
        }
    }

    @JvmStatic
    fun setSmartTipsPreference(key: String?, value: Int) {
        if (mDelegate != null) {
            mDelegate!!.setSmartTipsPreference(key, value)
        }
    }

    @JvmStatic
    fun isPackageInstalledAndEnabled(packageName: String?): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isPackageInstalledAndEnabled(packageName)
        } else {
            false
        }
    }

    /**
     * With no delegate the input comes back unchanged, e.g. 24f stays 24f.
     */
    @JvmStatic
    fun convertPixelToSp(pixelValue: Float): Float {
        return if (mDelegate != null) {
            mDelegate!!.convertPixelToSp(pixelValue)
        } else pixelValue
    }

    /**
     * The fallback is 1, not 0.
     */
    @JvmStatic
    fun getMaxTextureSize(): Int {
        return if (mDelegate != null) {
            mDelegate!!.getMaxTextureSize()
        } else 1
    }

    /**
     * With no delegate both memory checks report false.
     */
    @JvmStatic
    fun isAvailableMemoryForNewDocument(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isAvailableMemoryForNewDocument()
        } else false
    }

    @JvmStatic
    fun isAvailableMinimumMemory(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isAvailableMinimumMemory()
        } else false
    }

    @JvmStatic
    fun setButtonShapeEnabledWithTextColor(view: View?, color: Int) {
        if (mDelegate != null) {
            mDelegate!!.setButtonShapeEnabledWithTextColor(view, color)
        }
    }

    /**
     * With no delegate the caller's defaultValue is returned unchanged.
     */
    @JvmStatic
    fun getSmartTipsPreference(key: String?, defaultValue: Int): Int {
        return if (mDelegate != null) {
            mDelegate!!.getSmartTipsPreference(key, defaultValue)
        } else defaultValue
    }

    @JvmStatic
    fun setFont(textView: TextView?, font: String?) {
        if (mDelegate != null) {
            mDelegate!!.setFont(textView, font)
        }
    }

    @JvmStatic
    fun isShopDemoDevice(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isShopDemoDevice()
        } else false
    }

    /**
     * The four insertLog overloads forward a screen id alone, with an event, with a Long value, or
     * with a String detail; each does nothing without a delegate.
     */
    @JvmStatic
    fun insertLog(screenID: String) {
        if (mDelegate != null) {
            mDelegate!!.insertLog(screenID)
        }
    }

    @JvmStatic
    fun insertLog(screenID: String?, event: String?) {
        if (mDelegate != null) {
            mDelegate!!.insertLog(screenID, event)
        }
    }

    /**
     * With no delegate nothing is written and the bitmap is not touched even when recycle is true,
     * and the result is false.
     */
    @JvmStatic
    fun makeJpg(
        bitmap: Bitmap?, saveFilePath: String?,
        recycle: Boolean
    ): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.makeJpg(bitmap, saveFilePath, recycle)
        } else false
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int, duration: Int) {
        if (mDelegate != null) {
            mDelegate!!.showToast(context, resId, duration)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?, duration: Int) {
        if (mDelegate != null) {
            mDelegate!!.showToast(context, message, duration)
        }
    }

    /**
     * With no delegate the result is false and showMessage has no effect.
     */
    @JvmStatic
    fun isCoverClosed(context: Context?, showMessage: Boolean): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isCoverClosed(context, showMessage)
        } else false
    }

    /**
     * Falls back to plain concatenation both when no delegate is set and when the delegate returns
     * null, e.g. "IMG_" and ".jpg" give "IMG_.jpg"; despite the nullable type this never returns
     * null.
     */
    @JvmStatic
    fun getFileNameByTime(prefix: String, extension: String): String? {
        return if (mDelegate != null) {
            val result = mDelegate!!.getFileNameByTime(prefix, extension)
            result ?: (prefix + extension)
        } else prefix + extension
    }

    @JvmStatic
    fun isVoiceAssistantEnabled(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isVoiceAssistantEnabled()
        } else false
    }

    @JvmStatic
    fun changeCustomButtonBackgroundUnchangedTextColor(
        parent: View?,
        resId1: Int, resId2: Int
    ) {
        if (mDelegate != null) {
            mDelegate!!.changeCustomButtonBackgroundUnchangedTextColor(parent, resId1, resId2)
        }
    }

    @JvmStatic
    fun insertLog(screenID: String?, event: String?, value: Long) {
        if (mDelegate != null) {
            mDelegate!!.insertLog(screenID, event, value)
        }
    }

    @JvmStatic
    fun insertLog(screenID: String?, event: String?, detail: String?) {
        if (mDelegate != null) {
            mDelegate!!.insertLog(screenID, event, detail)
        }
    }

    @JvmStatic
    fun isSpenModel(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isSpenModel()
        } else false
    }

    /**
     * The fallback here is 2, while getColorPrimary and getScreenOrientation fall back to 0.
     */
    @JvmStatic
    fun getCoverType(): Int {
        return if (mDelegate != null) {
            mDelegate!!.getCoverType()
        } else 2
    }

    @JvmStatic
    fun getColorPrimary(): Int {
        return if (mDelegate != null) {
            mDelegate!!.getColorPrimary()
        } else 0
    }

    @JvmStatic
    fun getScreenOrientation(): Int {
        return if (mDelegate != null) {
            mDelegate!!.getScreenOrientation()
        } else 0
    }

    /**
     * A null from the delegate is turned into an empty string, so callers never get null.
     */
    @JvmStatic
    fun getThumbnailExtension(): String {
        return if (mDelegate != null) {
            val result = mDelegate!!.getThumbnailExtension()
            result ?: ""
        } else ""
    }

    @JvmStatic
    fun isRTLMode(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isRTLMode()
        } else false
    }

    /**
     * ".spp" is returned both without a delegate and when the delegate returns null, so the
     * nullable result is never null.
     */
    @JvmStatic
    fun getBrushFileExtension(): String? {
        return if (mDelegate != null) {
            val result = mDelegate!!.getBrushFileExtension()
            result ?: ".spp"
        } else ".spp"
    }

    /**
     * Without a delegate this reports false even when called on the main thread.
     */
    @JvmStatic
    fun isOnMainUIThread(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isOnMainUIThread()
        } else false
    }

    @JvmStatic
    fun isShowButtonShapeEnabled(): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isShowButtonShapeEnabled()
        } else false
    }

    /**
     * This and initializePenLibrary do nothing unless a delegate is set.
     */
    @JvmStatic
    fun executeBaseLogic() {
        if (mDelegate != null) {
            mDelegate!!.executeBaseLogic()
        }
    }

    @JvmStatic
    fun isActivityRunning(className: String?): Boolean {
        return if (mDelegate != null) {
            mDelegate!!.isActivityRunning(className)
        } else false
    }

    @JvmStatic
    fun initializePenLibrary() {
        if (mDelegate != null) {
            mDelegate!!.initializePenLibrary()
        }
    }
}
