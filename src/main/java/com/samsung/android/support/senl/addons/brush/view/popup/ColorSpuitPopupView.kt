/*
 * A color-picker (spoid) popup built on the SDK spoid layout. It moves its spoid view off menu
 * areas reported by an IBrushMenuInfo, and it picks a rotation code for a RotationDelegate from
 * where that view sits in its parent. updatePosition(info, subAlign) stores the info and then runs
 * the no-argument updatePosition(). close() clears both the info and the delegate, so positioning
 * and rotation do nothing until they are set again.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.setting.colorspoid.SpenColorSpoidLayout
import com.samsung.android.spen.R
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

@SuppressLint("ViewConstructor")
class ColorSpuitPopupView(context: Context?, canvasLayout: RelativeLayout?, x: Int, y: Int):
    SpenColorSpoidLayout(context, canvasLayout, x, y), IBrushSettingPopupView {

    private var mMenuInfo: IBrushMenuInfo? = null
    private var mRotateDelegate: RotationDelegate? = null


    /**
     * The pen rect is checked before the color rect. On overlap, the view shifts down by the
     * rect's height or right by its width, depending on that rect's align; any other align leaves
     * it in place. Example: spoid at (100, 50), 40x40, pen rect (80, 40, 200, 90), pen align 3
     * gives movePosition(100, 100).
     */
    override fun updatePosition() {
        if (mMenuInfo == null) {
            return
        }
        val x = spoidView.x.toInt()
        val y = spoidView.y.toInt()

        // Together with x and y these give the spoid's box (x, y, x+w, y+h) that is tested against
        // each menu rect.
        val w = resources.getDimensionPixelSize(R.dimen.color_spoid_width).toFloat()
        val h = resources.getDimensionPixelSize(R.dimen.color_spoid_height).toFloat()

        val rect = mMenuInfo!!.getPenRect()
        if (rect.intersects(x, y,(x+w).toInt(),(y+h).toInt())) {
            if (mMenuInfo!!.getPenAlign() == ALIGN_START) {
                movePosition(x, y + mMenuInfo!!.getPenRect().height())
            } else if (mMenuInfo!!.getPenAlign() == ALIGN_END) {
                movePosition(x+mMenuInfo!!.getPenRect().width(), y)
            }
        } else if (mMenuInfo!!.getColorRect().intersects(x, y, (x+w).toInt(), (y+h).toInt())) {
            if (mMenuInfo!!.getColorAlign() == ALIGN_START) {
                movePosition(x, y + mMenuInfo!!.getColorRect().height())
            } else if (mMenuInfo!!.getColorAlign() == ALIGN_END) {
                movePosition(x+mMenuInfo!!.getColorRect().width(), y)
            }
        }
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


    /**
     * The cast throws if the layout params are not MarginLayoutParams.
     */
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
        super.hide()
    }

    override val isVisible: Boolean
        get() = spoidView.visibility == VISIBLE

    override fun show() {
        super.show()
        mRotateDelegate?.onShow(this, spoidView, 0)
    }

    /**
     * At angle 0 or 180, x is tested against the left and right edges; at 90 or 270, y is tested
     * against the top and bottom. A null event gives a null angle, so no code is sent. Example:
     * angle 0, x=20, paddingEnd 10px, w=40 gives 20-10-20 = -10, which is at most 0, so code 4 is
     * sent.
     */
    override fun rotate(event: IRotationEvent?) {
        if (mRotateDelegate == null) {
            return
        }

        val x = spoidView.x.toInt()
        val y = spoidView.y.toInt()
        // The 5 dp padding is converted to pixels for the current screen density.
        val eventPaddingEnd = 5f
        val paddingEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, eventPaddingEnd,
            resources.displayMetrics
        ).toInt()
        val w = resources.getDimensionPixelSize(R.dimen.color_spoid_width)
        val h = resources.getDimensionPixelSize(R.dimen.color_spoid_height)
        // This assumes spoidView is attached to a parent View.
        val layoutW = (spoidView.parent as View).width
        val layoutH = (spoidView.parent as View).height

        val angle = event?.getTargetAngle()

        if (angle == 0 || angle == 180) {
            if (x - paddingEnd - w/2 <= 0) {
                mRotateDelegate!!.rotate(this, spoidView, 4)
            } else if (x + paddingEnd + w/2 + h/2 < layoutW){
                mRotateDelegate!!.rotate(this, spoidView, 0)
            } else {
                mRotateDelegate!!.rotate(this, spoidView, 8)
            }
        }

        if (angle == 90 || angle == 270) {
            if (y - paddingEnd - w/2 <= 0) {
                mRotateDelegate!!.rotate(this, spoidView, 1)
            } else if (y + paddingEnd + w/2 >= layoutH){
                mRotateDelegate!!.rotate(this, spoidView, 2)
            } else {
                mRotateDelegate!!.rotate(this, spoidView, 0)
            }
        }
    }

    override fun setRotationDelegate(delegate: RotationDelegate) {
        mRotateDelegate = delegate
    }

    /**
     * Left empty, so the styling arguments have no effect here.
     */
    override fun setRoundedBackground(radius: Int, bgColor: Int, strokeSize: Int, strokeColor: Int) {
    }

    companion object {
        private const val ALIGN_START = 3
        private const val ALIGN_END = 2
    }
}
