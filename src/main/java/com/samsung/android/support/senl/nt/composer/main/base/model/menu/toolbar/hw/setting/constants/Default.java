/*
 * Holds default values for the handwriting toolbar settings and the catalogue of preset pens and
 * highlighters. Pen and Highlighter each wrap one AbsSPenExtraInfo instance per preset, created
 * once with the enum constant. Their find methods match a name against current and legacy names.
 * findSPenInfo and isStraightType build on find to map a stored pen name back to its preset, while
 * DEFAULT_PEN and DEFAULT_HIGHLIGHTER pick the starting presets.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class Default {

    public static final boolean SELECTION_INCLUDE_PARTIALLY_SELECTED = true;

    public static final int SELECTION_TYPE = 0;

    public static final boolean ASSISTANCE_GUIDELINE = true;

    public static final boolean ASSISTANCE_ALIGN_LETTERS = true;

    public static final boolean ASSISTANCE_FIX_SHAPE_LETTERS = true;

    public static final boolean STRAIGHTEN_ALIGN_LETTERS = true;

    public static final boolean STRAIGHTEN_FIX_SHAPE_LETTERS = true;

    public static final boolean STRAIGHTEN_EVENLY_SPACE_WORDS = true;

    public static final int CHANGE_STYLE_COLOR = 0xFF3396FF;

    public static final int SELECTION_CHANGE_STYLE_COLOR = 0xFF252525;

    public static final int CHANGE_STYLE_SELECTION_TYPE = 0;

    public static final int CHANGE_STYLE_SIZE_LEVEL = 30;

    public static final boolean CHANGE_STYLE_IS_BLANK_SHAPE = true;

    public static final int REMOVER_TARGET = 0;

    public static final int REMOVER_TYPE = 1;

    public static final float REMOVER_SIZE = 1;

    public static final int COLOR_PICKER_VIEW_MODE = 2;

    public static final int QUICK_COLOR_USE_COUNT = 3;

    public static final int QUICK_SIZE_USE_COUNT = 1;

    public static final boolean STRAIGHTEN_OPTION = true;

    public static final Pen DEFAULT_PEN = Pen.FountainPen;

    public static final Highlighter DEFAULT_HIGHLIGHTER = Highlighter.Marker4;

    public static final int[] QUICK_COLOR = {
            0xEF806C,
            0x9AD2C9,
            0x123644,
            0xA4C0FF,
            0xA772DD,
    };

    public static final int[] QUICK_SIZE = {
            30,
            50,
            70,
    };

    /**
     * Pens are searched before highlighters, so a name both could match resolves to the pen.
     * Example: the old name ending in ".Marker" is in Marker4's legacyNames, so it yields the
     * Marker4 defaults. Unknown names give null.
     */
    public static AbsSPenExtraInfo findSPenInfo(String pen) {
        IDefault<AbsSPenExtraInfo> iDefaultSpenInfo;
        if ((iDefaultSpenInfo = Pen.find(pen)) != null) {
            return iDefaultSpenInfo.getDefault();
        } else if ((iDefaultSpenInfo = Highlighter.find(pen)) != null) {
            return iDefaultSpenInfo.getDefault();
        }

        return null;
    }

    /**
     * Only highlighters are checked, so any pen name or unknown name gives false; for a
     * highlighter it reports the preset's isStraightType, which is true for StraightHighlighter
     * and StraightMarker.
     */
    public static boolean isStraightType(String pen) {
        IDefault<AbsSPenExtraInfo> iDefaultSpenInfo;
        if ((iDefaultSpenInfo = Highlighter.find(pen)) != null) {
            return iDefaultSpenInfo.getDefault().isStraightType;
        }

        return false;
    }

    public static interface IDefault<T> {
        T getDefault();
    }

    public enum Pen implements IDefault<AbsSPenExtraInfo> {

        FountainPen(new DefaultPens.FountainPen()),
        ObliquePen(new DefaultPens.ObliquePen()),
        InkPen2(new DefaultPens.InkPen2()),
        Pencil2(new DefaultPens.Pencil2()),
        BrushPen(new DefaultPens.BrushPen()),
        ;

        private final AbsSPenExtraInfo defaultInfo;

        /**
         * On tablets, every call copies sizeLevelTablet into the shared preset's sizeLevel, and
         * each caller receives that same object, not a copy.
         */
        @Override
        public AbsSPenExtraInfo getDefault() {
            if (DeviceUtils.isTabletModel()) {
                defaultInfo.useSizeLevelTablet();
            }
            return defaultInfo;
        }

        Pen(AbsSPenExtraInfo defaultPenInfo) {
            this.defaultInfo = defaultPenInfo;
        }

        /**
         * Calls getDefault on each preset, so on tablets a lookup also applies the tablet size
         * level; returns the first preset in declaration order that matches, or null.
         */
        public static Pen find(String newName) {
            for (Pen p : values()) {
                if (p.getDefault().anyMatch(newName)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Fills the array by ordinal, so its order follows the constant declaration order.
         */
        public static String[] getNames() {
            String[] names = new String[values().length];
            for (Pen pen : values()) {
                names[pen.ordinal()] = pen.getDefault().name;
            }
            return names;
        }
    }

    public enum Highlighter implements IDefault<AbsSPenExtraInfo> {

        Marker4(new DefaultHighlighters.Marker4()),
        StraightHighlighter(new DefaultHighlighters.StraightHighlighter()),
        Marker3(new DefaultHighlighters.Marker3()),
        StraightMarker(new DefaultHighlighters.StraightMarker()),
        ;

        private final AbsSPenExtraInfo defaultInfo;

        /**
         * Unlike Pen.getDefault, applies no tablet size adjustment.
         */
        @Override
        public AbsSPenExtraInfo getDefault() {
            return defaultInfo;
        }

        Highlighter(AbsSPenExtraInfo defaultHighlighterInfo) {
            this.defaultInfo = defaultHighlighterInfo;
        }

        /**
         * Same matching as Pen.find; null when no highlighter matches.
         */
        public static Highlighter find(String newName) {
            for (Highlighter p : values()) {
                if (p.getDefault().anyMatch(newName)) {
                    return p;
                }
            }
            return null;
        }

        public static String[] getNames() {
            String[] names = new String[values().length];
            for (Highlighter highlighter : values()) {
                names[highlighter.ordinal()] = highlighter.getDefault().name;
            }
            return names;
        }
    }
}
