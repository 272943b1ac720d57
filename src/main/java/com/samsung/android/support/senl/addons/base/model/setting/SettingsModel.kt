/*
 * Tracks which setting popups are open as bits of one integer, the current and previous editing
 * mode, and HSV and palette data held across a popup rebuild, and notifies observers with a
 * numeric id on each change. Every visibility setter builds a SettingUpdateCmd or a subclass,
 * whose update() may hide other popups first, then flips the bit and notifies. Popup bits and
 * modes are saved to a Bundle and restored through the same setters, and a newly added observer is
 * sent the ids of all open popups. When PlatformUtil.isSpenModel() holds, a settings callback
 * feeds S Pen activation into the inherited state.
 */
package com.samsung.android.support.senl.addons.base.model.setting

import android.os.Bundle
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.mode.IMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.cm.base.common.util.SpenUtils
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver
import java.util.Arrays

open class SettingsModel(spenOnlyModeHandler: ISPenOnlyModeHandler?) : 
    SpenOnlyModeModel(spenOnlyModeHandler), ISettingPropertyNotification, IMode, ISettingShow {

    companion object {
        private val TAG = Logger.createTag("SettingsModel")

        private const val SAVE_INSTANCE_KEY_POPUP = "popup_type"
        private const val SAVE_INSTANCE_KEY_PREV_MODE = "prev_mode"
        private const val SAVE_INSTANCE_KEY_CURRENT_MODE = "current_mode"
    }

    // Bit mask of shown popups: 1 pen, 2 eraser, 4 gradation, 8 color picker,
    // 16 selection, 32 palette, 64 attach sheet
    private var mPopupType = 0
    /**
     * HSV values set by storeHSV and taken once by restoreHSV; hiding the gradation popup drops
     * them.
     */
    private var mHSV: FloatArray? = null
    /**
     * Palette set by storePaletteList and taken once by restorePaletteList; hiding the palette
     * popup empties and drops it.
     */
    private var mPaletteList: MutableList<Int>? = null
    /**
     * Both modes start at 2, the mode setColorPickerVisibility falls back to when the picker
     * closes.
     */
    override var prevMode: Int = 2
    override var currentMode: Int = 2

    private var mSettingsContentChangedCallback: SettingsContentObserver.SettingsContentChangedCallback? = null

    override fun setPenSettingVisibility(visibility: Boolean) {
        SettingUpdateCmd(visibility, 1, 501, "Pen Setting Popup").update()
    }

    override fun getPenSettingVisibility(): Boolean {
        return isShowPopup(1)
    }

    override fun setEraserSettingVisibility(visibility: Boolean) {
        SettingUpdateCmd(visibility, 2, 502, "Eraser Setting Popup").update()
    }

    override fun getEraserSettingVisibility(): Boolean {
        return isShowPopup(2)
    }

    override fun setColorGradationVisibility(visibility: Boolean) {
        GradationSettingUpdateCmd(visibility).update()
    }

    override fun getColorGradationVisibility(): Boolean {
        return isShowPopup(4)
    }

    override fun setColorPickerVisibility(visibility: Boolean) {
        ColorPickerSettingUpdateCmd(visibility).update()

        // Showing the picker switches to mode 5; hiding it returns to mode 2 unless the mode is 4,
        // which is kept.
        if (visibility) {
            setMode(5)
        } else {
            if (currentMode != 4) setMode(2)
        }
    }

    override fun getColorPickerVisibility(): Boolean {
        return isShowPopup(8)
    }

    override fun setSelectionSettingVisibility(visibility: Boolean) {
        SettingUpdateCmd(visibility, 16, 503, "Selection Setting Popup").update()
    }

    override fun getSelectionSettingVisibility(): Boolean {
        return isShowPopup(16)
    }

    override fun setPaletteSettingVisibility(visibility: Boolean) {
        PaletteSettingUpdateCmd(visibility).update()
    }

    override fun getPaletteSettingVisibility(): Boolean {
        return isShowPopup(32)
    }

    override fun setAttachSheetVisibility(visibility: Boolean) {
        SettingUpdateCmd(visibility, 64, 507, "Attach Sheet").update()
    }

    override fun getAttachSheetVisibility(): Boolean {
        return isShowPopup(64)
    }

    /**
     * Moves the old mode into prevMode and notifies 402 only on a real change, so repeated calls
     * with the same value stay silent.
     */
    override fun setMode(mode: Int) {
        if (currentMode != mode) {
            prevMode = currentMode
            currentMode = mode
            Logger.d(TAG, "Mode Changed : $mode")
            notifyChanged(402)
        }
    }

    override fun isMode(mode: Int): Boolean {
        return currentMode == mode
    }

    fun updateToolType() {
        notifyChanged(403)
    }

    /**
     * Hides pen first, then eraser, gradation, color picker and palette; the selection (16) and
     * attach sheet (64) bits are left as they are.
     */
    open fun clearAllPopupVisibility() {
        Logger.d(TAG, "clearAllPopupVisibility")
        if (isShowPopup(1)) {
            setPenSettingVisibility(false)
        }
        clearPopupsExceptPen()
    }

    /**
     * Used before gradation or palette is shown, so an open pen popup stays alongside them.
     */
    private fun clearPopupsExceptPen() {
        if (isShowPopup(2)) {
            setEraserSettingVisibility(false)
        }
        if (isShowPopup(4)) {
            setColorGradationVisibility(false)
        }
        if (isShowPopup(8)) {
            setColorPickerVisibility(false)
        }
        if (isShowPopup(32)) {
            setPaletteSettingVisibility(false)
        }
    }

    open fun hasShown(): Boolean {
        return mPopupType != 0
    }

    /**
     * Hides at most one popup per call, in the order attach sheet, color picker, gradation, pen,
     * eraser, selection, palette, and returns false only when none is open, so each back press
     * closes one popup.
     */
    open fun hideShowingPopup(): Boolean {
        // Masking with 0x7f keeps the seven popup bits in the log.
        Logger.d(TAG, "onBack(), popup is = ${Integer.toBinaryString(mPopupType and 0x7f)}")
        if (isShowPopup(64)) {
            setAttachSheetVisibility(false)
            return true
        }
        if (isShowPopup(8)) {
            setColorPickerVisibility(false)
            return true
        }
        if (isShowPopup(4)) {
            setColorGradationVisibility(false)
            return true
        }
        if (isShowPopup(1)) {
            setPenSettingVisibility(false)
            return true
        }
        if (isShowPopup(2)) {
            setEraserSettingVisibility(false)
            return true
        }
        if (isShowPopup(16)) {
            setSelectionSettingVisibility(false)
            return true
        }
        if (isShowPopup(32)) {
            setPaletteSettingVisibility(false)
            return true
        }
        return false
    }

    private fun isShowPopup(type: Int): Boolean {
        return (type and mPopupType) != 0
    }

    /**
     * Notifies 508 only while gradation or palette is open, the popups whose data restoreHSV and
     * restorePaletteList hand back.
     */
    open fun storeSettingPopupData() {
        Logger.d(TAG, "storeSettingPopupData")

        if (isShowPopup(4) || isShowPopup(32)) {
            Logger.d(TAG, "storeSettingPopupData - send notify")
            notifyChanged(508)
        }
    }

    /**
     * One-shot read: returns the stored HSV and clears it, so a second call returns null until
     * storeHSV runs again.
     */
    fun restoreHSV(): FloatArray? {
        var hsv: FloatArray? = null
        Logger.d(TAG, "restoreHSV : ${Arrays.toString(mHSV)}")

        if (mHSV != null) {
            hsv = mHSV
            mHSV = null
        }
        return hsv
    }

    /**
     * One-shot read like restoreHSV: the held list is returned once, then the field is null.
     */
    fun restorePaletteList(): List<Int>? {
        var list: MutableList<Int>? = null
        Logger.d(TAG, "restorePaletteList : $mPaletteList")

        if (mPaletteList != null) {
            list = mPaletteList
            mPaletteList = null
        }
        return list
    }

    fun storeHSV(hsv: FloatArray) {
        Logger.d(TAG, "storeHSV")
        this.mHSV = hsv
    }

    /**
     * Empties the previous list in place before replacing it, so anything else holding that list
     * sees it emptied; passing null just drops it.
     */
    fun storePaletteList(list: MutableList<Int>?) {
        Logger.d(TAG, "storePaletteList")
        if (mPaletteList != null) {
            mPaletteList!!.clear()
        }
        mPaletteList = list
    }

    /**
     * Notifies 509 in every mode except 0.
     */
    fun recreateSetting() {
        if (currentMode != 0) {
            Logger.d(TAG, "request recreate popup")
            notifyChanged(509)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SAVE_INSTANCE_KEY_POPUP, mPopupType)
        outState.putInt(SAVE_INSTANCE_KEY_PREV_MODE, prevMode)
        outState.putInt(SAVE_INSTANCE_KEY_CURRENT_MODE, currentMode)
    }

    /**
     * Popups are restored before the modes, because setColorPickerVisibility inside
     * loadInstanceData can call setMode; assigning prevMode and currentMode afterwards overwrites
     * whatever that produced. A missing popup key reads as 0 and hides everything.
     */
    override fun onLoadFromInstanceState(inState: Bundle) {
        loadInstanceData(inState.getInt(SAVE_INSTANCE_KEY_POPUP, 0))
        prevMode = inState.getInt(SAVE_INSTANCE_KEY_PREV_MODE)
        currentMode = inState.getInt(SAVE_INSTANCE_KEY_CURRENT_MODE)
    }

    /**
     * Each bit goes through its public setter, so show side effects apply in this order: saved 5
     * (pen and gradation) comes back as 5, but saved 3 (pen and eraser) comes back as 2, because
     * showing eraser hides pen.
     */
    private fun loadInstanceData(data: Int) {
        setPenSettingVisibility((data and 1) != 0)
        setEraserSettingVisibility((data and 2) != 0)
        setColorGradationVisibility((data and 4) != 0)
        setColorPickerVisibility((data and 8) != 0)
        setSelectionSettingVisibility((data and 16) != 0)
        setPaletteSettingVisibility((data and 32) != 0)
        setAttachSheetVisibility((data and 64) != 0)
    }

    /**
     * Replays the open popups right after the observer is added, so the new observer learns the
     * current state through the same notifyChanged path as live changes.
     */
    override fun addObserver(observer: IBaseModel.Observer?) {
        super.addObserver(observer)
        sendCurrentPopupNotificationId()
    }

    /**
     * Sends one id per set bit, 1→501, 2→502, 4→504, 8→505, 32→506, 16→503, 64→507, the same ids
     * the setters send.
     */
    private fun sendCurrentPopupNotificationId() {
        if ((mPopupType and 1) == 1) {
            notifyChanged(501)
        }

        if ((mPopupType and 2) == 2) {
            notifyChanged(502)
        }

        if ((mPopupType and 4) == 4) {
            notifyChanged(504)
        }

        if ((mPopupType and 8) == 8) {
            notifyChanged(505)
        }

        if ((mPopupType and 32) == 32) {
            notifyChanged(506)
        }

        if ((mPopupType and 16) == 16) {
            notifyChanged(503)
        }

        if ((mPopupType and 64) == 64) {
            notifyChanged(507)
        }
    }

    /**
     * Returns a single bit in the priority eraser, gradation, color picker, palette, selection,
     * pen, attach sheet, not the whole mask; with mPopupType 5 (pen and gradation) it returns 4,
     * and 0 when nothing is open.
     */
    fun getCurrentPopup(): Int {
        if ((mPopupType and 2) == 2) {
            return 2
        }

        if ((mPopupType and 4) == 4) {
            return 4
        }

        if ((mPopupType and 8) == 8) {
            return 8
        }

        if ((mPopupType and 32) == 32) {
            return 32
        }

        if ((mPopupType and 16) == 16) {
            return 16
        }

        if ((mPopupType and 1) == 1) {
            return 1
        }

        if ((mPopupType and 64) == 64) {
            return 64
        }

        return 0
    }

    /**
     * Drops held HSV and palette data before the parent releases its fold listener and handler.
     */
    override fun close() {
        mHSV = null
        mPaletteList = null
        super.close()
    }

    fun registerSpenActivationObserver() {
        if (!PlatformUtil.isSpenModel()) {
            return
        }

        // The callback is kept in a field so unregisterSpenActivationObserver can remove the same
        // instance.
        val provideSafeService = this

        // On each change it rereads activation from SpenUtils; setSpenActivated notifies 401 only
        // on a change, while the explicit notify below sends 401 every time.
        mSettingsContentChangedCallback = SettingsContentObserver.SettingsContentChangedCallback { selfChange, uri ->
            val isSpenActivated = SpenUtils.isSpenActivated()
            Logger.d(TAG, "onChanged, uri/isSpenActivated")
            provideSafeService.setSpenActivated(isSpenActivated)
            provideSafeService.notifyChanged(401)
        }
        SettingsContentObserver.getInstance().addSettingsContentChangedCallback(mSettingsContentChangedCallback, "pen_digitizer_enabled", 0)
    }

    fun unregisterSpenActivationObserver() {
        if (!PlatformUtil.isSpenModel()) {
            return
        }

        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mSettingsContentChangedCallback)
    }

    /**
     * Shared show/hide step for one popup bit; subclasses change only what happens just before the
     * bit flips.
     */
    open inner class SettingUpdateCmd(
        private val mVisibility: Boolean,
        private val mMask: Int,
        private val mNotificationId: Int,
        private val mLog: String
    ) {

        /**
         * Showing a plain popup first hides every popup the clear covers, pen included; those
         * nested calls only hide, so they never start another show.
         */
        open fun preProcessToShow() {
            clearAllPopupVisibility()
        }

        open fun preProcessToHide() {

        }

        /**
         * Does nothing when the bit already matches the requested visibility, so notifications
         * fire only on real changes.
         */
        fun update() {
            if (mVisibility != isShowPopup(mMask)) {
                if (mVisibility) {
                    preProcessToShow()
                    // With pen open (1), showing eraser first hides pen (0), then sets 2.
                    mPopupType = mPopupType or mMask
                } else {
                    preProcessToHide()
                    // Subtraction clears the bit only because this branch runs when the bit is
                    // set; for example 5 minus 4 leaves 1.
                    mPopupType = mPopupType - mMask
                }
                Logger.d(TAG, "update : ${if (mVisibility) "show " else "hide "}$mLog")
                notifyChanged(mNotificationId)
            }
        }
    }

    /**
     * Gradation keeps pen open when shown and discards held HSV when hidden.
     */
    inner class GradationSettingUpdateCmd(
        visibility: Boolean
    ) : SettingUpdateCmd(visibility, 4, 504, "Gradation Setting") {

        override fun preProcessToShow() {
            clearPopupsExceptPen()
        }

        override fun preProcessToHide() {
            if (mHSV != null) mHSV = null
        }
    }

    /**
     * Color picker uses the base steps, so showing it hides pen as well.
     */
    inner class ColorPickerSettingUpdateCmd(
        visibility: Boolean
    ) : SettingUpdateCmd(visibility, 8, 505, "Color Picker Popup")

    /**
     * Palette keeps pen open when shown and empties and drops the held palette when hidden.
     */
    inner class PaletteSettingUpdateCmd(
        visibility: Boolean
    ) : SettingUpdateCmd(visibility, 32, 506, "Pallet Setting") {

        override fun preProcessToShow() {
            clearPopupsExceptPen()
        }

        override fun preProcessToHide() {
            if (mPaletteList != null) {
                mPaletteList!!.clear()
                mPaletteList = null
            }
        }
    }
}
