/*
 * Declares a binding setter that passes an eraser view its selected or unselected state.
 */
package com.samsung.android.support.senl.addons.brush.binding.method

interface BMBrushEraserView {
    fun setEraserSelection(selection: Boolean)
}
