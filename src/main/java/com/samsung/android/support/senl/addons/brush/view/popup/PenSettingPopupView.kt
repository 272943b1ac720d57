package com.samsung.android.support.senl.addons.brush.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenSettingLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.view.injector.MenuLayoutInjector
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

/**
 * Sub class of [SpenBrushPenSettingLayout]
 *
 *
 * This class applies the positioning logic of 'updatePosition(IBrushMenuInfo, int)'
 * and is used to show the pen setting popup of the brush menu.
 *
 * Pen menu align values: 0 = bottom, 1 = right, 2 = left, 3 = top.
 * Pen popup align values: 0 = center, 1 = end, -1 = start.
 *
 * @see MenuLayoutInjector
 *
 * @see SettingPopupViewUtils
 */
@SuppressLint("ViewConstructor")
class PenSettingPopupView(context: Context, needSeekBarStroke: Boolean): SpenBrushPenSettingLayout(context, needSeekBarStroke), IBrushSettingPopupView {
    private var mMenuInfo: IBrushMenuInfo? = null
    private var mPenPopupAlign = 0
    private var mRotateDelegate: RotationDelegate? = null
    /**
     * Stores the menu information and the popup alignment, then updates the position and rotation.
     *
     * @param info     setting menu information like rectangle, alignment etc...
     * @param subAlign value of pen setting popup alignment.
     */
    override fun updatePosition(info: IBrushMenuInfo?, subAlign: Int) {
        Logger.d(TAG, "updatePenSetting. $subAlign")
        mMenuInfo = info
        mPenPopupAlign = subAlign

        // Runs before the rotation below so pivotByPenMenuAlign reads mPenPopupAlign after any
        // end-to-start fallback made inside updatePosition().
        updatePosition()

        if (mRotateDelegate != null) {
            mRotateDelegate!!.rotate(this, pivotByPenMenuAlign, true)
        }
    }

    /**
     * Applies logics and set coordinate data into class member information by class member
     * 'mMenuInfo' class member and its data.
     *
     * @see updatePosition
     */
    override fun updatePosition() {
        // Throws if the view has no RelativeLayout.LayoutParams, so the popup must be placed in a
        // RelativeLayout.
        val params = layoutParams as RelativeLayout.LayoutParams
        if (mMenuInfo != null) {
            // Resets the same params object before new values are set, so values from a previous
            // alignment do not combine with the new ones.
            SettingPopupViewUtils.resetPopupParams(params)

            val brushMenuAlign = mMenuInfo!!.getPenAlign()
            var isStart = isStart(brushMenuAlign, mPenPopupAlign)

            var marginCenter = 0
            if (mPenPopupAlign == 0) {
                marginCenter = penPopupMarginForCenterAlign
            } else if (mPenPopupAlign == 1 && !canShowPenPopupForEndAlign()) {
                // Not enough space at the end, so fall back to the start alignment
                mPenPopupAlign = -1
                // Recomputed because the fallback above changed mPenPopupAlign, and isStart
                // depends on it.
                isStart = isStart(brushMenuAlign, mPenPopupAlign)
            }

            val popupMargin = resources.getDimensionPixelSize(R.dimen.brush_setting_popup_layout_between_space)
            SettingPopupViewUtils.setPopupParams(params, R.id.popup_pen_view, brushMenuAlign, popupMargin, isStart, marginCenter)
        }

        // Reassigned even when there is no menu info, so a layout request still happens with the
        // params unchanged.
        layoutParams = params
        requestLayout()
    }

