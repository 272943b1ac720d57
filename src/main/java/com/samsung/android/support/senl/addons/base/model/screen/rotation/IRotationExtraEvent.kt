package com.samsung.android.support.senl.addons.base.model.screen.rotation

interface IRotationExtraEvent : IRotationEvent {
    /**
     * Get case on why the screen did rotate
     *
     *
     * types : [.TYPE_DESCRIPTION], [.TYPE_PIVOT]
     *
     * @return type of extra data
     */
    val extraDataType: Int

    /**
     * Get value of extra data
     *
     * @return value of extra data
     */
    val extraData: Int

    /**
     * These are the values extraDataType can return. The meaning of extraData depends on which
     * type is set.
     */
    companion object {
        /**
         * We can use start point of rotation.
         */
        const val TYPE_DESCRIPTION = 1

        /**
         * We can use pivot information to rotate.
         */
        const val TYPE_PIVOT = 2
    }
}
