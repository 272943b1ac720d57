package com.samsung.android.sdk.pen.setting

import android.view.View
import com.samsung.android.sdk.pen.setting.common.SettingViewLongClickListener

/**
 * A bar of the brush layout that moves to another side (alignment) after a long press on its
 * view: the long press goes to the long click listener, which starts the move, and to the action
 * listener.
 */
abstract class SpenBrushMoveObject(
    val view: View,
    var alignment: Int,
    private val mLongClickListener: LongClickListener?
) {
    /** Told when a bar is pressed long, with the touch-down point; true starts the move. */
    interface LongClickListener {
        fun onLongClick(moveObject: SpenBrushMoveObject, touchDownX: Float, touchDownY: Float): Boolean
    }

    /** Told when the pen bar moved or was pressed long. */
    interface ActionListener {
        fun onPenPositionChanged(alignment: Int, needUpdatePartner: Boolean)

        fun onPenLongClicked()
    }

    var actionListener: ActionListener? = null

    init {
        @Suppress("LeakingThis")
        setViewLongClickListener(view, object : SettingViewLongClickListener {
            override fun onLongClick(v: View, touchDownX: Float, touchDownY: Float): Boolean {
                notifyActionLongClicked()
                return mLongClickListener?.onLongClick(this@SpenBrushMoveObject, touchDownX, touchDownY) ?: false
            }
        })
    }

    abstract fun getTagName(): String

    abstract fun getViewType(): SpenBrushViewType

    abstract fun getNextMovement(): SpenBrushNextMovement

    abstract fun getCurrentGuideView(guideControl: SpenBrushGuideControl): View?

    abstract fun notifyActionPositionChanged(needUpdatePartner: Boolean)

    abstract fun notifyActionLongClicked()

    abstract fun setViewLongClickListener(view: View?, listener: SettingViewLongClickListener?)
}
