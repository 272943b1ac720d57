/*
 * Numbers eight view types as menu and template pairs, with each template one above its menu. It
 * offers two checks: whether a type is a menu and whether it belongs to the PDF group.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

public class TemplateViewType {
    public static final int TYPE_ESSENTIAL_MENU = 0;
    public static final int TYPE_ESSENTIAL_TEMPLATE = 1;
    public static final int TYPE_IMAGE_MENU = 2;
    public static final int TYPE_IMAGE_TEMPLATE = 3;
    public static final int TYPE_PDF_MENU = 4;
    public static final int TYPE_PDF_TEMPLATE = 5;
    public static final int TYPE_PDF_DEFAULT_MENU = 6;
    public static final int TYPE_PDF_DEFAULT_TEMPLATE = 7;

    /**
     * Uses listed comparisons, not parity, although every menu code is even: isMenuType(6) is true
     * and isMenuType(7) is false. A new menu type must be added here by hand.
     */
    public static boolean isMenuType(int type) {
        return type == TYPE_ESSENTIAL_MENU || type == TYPE_IMAGE_MENU || type == TYPE_PDF_DEFAULT_MENU || type == TYPE_PDF_MENU;
    }

    /**
     * True for 4 through 7. Any value outside 0 to 7 fails both checks.
     */
    public static boolean isPdfType(int type) {
        return type == TYPE_PDF_MENU || type == TYPE_PDF_TEMPLATE || type == TYPE_PDF_DEFAULT_MENU || type == TYPE_PDF_DEFAULT_TEMPLATE;
    }
}
