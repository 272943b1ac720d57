package com.samsung.android.support.senl.addons.base.binding.methods

/**
 * Interface for transparency binding methods
 *
 */
interface BMTransparency {
    /**
     * Sets transparency.
     *
     * @param transparency true to make it transparent
     */
    fun setTransparency(transparency: Boolean)
}
