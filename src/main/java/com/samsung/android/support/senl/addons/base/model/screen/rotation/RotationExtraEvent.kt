/*
 * Adds an extra value and its type to RotationEvent, both fixed at construction and read back
 * unchanged.
 */
package com.samsung.android.support.senl.addons.base.model.screen.rotation

class RotationExtraEvent(target: Int, data: Int, dataType: Int) : RotationEvent(target), IRotationExtraEvent {
    private val mExtraData: Int
    /**
     * dataType is stored as given, so nothing limits it to TYPE_DESCRIPTION or TYPE_PIVOT.
     */
    private val mDataType: Int
    init {
        mExtraData = data
        mDataType = dataType
    }

    override val extraDataType: Int
        get() = mDataType
    override val extraData: Int
        get() = mExtraData
}
