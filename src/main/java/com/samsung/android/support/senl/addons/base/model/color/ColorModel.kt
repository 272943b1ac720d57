/*
 * Keeps a color int together with its hue, saturation and value triple so either form can be read
 * without conversion, and notifies observers through the inherited notifyChanged when a setter
 * changes the value. Each constructor and setter keeps mHSV in step with mColor, either by
 * converting with ColorCompat or by copying a caller's three-element array. Comparisons treat HSV
 * components as equal when they differ by less than 1e-7.
 */
package com.samsung.android.support.senl.addons.base.model.color

import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat
import kotlin.math.abs

open class ColorModel : AbsBaseColorModel, IExtendedColor {

    /**
     * Filled in place and never replaced. HSV returns this same array, so a caller that edits it
     * changes the model without any notification.
     */
    private val mHSV = FloatArray(3)

    constructor(color: Int) : super(color) {
        ColorCompat.colorToHSV(color, mHSV)
    }

    constructor(color: Int, position: Int) : super(color, position) {
        ColorCompat.colorToHSV(color, mHSV)
    }

    /**
     * An hsv of exactly three elements is copied, so later changes to the caller's array don't
     * reach the model. Anything else falls back to converting color.
     */
    constructor(color: Int, hsv: FloatArray?, position: Int) : super(color, position) {
        if ((hsv != null) && (hsv.size == 3)) {
            System.arraycopy(hsv, 0, mHSV, 0, 3)
        } else {
            ColorCompat.colorToHSV(color, mHSV)
        }
    }

    override val HSV: FloatArray
        get() = mHSV

    override fun setColor(color: Int, hsv: FloatArray?) {
        // HSV is always derived from the opaque form of the color
        if (ColorCompat.HSVToColor(hsv) != 0xFF000000.toInt() or color) {
            Logger.e(TAG, "Color and HSV is not matched - update HSV")
            ColorCompat.colorToHSV(color, hsv)
        }

        // The given color, alpha included, is stored before observers are notified.
        require(!((hsv == null) || (hsv.size != 3))) {
            "HSV has must 3 fields"
        }
        val changed = !compareHSV(hsv, this.mHSV)
        if (changed) {
            System.arraycopy(hsv!!, 0, this.mHSV, 0, 3)
        }
        this.mColor = color
        if (changed) {
            notifyChanged(IBaseColorModel.OBSV_BASECOLOR_MODEL_COLOR_CHANGED)
        }
    }

    override fun setColor(src: IExtendedColor) {
        setColor(src.color, src.HSV)
    }

    override fun setColor(hsv: FloatArray?) {
        require(!((hsv == null) || (hsv.size != 3))) {
            "HSV has must 3 fields"
        }

        if (!compareHSV(hsv, this.mHSV)) {
            if (hsv != null) {
                System.arraycopy(hsv, 0, this.mHSV, 0, hsv.size)
            }
            this.mColor = ColorCompat.HSVToColor(hsv)

            notifyChanged(IBaseColorModel.OBSV_BASECOLOR_MODEL_COLOR_CHANGED)
        }
    }

    override fun setColor(color: Int) {
        // HSV is updated before super.setColor so observers notified there already read the
        // matching HSV.
        ColorCompat.colorToHSV(color, this.mHSV)
        super.setColor(color)
    }

    /**
     * Returns false for null arrays or for lengths other than three, so such input counts as
     * different.
     */
    private fun compareHSV(dst: FloatArray?, src: FloatArray?): Boolean {
        if ((dst == null) || (src == null)) {
            return false
        }

        if (dst.size != src.size) {
            return false
        }

        if (dst.size != 3) {
            return false
        }
        for (i in 0..2) {
            if (!equalFloatValues(dst[i], src[i])) {
                return false
            }
        }
        return true
    }

    private fun equalFloatValues(v1: Float, v2: Float): Boolean {
        return abs(v1 - v2) < 0.0000001f
    }

    /**
     * For example, 0x80FF0000 and 0xFFFF0000 both become 0xFFFF0000, so they count as the same.
     */
    override fun isRgbSame(other: IExtendedColor): Boolean {
        // Alpha is ignored by forcing both colors to opaque
        return (0xFF000000.toInt() or this.color) == (0xFF000000.toInt() or other.color)
    }

    override fun isSame(other: IExtendedColor): Boolean {
        // Compares the full int, alpha included, plus the HSV values within the tolerance.
        return this.color == other.color && compareHSV(HSV, other.HSV)
    }

    companion object {
        private val TAG = Logger.createTag("ColorModel")
    }
}
