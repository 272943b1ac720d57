/*
 * Keeps a settings model in step with the screen lifecycle and decides when the instance model is
 * torn down. close() runs only after both sides have asked for it, in either order:
 * onDestroyView() for the view side and requestClose() for the model side. mCloseLevel records
 * which side asked first, and onResume() clears that record. onDestroyView() also schedules a
 * close three seconds later on the main looper, which onCreate() cancels when the view is
 * recreated. Pause, back, save and restore calls are passed to mSettingsModel when it exists.
 */
package com.samsung.android.support.senl.addons.base.model.instance

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl
import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.model.ILifeCycleController
import com.samsung.android.support.senl.addons.base.model.canvas.ISDocSaveModel
import com.samsung.android.support.senl.addons.base.model.screen.AbsScreenModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger

abstract class AbsInstanceModel(handler: IDataHandler) : AbsScreenModel(), IInstanceModel, ISDocSaveModel.OnProcessListener {
    var mLifeCycleController: ILifeCycleController? = null
    private var mIsMultiwindow = false
    private var mIsClosed = false
    private var mDataHandler: IDataHandler? = null
    var mSettingsModel: SettingsModel? = null
    /**
     * Holds 0 while active, 1 after the view side asked to close, 2 after the model side asked,
     * and 4 once close() has run.
     */
    private var mCloseLevel = 0
    /**
     * Holds the pending delayed close posted by onDestroyView(); it is null when none is pending.
     */
    private var mFinishHandler: Handler? = null

    override fun close() {
        // Set first so the delayed runnable from onDestroyView() sees the model as closed and does
        // not call close() a second time.
        mIsClosed = true
        mCloseLevel = CLOSE_LEVEL_CLOSED_COMPLETED
        if (mSettingsModel != null) {
            // Undoes the registration made in onCreate().
            mSettingsModel!!.unregisterSpenActivationObserver()
            mSettingsModel!!.close()
            mSettingsModel = null
        }
        // From here on, dataHandler returns null.
        mDataHandler = null
        Logger.d(TAG, "close : $mCloseLevel")
        super.close()
    }

    override fun onDestroyView() {
        // Example: if requestClose() already moved the level to 2, this call completes the close;
        // from 0 it only records 1 and waits for requestClose().
        if (mCloseLevel == CLOSE_LEVEL_ACTIVATED) {
            mCloseLevel = CLOSE_LEVEL_VIEWMODEL_CLOSED
        } else if (mCloseLevel == CLOSE_LEVEL_MODEL_CLOSED) {
            close()
        }
        // Close the model unless a recreated view cancels this in onCreate()
        mFinishHandler = Handler(Looper.getMainLooper())
        // Runs on the main thread after 3000 ms, and the mIsClosed check skips it if close()
        // already ran, for instance on the branch above.
        mFinishHandler!!.postDelayed({
            if (!mIsClosed) {
                close()
            }
        }, 3000)
        Logger.d(TAG, "onDestroyView : $mCloseLevel")
    }

    override fun setArgument(argument: Bundle?) {}
    override fun onOptionItemSelected(id: Int) {
        Logger.d(TAG, "onOptionItemSelected : $id")
    }

    override fun setOptionChangeCallback(callback: IBaseOptionItemControl.IOptionChangeCallback?) {}
    override val dataHandler: IDataHandler?
        get() = mDataHandler

    override fun setDataHandler(handler: IDataHandler?) {
        if (mSettingsModel != null) {
            mSettingsModel!!.setSpenOnlyModeHandler(handler)
        }
    }

    override val isClosed: Boolean
        get() = mIsClosed

    override fun pendingSaveForRecreatedView() {}
    override fun onCreate() {
        if (mSettingsModel != null) {
            // Paired with the unregister in close().
            mSettingsModel!!.registerSpenActivationObserver()
        }
        if (mFinishHandler != null) {
            // Cancels the delayed close from onDestroyView(), so a view recreated within three
            // seconds keeps this model and its settings model alive.
            mFinishHandler!!.removeCallbacksAndMessages(null)
        }
        mFinishHandler = null
    }

    override fun onResume() {
        if (mSettingsModel != null) {
            mSettingsModel!!.spenOnlyMode
        }
        // Discards any single close request made earlier, so both sides must ask again before
        // close() runs.
        mCloseLevel = CLOSE_LEVEL_ACTIVATED
        Logger.d(TAG, "onResume : $mCloseLevel")
    }

    override fun onPause() {
        if (mSettingsModel != null) {
            mSettingsModel!!.storeSettingPopupData()
        }
    }

    override fun onKeyDown(keycode: Int, withCtrl: Boolean, withShift: Boolean) {}
    override fun onKeyUp(keycode: Int, withCtrl: Boolean, withShift: Boolean) {}
    override fun onDispatchEvent(eventId: Int) {}
    override fun onBLEEvent(eventId: Int) {}
    override fun onFinishDocumentByUser(save: Boolean) {
        Logger.d(TAG, "onFinishDocumentByUser")
    }

    override fun onBack(): Boolean {
        return if (mSettingsModel != null) {
            // Returns what hideShowingPopup() reports; without a settings model the back press is
            // not consumed.
            mSettingsModel!!.hideShowingPopup()
        } else false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Stores the new orientation on the inherited orientation property.
        orientation = newConfig.orientation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (mSettingsModel != null) {
            mSettingsModel!!.onSaveInstanceState(outState)
        }
    }

    override fun onLoadFromInstanceState(inState: Bundle) {
        if (mSettingsModel != null) {
            mSettingsModel!!.onLoadFromInstanceState(inState)
        }
    }

    override fun setLifeCycleController(controller: ILifeCycleController?) {
        mLifeCycleController = controller
    }

    override fun setWindowType(windowType: Int) {
        super.setWindowType(windowType)
        // Any nonzero window type turns multiwindow on, but zero never turns it back off here.
        if (windowType != 0) {
            isMultiwindow = true
        }
    }

    override var isMultiwindow: Boolean
        get() = mIsMultiwindow
        set(multiwindow) {
            // Logs only when the value actually changes.
            if (mIsMultiwindow != multiwindow) {
                mIsMultiwindow = multiwindow
                Logger.d(TAG, "changed window type - is multiWindow ? $multiwindow")
            }
        }

    // Closes only once both the view and the model side have asked for it
    fun requestClose() {
        // Example: at level 1, set by onDestroyView(), this call closes the model; at level 4
        // neither branch applies.
        if (mCloseLevel == CLOSE_LEVEL_ACTIVATED) {
            mCloseLevel = CLOSE_LEVEL_MODEL_CLOSED
        } else if (mCloseLevel == CLOSE_LEVEL_VIEWMODEL_CLOSED) {
            close()
        }
        Logger.d(TAG, "requestClose : $mCloseLevel")
    }

    companion object {
        private val TAG = Logger.createTag("AbsInstanceModel")

        private const val CLOSE_LEVEL_ACTIVATED = 0
        private const val CLOSE_LEVEL_VIEWMODEL_CLOSED = 1
        private const val CLOSE_LEVEL_MODEL_CLOSED = 2
        private const val CLOSE_LEVEL_CLOSED_COMPLETED = 4
    }

    /**
     * Runs after the property initializers, so mDataHandler keeps the constructor's handler, and
     * the settings model shares that same handler.
     */
    init {
        mDataHandler = handler
        mSettingsModel = SettingsModel(handler)
    }
}
