/*
 * Holds one hue, saturation and value triple in a private three-element array and copies values in
 * and out rather than sharing the array. The array-based setter and getter return false for arrays
 * shorter than three and leave the data unchanged.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

/**
 * The class for the information color of the palette.
 *
 */
class SpenHSVColor {
    /**
     * Index 0 holds hue, 1 saturation and 2 value, matching setColor(hue, saturation, value); all
     * three start at 0.
     */
    private val mHsvColor = FloatArray(3)
    fun setColor(hue: Float, saturation: Float, value: Float) {
        mHsvColor[0] = hue
        mHsvColor[1] = saturation
        mHsvColor[2] = value
    }

    fun setColor(hsv: FloatArray): Boolean {
        if (hsv.size < 3) {
            return false
        }
        System.arraycopy(hsv, 0, mHsvColor, 0, 3)
        return true
    }

    fun getColor(hsv: FloatArray): Boolean {
        if (hsv.size < 3) {
            return false
        }
        System.arraycopy(mHsvColor, 0, hsv, 0, 3)
        return true
    }

    /**
     * A null or too-short array leaves all three components at 0.
     */
    constructor(hsvColor: FloatArray?) {
        if (hsvColor != null) {
            setColor(hsvColor)
        }
    }

    /**
     * Copies the source's values into this object's own array, so later changes to either object
     * do not affect the other.
     */
    constructor(color: SpenHSVColor) {
        color.getColor(mHsvColor)
    }
}
