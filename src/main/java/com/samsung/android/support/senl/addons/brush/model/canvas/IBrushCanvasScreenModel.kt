/*
 * Extends the screen model contract with a status bar height.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel

interface IBrushCanvasScreenModel : IScreenModel {
    val statusBarHeight: Int
}
