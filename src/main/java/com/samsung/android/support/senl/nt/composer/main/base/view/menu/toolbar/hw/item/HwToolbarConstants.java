/*
 * Holds the integer ids of handwriting toolbar items and of their quick colour and quick size
 * slots. The item ids from FAVORITE_PEN to MOVE_ONLY_MODE are distinct single-bit values. Every
 * quick slot id carries 0x4000 or 0x8000 plus low bits that overlap item ids, so slot ids are
 * matched by equality. Two enums map those slot ids back to a zero-based position.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

public class HwToolbarConstants {

    public enum QUICK_SIZE {

        /**
         * These values equal QUICK_SIZE_1 to QUICK_SIZE_3 in the same order.
         */
        first(0x8001),
        second(0x8003),
        third(0x8005);

        public int constant;

        QUICK_SIZE(int constant) {
            this.constant = constant;
        }

        /**
         * Searches values() in declaration order and returns the position of the match, so 0x8003
         * gives 1. An id with no entry, such as PEN, gives -1.
         */
        public static int getOrdinal(int constant) {
            for (QUICK_SIZE ee : values()) {
                if (ee.constant == constant) {
                    return ee.ordinal();
                }
            }
            return -1;
        }
    }

    public enum QUICK_COLOR {

        /**
         * These values equal QUICK_COLOR_1 to QUICK_COLOR_5 in order, so getOrdinal(QUICK_COLOR_5)
         * returns 4.
         */
        first(0x4001),
        second(0x4003),
        third(0x4005),
        fourth(0x4009),
        fifth(0x4017);

        public int constant;

        QUICK_COLOR(int constant) {
            this.constant = constant;
        }

        public static int getOrdinal(int constant) {
            for (QUICK_COLOR ee : values()) {
                if (ee.constant == constant) {
                    return ee.ordinal();
                }
            }
            return -1;
        }
    }

    /**
     * NONE is 0, which matches no item id and no enum constant.
     */
    public static final int NONE = 0x0000;
    public static final int FAVORITE_PEN = 0x0001;
    public static final int PEN = 0x0002;
    public static final int ERASER = 0x0004;
    public static final int SELECTION = 0x0008;
    public static final int STYLE = 0x0010;
    public static final int TEXTRECOGNITION = 0x0020;
    public static final int SHAPERECOGNITION = 0x0040;
    public static final int ALIGNMENTCOGNITION = 0x0080;
    public static final int UNDO = 0x0100;
    public static final int REDO = 0x0200;
    public static final int DIRECT_WRITE = 0x2000;
    public static final int LOCK_CANVAS = 0x1000;
    public static final int HIGHLIGHTER = 0x0800;
    public static final int EASY_WRITING_PAD = 0x0400;
    public static final int QUICK_COLOR_1 = 0x4001;
    public static final int QUICK_COLOR_2 = 0x4003;
    public static final int QUICK_COLOR_3 = 0x4005;
    public static final int QUICK_COLOR_4 = 0x4009;
    public static final int QUICK_COLOR_5 = 0x4017;
    public static final int QUICK_SIZE_1 = 0x8001;
    public static final int QUICK_SIZE_2 = 0x8003;
    public static final int QUICK_SIZE_3 = 0x8005;
    public static final int ASSISTANCE = 0x00020000;
    public static final int TEXT_MODE = 0x00010000;
    public static final int LASER_PEN = 0x00040000;
    public static final int CLEAN_UP_AND_CONVERT_TEXT = 0x00080000;
    public static final int AI_ASSIST = 0x00100000;
    public static final int MOVE_ONLY_MODE = 0x00200000;

    public static final int COUNT_1 = 1;
    public static final int COUNT_2 = 2;
    public static final int COUNT_3 = 4;
    public static final int COUNT_4 = 8;
    public static final int COUNT_5 = 22;
}
