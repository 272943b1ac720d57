/*
 * Page positions for the new-note style pager, used as keys for its pages and titles.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.common;

public class StyleOfNewNotesConstants {
    /**
     * Layout - 0
     * Template - 1
     */
    public static final int POSITION_LAYOUT_STYLE = 0;
    public static final int POSITION_TEMPLATE_STYLE = 1;

    /**
     * Color - 2
     */
    public static final int POSITION_COLOR_STYLE = 2;

}
