/*
 * Holds the shared logic for the brush color popups. It positions the popup in a RelativeLayout
 * beside the color menu, works out its margins, rotates it through an optional RotationDelegate
 * and shows it. The popup, the menu info and the rotation delegate are kept as state.
 * updatePosition(info) must provide menu info before placement, the extra margins or the pivots
 * depend on its align. close clears all three references.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.brush.view.injector.MenuLayoutInjector
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

class ColorPopupViewDelegate(context: Context, popup: IBrushSettingPopupView?) {
    private var mColorPopup: IBrushSettingPopupView? = null
    private var mMenuInfo: IBrushMenuInfo? = null

    private var mRotateDelegate: RotationDelegate? = null

    init {
        mColorPopup = popup
        // set background
        val injector = MenuLayoutInjector(context)
        // Styles the popup background from MenuLayoutInjector values as soon as the delegate is
        // created.
        mColorPopup?.setRoundedBackground(
            injector.radius,
            injector.backgroundColor,
            injector.strokeSize,
            injector.strokeColor
        )
    }

    fun updatePosition() {
        // The popup must be a View whose params are RelativeLayout.LayoutParams, or the casts
        // throw.
        val popupView = mColorPopup as View?
        val params: RelativeLayout.LayoutParams =
            popupView!!.layoutParams as RelativeLayout.LayoutParams
        val menuInfo = mMenuInfo
        // Without menu info, the existing params are assigned back unchanged.
        if (menuInfo != null) {
            // The params are reset first so rules from an earlier align do not carry over.
            SettingPopupViewUtils.resetPopupParams(params)

            // target color rect.
            val align = menuInfo.getColorAlign()
            val offset: Int = popupView.resources.getDimensionPixelSize(
                R.dimen.brush_setting_popup_layout_between_space
            )
            // Anchored to R.id.popup_color_view with a spacing offset. Align 2 gives isStartOrTop
            // true, while aligns 0, 1 and 3 give false.
            val isStartOrTop = isColorPopupStartOrTop(align)
            SettingPopupViewUtils.setPopupParams(
                params,
                R.id.popup_color_view,
                align,
                offset, isStartOrTop, 0
            )
        }
        // Assigning layoutParams makes the view request a new layout.
        popupView.layoutParams = params
    }

    fun updatePosition(info: IBrushMenuInfo?) {
        // The info is stored before repositioning because updatePosition() reads mMenuInfo.
        mMenuInfo = info
        updatePosition()

        // set rotate
        if (mRotateDelegate != null) {
            mRotateDelegate!!.rotate(mColorPopup!!,
                getPivotByColorMenuAlign(mMenuInfo), true)
        }
    }

    private val isNeedAdditionalHorizontalMargin: Boolean
        get() {
            if (mMenuInfo == null) {
                return false
            }
            val align = mMenuInfo!!.getColorAlign()

            // these color aligns add the pen rect height to the horizontal margin
            return (align == 2
                    || align == 1)
        }

    private val isNeedAdditionalVerticalMargin: Boolean
        get() {
            if (mMenuInfo == null) {
                return false
            }

            val align = mMenuInfo!!.getColorAlign()

            // these color aligns add the color rect height to the vertical margin
            return (align == 3
                    || align == 0)
        }

    /**
     * After this call, show does nothing because it uses only safe calls.
     */
    fun close() {
        mColorPopup = null
        mMenuInfo = null
        mRotateDelegate = null
    }

    fun getHorizontalMargin(): Int {
        val params: ViewGroup.MarginLayoutParams =
            (mColorPopup as View?)!!.layoutParams as ViewGroup.MarginLayoutParams
        val leftRightMargin = params.leftMargin + params.rightMargin
        // With left and right margins of 8, align 2 and a pen rect 40 high, the result is 56.
        return if (isNeedAdditionalHorizontalMargin) {
            leftRightMargin + mMenuInfo!!.getPenRect().height()
        } else {
            leftRightMargin
        }
    }

    fun getVerticalMargin(): Int {
        val params: ViewGroup.MarginLayoutParams =
            (mColorPopup as View?)!!.layoutParams as ViewGroup.MarginLayoutParams
        val topBottomMargin = params.topMargin + params.bottomMargin
        // With top and bottom margins of 6, align 0 and a color rect 30 high, the result is 42.
        return if (isNeedAdditionalVerticalMargin) {
            topBottomMargin + mMenuInfo!!.getColorRect().height()
        } else {
            topBottomMargin
        }
    }

    fun rotate(event: IRotationEvent?) {
        if (mRotateDelegate != null) {
            mRotateDelegate!!.rotate(mColorPopup!!, getPivotByColorMenuAlign(mMenuInfo))
        }
    }

    fun setRotationDelegate(delegate: RotationDelegate?) {
        mRotateDelegate = delegate
    }

    fun show() {
        val popupView = mColorPopup as View?
        popupView?.visibility = View.VISIBLE
        // The popup is made visible first, then the rotation delegate, if one is set, gets the
        // pivot for the current align.
        mColorPopup?.let {
            mRotateDelegate?.onShow(it, getPivotByColorMenuAlign(mMenuInfo))
        }
    }

    companion object {
        private fun isColorPopupStartOrTop(align: Int): Boolean {
            return !(align == 3
                    || align == 0
                    || align == 1)
        }

        // maps the color menu align to the rotation pivot
        private fun getPivotByColorMenuAlign(info: IBrushMenuInfo?): Int {
            // Null info gives 0. Align 0 gives 10, aligns 1 and 3 give 9, align 2 gives 5, and any
            // other value gives 0.
            if (info == null) {
                return 0
            }
            return when (info.getColorAlign()) {
                0 -> 10
                1 -> 9
                3 -> 9
                2 -> 5
                else -> 0
            }
        }
    }
}
