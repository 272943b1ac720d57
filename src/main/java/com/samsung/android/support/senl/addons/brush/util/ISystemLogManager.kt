/*
 * Declares one callback per user action around brushes and colors, such as eye dropper, pen and
 * eraser choice, color selection, seek bar changes, posting, undo and redo, done, palette swipes
 * and zoom. An implementation receives each action as a call to the matching method.
 */
package com.samsung.android.support.senl.addons.brush.util

import androidx.annotation.IntRange

interface ISystemLogManager {
    fun onEyeDropperOpened()
    fun onEyeDropperClosed()
    fun onShowHideBrushesClicked(isOpen: Boolean)
    fun onPenClicked()
    fun onEraserClicked(isEraserSelected: Boolean)
    fun onObjectAdded(penName: String?)
    fun onColorGradationViewModeChange(viewMode: Int)
    fun onColorGradationClose()
    fun onColorSelected(color: Int)
    fun onSelectColorSetsOpened()
    fun onColorPickerSelected()
    /**
     * The value is annotated as 1 to 100 inclusive; lint checks that range at build time, and
     * nothing enforces it at run time.
     */
    fun onSeekBarChanged(type: Int, @IntRange(from = 1, to = 100) value: Int, penName: String)
    fun onBrushSettingOpen(penName: String?)
    fun onBrushEraserSettingPopupClose(type: Int, isEraserSelected: Boolean)
    fun onEraseAllClicked()
    fun onPenUpStart()
    fun onPenUpPostingFail()
    fun onPenUpPostingDone()
    fun onRedoClicked()
    fun onUndoClicked()
    fun onDoneClicked()
    fun onPaletteSwipeNext()
    fun onPaletteSwipePrev()
    fun onZoomIn()
    fun onZoomOut()
    fun onEyeDropperHandlerTapped()
    fun onTouchByEyedropper()
}
