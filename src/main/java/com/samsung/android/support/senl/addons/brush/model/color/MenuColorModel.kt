/*
 * A palette slot that adds enabled, selected and name state to ColorModel. Each change to
 * selection, enablement or name rebuilds the description text. select notifies observers and the
 * single registered selection listener, through which ColorPaletteModel learns of picks. A
 * disabled slot ignores select, has a null description and reports a fixed color instead of its
 * stored one.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat

/**
 * Model for color used in Color Setting screen
 */
class MenuColorModel : ColorModel, IMenuColorModel {
    private var mIsEnabled = true
    private var mName: String? = null
    private var mListener: OnSelectionListener? = null
    override var isSelected = false
        private set
    override var description: String? = null
        private set

    /**
     * color with hsv value and name
     *
     * @param color      : color value to show
     * @param hsvColor   : hsv color
     * @param name       : name of color
     * @param index      : index of Color
     */
    constructor(color: Int, hsvColor: FloatArray?, name: String?, index: Int) : this(color, hsvColor, name, index, false)

    /**
     * mIsEnabled is still true here, so a description is always built; a later isEnabled change
     * rebuilds it.
     */
    private constructor(color: Int, hsvColor: FloatArray?, name: String?, index: Int, selected: Boolean) : super(color, hsvColor, index) {
        mName = name
        isSelected = selected
        setDescription()
    }

    /**
     * color with name
     *
     * @param color      : color value to show
     * @param name       : name of color
     * @param index      : index of Color
     */
    constructor(color: Int, name: String?, index: Int) : this(color, name, index, false)

    private constructor(color: Int, name: String?, index: Int, selected: Boolean): super(color, index) {
        mName = name
        isSelected = selected
        setDescription()
    }

    /**
     * Builds the postfix, the prefix and then the name, joined by commas; with postfix "Selected",
     * prefix "Color" and name "Red", a selected slot reads "Selected, Color, Red" and an
     * unselected one reads "Color, Red".
     */
    private fun setDescription() {
        description = if (mIsEnabled) {
            (if (isSelected) POSTFIX_DESCRIPTION_SELECTED + ", " else "") +
                     PREFIX_COLOR + ", " + mName
        } else {
            null
        }
    }

    /**
     * Returns true only when the state flips. On an enabled slot, every select(true) still calls
     * the listener and sends event 201, so picking the current color again is reported.
     */
    override fun select(select: Boolean): Boolean {
        var isChanged = false
        if (mIsEnabled) {
            if (isSelected != select) {
                isSelected = select
                isChanged = true
                setDescription()
                Logger.d(TAG, "select : " + isSelected + " / " + mName + " - " +
                 mColor + ", " + ColorCompat.HSVToColor(HSV) +
                 "/" + Integer.toHexString(hashCode()))
                notifyChanged(IMenuColorModel.OBSV_MENU_COLOR_SELECTION_CHANGE)
            }
            if (select) {
                mListener?.onSelected(position, this)
                notifyChanged(201)
            }
        }
        return isChanged
    }

    /**
     * Disabling clears the description to null, and re-enabling restores it.
     */
    override var isEnabled: Boolean
        get() = mIsEnabled
        set(value) {
            mIsEnabled = value
            setDescription()
        }

    override val color: Int get() {
        return if (mIsEnabled) {
            super.color
        } else {
            0xFFE6E6E6.toInt() // color shown for a disabled slot
        }
    }

    fun setName(name: String) {
        mName = name
        setDescription()
    }

    fun setSelectionListener(listener: OnSelectionListener) {
        mListener = listener
    }

    fun interface OnSelectionListener {
        fun onSelected(index: Int, color: IExtendedColor)
    }

    companion object {
        private val TAG: String = Logger.createBrushTag(MenuColorModel::class.java.simpleName)
        /**
         * Shared by all instances and read only when a description is rebuilt, so changing these
         * does not refresh existing descriptions.
         */
        var POSTFIX_DESCRIPTION_SELECTED = ""
        var PREFIX_COLOR = ""
    }
}
