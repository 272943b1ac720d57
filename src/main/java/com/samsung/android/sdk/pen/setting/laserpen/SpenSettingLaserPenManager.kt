/*
 * Holds one mutable laser pen info object and hands out only copies of it. Each change method
 * compares the incoming value with the stored one and writes only when they differ. A listener is
 * then told about the change with a fresh copy. The Boolean result tells the caller whether
 * anything changed. setInfo replaces the whole state without notifying, and close drops the
 * listener.
 */
package com.samsung.android.sdk.pen.setting.laserpen

import android.graphics.Color
import androidx.annotation.ColorInt
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil

class SpenSettingLaserPenManager {

    private val mLaserPenInfo = SpenSettingUILaserPenInfo()
    private var mLaserPenInfoChangedListener: LaserPenInfoChangedListener? = null

    fun getInfo(): SpenSettingUILaserPenInfo {
        // Returns a copy, so callers cannot change the internal state.
        return SpenSettingUILaserPenInfo(mLaserPenInfo)
    }

    /**
     * A null argument throws; equal info returns false; otherwise the fields are copied into the
     * same internal object, and the listener is not notified.
     */
    fun setInfo(laserPenInfo: SpenSettingUILaserPenInfo?): Boolean {
        if (laserPenInfo == null) {
            throw IllegalArgumentException("E_INVALID_ARG : parameter 'LaserPenInfo' is null.")
        }
        if (mLaserPenInfo == laserPenInfo) {
            return false
        }
        mLaserPenInfo.copy(laserPenInfo)
        return true
    }

    fun setLaserPenInfoChangedListener(listener: LaserPenInfoChangedListener?) {
        mLaserPenInfoChangedListener = listener
    }

    /**
     * With maintainAlpha the alpha of srcColor is kept; otherwise HSVToColor(hsv) decides the
     * whole color.
     */
    @ColorInt
    private fun getColorFromHSV(@ColorInt srcColor: Int, hsv: FloatArray, maintainAlpha: Boolean): Int {
        return if (maintainAlpha) {
            SpenSettingUtil.HSVToColor(Color.alpha(srcColor), hsv)
        } else {
            SpenSettingUtil.HSVToColor(hsv)
        }
    }

    private fun notifyDataChanged() {
        // Each notification carries its own copy.
        mLaserPenInfoChangedListener?.onLaserPenInfoChanged(SpenSettingUILaserPenInfo(mLaserPenInfo))
    }

    /**
     * hsvColor must hold at least three entries, because indices 0 to 2 are read for logging. The
     * color is recomputed only when the hsv values differ, so changing colorUIInfo alone keeps the
     * old color. Passing notifyChanged false updates the state silently.
     */
    fun changeColor(colorUIInfo: Int, hsvColor: FloatArray, maintainAlpha: Boolean, notifyChanged: Boolean): Boolean {
        SepVersionLogger.logFormatted(
            arrayOf<Any?>(colorUIInfo, hsvColor[0], hsvColor[1], hsvColor[2], if (maintainAlpha) "TRUE" else "FALSE"),
            5,
            "changeColor() info=%d, hsv[%f, %f, %f] maintainAlpha=%s",
            "format(format, *args)",
            TAG
        )

        var changed = false

        if (mLaserPenInfo.colorUIInfo != colorUIInfo) {
            changed = true
            mLaserPenInfo.colorUIInfo = colorUIInfo
        }

        val hsvLength = 3
        if (!hsvColor.contentEquals(mLaserPenInfo.hsvColor)) {
            changed = true
            System.arraycopy(hsvColor, 0, mLaserPenInfo.hsvColor, 0, hsvLength)
            // The current color is passed as the source, so with maintainAlpha its alpha carries
            // over to the new hue.
            mLaserPenInfo.color = getColorFromHSV(mLaserPenInfo.color, mLaserPenInfo.hsvColor, maintainAlpha)
        }

        if (changed && notifyChanged) {
            notifyDataChanged()
        }
        return changed
    }

    /**
     * Same pattern as changeFadeOutTime and changeType: an equal value returns false silently;
     * otherwise the value is stored and the listener is always notified.
     */
    fun changeSizeLevel(sizeLevel: Int): Boolean {
        ComposerLogger.logIntValue("changeSizeLevel() sizeLevel=", sizeLevel, TAG)
        if (mLaserPenInfo.sizeLevel == sizeLevel) {
            return false
        }

        mLaserPenInfo.sizeLevel = sizeLevel
        notifyDataChanged()
        return true
    }

    fun changeFadeOutTime(fadeOutTime: Int): Boolean {
        if (mLaserPenInfo.fadeOutTime == fadeOutTime) {
            return false
        }

        mLaserPenInfo.fadeOutTime = fadeOutTime
        notifyDataChanged()
        return true
    }

    fun changeType(type: Int): Boolean {
        if (mLaserPenInfo.type == type) {
            return false
        }

        mLaserPenInfo.type = type
        notifyDataChanged()
        return true
    }

    /**
     * Only the listener is dropped; the stored info stays readable.
     */
    fun close() {
        mLaserPenInfoChangedListener = null
    }

    interface LaserPenInfoChangedListener {
        fun onLaserPenInfoChanged(info: SpenSettingUILaserPenInfo?)
    }

    companion object {
        private const val TAG = "SpenSettingLaserPenManager"
    }
}
