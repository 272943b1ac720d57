package com.samsung.android.sdk.pen.setting.common

import android.content.Context
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

open class SpenLayoutConfigHelper {
    private var mOrientation: Int
    open var orientation: Int
        get() = mOrientation
        set(value) {
            mOrientation = value
        }

    // 0 = left-to-right, 1 = right-to-left
    private var mDirection: Int
    var direction: Int
        get() = mDirection
        set(value) {
            mDirection = value
        }

    /**
     * Orientation is never checked, so values other than 0 or 1 make isHorizontal and isVertical
     * both false.
     */
    val isHorizontal: Boolean get() = mOrientation == HORIZONTAL

    val isVertical: Boolean get() = mOrientation == VERTICAL

    val isLTR: Boolean get() = mDirection == 0

    val isRTL: Boolean get() = mDirection == 1

    /**
     * Without a context, direction defaults to left-to-right (0).
     */
    constructor(orientation: Int) {
        this.mOrientation = orientation
        this.mDirection = 0
    }

    constructor(context: Context, orientation: Int) {
        this.mOrientation = orientation
        this.mDirection = ExceptionLogger.getLayoutDirectionFromLocale(context)
    }

    companion object {
        /**
         * These match SpenLayoutConfig's values, so either set works.
         */
        const val HORIZONTAL: Int = 0
        const val VERTICAL: Int = 1
    }
}
