/*
 * Maps the sensor's physical orientation to a rotation angle relative to the current display
 * rotation and pushes it into the IRotationMode model. start() turns on sensor delivery, enables
 * rotation on the model and builds the angle table from the display; stop() undoes the first two
 * in reverse order. onPause() and onResume() only toggle sensor delivery and leave the model's
 * enabled state alone. onConfigurationChanged() rebuilds the table, and each sensor reading then
 * looks it up by the nearest quarter turn.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.annotation.MainThread
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationMode
import com.samsung.android.support.senl.addons.base.utils.Logger

class ScreenLockRotationListener(context: Context?, private var mModel: IRotationMode?) : OrientationEventListener(context) {

    companion object {
        private val TAG = Logger.createTag("ScreenLockRotationListener")
        private const val ANGLE_0 = 0
        private const val ANGLE_90 = 1
        private const val ANGLE_180 = 2
        private const val ANGLE_270 = 3
    }

    /**
     * Indexed by the ANGLE_* device-orientation slots and holds the degrees to apply; only
     * updateRotationAngleMap rewrites it.
     */
    private val mRotationAngle = IntArray(4)
    /**
     * Starts at -1, which no Surface constant equals, so the first update always fills the table.
     */
    private var mSurfaceType = -1

    private fun updateRotationAngleMap(surfaceType: Int) {
        // If the display rotation is the same as last time, the table and model are left as they
        // are and no rotation is pushed again.
        if (mSurfaceType == surfaceType) {
            return
        }

        mSurfaceType = surfaceType
        SepVersionLogger.logWithValue("update rotation angle map : ", mSurfaceType, TAG)

        // Rotation in degrees to apply for each device orientation, relative to the display rotation
        when (mSurfaceType) {
            Surface.ROTATION_0 -> {
                mRotationAngle[ANGLE_0] = 0
                mRotationAngle[ANGLE_90] = 270
                mRotationAngle[ANGLE_180] = 180
                mRotationAngle[ANGLE_270] = 90
            }
            Surface.ROTATION_90 -> {
                mRotationAngle[ANGLE_0] = 270
                mRotationAngle[ANGLE_90] = 180
                mRotationAngle[ANGLE_180] = 90
                mRotationAngle[ANGLE_270] = 0
            }
            Surface.ROTATION_180 -> {
                mRotationAngle[ANGLE_0] = 180
                mRotationAngle[ANGLE_90] = 90
                mRotationAngle[ANGLE_180] = 0
                mRotationAngle[ANGLE_270] = 270
            }
            Surface.ROTATION_270 -> {
                mRotationAngle[ANGLE_0] = 90
                mRotationAngle[ANGLE_90] = 0
                mRotationAngle[ANGLE_180] = 270
                mRotationAngle[ANGLE_270] = 180
            }
        }

        // The device orientation that matches the display rotation indexes the map. With
        // ROTATION_90, for example, this is ANGLE_270 and pushes mRotationAngle[3] = 0.
        mModel?.setRotation(mRotationAngle[(4 - mSurfaceType) % 4])
    }

    private fun initialize(context: Context?) {
        // Without an Activity, including a null context, the display is treated as ROTATION_0.
        var rotation = 0
        if (context is Activity) {
            rotation = context.windowManager.defaultDisplay.rotation
        }
        updateRotationAngleMap(rotation)
    }

    fun onConfigurationChanged(context: Context?) {
        initialize(context)
    }

    override fun onOrientationChanged(degree: Int) {
        if (mModel == null) {
            Logger.w(TAG, "orientation is changed, but model is null")
            return
        }

        // OrientationEventListener passes ORIENTATION_UNKNOWN (-1) when the device lies flat, so
        // no direction can be picked.
        if (degree < 0) {
            Logger.w(TAG, "laid on desk!")
            return
        }

        // 0..40 and 320..359 count as upright. A reading in one of the 9-degree gaps between
        // bands, such as 45 or 135, returns without changing anything, so jitter near a boundary
        // keeps the last angle. With ROTATION_0, degree 100 gives mRotationAngle[1] = 270.
        val angle = when (degree) {
            in (41..319) -> {
                when (degree) {
                    in (50..130) -> mRotationAngle[ANGLE_90]
                    in (140..220) -> mRotationAngle[ANGLE_180]
                    in (230..310) -> mRotationAngle[ANGLE_270]
                    else -> return
                }
            }
            else -> mRotationAngle[ANGLE_0]
        }
        // A null model counts as not applied, and only applied changes are logged.
        val enabled = mModel?.setRotation(angle) ?: false
        if (enabled) {
            Logger.d(TAG, "orientation changed by $degree degree, $angle")
        }
    }

    fun onPause() {
        disable()
    }

    fun onResume() {
        enable()
    }

    @MainThread
    fun start(context: Context?) {
        enable()
        mModel?.enableRotation(true)
        initialize(context)
    }

    @MainThread
    fun stop() {
        mModel?.enableRotation(false)
        disable()
    }
}
