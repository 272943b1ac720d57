/*
 * Base for pen mini view controls: keeps an orientation, VERTICAL by default, and a restore-state
 * flag, leaving clearView abstract and the save and restore hooks empty for subclasses.
 */
package com.samsung.android.sdk.pen.setting

abstract class SpenPenMiniViewControl : SpenPenMiniViewModeInterface {
    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL   = 1
    }

    /**
     * The JvmName accessors keep the property's generated getter and setter from clashing on the
     * JVM with the explicit getViewOrientation and setViewOrientation methods below.
     */
    @get:JvmName("viewOrientationValue")
    @set:JvmName("viewOrientationValue")
    var viewOrientation = VERTICAL
        set(viewOrientation) {
            if (field == viewOrientation) {return}
            field = viewOrientation
        }

    fun getViewOrientation(): Int = viewOrientation

    fun setViewOrientation(orientation: Int) {
        viewOrientation = orientation
    }

    private var mHasRestoreState = false

    fun hasRestoreState(): Boolean = mHasRestoreState

    fun setRestoreState(hasRestoreState: Boolean) {
        mHasRestoreState = hasRestoreState
    }

    abstract fun clearView()

    open fun restoreViewState() {}
    open fun saveViewState() {}
}
