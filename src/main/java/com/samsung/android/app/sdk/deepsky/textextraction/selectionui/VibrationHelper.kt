package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.HapticFeedbackConstants

class VibrationHelper(private val context: Context) {
    private var vibrator: Vibrator? = null
    private var vibrationEffect: VibrationEffect? = null
    private var vibratorHandler: Handler? = null

    private fun vibratorInit() {
        // Runs setup only on the first call; later calls reuse the same handler and vibrator. The
        // thread is shared by every helper, so a discarded helper leaves no thread of its own.
        if (vibrator == null) {
            vibratorHandler = handleThread.looper.let { Handler(it) }
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    fun doVibrate(hitFromLongClick: Boolean) {
        vibratorInit()
        // Haptic pattern index: 1 for a long click, 41 otherwise
        vibrationEffect = VibrationEffect.semCreateWaveform(
            HapticFeedbackConstants.semGetVibrationIndex(
                if (hitFromLongClick) 1 else 41
            ),
            -1,
            VibrationEffect.SemMagnitudeType.TYPE_TOUCH
        )
        // Vibration runs on the background thread, not the caller's; the task uses the effect
        // captured at post time.
        val effect = vibrationEffect
        vibratorHandler?.post { vibrator?.vibrate(effect) }
    }

    fun isVibrationOff(): Boolean {
        val haptic_feedback_enabled = Settings.System.getInt(
            context.contentResolver,
            Settings.System.HAPTIC_FEEDBACK_ENABLED,
            1
        )
        // An absent setting defaults to 1, so only an explicit 0 counts as off.
        if (haptic_feedback_enabled == 0) {
            return true
        }
        return false
    }

    companion object {
        private val handleThread: HandlerThread by lazy {
            HandlerThread("Vibration thread", Process.THREAD_PRIORITY_URGENT_AUDIO).apply { start() }
        }
    }
}
