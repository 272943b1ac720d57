/*
 * Holds one brush pen's state on top of the base pen model: an opacity taken from the colour's top
 * byte, which takes effect only after enableAlpha, and a pending previous thickness that becomes a
 * pen size once the canvas dimensions are known. The canvas size comes from the brush canvas model
 * and is cached the first time it reports positive width and height. Until that happens,
 * getPenSize returns -1f and updateSize does nothing.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import android.util.Size

import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.pen.AbsPenModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasModel

open class PenModel : AbsPenModel {
    /**
     * Opacity in 0..1, set from the colour at construction and by setAlpha, but reported and
     * applied only while mHasAlpha is true.
     */
    private var mAlphaValue = 1f

    private var mCanvasSizeModel: IBrushCanvasModel? = null
    private var mScreenModel: IScreenModel? = null
    /**
     * Stays (-1, -1) until updateCanvasSize sees a positive page size, and is not replaced after
     * that.
     */
    private var mCanvasSize = Size(-1, -1)

    private var mHasAlpha = false
    /**
     * Thickness still waiting to be converted into a pen size; any value <= 0 means nothing is
     * pending.
     */
    private var mPrevThickness = -1f

    constructor(
        type: String,
        color: Int,
        thickness: Int,
        prevThickness: Float,
        position: Int,
        canvasSizeModel: IBrushCanvasModel?,
        screenModel: IScreenModel?
    ) : super(type, color, thickness, position) {
        mPrevThickness = prevThickness
        // Uses the top byte of the ARGB colour, e.g. 0x80FF0000 gives 0x80 = 128, and 128 / 255 ≈
        // 0.502.
        mAlphaValue = getAlpha(color shr 24 and 0xff)
        mCanvasSizeModel = canvasSizeModel
        mScreenModel = screenModel
        updateCanvasSize()
    }

    constructor(
        type: String,
        color: Int,
        thickness: Int,
        position: Int,
        canvasSizeModel: IBrushCanvasModel?,
        screenModel: IScreenModel?
    ) : this(type, color, thickness, -1f, position, canvasSizeModel, screenModel)

    /**
     * Once the canvas reports a size, this needs mScreenModel to be non-null for the window
     * resolution.
     */
    override fun getPenSize(): Float {
        return if (updateCanvasSize()) {
            val penPixelSize = PenDefaultInfo.getPenPixelSize(
                penName, size, mScreenModel!!.windowResolution
            )
            Logger.d(TAG, "getPenSize. ${penName}, $size, $penPixelSize")
            penPixelSize
        } else -1f
    }

    private fun saveCurrentPenInfo() {
        PenInfoManager.getInstance().saveCurrentPenName(penName)
    }

    /**
     * Returns true whenever the canvas model reports positive page width and height, but fills the
     * cache only on the first such call. Returns false when the model is null or reports zero or
     * negative dimensions.
     */
    private fun updateCanvasSize(): Boolean {
        if (mCanvasSizeModel != null && mCanvasSizeModel!!.pageDocWidth > 0
            && mCanvasSizeModel!!.pageDocHeight > 0
        ) {
            if (mCanvasSize.width <= 0 || mCanvasSize.height <= 0) {
                mCanvasSize = Size(
                    mCanvasSizeModel!!.pageDocWidth,
                    mCanvasSizeModel!!.pageDocHeight
                )
            }
            return true
        }
        return false
    }

    fun enableAlpha() {
        mHasAlpha = true
    }

    /***
     * 펜의 이름을 통해 패키지를 제외한 펜을 찾는다.
     * @param penType 펜 타입
     * @return 펜의 이름
     */
    public override fun findPenClassName(penType: String): String? {
        var i = 0
        val length = PenDefaultInfo.INFO_PEN_NAMES.size
        while (i < length) {
            // Matches by suffix with the class names' version digits dropped (OilBrush3 is
            // OilBrush), so the first name ending with penType wins.
            if (PenDefaultInfo.INFO_PEN_NAMES[i].replace("[0-9]".toRegex(), "").endsWith(penType)) {
                return PenDefaultInfo.INFO_PEN_NAMES[i]
            }
            i++
        }
        return null
    }

    override fun getAlpha(): Float {
        if (mHasAlpha) {
            return mAlphaValue
        }
        return 1f
    }

    /**
     * Replaces the alpha byte with the current opacity, e.g. 0.5 gives (0.5 * 255).toInt() = 127 =
     * 0x7F in the top byte.
     */
    override fun getAlphaColor(): Int {
        var rgb = color
        if (mHasAlpha) {
            // delete current alpha value
            rgb = rgb and 0x00ffffff
            // add alpha value
            rgb = rgb or (((mAlphaValue * 255).toInt()) shl 24 and 0x00ffffff.inv())
        }

        return rgb
    }

    override fun hasAlpha(): Boolean {
        return mHasAlpha
    }

    fun savePenInfo() {
        PenInfoManager.getInstance().savePenInfo(this)
    }

    override fun setAlpha(alphaValue: Float) {
        // An unchanged value skips rebuilding and setting the colour.
        if (mAlphaValue != alphaValue) {
            mAlphaValue = alphaValue
            // alpha setting
            var rgb = mColor and 0x00ffffff // delete current alpha value (8bit)
            rgb = rgb or (((mAlphaValue * 255).toInt()) shl 24 and 0x00ffffff.inv()) // add alpha value (24bit)
            setColor(rgb)
        }
    }

    /**
     * With alpha enabled, the source colour's own alpha byte is discarded and the pen's opacity is
     * kept, with the HSV passed along unchanged.
     */
    override fun setColor(src: IExtendedColor) {
        if (hasAlpha()) {
            // alpha setting
            var rgb: Int = src.color and 0x00ffffff // delete current alpha value (8bit)
            rgb = rgb or (((mAlphaValue * 255).toInt()) shl 24 and 0x00ffffff.inv()) // add alpha value (24bit)
            setColor(rgb, src.HSV)
        } else {
            super.setColor(src)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            saveCurrentPenInfo()
        }
    }

    open fun updateSize() {
        // Runs at most once per pending thickness: it converts the thickness for the cached canvas
        // size, then resets it to -1 so later calls do nothing.
        if (mPrevThickness > 0 && updateCanvasSize()) {
            val newPenSize: Int = PenDefaultInfo.getPenInfoSize(
                penClassName!!,
                mCanvasSize.width, mCanvasSize.height,
                mPrevThickness
            )
            setPenSize(newPenSize)
            mPrevThickness = -1f
            notifyChanged(302)
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag(PenModel::class.java.simpleName)

        private fun getAlpha(value: Int): Float {
            return value / 255f
        }
    }
}
