package com.samsung.android.support.senl.nt.composer.main.base.model.menu.color;

import java.util.ArrayList;
import java.util.List;

/**
 * Color Palette Swatch Default Data.
 */
public class ColorPaletteData {

    // Range of extra swatch ids appended after the default pen list
    private static final int OTHERSAPP_DEFAULT_PALETTE_START_ID = 11;
    private static final int OTHERSAPP_WRITING_SWATCH_END_ID = 20;

    /**
     * The four default selections, in the same order as the first four entries of the swatch list
     * below.
     */
    private static final int[] DEFAULT_PALETTE_SELECTED_PEN_INDEX = {
            1,
            4,
            21,
            5,
    };

    private static final int[] DEFAULT_PALETTE_LIST_PEN_INDEX = {
            1,
            4,
            21,
            5,
            2,
            9,
            7,
            3,
            6,
            8,
            10,
    };

    public static final int MAX_SELECT_COUNT = 4;

    /**
     * Returns the default 4 palette selections.
     *
     * @return count{@value #MAX_SELECT_COUNT} of selections.
     */
    public static List<Integer> getDefaultSelectList() {
        final int count = DEFAULT_PALETTE_SELECTED_PEN_INDEX.length;
        List<Integer> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(DEFAULT_PALETTE_SELECTED_PEN_INDEX[i]);
        }
        return list;
    }

    /**
     * Return default palette swatch list.
     *
     * @return default palette list
     */
    public static List<Integer> getDefaultSwatchList() {
        final int count = DEFAULT_PALETTE_LIST_PEN_INDEX.length;
        // Capacity 21 is the 11 list entries plus the 10 ids from 11 to 20.
        List<Integer> list = new ArrayList<>(21);
        for (int i = 0; i < count; i++) {
            list.add(DEFAULT_PALETTE_LIST_PEN_INDEX[i]);
        }
        // Both ends are inclusive, so ids 11 to 20 are added. Together with the list above, which
        // holds 1 to 10 and 21, each id from 1 to 21 appears once.
        for (int i = OTHERSAPP_DEFAULT_PALETTE_START_ID; i <= OTHERSAPP_WRITING_SWATCH_END_ID; i++) {
            list.add(i);
        }
        return list;
    }
}
