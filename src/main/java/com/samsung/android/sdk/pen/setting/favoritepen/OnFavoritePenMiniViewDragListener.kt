package com.samsung.android.sdk.pen.setting.favoritepen

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

/**
 * Receives the drag of a favorite pen mini view. The docs below describe a drag start with the
 * pen's info, position updates, passing over another pen view, and the final drop on the screen.
 */
interface OnFavoritePenMiniViewDragListener {
    /**
     * This is called when drag is started.
     *
     * @param info       The SpenSettingUIPenInfo of the dragged view.
     * @param offsetY    The vertical offset of the drag.
     * @param isSelected Whether the dragged pen is the selected one.
     */
    fun onStartDrag(info: SpenSettingUIPenInfo, offsetY: Int, isSelected: Boolean)

    /**
     * This is called when dragging the view.
     *
     * @param positionX The x-coordinate of the touch point.
     * @param positionY The y-coordinate of the touch point.
     */
    fun onUpdatePosition(positionX: Int, positionY: Int)

    /**
     * This is called when the view is dropped on the screen.
     */
    fun onDropped()

    /**
     * This is called when dragging to another pen view without dropping the view still.
     *
     * @param dropPositionX The x-coordinate of the pen view where dragging occurred.
     * @param dropPositionY The y-coordinate of the pen view where dragging occurred.
     */
    fun onDropToPosition(dropPositionX: Int, dropPositionY: Int)
}