    /**
     * Gets margin value of popup view for center alignment.
     *
     * @return margin value of popup view for center alignment.
     */
    private val penPopupMarginForCenterAlign: Int
        get() {
            if (mMenuInfo == null) {
                return 0
            }

            var margin = 0
            // A MeasureSpec of 0 is UNSPECIFIED, so the view reports the size it wants;
            // measuredWidth and measuredHeight are only valid after this.
            measure(0, 0)
            Logger.d(TAG, "penSetting. width=$measuredWidth, $measuredHeight")

            val penRect = mMenuInfo!!.getPenRect()
            val penAlign = mMenuInfo!!.getPenAlign()
            val baseR: Int
            val popupR: Int

            if (penAlign == 0 || penAlign == 3) {
                baseR = penRect.width() / 2
                popupR = measuredWidth / 2
            } else {
                baseR = penRect.height() / 2
                popupR = measuredHeight / 2
            }
            // Example: pen rect width 400 and popup width 600 give 200 - 300 = -100, which centres
            // the popup on the pen rect by overhanging it on both sides.
            margin = baseR - popupR
            // A negative margin is kept unless the overhang would pass the parent's edge. Example
            // in LTR: centerX 250 and popupR 300 give 250 - 300 < 0, so the margin becomes 0.
            if (margin < 0) { // Out-of-range handling
                //Check RTL index
                val rtlIndex = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else 0
                // Throws if the view is not attached to a parent, so this getter needs the popup
                // to be added first.
                val parentView = parent as View
                if (penAlign == 1 || penAlign == 2) {
                    // Side pen menu: the popup is centred vertically on the pen rect
                    if (penRect.centerY() - popupR < 0) {
                        margin = 0
                        Logger.d(TAG, "[Side] Not enough space. so make margin= $margin center=" + penRect.centerY() + " popupRadius=" + popupR)
                    }
                } else if (rtlIndex == 0) {
                    // [LTR] pen menu
                    if (penRect.centerX() - popupR < 0) {
                        margin = 0
                        Logger.d(TAG, "[LTR] Not enough space. so make margin= $margin center=" + penRect.centerX() + " popupRadius=" + popupR)
                    }
                } else {
                    // [RTL] pen menu
                    if (penRect.centerX() + popupR > parentView.width) {
                        margin = 0
                        Logger.d(TAG, "[LTR] Not enough space. so make margin= $margin center=" + penRect.centerX() + " popupRadius=" + popupR + "width=" + parentView.width)
                    }
                }
            }

            Logger.d(TAG, "result margin=$margin")
            return margin
        }

    /**
     * Determines if popup for pen can be shown.
     *
     * @return TRUE or FALSE which indicate the result of that.
     */
    private fun canShowPenPopupForEndAlign(): Boolean {
        if (mMenuInfo == null) {
            return false
        }

        var viewR: Int
        var popupR: Int
        measure(0, 0)
        val penRect = mMenuInfo!!.getPenRect()
        val penAlign = mMenuInfo!!.getPenAlign()
        if (penAlign == 0 || penAlign == 3) {
            viewR = penRect.width()
            popupR = measuredWidth
        } else {
            viewR = penRect.height()
            popupR = measuredHeight
        }
        Logger.d(TAG, "canShowPenPopupForEndAlign. vR=$viewR >= pR$popupR")
        //pen view can support same space of popup view or more
        return viewR >= popupR
    }

    /**
     * Returns pivot value of pen popup view
     *
     * @return pivot value of pen popup view
     *
     * @see .mPenPopupAlign
     */
    private val pivotByPenMenuAlign: Int
        get() {
            if (mMenuInfo == null) {
                return 0
            }
            // An unknown menu align returns 0, the same as having no menu info.
            return when (mMenuInfo!!.getPenAlign()) {
                0 -> {
                    Logger.d(TAG, "Pen menu align : BOTTOM")
                    when (mPenPopupAlign) {
                        1 -> {
                            Logger.d(TAG, "Pen align : RIGHT")
                            10
                        }

                        -1 -> {
                            Logger.d(TAG, "Pen align : LEFT")
                            6
                        }

                        else -> 2
                    }
                }

                1 -> {
                    Logger.d(TAG, "Pen menu align : RIGHT")
                    when (mPenPopupAlign) {
                        1 -> {
                            Logger.d(TAG, "Pen align : TOP")
                            9
                        }

                        -1 -> {
                            Logger.d(TAG, "Pen align : BOTTOM")
                            10
                        }

                        else -> 8
                    }
                }

                2 -> {
                    Logger.d(TAG, "Pen menu align : LEFT")
                    when (mPenPopupAlign) {
                        1 -> {
                            // The tablet check keeps this in step with isStart(): for the left
                            // menu, pivot 5 goes with isStart true and 6 with isStart false.
                            if (TabletUtil.isTabletUi()) {
                                Logger.d(TAG, "Pen align : BOTTOM")
                                return 6
                            }
                            Logger.d(TAG, "Pen align : TOP")
                            5
                        }

                        -1 -> {
                            if (!TabletUtil.isTabletUi()) {
                                Logger.d(TAG, "Pen align : BOTTOM")
                                return 6
                            }
                            Logger.d(TAG, "Pen align : TOP")
                            5
                        }

                        else -> 4
                    }
                }

                3 -> {
                    Logger.d(TAG, "Pen menu align : TOP")
                    when (mPenPopupAlign) {
                        1 -> {
                            Logger.d(TAG, "Pen align : RIGHT")
                            9
                        }

                        -1 -> {
                            Logger.d(TAG, "Pen align : LEFT")
                            5
                        }

                        else -> 1
                    }
                }

                else -> 0
            }
        }

