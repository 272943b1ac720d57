/*
 * Holds a layout orientation and a text direction and answers orientation and direction checks
 * from them. Orientation checks go through the open getOrientation, so a subclass overriding it
 * changes what isHorizontal and isVertical report. The JvmName-renamed properties forward to the
 * same methods.
 */
package com.samsung.android.sdk.pen.setting.common

import android.content.Context
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

open class SpenLayoutConfigHelper {
    private var mOrientation: Int
    /**
     * JvmName keeps these property accessors from clashing on the JVM with the getOrientation and
     * setOrientation methods below.
     */
    @get:JvmName("orientationValue")
    @set:JvmName("orientationValue")
    var orientation: Int
        get() = getOrientation()
        set(value) {
            setOrientation(value)
        }

    open fun getOrientation(): Int = mOrientation

    open fun setOrientation(orientation: Int) {
        mOrientation = orientation
    }

    // 0 = left-to-right, 1 = right-to-left
    private var mDirection: Int
    var direction: Int
        get() = mDirection
        set(value) {
            mDirection = value
        }

    @get:JvmName("isHorizontalValue")
    val isHorizontal: Boolean get() = isHorizontal()

    @get:JvmName("isVerticalValue")
    val isVertical: Boolean get() = isVertical()

    @get:JvmName("isLTRValue")
    val isLTR: Boolean get() = isLTR()

    @get:JvmName("isRTLValue")
    val isRTL: Boolean get() = isRTL()

    fun isHorizontal(): Boolean = getOrientation() == HORIZONTAL

    fun isVertical(): Boolean = getOrientation() == VERTICAL

    /**
     * Any direction value other than 0 or 1 makes both isLTR and isRTL false.
     */
    fun isLTR(): Boolean = mDirection == 0

    fun isRTL(): Boolean = mDirection == 1

    constructor(orientation: Int) {
        this.mOrientation = orientation
        this.mDirection = 0
    }

    constructor(context: Context, orientation: Int) {
        this.mOrientation = orientation
        this.mDirection = ExceptionLogger.getLayoutDirectionFromLocale(context)
    }

    companion object {
        const val HORIZONTAL: Int = 0
        const val VERTICAL: Int = 1
    }
}
