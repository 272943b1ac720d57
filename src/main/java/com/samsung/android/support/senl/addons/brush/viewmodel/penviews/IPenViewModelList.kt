/*
 * Holds observer keys for pen selection changes and opacity changes in a pen list.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

interface IPenViewModelList {
    companion object {
        var OBSV_VIEW_PEN_SELECTED_CHANGE = "pen_selected_change"
        var OBSV_VIEW_PEN_CHANGE_OPACITY = "pen_change_opacity"
    }
}
