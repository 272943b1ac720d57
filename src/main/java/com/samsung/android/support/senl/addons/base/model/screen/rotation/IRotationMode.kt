package com.samsung.android.support.senl.addons.base.model.screen.rotation

/**
 * setRotation returns true only when the set succeeds and the current rotation then equals the
 * requested degree. Listeners may receive a null event. In that case they have to read the current
 * pivot information themselves.
 */
interface IRotationMode : IRotationInfo {
    /**
     * Add One Listener
     *
     * @param listener callback method.
     * @return true if success
     */
    fun addRotationChangeListener(listener: OnRotationChangeListener): Boolean

    /**
     * remove given listener
     *
     * @param listener listener to remove
     * @return true if success
     */
    fun removeRotationChangeListener(listener: OnRotationChangeListener): Boolean

    /**
     * get rotation degree
     *
     * @return actual rotation angle
     */
    fun getRotation(): Int

    /**
     * set rotation degree
     *
     * @param degree rotate degree
     * @return - true if success to set rotation degree AND current rotation degree is equals to given.
     * - false otherwise.
     */
    fun setRotation(degree: Int): Boolean

    /**
     * Flag for enable or disable rotation
     *
     * @param enable true if enabled
     */
    fun enableRotation(enable: Boolean)

    /**
     * Rotation Change Callback
     *
     */
    interface OnRotationChangeListener {
        /**
         * callback method
         *
         * @param action information of rotation.
         * when the object is null, must get current pivot information.
         */
        fun onRotationChanged(action: IRotationEvent?)
    }
}
