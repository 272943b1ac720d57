package com.samsung.android.support.senl.addons.base.model.screen.rotation

/**
 * Interface for rotation
 */
interface IRotationInfo {
    companion object {
        // for getRotation()'s return value
        const val ROTATION_DEGREE_0: Int = 0
        const val ROTATION_DEGREE_90: Int = 90
        const val ROTATION_DEGREE_180: Int = 180
        const val ROTATION_DEGREE_270: Int = 270
        /**
         * -1 lies outside 0 to 270, so it cannot be mistaken for a real rotation.
         */
        const val ROTATION_DEGREE_UNDEFINED: Int = -1

        // for pivot
        const val PIVOT_TYPE_CENTER: Int = 0
        const val PIVOT_TYPE_TOP: Int = 1
        /**
         * Pivot types are bit flags, so sides can be combined: TOP or LEFT is 1 or 4 = 5. CENTER
         * is 0, meaning no side bit is set.
         */
        const val PIVOT_TYPE_BOTTOM: Int = 1 shl 1
        const val PIVOT_TYPE_LEFT: Int = 1 shl 2
        const val PIVOT_TYPE_RIGHT: Int = 1 shl 3
        // for RotateAnimation type
        /**
         * use Translation as create focus rect animation's preferred type
         */
        const val ROTATE_ANIMATION_TYPE_TRANSLATION: Int = 0

        /**
         * use SetPosition as create focus rect animation's preferred type
         */
        const val ROTATE_ANIMATION_TYPE_SET_POSITION: Int = 1

        // for rotation
        const val ROTATION_MARGIN_DEGREE: Int = 40
    }
}
