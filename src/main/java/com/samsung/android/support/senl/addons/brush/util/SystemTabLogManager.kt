/*
 * Keeps every inherited event and detail rule of the phone logger but swaps many second codes for
 * ones starting with "80", and logs nothing when brushes are shown or hidden. Events left alone
 * here, such as zoom, eyedropper and eraser seek-bar changes, still log the inherited codes.
 */
package com.samsung.android.support.senl.addons.brush.util

import com.samsung.android.support.senl.addons.base.utils.PlatformUtil

class SystemTabLogManager : SystemPhoneLogManager() {
    /**
     * Reached through the inherited onSeekBarChanged, so a pen seek-bar change at type 0 logs
     * "8034" while eraser changes keep the inherited codes.
     */
    override fun getSeekBarChangeIdForPen(type: Int): String {
        return if (type == 0) "8034" else "8035"
    }

    override fun onPenClicked() {
        PlatformUtil.insertLog("421", "8028")
    }

    override fun onPenUpStart() {
        PlatformUtil.insertLog("421", "8036")
    }

    override fun onPaletteSwipeNext() {
        PlatformUtil.insertLog("421", "8030")
    }

    override fun onPaletteSwipePrev() {
        PlatformUtil.insertLog("421", "8031")
    }

    override fun onSelectColorSetsOpened() {
        PlatformUtil.insertLog("421", "8033")
    }

    override fun onShowHideBrushesClicked(isOpen: Boolean) {
    }

    override fun onEraserClicked(isEraserSelected: Boolean) {
        PlatformUtil.insertLog("421", "8037", if (isEraserSelected) "2" else "1")
    }

    override fun onUndoClicked() {
        PlatformUtil.insertLog("421", "8038")
    }

    override fun onRedoClicked() {
        PlatformUtil.insertLog("421", "8039")
    }

    override fun onDoneClicked() {
        PlatformUtil.insertLog("421", "8040")
    }

    override fun onColorSelected(color: Int) {
        PlatformUtil.insertLog("421", "8029", "" + color)
    }

    override fun onColorPickerSelected() {
        PlatformUtil.insertLog("421", "8032")
    }
}
