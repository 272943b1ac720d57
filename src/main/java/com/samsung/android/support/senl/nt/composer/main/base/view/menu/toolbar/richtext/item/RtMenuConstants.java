package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

/**
 * Each nonzero value is a distinct power of two, so values can be combined with | and tested with
 * &. NONE has no bits set.
 */
public class RtMenuConstants {

    public static final int NONE = 0;
    public static final int TODO = 1;
    public static final int NUMBER = 2;
    public static final int BULLET = 4;
    public static final int FONT_SIZE = 8;
    public static final int ALIGN = 16;
    public static final int TEXT_COLOR = 32;
    public static final int BOLD = 64;
    public static final int ITALIC = 128;
    public static final int UNDERLINE = 256;
    public static final int UNDO = 512;
    public static final int REDO = 1024;
    public static final int TEXT_STYLE = 2048;
    public static final int TEXT_BGCOLOR = 4096;
    public static final int DIRECT_WRITE = 8192;
    public static final int STRIKETHROUGH = 16384;
    public static final int ALIGN_POPUP = 32768;
    public static final int INDENT = 65536;
    public static final int OUTDENT = 131072;
    public static final int AI = 262144;
    public static final int TEXT_BOX = 524288;

}
