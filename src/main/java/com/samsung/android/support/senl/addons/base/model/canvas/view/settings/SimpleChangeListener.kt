package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import android.graphics.RectF
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo

/**
 * Open no-op base: subclasses override only the callbacks they need instead of implementing every
 * interface method.
 */
open class SimpleChangeListener : ICommonSettingView.IChangeListener {
    /**
     * This listener called when the clear all button is pressed from the popup.
     */
    override fun onClearAll() {
    }

    /**
     * Each callback receives nullable info, so overrides must handle null.
     */
    override fun onPenInfoChanged(penInfo: SpenSettingUIPenInfo?) {
    }

    /**
     * Remover changes are ignored here; override this to react to them.
     */
    override fun onRemoverInfoChanged(removerInfo: SpenSettingRemoverInfo?) {
    }

    /**
     * This listener called when the spuit visibility changes.
     *
     * @param visible True if the spuit is visible, false otherwise.
     */
    override fun onSpuitVisibilityChanged(visible: Boolean) {
    }

    /**
     * Called when the position of the view is modified.
     */
    override fun onPositionUpdated(position: RectF?) {
    }

    /**
     * This listener called when the size of the object selection region is changed
     *
     * @param info Class containing the information of the resized region selection object.
     */
    override fun onChanged(info: SpenSettingSelectionInfo?) {
    }

    /**
     * This listener called when a color is picked.
     *
     * @param color Selected color.
     * @param x     Target x coordinate.
     * @param y     Target y coordinate.
     */
    override fun onColorPicked(color: Int, x: Float, y: Float) {
    }
}
