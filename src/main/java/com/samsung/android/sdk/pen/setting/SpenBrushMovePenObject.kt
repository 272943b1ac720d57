/*
 * Adapts the generic brush move object to the pen list by giving it the "PEN" tag, the PEN view
 * type, a pen-specific next movement built on the same view, and the pen guide view for its
 * alignment. Position changes and long clicks go to the action listener's pen callbacks, and
 * nothing is sent when no listener is set.
 */
package com.samsung.android.sdk.pen.setting

import android.view.View
import com.samsung.android.sdk.pen.setting.common.SettingViewLongClickListener
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenListLayout

internal class SpenBrushMovePenObject(
    view: View,
    alignment: Int,
    listener: LongClickListener?
) : SpenBrushMoveObject(view, alignment, listener) {

    override fun getTagName(): String {
        return "PEN"
    }

    override fun getViewType(): SpenBrushViewType {
        return SpenBrushViewType.PEN
    }

    override fun getNextMovement(): SpenBrushNextMovement {
        return SpenBrushPenNextMovement(this.view)
    }

    override fun getCurrentGuideView(guideControl: SpenBrushGuideControl): View? {
        return guideControl.getPenGuideView(this.alignment)
    }

    override fun notifyActionPositionChanged(needUpdatePartner: Boolean) {
        this.actionListener?.onPenPositionChanged(this.alignment, needUpdatePartner)
    }

    override fun notifyActionLongClicked() {
        this.actionListener?.onPenLongClicked()
    }

    /**
     * The long-click listener is attached only when the view is a SpenBrushPenListLayout. A null
     * view or any other view type is ignored.
     */
    override fun setViewLongClickListener(
        view: View?,
        listener: SettingViewLongClickListener?
    ) {
        (view as? SpenBrushPenListLayout)?.setSettingViewLongClickListener(listener)
    }
}
