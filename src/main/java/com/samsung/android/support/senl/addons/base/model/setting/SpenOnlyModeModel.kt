/*
 * Holds whether the S Pen is activated and whether S Pen-only mode is on, and reports only mode as
 * enabled just when both hold, notifying id 401 when either changes. Only mode itself lives in the
 * ISPenOnlyModeHandler, and the getter keeps the local copy in step with it. A fold listener
 * forces activation off while folded and rereads it from SpenUtils when unfolded. The instance
 * state hooks are empty so subclasses can override them.
 */
package com.samsung.android.support.senl.addons.base.model.setting

import android.os.Bundle
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel
import com.samsung.android.support.senl.addons.base.model.common.ISavableModel
import com.samsung.android.support.senl.addons.base.model.mode.ISpenOnlyMode
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.cm.base.common.util.SpenUtils
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat

open class SpenOnlyModeModel(spenOnlyModeHandler: ISPenOnlyModeHandler?) : AbsBaseModel(), ISpenOnlyMode, ISavableModel {

    companion object {
        private val TAG = Logger.createTag("SpenOnlyModeModel")
    }

    private var mIsSpenActivated: Boolean = false
    private var mIsSpenOnlyMode: Boolean = false
    private var mFoldStateListener: FoldStateCompat.FoldStateChangeListener? = null
    private var mSpenOnlyModeHandler: ISPenOnlyModeHandler? = null

    init {
        setSpenOnlyModeHandler(spenOnlyModeHandler)
    }

    private fun releaseFoldDevice() {
        if (mFoldStateListener != null) {
            FoldStateCompat.getInstance().unregisterFoldStateListener(mFoldStateListener)
            mFoldStateListener = null
        }
    }

    /**
     * The listener object is built once but registered on every call, including each
     * setSpenOnlyModeHandler call.
     */
    private fun initFoldedDevice() {
        if (mFoldStateListener == null) {
            mFoldStateListener = object : FoldStateCompat.FoldStateChangeListener() {
                override fun onChanged(folded: Boolean) {
                    Logger.i(TAG, "folded = $folded")
                    setSpenActivated(if (folded) false else SpenUtils.isSpenActivated())
                }
            }
        }
        FoldStateCompat.getInstance().registerFoldStateListener(mFoldStateListener)
    }

    private fun logSpenInformations(caller: String) {
        Logger.i(TAG, "$caller : Spen Activated / OnlyMode = $mIsSpenActivated/$mIsSpenOnlyMode")
    }

    /**
     * Also rereads activation without notifying and registers the fold listener; the constructor
     * runs it once.
     */
    fun setSpenOnlyModeHandler(spenOnlyModeHandler: ISPenOnlyModeHandler?) {
        this.mSpenOnlyModeHandler = spenOnlyModeHandler
        this.mIsSpenActivated = SpenUtils.isSpenActivated()
        initFoldedDevice()
        logSpenInformations("setSpenOnlyModeHandler")
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onLoadFromInstanceState(inState: Bundle) {}

    /**
     * After this the handler is null, so reading spenOnlyMode skips the handler sync and uses the
     * cached flags.
     */
    open fun close() {
        releaseFoldDevice()
        mSpenOnlyModeHandler = null
    }

    override var spenOnlyMode: Boolean
        set(enable) {
        // Writes through to the handler and notifies only when the handler's value differs from
        // the request.
        if (mSpenOnlyModeHandler!!.isSPenOnlyMode() != enable) {
            mSpenOnlyModeHandler!!.setSPenOnlyMode(enable)
            mIsSpenOnlyMode = enable
            logSpenInformations("setSpenOnlyMode")
            notifyChanged(401)
        }
    }

        get() {
        // Resyncs the cached flag when the handler changed outside this model, notifying 401; with
        // activated true and handler true it returns true, but when folded (activated false) it
        // returns false whatever the handler says.
        if (mSpenOnlyModeHandler != null) {
            val onlyMode = mSpenOnlyModeHandler!!.isSPenOnlyMode()
            if (onlyMode != this.mIsSpenOnlyMode) {
                this.mIsSpenOnlyMode = onlyMode
                notifyChanged(401)
                logSpenInformations("getSpenOnlyMode")
            }
        }
        return this.mIsSpenActivated && this.mIsSpenOnlyMode
    }

    /**
     * Called by the fold listener and by the settings callback in SettingsModel; an unchanged
     * value is ignored.
     */
    fun setSpenActivated(activated: Boolean) {
        if (mIsSpenActivated != activated) {
            mIsSpenActivated = activated
            notifyChanged(401)
            logSpenInformations("setSpenActivated")
        }
    }
}
