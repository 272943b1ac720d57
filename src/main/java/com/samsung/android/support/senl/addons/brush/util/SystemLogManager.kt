/*
 * Forwards brush-screen log events to one ISystemLogManager chosen by tablet mode. The singleton's
 * initializer calls updateLogManager, which stores a SystemTabLogManager or a
 * SystemPhoneLogManager in one shared field. Every public method passes its arguments unchanged to
 * whichever delegate is stored. Calling updateLogManager again replaces the delegate, so after the
 * mode changes it has to run before later events if they are to reach the matching implementation.
 */
package com.samsung.android.support.senl.addons.brush.util

import android.annotation.SuppressLint

import androidx.annotation.IntRange

import com.samsung.android.support.senl.addons.base.utils.TabletUtil

object SystemLogManager : SystemLogConstants {
    /**
     * This field is null only until init runs. Each method dereferences it with !!, so a null here
     * would throw NullPointerException at the call.
     */
    private var mLogManager: ISystemLogManager? = null

    /**
     * This runs on the first access to the object, so the tablet mode at that moment picks the
     * first delegate.
     */
    init {
        updateLogManager()
    }

    fun onBrushEraserSettingPopupClose(type: Int, visible: Boolean) {
        mLogManager!!.onBrushEraserSettingPopupClose(type, visible)
    }

    fun onBrushSettingOpen(penName: String?) {
        mLogManager!!.onBrushSettingOpen(penName)
    }

    fun onColorGradationClose() {
        mLogManager!!.onColorGradationClose()
    }

    fun onColorGradationViewModeChange(viewMode: Int) {
        mLogManager!!.onColorGradationViewModeChange(viewMode)
    }

    fun onColorPickerSelected() {
        mLogManager!!.onColorPickerSelected()
    }

    fun onColorSelected(color: Int) {
        mLogManager!!.onColorSelected(color)
    }

    fun onDoneClicked() {
        mLogManager!!.onDoneClicked()
    }

    fun onEraseAllClicked() {
        mLogManager!!.onEraseAllClicked()
    }

    /**
     * The flag is passed through as is; the delegate decides what a true or false value records.
     */
    fun onEraserClicked(isEraserSelected: Boolean) {
        mLogManager!!.onEraserClicked(isEraserSelected)
    }

    fun onEyeDropperClosed() {
        mLogManager!!.onEyeDropperClosed()
    }

    fun onEyeDropperHandlerTapped() {
        mLogManager!!.onEyeDropperHandlerTapped()
    }

    fun onEyeDropperOpened() {
        mLogManager!!.onEyeDropperOpened()
    }

    fun onObjectAdded(penName: String?) {
        mLogManager!!.onObjectAdded(penName)
    }

    fun onPaletteSwipeNext() {
        mLogManager!!.onPaletteSwipeNext()
    }

    fun onPaletteSwipePrev() {
        mLogManager!!.onPaletteSwipePrev()
    }

    fun onPenClicked() {
        mLogManager!!.onPenClicked()
    }

    fun onPenUpPostingDone() {
        mLogManager!!.onPenUpPostingDone()
    }

    fun onPenUpPostingFail() {
        mLogManager!!.onPenUpPostingFail()
    }

    fun onPenUpStart() {
        mLogManager!!.onPenUpStart()
    }

    fun onRedoClicked() {
        mLogManager!!.onRedoClicked()
    }

    /**
     * IntRange is only an annotation checked by tools. A value outside 1 to 100 is not rejected
     * here and reaches the delegate unchanged.
     */
    fun onSeekBarChanged(type: Int, @IntRange(from = 1, to = 100) value: Int, penName: String) {
        mLogManager!!.onSeekBarChanged(type, value, penName)
    }

    fun onSelectColorSetsOpened() {
        mLogManager!!.onSelectColorSetsOpened()
    }

    fun onShowHideBrushesClicked(isOpen: Boolean) {
        mLogManager!!.onShowHideBrushesClicked(isOpen)
    }

    fun onTouchByEyedropper() {
        mLogManager!!.onTouchByEyedropper()
    }

    fun onUndoClicked() {
        mLogManager!!.onUndoClicked()
    }

    fun onZoomIn() {
        mLogManager!!.onZoomIn()
    }

    fun onZoomOut() {
        mLogManager!!.onZoomOut()
    }

    /**
     * This rebuilds the delegate on every call, so any state held by the previous delegate is
     * dropped with it.
     */
    fun updateLogManager() {
        mLogManager = if (TabletUtil.isTabletMode()) {
            SystemTabLogManager()
        } else {
            SystemPhoneLogManager()
        }
    }
}
