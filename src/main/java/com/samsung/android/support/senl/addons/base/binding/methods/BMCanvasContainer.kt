package com.samsung.android.support.senl.addons.base.binding.methods

import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer

/**
 * Interface for canvas container binding methods
 *
 */
interface BMCanvasContainer {
    /**
     * Sets callback for canvas inflate event.
     *
     * @param callback ICanvasContainer.OnInflateCallback instance
     */
    fun setOnInflateCallback(callback: ICanvasContainer.OnInflateCallback?)
}
