package com.samsung.android.sdk.pen.setting.common

import android.view.View

/**
 * Lets a setting view report a long click with its touch-down point, and whether the view's own
 * handling should still run.
 */
interface SettingViewLongClickListener {
    /**
     * Executed on view level when user makes a long click action.
     *
     * @param v Current view.
     * @param touchDownX X coordinate of the touch down.
     * @param touchDownY Y coordinate of the touch down.
     * @return Output will tell the presenter how to deal with your custom logic as follows: <br></br>
     * false: View callback or events will be enabled.<br></br>
     * true: View callback or events can be overlapped when the value is returned true.<br></br>
     */
    fun onLongClick(v: View, touchDownX: Float, touchDownY: Float): Boolean
}
