/*
 * Immutable event holding one target angle; open so subclasses can add data.
 */
package com.samsung.android.support.senl.addons.base.model.screen.rotation

open class RotationEvent(private val mTarget: Int) : IRotationEvent {

    override fun getTargetAngle(): Int = mTarget
}
