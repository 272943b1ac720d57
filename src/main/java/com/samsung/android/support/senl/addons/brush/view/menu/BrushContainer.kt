/*
 * Subclass of CanvasContainer that adds no behavior of its own; each of its four constructors
 * passes its arguments unchanged to the matching CanvasContainer constructor.
 */
package com.samsung.android.support.senl.addons.brush.view.menu

import android.content.Context
import android.util.AttributeSet

import com.samsung.android.support.senl.addons.base.view.spenview.CanvasContainer

class BrushContainer : CanvasContainer {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
