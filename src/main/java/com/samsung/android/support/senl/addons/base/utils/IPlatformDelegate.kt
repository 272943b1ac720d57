/*
 * Declares the platform services that add-on code calls through a single delegate. These cover
 * fonts and text sizing, cover and orientation state, usage logging, toasts, tip preferences,
 * button-shape accessibility, RTL layout, memory and texture limits, file naming, and pen-library
 * setup.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

interface IPlatformDelegate {

    fun setFont(textView: TextView?, fontName: String?)

    fun isCoverClosed(context: Context?, cold: Boolean): Boolean

    /**
     * The insertLog overloads differ by their last argument: a Long value, a String detail,
     * nothing, or only a screen id. A null third argument can only resolve to the detail overload,
     * because value is a non-null Long.
     */
    fun insertLog(screenID: String?, event: String?, value: Long)

    fun insertLog(screenID: String?, event: String?, detail: String?)
    fun insertLog(screenID: String?, event: String?)
    fun getScreenOrientation(): Int
    fun insertLog(screenID: String)
    fun isActivityRunning(name: String?): Boolean
    fun makeJpg(bitmap: Bitmap?, filePath: String?, recycle: Boolean): Boolean

    fun getCoverType(): Int

    fun getThumbnailExtension(): String?
    fun isSpenModel(): Boolean
    fun isTabletModel(): Boolean
    fun getColorPrimary(): Int
    fun showToast(context: Context?, message: String?, duration: Int)
    fun showToast(context: Context?, resId: Int, duration: Int)
    fun executeBaseLogic()
    fun isPackageInstalledAndEnabled(packageName: String?): Boolean
    fun applyTextSizeUntilLargeSize(textView: TextView?, fontSize: Float)
    fun convertPixelToSp(pixel: Float): Float

    fun setSmartTipsPreference(key: String?, value: Int)
    fun getSmartTipsPreference(key: String?, defaultValue: Int): Int

    fun isShowButtonShapeEnabled(): Boolean
    fun setButtonShapeEnabledWithTextColor(view: View?, color: Int)
    fun changeCustomButtonBackgroundUnchangedTextColor(view: View?, btnShapeBGId1: Int, btnShapeBGId2: Int)
    fun isRTLMode(): Boolean
    fun getMaxTextureSize(): Int
    fun isAvailableMinimumMemory(): Boolean
    fun getFileNameByTime(prefix: String?, extension: String?): String?

    fun getBrushFileExtension(): String?
    fun isVoiceAssistantEnabled(): Boolean
    fun initializePenLibrary()
    fun isAvailableMemoryForNewDocument(): Boolean
    fun isShopDemoDevice(): Boolean
    fun isOnMainUIThread(): Boolean
}
