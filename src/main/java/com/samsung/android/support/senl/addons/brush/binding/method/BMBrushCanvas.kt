/*
 * Declares the binding setter through which a brush canvas receives a PreviewImageViewModel, which
 * may be null.
 */
package com.samsung.android.support.senl.addons.brush.binding.method

import com.samsung.android.support.senl.addons.brush.viewmodel.canvas.PreviewImageViewModel

interface BMBrushCanvas {
    fun setPreviewImageViewModel(previewImageViewModel: PreviewImageViewModel?)
}
