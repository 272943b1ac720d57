/*
 * Wraps one IPenModel as a bindable view model and forwards reads and writes to it. setPenModel
 * must run first, because most members dereference the model with !!; only isSelected, penName and
 * setColor tolerate a missing model. Selecting notifies observers, and close announces destruction
 * before the base cleanup.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.support.senl.addons.base.model.color.IBaseColorModel
import com.samsung.android.support.senl.addons.base.model.pen.IPenModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel

/**
 * View model of a single pen
 */
open class PenViewModel : AbsBaseViewModel(), IPenViewModel {
    private var mPenModel: IPenModel? = null
    /**
     * Selecting also enables the model. Only selecting notifies: with CHANGED if the state
     * flipped, and with RESELECTED if the pen was already selected. Deselecting updates the model
     * silently.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            mPenModel!!.isEnabled = true
        }
        val property: String
        property = if (mPenModel!!.getSelected() != selected) {
            mPenModel!!.setSelected(selected)
            IPenViewModel.OBSV_VM_PEN_CHANGED
        } else {
            IPenViewModel.OBSV_VM_PEN_RESELECTED
        }
        if (selected) {
            notifyChanged(property)
        }
    }

    /**
     * Returns this, so creation and model binding can be chained.
     */
    fun setPenModel(penModel: IPenModel): PenViewModel {
        mPenModel = penModel
        return this
    }

    val penSize: Float
        get() = mPenModel!!.getPenSize()

    override fun setColor(color: Int) {
        if (null != mPenModel) {
            mPenModel!!.setColor(color)
        }
    }

    override fun setAlpha(alphaColor: Int) {
        // Takes alpha from the top byte of an ARGB int: 0x80FF0000 gives 128 / 255, about 0.502.
        mPenModel!!.setAlpha((alphaColor shr 24 and 0xff) / 255f)
    }

    override fun setSize(size: Int) {
        mPenModel!!.setPenSize(size)
    }

    override val color: Int
        get() = mPenModel!!.color
    override val alphaColor: Int
        get() = mPenModel!!.getAlphaColor()
    override val alpha: Float
        get() = mPenModel!!.getAlpha()

    override fun hasAlpha(): Boolean {
        return mPenModel!!.hasAlpha()
    }

    override val size: Int
        get() = mPenModel!!.size

    override fun isSelected(): Boolean {
        return if (null == mPenModel) {
            false
        } else mPenModel!!.getSelected()
    }

    override val penName: String?
        get() = if (null == mPenModel) {
            null
        } else mPenModel!!.penName
    /**
     * Builds a new info object on each read. Color comes from alphaColor, and both sizeLevel and
     * particleDensity are size + 1, so size 4 gives 5.
     */
    override val info: SpenSettingUIPenInfo
        get() {
            val penInfo = SpenSettingUIPenInfo()
            penInfo.name = penClass
            penInfo.color = alphaColor
            penInfo.sizeLevel = size + 1
            penInfo.particleDensity = size + 1
            return penInfo
        }
    override val penClass: String?
        get() = mPenModel!!.penClassName

    override fun close() {
        notifyChanged(IPenViewModel.OBSV_VM_PEN_DESTORYED)
        super.close()
    }

    override fun clearModels() {}
    override fun closeCallbacks() {}
    override fun closeSubViewModels() {}
}
