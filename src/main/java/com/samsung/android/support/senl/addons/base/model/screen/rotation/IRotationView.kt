package com.samsung.android.support.senl.addons.base.model.screen.rotation

/**
 * rotate accepts a null event, the same as the listener callback.
 */
interface IRotationView : IRotationInfo {
    /**
     * Is this view visible
     *
     * @return true if visible
     */
    val isVisible: Boolean

    /**
     * set rotation to view
     *
     * @param event change pivot information
     */
    fun rotate(event: IRotationEvent?)
}
