/*
 * A color picker popup built on SpenColorPickerLayout that hands placement, margins, rotation and
 * showing to a ColorPopupViewDelegate. When hidden with a result, it reports the picked color.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.annotation.SuppressLint
import android.content.Context

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayout
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

@SuppressLint("ViewConstructor")
class ColorGradationPopupView(
    context: Context,
    mode: Int,
    hsvColor: FloatArray?
) : SpenColorPickerLayout(context, mode, hsvColor), IBrushSettingPopupView {
    /**
     * Created with this view after the base constructor has run, so the delegate styles the
     * background during construction.
     */
    private val mDelegate: ColorPopupViewDelegate = ColorPopupViewDelegate(context, this)
    override fun updatePosition() {
        mDelegate.updatePosition()
    }

    override fun updatePosition(info: IBrushMenuInfo?, subAlign: Int) {
        mDelegate.updatePosition(info)
    }

    override fun close() {
        // The delegate drops its references before the base class closes.
        mDelegate.close()
        super.close()
    }

    override fun getHorizontalMargin(): Int {
        return mDelegate.getHorizontalMargin()
    }

    override fun getVerticalMargin(): Int {
        return mDelegate.getVerticalMargin()
    }

    override fun hide(result: ISettingPopupView.IPopupResult?) {
        if (result != null) {
            // The current color is copied into a fresh three-element array and passed to the
            // result. With a null result the popup is only hidden.
            val color = FloatArray(3)
            getCurrentColor(color)
            result.setResult(color)
        }
        visibility = GONE
    }

    override val isVisible: Boolean
        get() = visibility == VISIBLE
    override fun rotate(event: IRotationEvent?) {
        mDelegate.rotate(event)
    }

    override fun setRotationDelegate(delegate: RotationDelegate) {
        mDelegate.setRotationDelegate(delegate)
    }

    override fun show() {
        mDelegate.show()
    }
}
