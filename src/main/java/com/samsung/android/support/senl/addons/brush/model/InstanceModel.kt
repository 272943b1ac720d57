/*
 * Stores a menu-size injector and a status bar height that are set from outside, and hands them
 * back through open accessors and the statusBarHeight property of IBrushCanvasScreenModel.
 */
package com.samsung.android.support.senl.addons.brush.model

import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.model.instance.AbsInstanceModel
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasScreenModel
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector

/**
 * The nullable handler is forced non-null, so constructing with null throws.
 */
abstract class InstanceModel(dataHandler: IDataHandler?) :
    AbsInstanceModel(dataHandler!!), IBrushCanvasScreenModel {

    private var menuSize: IMenuSizeInjector? = null

    /**
     * Stays 0 until setStatusHeight is called, so any reads before that see no status bar.
     */
    private var statusHeight = 0

    open fun getMenuSizeInjector(): IMenuSizeInjector? {
        return menuSize
    }

    open fun setMenuSizeInjector(injector: IMenuSizeInjector) {
        menuSize = injector
    }

    override val statusBarHeight: Int get() {
        return statusHeight
    }

    fun setStatusHeight(height : Int) {
        statusHeight = height
    }
}
