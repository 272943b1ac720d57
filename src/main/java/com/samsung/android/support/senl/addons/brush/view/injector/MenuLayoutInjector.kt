/*
 * Resolves the menu's corner radius, background colour, stroke size and stroke colour from
 * resources once, at construction. The radius and background use tablet resources when TabletUtil
 * reports a tablet UI, while the stroke values are the same for both.
 */
package com.samsung.android.support.senl.addons.brush.view.injector

import android.content.Context

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.TabletUtil

class MenuLayoutInjector(context: Context) {

    var radius: Int
    var backgroundColor: Int
    var strokeSize: Int
    var strokeColor: Int

    init {
        context.resources.run {
            if (TabletUtil.isTabletUi()) {
                // getDimensionPixelSize converts the dimension to whole pixels.
                radius = getDimensionPixelSize(R.dimen.brush_menu_radius_tablet)
                backgroundColor = getColor(R.color.brush_menu_bg_color_tablet, null)
            } else {
                radius = getDimensionPixelSize(R.dimen.brush_menu_radius)
                backgroundColor = getColor(R.color.brush_menu_bg_color, null)
            }
            strokeSize = getDimensionPixelSize(R.dimen.brush_menu_stroke_size)
            strokeColor = getColor(R.color.brush_menu_stroke_color, null)
        }
    }
}
