/*
 * Turns brush-screen UI events into calls to PlatformUtil.insertLog, each with a fixed pair of
 * code strings and, for some events, a detail string or numeric value. Most events share the first
 * code "421" and differ by the second. Pen-up posting results, popup closes, colour picker usage,
 * brush setting opens and added objects use other first codes with a short detail. The class keeps
 * no state, so calls may come in any order, and a subclass changes the logged codes by overriding
 * the open members.
 */
package com.samsung.android.support.senl.addons.brush.util

import androidx.annotation.IntRange

import com.samsung.android.support.senl.addons.base.utils.PlatformUtil

open class SystemPhoneLogManager : ISystemLogManager, SystemLogConstants {
    /**
     * Maps a pen name to a one-character detail by substring match, and the first match wins; null
     * or unmatched names give null. Order matters: "ColoredPencil" also contains "Pencil" and
     * "AirBrushPen" also contains "BrushPen", so the longer names are tested first, e.g.
     * "AirBrushPen" yields "7", not "3".
     */
    private fun getPenDetails(penName: String?): String? {
        return if (penName == null) {
            null
        } else when {
            penName.contains("WaterColorBrush") -> "1"
            penName.contains("OilBrush") -> "2"
            penName.contains("Smudge") -> "6"
            penName.contains("ColoredPencil") -> "5"
            penName.contains("Pencil") -> "4"
            penName.contains("Crayon") -> "9"
            penName.contains("AirBrushPen") -> "7"
            penName.contains("BrushPen") -> "3"
            penName.contains("Marker") -> "8"
            else -> null
        }
    }

    override fun onPenClicked() {
        PlatformUtil.insertLog("421", "4210")
    }

    /**
     * A pen name containing "Eraser" takes the eraser codes and any other name the pen codes; type
     * 0 picks the first code of each pair and any other type the second. E.g. an eraser at type 0
     * with value 50 logs ("421", "4222", 50).
     */
    override fun onSeekBarChanged(type: Int, @IntRange(from = 1, to = 100) value: Int, penName: String) {
        PlatformUtil.insertLog("421", if (penName.contains("Eraser")) getSeekBarChangeIdForEraser(type) else getSeekBarChangeIdForPen(type), value.toLong())
    }

    /**
     * Open so a subclass can swap the pen codes; the eraser codes below cannot be overridden.
     */
    open fun getSeekBarChangeIdForPen(type: Int): String {
        return if (type == 0) "4211" else "4212"
    }

    fun getSeekBarChangeIdForEraser(type: Int): String {
        return if (type == 0) "4222" else "4223"
    }

    override fun onTouchByEyedropper() {
        PlatformUtil.insertLog("421", "4253")
    }

    override fun onEyeDropperHandlerTapped() {
        PlatformUtil.insertLog("421", "4259")
    }

    override fun onEyeDropperOpened() {
        PlatformUtil.insertLog("421", "4258")
    }

    override fun onEyeDropperClosed() {
        PlatformUtil.insertLog("421", "4260")
    }

    override fun onPaletteSwipeNext() {
        PlatformUtil.insertLog("421", "4213")
    }

    override fun onPaletteSwipePrev() {
        PlatformUtil.insertLog("421", "4214")
    }

    override fun onZoomIn() {
        PlatformUtil.insertLog("421", "4215")
    }

    override fun onZoomOut() {
        PlatformUtil.insertLog("421", "4216")
    }

    override fun onSelectColorSetsOpened() {
        PlatformUtil.insertLog("421", "4217")
    }

    override fun onPenUpStart() {
        PlatformUtil.insertLog("421", "4209")
    }

    override fun onPenUpPostingDone() {
        PlatformUtil.insertLog("9939", "1")
    }

    override fun onPenUpPostingFail() {
        PlatformUtil.insertLog("9939", "2")
    }

    override fun onUndoClicked() {
        PlatformUtil.insertLog("421", "4207")
    }

    override fun onRedoClicked() {
        PlatformUtil.insertLog("421", "4208")
    }

    override fun onDoneClicked() {
        PlatformUtil.insertLog("421", "4203")
    }

    /**
     * The colour int is logged as decimal text, so an opaque colour with the top alpha byte set
     * shows as negative, e.g. 0xFF000000 becomes "-16777216".
     */
    override fun onColorSelected(color: Int) {
        PlatformUtil.insertLog("421", "4205", "" + color)
    }

    override fun onEraserClicked(isEraserSelected: Boolean) {
        PlatformUtil.insertLog("421", "4206", if (isEraserSelected) "2" else "1")
    }

    override fun onEraseAllClicked() {
        PlatformUtil.insertLog("421", "4224")
    }

    override fun onColorPickerSelected() {
        PlatformUtil.insertLog("421", "4202")
    }

    override fun onColorGradationViewModeChange(viewMode: Int) {
        PlatformUtil.insertLog("421", "4296", viewMode.toLong())
    }

    override fun onColorGradationClose() {
        PlatformUtil.insertLog("421", "4220")
    }

    fun onColorGradationSeekBarChange() {
        PlatformUtil.insertLog("421", "4298")
    }

    fun onColorGradationChange() {
        PlatformUtil.insertLog("421", "4297")
    }

    fun onColorGradationColorItemChange() {
        PlatformUtil.insertLog("421", "4299")
    }

    override fun onShowHideBrushesClicked(isOpen: Boolean) {
        PlatformUtil.insertLog("421", if (isOpen) "4225" else "4226")
    }

    /**
     * Under "9945", type 0 logs detail "1" and type 1 logs "2"; any other type writes no usage
     * entry, but the done-click entry is written in every case.
     */
    fun onColorPickerUsage(type: Int) {
        when (type) {
            0 -> PlatformUtil.insertLog("9945", "1")
        }

        when (type) {
            1 -> PlatformUtil.insertLog("9945", "2")
        }

        onColorPickerDoneClicked()
    }

    private fun onColorPickerDoneClicked() {
        PlatformUtil.insertLog("421", "4255")
    }

    /**
     * Types 0, 1 and 2 map to details "1", "2" and "3", and the eraser flag picks "9942" over
     * "9943"; any other type logs nothing.
     */
    override fun onBrushEraserSettingPopupClose(type: Int, isEraserSelected: Boolean) {
        when (type) {
            0 -> {
                if (isEraserSelected) {
                    PlatformUtil.insertLog("9942", "1")
                } else {
                    PlatformUtil.insertLog("9943", "1")
                }
            }
            1 -> {
                if (isEraserSelected) {
                    PlatformUtil.insertLog("9942", "2")
                } else {
                    PlatformUtil.insertLog("9943", "2")
                }
            }
            2 -> {
                if (isEraserSelected) {
                    PlatformUtil.insertLog("9942", "3")
                } else {
                    PlatformUtil.insertLog("9943", "3")
                }
            }
        }
    }

    /**
     * When the pen name has no known detail, the elvis return skips logging; onObjectAdded follows
     * the same rule.
     */
    override fun onBrushSettingOpen(penName: String?) {
        PlatformUtil.insertLog("9944", getPenDetails(penName) ?: return)
    }

    override fun onObjectAdded(penName: String?) {
        PlatformUtil.insertLog("9941", getPenDetails(penName) ?: return)
    }

    fun clearAll() {
        PlatformUtil.insertLog("9942", "3")
    }

}
