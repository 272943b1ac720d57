/*
 * Declares the binding setter that gives a panning bar its listener, which may be null.
 */
package com.samsung.android.support.senl.addons.brush.binding.method

import com.samsung.android.support.senl.addons.brush.viewmodel.panningbar.IPanningBarListener

interface BMPanningBar {
    fun setListener(listener: IPanningBarListener?)
}
