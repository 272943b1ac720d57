/*
 * Defines two integer constants that identify brush property notifications for the recent color
 * and for a menu color selection change.
 */
package com.samsung.android.support.senl.addons.brush.model.properties

interface IBrushPropertyBase {
    companion object {
        const val OBSV_PROPERTY_RECENT_COLOR = 20100
        const val OBSV_PROPERTY_MENU_COLOR_SELECTION_CHANGE = 20001
    }
}
