/*
 * A color swatch settings popup built on SpenColorSettingLayout with the given swatch list and
 * maximum selection count. It hands placement, margins, rotation, showing and closing to a
 * ColorPopupViewDelegate.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.annotation.SuppressLint
import android.content.Context

import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorSettingLayout
import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

@SuppressLint("ViewConstructor")
class ColorPaletteSettingPopupView(
    context: Context,
    swatchList: List<Int>,
    maxSelectCount: Int
) : SpenColorSettingLayout(context, swatchList, maxSelectCount), IBrushSettingPopupView {
    /**
     * Built with this view, so the rounded background is applied while the popup is being
     * constructed.
     */
    private val mDelegate: ColorPopupViewDelegate = ColorPopupViewDelegate(context, this)
    override fun updatePosition() {
        mDelegate.updatePosition()
    }

    override fun updatePosition(info: IBrushMenuInfo?, subAlign: Int) {
        mDelegate.updatePosition(info)
    }

    override fun close() {
        mDelegate.close()
        // The delegate is cleared first, then the base class closes.
        super.close()
    }

    override fun getHorizontalMargin(): Int {
        return mDelegate.getHorizontalMargin()
    }

    override fun getVerticalMargin(): Int {
        return mDelegate.getVerticalMargin()
    }

    override fun hide(result: ISettingPopupView.IPopupResult?) {
        // Only sets GONE, which isVisible then reports as false.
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
