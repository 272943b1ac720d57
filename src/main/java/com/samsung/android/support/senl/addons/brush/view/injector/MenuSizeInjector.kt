/*
 * Works out, once and at construction, the pixel sizes and margins of the brush menu's zoom label,
 * panning bar, toolbar and buttons, and exposes them through IMenuSizeInjector. The constructor
 * picks a tablet or phone set of dimension resources. It reads each one from the application
 * resources, scales it by the ratio of the given context's density to the application's density,
 * and truncates the result to whole pixels. Callers only read the properties afterwards. Nothing
 * is recomputed, so a later density change is not reflected in an existing instance.
 */
package com.samsung.android.support.senl.addons.brush.view.injector

import android.content.Context
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.model.menu.IMenuSizeInjector

/**
 * The context must be non-null. The `!!` in init throws NullPointerException during construction
 * if it is null.
 */
class MenuSizeInjector(context: Context?) : IMenuSizeInjector {

    /**
     * -1 is only the starting value. Both init branches, together with the stroke-size step at the
     * end, assign every one of these vars, so -1 remains only if a caller writes it later.
     */
    override var zoomTextMarginEndPx = -1
    override var zoomTextMargiTopPx = -1
    override var panningBarWidthPx = -1
    override var panningBarHeightPx = -1
    override var penUpButtonWidthHeightPx = -1
    override var doneButtonWidthPx = -1
    override var doneButtonHeightPx = -1
    override var panningBarVerticalPaddingEndPx = -1
    override var panningBarVerticalMarginEndPx = -1
    override var panningBarVerticalMarginBottomPx = -1
    override var panningBarHorizontalMarginEndPx = -1
    override var panningBarHorizontalMarginBottomPx = -1
    override var toolbarWidthPx = -1
    override var toolbarHeightPx = -1
    override var toolbarChildButtonSizePx = -1
    override var toolbarChildButtonMarginPx = -1
    override var toolbarMarginBottomPx = -1
    override var toolbarLandMarginBottomPx = -1
    override var toolbarIconMarginPx = -1
    override var subMenuStrokeSizePx = -1
    /**
     * It has no initializer, so the compiler requires init to assign it exactly once, which
     * happens as its last step.
     */
    override val minWidth: Int

