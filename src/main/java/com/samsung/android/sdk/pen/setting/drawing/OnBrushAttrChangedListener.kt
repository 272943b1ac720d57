package com.samsung.android.sdk.pen.setting.drawing

/**
 * Interface definition for a callback to be invoked when a BrushAttr field is changed on
 * the pen setting view.
 *
 */
interface OnBrushAttrChangedListener {
    /**
     * This method is called when color opacity is changed on the pen setting view.
     *
     * @param color The changed opacity value.
     */
    fun onOpacityChanged(color: Int)

    /**
     * This method is called when color density is changed on the pen setting view.
     *
     * @param density The changed density level.
     */
    fun onDensityChanged(density: Int)

    /**
     * This method is called when pen size is changed on the pen setting view.
     *
     * @param size      The changed pen size.
     *
     * @param sizeLevel The level of the changed size.
     */
    fun onSizeChanged(size: Float, sizeLevel: Int)
}
