/*
 * Single-bit ids for setting views: NONE is 0 and each other constant is a distinct power of two
 * from 0x1 to 0x8000. Because no two ids share a bit, several can be combined with OR into one int
 * and tested with AND.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

public class HwSettingViewConstants {
    public static final int NONE                = 0;
    public static final int FAVORITE_PEN_LIST   = 0x1;
    public static final int ADD_FAVORITE_PEN    = 0x2;
    public static final int PEN                 = 0x4;
    public static final int ERASER              = 0x8;
    public static final int SELECTION           = 0x10;
    public static final int STYLE               = 0x20;
    public static final int STYLE_SELECTED      = 0x40;
    public static final int EDIT_FAVORITE_PEN   = 0x80;
    public static final int HIGHLIGHTER         = 0x100;
    public static final int COLOR_PICKER        = 0x200;
    public static final int QUICK_SIZE          = 0x400;
    public static final int COLOR_SET           = 0x800;
    public static final int EYE_DROPPER         = 0x1000;
    public static final int STRAIGHTEN          = 0x2000;
    public static final int ASSISTANCE         = 0x4000;
    public static final int LASER_PEN           = 0x8000;
}