    /**
     * Determines if it has start(left or top) position or not from alignments.
     *
     * @param penMenuAlign pen menu align
     * @param popupAlign   popup align
     * @return TRUE or FALSE which indicate the result of that.
     */
    private fun isStart(penMenuAlign: Int, popupAlign: Int): Boolean {
        //isStart : true : The pop-up is located at the starting point of horizon view of pen view
        var isStart = when (penMenuAlign) {
            // For bottom and top menus, centre alignment (0) is treated as start as well.
            0, 3 -> popupAlign != 1
            1, 2 -> popupAlign == -1
            else -> false
        }

        // On non-tablet UI the left pen menu uses the opposite side
        if (!TabletUtil.isTabletUi() && penMenuAlign == 2) {
            // The flip also applies to centre alignment, so on non-tablet UI a centred popup on a
            // left menu counts as start.
            isStart = !isStart
        }
        Logger.d(TAG, "isStart ? $isStart-$penMenuAlign / $popupAlign")
        return isStart
    }

    /**
     * Releases the menu information and the rotation delegate, then closes the parent layout.
     *
     * @see [hide]
     */
    override fun close() {
        // With no menu info, updatePosition() leaves the params unchanged and the pivot falls back
        // to 0. With no delegate, rotate() and show() skip rotation.
        mMenuInfo = null
        mRotateDelegate = null
        super.close()
    }

    /**
     * Gets horizontal margin of popup view.
     *
     * @return horizontal margin of popup view
     */
    override fun getHorizontalMargin(): Int {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        var win = params.leftMargin + params.rightMargin
        if (mMenuInfo != null) {
            // For side menus (1, 2), the pen rect width is added here. Bottom and top menus add
            // the pen rect height to the vertical margin instead.
            if (mMenuInfo!!.getPenAlign() == 2 || mMenuInfo!!.getPenAlign() == 1) {
                win += mMenuInfo!!.getPenRect().width()
            }
        }

        return win
    }

    /**
     * Gets vertical margin of popup view.
     *
     * @return vertical margin of popup view
     */
    override fun getVerticalMargin(): Int {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        var win = params.topMargin + params.bottomMargin
        if (mMenuInfo != null) {
            if (mMenuInfo!!.getPenAlign() == 3 || mMenuInfo!!.getPenAlign() == 0) {
                win += mMenuInfo!!.getPenRect().height()
            }
        }

        return win
    }

    /**
     * Hides popup view
     *
     * @param result event instance of IPopupResult class
     */
    override fun hide(result: ISettingPopupView.IPopupResult?) {
        visibility = View.GONE
    }

    /**
     * Determines if popup view is visible
     *
     * @return TRUE or FALSE value
     */
    override val isVisible: Boolean
        get() = visibility == View.VISIBLE

    /**
     * Rotates popup view.
     *
     * @param event event instance of IRotationEvent class
     */
    override fun rotate(event: IRotationEvent?) {
        if (mRotateDelegate != null) {
            mRotateDelegate!!.rotate(this, this.pivotByPenMenuAlign)
        }
    }

    /**
     * Sets rotation delegate to class member 'mRotateDelegate'
     *
     * @param delegate instance of RotationDelegate class
     */
    override fun setRotationDelegate(delegate: RotationDelegate) {
        mRotateDelegate = delegate
    }

    /**
     * Shows popup view
     */
    override fun show() {
        visibility = View.VISIBLE
        // Visibility is set before the delegate is notified, so the delegate sees a visible view.
        if (mRotateDelegate != null) {
            mRotateDelegate!!.onShow(this, this.pivotByPenMenuAlign)
        }
    }

    companion object {
        private val TAG: String = Logger.createTag("PenSettingPopupView")
    }

    /**
     * Constructor of this class
     *
     * @param context context
     * @param needSeekBarStroke flag that shows if it needs seek bar
     */
    init {
        val injector = MenuLayoutInjector(context)
        val menuBackgroundRoundRadius = injector.radius
        val menuBackgroundColor = injector.backgroundColor
        val borderSize = injector.strokeSize
        val borderColor = injector.strokeColor
        // The background style comes from the injector once at construction; later updates to
        // position or rotation do not change it.
        setRoundedBackground(menuBackgroundRoundRadius, menuBackgroundColor, borderSize, borderColor)
    }
}