    init {
        // Dimensions are read from the application's resources, so getDimensionPixelSize returns
        // pixels for the application's display metrics. The ratio below then converts them to the
        // density of the passed context.
        val resources = context!!.applicationContext.resources
        val displayMetrics = context.resources.displayMetrics
        // These metrics come from the same application resources used for the lookups. Dividing by
        // their densityDpi therefore cancels the density those pixel values were computed at.
        val appDisplayMetrics = context.applicationContext.resources.displayMetrics
        // Ratio between the context's density and the application's density
        val densityDpi = displayMetrics.densityDpi / appDisplayMetrics.densityDpi.toFloat()
        // The value is assigned once in each branch and read after the if/else. This lets the
        // stroke size be looked up in a single place for both layouts.
        val subMenuStrokeSizeID: Int
        if (TabletUtil.isTabletUi()) {
            // Each value is getDimensionPixelSize times the ratio, and toInt then truncates toward
            // zero. For example, 24 px with the application at 420 dpi and the context at 480 dpi
            // gives 24 × 1.1428… = 27.4, which is stored as 27.
            zoomTextMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_zoom_percentage_view_margin_end_tablet) * densityDpi).toInt()
            zoomTextMargiTopPx =
                    (resources.getDimensionPixelSize(R.dimen.base_zoom_percentage_view_margin_top_tablet) * densityDpi).toInt()
            panningBarWidthPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_width_tablet) * densityDpi).toInt()
            panningBarHeightPx = (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_height_tablet) * densityDpi).toInt()
            panningBarVerticalPaddingEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_padding_end_tablet) * densityDpi).toInt()
            panningBarVerticalMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_margin_end_tablet) * densityDpi).toInt()
            panningBarVerticalMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_margin_bottom_tablet) * densityDpi).toInt()
            panningBarHorizontalMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_horiz_margin_end_tablet) * densityDpi).toInt()
            panningBarHorizontalMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_horiz_margin_bottom_tablet) * densityDpi).toInt()
            toolbarMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_toolbar_icon_margin_bottom) * densityDpi).toInt()
            // On tablets the landscape toolbar bottom margin is not read separately; it copies the
            // portrait value that was just computed.
            toolbarLandMarginBottomPx = toolbarMarginBottomPx
            toolbarIconMarginPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_toolbar_icon_margin_left_right_tablet) * densityDpi).toInt()
            penUpButtonWidthHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_penup_layout_size_tablet) * densityDpi).toInt()
            doneButtonWidthPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_done_width_tablet) * densityDpi).toInt()
            // This reads the same resource as toolbarHeightPx below, so on tablets the done button
            // and the toolbar have equal heights. The phone branch does the same.
            doneButtonHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_height_tablet) * densityDpi).toInt()
            toolbarWidthPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_width_tablet) * densityDpi).toInt()
            toolbarHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_height_tablet) * densityDpi).toInt()
            toolbarChildButtonSizePx = (resources.getDimensionPixelSize(R.dimen.brush_toolbar_item_size_tablet) * densityDpi).toInt()
            toolbarChildButtonMarginPx = (resources.getDimensionPixelSize(R.dimen.brush_toolbar_item_margin_tablet) * densityDpi).toInt()
            subMenuStrokeSizeID = R.dimen.brush_menu_stroke_size
        } else {
            zoomTextMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_zoom_percentage_view_margin_end) * densityDpi).toInt()
            zoomTextMargiTopPx =
                    (resources.getDimensionPixelSize(R.dimen.base_zoom_percentage_view_margin_top) * densityDpi).toInt()
            panningBarWidthPx = (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_width) * densityDpi).toInt()
            panningBarHeightPx = (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_height) * densityDpi).toInt()
            panningBarVerticalPaddingEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_padding_end) * densityDpi).toInt()
            panningBarVerticalMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_margin_end) * densityDpi).toInt()
            panningBarVerticalMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_vert_margin_bottom) * densityDpi).toInt()
            panningBarHorizontalMarginEndPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_horiz_margin_end) * densityDpi).toInt()
            panningBarHorizontalMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_horiz_margin_bottom) * densityDpi).toInt()
            panningBarHorizontalMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.base_panningbar_guideview_horiz_margin_bottom) * densityDpi).toInt()
            toolbarMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_toolbar_icon_margin_bottom) * densityDpi).toInt()
            // Unlike the tablet branch, phones read their own landscape bottom-margin resource
            // instead of reusing the portrait margin.
            toolbarLandMarginBottomPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_toolbar_icon_margin_bottom_phone_land) * densityDpi).toInt()
            toolbarIconMarginPx =
                    (resources.getDimensionPixelSize(R.dimen.brush_toolbar_icon_margin_left_right) * densityDpi).toInt()
            penUpButtonWidthHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_penup_layout_size) * densityDpi).toInt()
            doneButtonWidthPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_done_width) * densityDpi).toInt()
            // This reads the same sub-menu height resource as toolbarHeightPx, so the two values
            // are equal on phones.
            doneButtonHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_height) * densityDpi).toInt()
            toolbarWidthPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_width) * densityDpi).toInt()
            toolbarHeightPx = (resources.getDimensionPixelSize(R.dimen.brush_sub_menu_layout_height) * densityDpi).toInt()
            toolbarChildButtonSizePx = (resources.getDimensionPixelSize(R.dimen.brush_toolbar_item_size) * densityDpi).toInt()
            toolbarChildButtonMarginPx = (resources.getDimensionPixelSize(R.dimen.brush_toolbar_item_margin) * densityDpi).toInt()
            // The stroke resource differs per layout. It is only chosen here and is resolved after
            // the branch.
            subMenuStrokeSizeID = R.dimen.brush_toolbar_item_stroke_size
        }
        // This value is not multiplied by the density ratio. It stays in application-density
        // pixels even when the context's density differs.
        subMenuStrokeSizePx = resources.getDimensionPixelSize(subMenuStrokeSizeID)
        // Both layouts read the same resource, and this value is also left unscaled by the density
        // ratio.
        minWidth = resources.getDimensionPixelSize(R.dimen.brush_menu_min_tablet_width)
    }
}
