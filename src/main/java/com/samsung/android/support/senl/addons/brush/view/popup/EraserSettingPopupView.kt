/*
 * An eraser settings popup built on the SDK brush pen setting layout, with a "clear all" bottom
 * button. Clicks on that button are forwarded to whatever listener was last set through
 * setBottomClickListener. updatePosition pins the popup to the bottom center of a RelativeLayout
 * parent and may shift it sideways, using the stored IBrushMenuInfo. show and hide toggle its own
 * visibility, and show and rotate pass code 2 to the rotation delegate. close clears the info and
 * the delegate.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenSettingLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.view.injector.MenuLayoutInjector
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

@SuppressLint("ViewConstructor")
class EraserSettingPopupView(context: Context, needSeekBarStroke: Boolean) : SpenBrushPenSettingLayout(context, needSeekBarStroke),
    IBrushSettingPopupView {

    private var mMenuInfo: IBrushMenuInfo? = null
    private var mBottomClickListener: View.OnClickListener? = null
    private var mRotateDelegate: RotationDelegate? = null

    /**
     * Clicks go through dispatchBottomClick, so the listener can be set or replaced after
     * construction; while it is null, a click does nothing.
     */
    init {
        setBottomButton(context.resources.getText(R.string.pen_string_clear_all)) { view ->
            dispatchBottomClick(this, view)
        }
        MenuLayoutInjector(context).run {
            this@EraserSettingPopupView.setRoundedBackground(radius, backgroundColor, strokeSize, strokeColor)
        }
    }

    override fun updatePosition() {
        if (mMenuInfo == null) {
            return
        }

        // The cast requires a RelativeLayout parent, because rules are added below.
        val layoutParams = layoutParams as RelativeLayout.LayoutParams
        val layoutBottomOffset = resources.getDimensionPixelSize(R.dimen.brush_setting_popup_spen_eraser_layout_margin_bottom)
        val layoutBottomOffsetLand = resources.getDimensionPixelOffset(R.dimen.brush_setting_popup_spen_eraser_layout_margin_bottom_land)
        // This takes the shorter side of the color rect. Example: a 120x60 rect gives 60.
        val tabletOffset = mMenuInfo!!.getColorRect().run {
            if (width() < mMenuInfo!!.getColorRect().height()) {
                mMenuInfo!!.getColorRect().width()
            } else mMenuInfo!!.getColorRect().height()
        }

        val bottomOffset: Int
        val bottomOffsetLand: Int
        var horizontalOffset: Int
        // Tablet UI uses one bottom margin for both cases and never shifts sideways.
        if (TabletUtil.isTabletUi()) {
            bottomOffset = resources.getDimensionPixelSize(R.dimen.brush_setting_popup_spen_eraser_layout_margin_bottom_tablet)
            bottomOffsetLand = bottomOffset
            horizontalOffset = 0
        } else {
            bottomOffset = layoutBottomOffset
            bottomOffsetLand = layoutBottomOffsetLand
            horizontalOffset = tabletOffset
        }

        layoutParams.run {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Only color align 2 keeps the horizontal shift and uses the landscape margin;
            // otherwise the shift is reset to 0.
            if (mMenuInfo!!.getColorAlign() == 2) {
                this.bottomMargin = bottomOffsetLand
            } else {
                this.bottomMargin = bottomOffset
                horizontalOffset = 0
            }
            marginStart = 0
        }

        // The params are assigned back so that the rule and margin changes are laid out.
        this.layoutParams = layoutParams

        // The shift is mirrored in RTL. Any other direction returns early and leaves translationX
        // unchanged.
        val translation =  when (resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> {
                horizontalOffset.toFloat()
            }

            View.LAYOUT_DIRECTION_RTL -> {
                -horizontalOffset.toFloat()
            }

            else -> {
                return
            }
        }
        // Only half the offset is applied. Example: phone UI, color align 2, a 120x60 rect, LTR
        // gives translationX 30.
        this.translationX = translation / 2
    }

    /**
     * subAlign is ignored.
     */
    override fun updatePosition(info: IBrushMenuInfo?, subAlign: Int) {
        mMenuInfo = info
        updatePosition()
    }

    override fun close() {
        mMenuInfo = null
        mRotateDelegate = null
        super.close()
    }

    override fun getHorizontalMargin(): Int {
        val param = layoutParams as MarginLayoutParams
        return param.leftMargin + param.rightMargin
    }

    override fun getVerticalMargin(): Int {
        val param = layoutParams as MarginLayoutParams
        return param.topMargin + param.bottomMargin
    }

    /**
     * The result argument is ignored.
     */
    override fun hide(result: ISettingPopupView.IPopupResult?) {
        visibility = GONE
    }

    override val isVisible: Boolean
        get() = visibility == VISIBLE

    /**
     * The event is ignored and code 2 is always passed. Without a delegate nothing happens.
     */
    override fun rotate(event: IRotationEvent?) {
        mRotateDelegate?.run {
            rotate(this@EraserSettingPopupView, 2)
        }
    }

    override fun setRotationDelegate(delegate: RotationDelegate) {
        mRotateDelegate = delegate
    }

    /**
     * The popup becomes visible before the delegate is notified.
     */
    override fun show() {
        visibility = VISIBLE
        mRotateDelegate?.run {
            onShow(this@EraserSettingPopupView, 2)
        }
    }

    /**
     * Passing null turns the bottom button into a no-op.
     */
    fun setBottomClickListener(listener: View.OnClickListener?) {
        mBottomClickListener = listener
    }

    companion object {
        /**
         * This reads the popup's private listener field, so the init lambda can reach it.
         */
        private fun dispatchBottomClick(menuLayout: EraserSettingPopupView, bottomButton: View) {
            menuLayout.mBottomClickListener?.onClick(bottomButton)
        }
    }
}
