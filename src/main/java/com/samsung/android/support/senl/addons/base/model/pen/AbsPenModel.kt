/*
 * Holds one pen's type, thickness, selection and enabled state on top of an inherited color. Each
 * real change is reported through notifyChanged with an IPenModel observer code. Setters return
 * early when the value is unchanged, so observers hear only actual changes. Subclasses supply
 * findPenClassName, which is rerun whenever the type changes so penClassName stays in step with
 * penName. Alpha is fixed: the model always reports full opacity and ignores setAlpha.
 */
package com.samsung.android.support.senl.addons.base.model.pen

import com.samsung.android.support.senl.addons.base.model.color.ColorModel

abstract class AbsPenModel : ColorModel, IPenModel {
    private var mPenType: String = ""
    /**
     * Thickness used when the no-argument constructor builds the model; getPenSize returns it as a
     * Float.
     */
    private var mPenThickness = 35
    private var mIsSelected = false
    private var mEnabled = true

    private var mPenClassName: String? = null

    override fun getAlphaColor(): Int = color

    override val size: Int
        get() = mPenThickness

    override fun getPenSize(): Float = this.size.toFloat()

    override val penName: String
        get() = mPenType

    override fun getSelected(): Boolean = mIsSelected

    override fun setSelected(isSelected: Boolean) {
            if (mIsSelected == isSelected) {
                return
            }

            mIsSelected = isSelected
            notifyChanged(IPenModel.OBSV_PEN_MODEL_SELECTION_CHANGED)
        }

    override fun getAlpha(): Float = 1f

    override fun setAlpha(alphaValue: Float) {}

    override fun hasAlpha(): Boolean {
        return false
    }

    override var isEnabled: Boolean
        get() = mEnabled
        set(enable) {
            if (mEnabled == enable) {
                return
            }

            mEnabled = enable
            notifyChanged(IPenModel.OBSV_PEN_MODEL_ENABLE_CHANGED)
        }

    /**
     * Leaves the type empty and penClassName null, because findPenClassName is not called here.
     */
    constructor() : super(0)

    constructor(type: String, color: Int, thickness: Int) : super(color) {
        mPenType = type
        mPenThickness = thickness
        mPenClassName = findPenClassName(type)
    }

    constructor(type: String, color: Int, thickness: Int, position: Int) : super(color, position) {
        mPenType = type
        mPenThickness = thickness
        mPenClassName = findPenClassName(type)
    }

    /**
     * Applies the type first, so a type change fires OBSV_PEN_MODEL_SELECTION_CHANGED before any
     * size notification.
     */
    override fun set(type: String?, color: Int, size: Int) {
        setPenType(type)
        setColor(color)
        setPenSize(size)
    }

    override fun set(type: String?, color: Int) {
        setPenType(type)
        setColor(color)
    }

    override fun set(color: Int, size: Int) {
        setColor(color)
        setPenSize(size)
    }

    override fun setPenSize(size: Int) {
        if (mPenThickness == size) {
            return
        }

        mPenThickness = size
        notifyChanged(IPenModel.OBSV_PEN_MODEL_SIZE_CHANGED)
    }

    private fun setPenType(penName: String?) {
        // A null type is ignored rather than clearing the current one.
        if (penName == null || mPenType == penName) {
            return
        }

        mPenType = penName
        mPenClassName = findPenClassName(penName)
        notifyChanged(IPenModel.OBSV_PEN_MODEL_SELECTION_CHANGED)
    }

    abstract fun findPenClassName(penType: String): String?

    override val penClassName: String?
        get() = mPenClassName
}
