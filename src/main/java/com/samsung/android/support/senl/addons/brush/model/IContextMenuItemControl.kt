/*
 * Defines the context menu item IDs for none, undo and redo as constants 3001 to 3003.
 */
package com.samsung.android.support.senl.addons.brush.model

import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl

interface IContextMenuItemControl : IBaseOptionItemControl {
    companion object {
        const val CTX_MENU_NONE: Int = 3001
        const val CTX_MENU_UNDO: Int = 3002
        const val CTX_MENU_REDO: Int = 3003
    }
}
