/*
 * Stores screen, window and content sizes and resolutions, plus orientation, window type and
 * rotation, and tells observers about changes. Size updates arrive together through
 * updateScreenData, which applies all three size setters and sends one
 * OBSV_SCREEN_MODEL_SIZE_CHANGED if any size differed. Orientation and window type notify through
 * notifyChanged on their own. Rotation instead goes to a separate list of rotation listeners as a
 * RotationEvent. Rotation is ignored until enableRotation(true) is called, and close clears those
 * listeners.
 */
package com.samsung.android.support.senl.addons.base.model.screen

import android.util.Size
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode
import com.samsung.android.support.senl.addons.base.model.screen.rotation.RotationEvent
import com.samsung.android.support.senl.addons.base.utils.Logger

abstract class AbsScreenModel : AbsBaseModel(), IScreenModel {
    companion object {
        private val TAG = Logger.createTag("AbsScreenModel")
    }
    // Rotation
    private var mRotationInfo = 0
    override fun getRotation(): Int = mRotationInfo
    /**
     * Off by default, so setRotation does nothing until enableRotation(true) is called.
     */
    private var mEnabledRotation = false

    private var mDeviceScreenSize = Size(0, 0)
    override val screenSize: Size
        get() = mDeviceScreenSize
    private var mWindowSize = Size(0, 0)
    override val windowSize: Size
        get() = mWindowSize

    private var mDeviceScreenResolution = 0
    override val screenResolution: Int
        get() = mDeviceScreenResolution

    private var mContentScreenSize = Size(0, 0)
    override val contentScreenSize: Size
        get() = mContentScreenSize
    /**
     * Content and window resolutions start at 3.0 until updateScreenData supplies values.
     */
    private var mContentResolution = 3.0f
    override val contentResolution: Float
        get() = mContentResolution
    private var mWindowResolution = 3.0f
    override val windowResolution: Float
        get() = mWindowResolution

    override var orientation = 0
        set(orientation) {
            if (field != orientation) {
                field = orientation
                notifyChanged(IScreenModel.OBSV_SCREEN_MODEL_ORIENTATION_CHANGED)
                SepVersionLogger.log("setOrientation : ", field, TAG)
            }
        }

    /**
     * -1 means no window type has been set yet, so the first setWindowType call with any other
     * value notifies.
     */
    private var mWindowType = -1
    override val windowType: Int
        get() = mWindowType

    // Rotation
    private val mRotationListeners = ArrayList<IRotationMode.OnRotationChangeListener>()

    override fun enableRotation(enable: Boolean) {
        // Disabling resets rotation to 0 while rotation is still enabled. If the flag were cleared
        // first, setRotation would refuse and the old angle would stay.
        if (!enable) {
            setRotation(0)
        }
        mEnabledRotation = enable
    }

    override fun setRotation(degree: Int): Boolean {
        // Example: with rotation enabled at 0, setRotation(90) stores 90, notifies listeners and
        // returns true. A second setRotation(90) returns false and sends no event.
        if (mEnabledRotation && mRotationInfo != degree) {
            SepVersionLogger.log("changed rotation : ", degree, TAG)

            mRotationInfo = degree
            rotate()
            return true
        }

        return false
    }

    /**
     * Delivers the current angle to every registered rotation listener in the order they were
     * added. Because it is public, it can resend the angle without a change.
     */
    fun rotate() {
        val rotationEvent = RotationEvent(mRotationInfo)
        for (listener in mRotationListeners) {
            listener.onRotationChanged(rotationEvent)
        }
    }

    /**
     * Returns whether the size changed so updateScreenData can merge the results; it does not
     * notify by itself.
     */
    open fun setContentScreenSize(size: Size) =
        if (mContentScreenSize != size) {
            mContentScreenSize = size
            Logger.d(TAG, "setContentScreenSize : $size")
            true
        } else {
            false
        }

    private fun setContentResolution(contentResolution: Float) {
        if (mContentResolution != contentResolution) {
            mContentResolution = contentResolution
            Logger.d(TAG, "setContentResolution : $contentResolution")
        }
    }

    open fun setScreenSize(size: Size) =
        if (mDeviceScreenSize != size) {
            mDeviceScreenSize = size
            Logger.d(TAG, "setScreenSize : $size")
            true
        } else {
            false
        }

    private fun setScreenResolution(screenResolution: Int) {
        if (mDeviceScreenResolution != screenResolution) {
            mDeviceScreenResolution = screenResolution
            SepVersionLogger.log("setScreenResolution : ", screenResolution, TAG)
        }
    }

    open fun setWindowSize(size: Size) =
        if (mWindowSize != size) {
            mWindowSize = size
            Logger.d(TAG, "setWindowSize : $size")
            true
        } else {
            false
        }

    private fun setWindowResolution(windowResolution: Float) {
        if (mWindowResolution != windowResolution) {
            mWindowResolution = windowResolution
            Logger.d(TAG, "setWindowResolution : $windowResolution")
        }
    }

    override fun setWindowType(windowType: Int) {
        if (mWindowType != windowType) {
            mWindowType = windowType
            Logger.d(TAG, "setWindowType : $windowType")
            notifyChanged(IScreenModel.OBSV_SCREEN_MODEL_WINDOW_TYPE_CHANGED)
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per rotation; remove drops
     * only one occurrence.
     */
    override fun addRotationChangeListener(listener: IRotationMode.OnRotationChangeListener) = mRotationListeners.add(listener)

    override fun removeRotationChangeListener(listener: IRotationMode.OnRotationChangeListener) = mRotationListeners.remove(listener)

    /**
     * Close models
     */
    open fun close() {
        mRotationListeners.clear()
    }

    override fun updateScreenData(data: IScreenData) {
        // Note. Resolution changes are not checked,
        // so they alone do not trigger notifyChanged.
        var isChanged = setWindowSize(data.windowSize)
        setWindowResolution(data.windowResolution)

        // The infix or evaluates both sides, so every setter runs even after an earlier size has
        // already changed.
        isChanged = isChanged or setScreenSize(data.screenSize)
        setScreenResolution(data.screenResolution)

        isChanged = isChanged or setContentScreenSize(data.contentScreenSize)
        setContentResolution(data.contentResolution)

        // Example: if only the window size differs, isChanged is true and one size event is sent.
        // If only the resolutions differ, they are stored silently.
        if (isChanged) {
            notifyChanged(IScreenModel.OBSV_SCREEN_MODEL_SIZE_CHANGED)
        }
    }
}
