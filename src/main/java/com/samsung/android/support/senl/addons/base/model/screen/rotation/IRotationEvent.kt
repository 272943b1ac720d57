package com.samsung.android.support.senl.addons.base.model.screen.rotation

/**
 * The target angle can be negative, e.g. -90, unlike the 0 to 270 rotation constants.
 */
interface IRotationEvent : IRotationInfo {
    /**
     * Get target rotation angle
     *
     * @return target degree. (ex. 90, -90, ...)
     */
    fun getTargetAngle(): Int
}
