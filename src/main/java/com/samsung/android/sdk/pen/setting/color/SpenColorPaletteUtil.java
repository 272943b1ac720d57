/*
 * Looks up the swatch tables, numbered 1 to 21, in three parallel resource arrays: colours,
 * dark-theme colours and names. The constructor probes the first colour table once and records
 * whether it has TABLE_SIZE entries, and getColorTables does nothing unless that probe passed.
 * getValidTaleIDs trims a list of ids to the range 1 to 21. getColorTables fills each data entry
 * from the three arrays at position index minus one, so a caller builds SpenColorPaletteData
 * entries with only index set and gets them back filled.
 */
package com.samsung.android.sdk.pen.setting.color;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.spen.R;

import java.util.List;

/**
 * The colour tables (swatches) of the pen's colour palette, ids 1 to 21: each has eight colours,
 * their dark-theme colours and their names, read from the SDK's array resources.
 */
public class SpenColorPaletteUtil {
    /**
     * VALUE_IDS, THEME_IDS and NAME_IDS are read at the same position for one table, so they must
     * stay the same length and in the same order; the range checks use VALUE_IDS.length alone.
     */
    private static final int[] VALUE_IDS = {
            R.array.spen_setting_swatch_1, R.array.spen_setting_swatch_2, R.array.spen_setting_swatch_3,
            R.array.spen_setting_swatch_4, R.array.spen_setting_swatch_5, R.array.spen_setting_swatch_6,
            R.array.spen_setting_swatch_7, R.array.spen_setting_swatch_8, R.array.spen_setting_swatch_9,
            R.array.spen_setting_swatch_10, R.array.spen_setting_swatch_11, R.array.spen_setting_swatch_12,
            R.array.spen_setting_swatch_13, R.array.spen_setting_swatch_14, R.array.spen_setting_swatch_15,
            R.array.spen_setting_swatch_16, R.array.spen_setting_swatch_17, R.array.spen_setting_swatch_18,
            R.array.spen_setting_swatch_19, R.array.spen_setting_swatch_20, R.array.spen_setting_swatch_21};
    private static final int[] THEME_IDS = {
            R.array.spen_setting_swatch_adaptive_1, R.array.spen_setting_swatch_adaptive_2,
            R.array.spen_setting_swatch_adaptive_3, R.array.spen_setting_swatch_adaptive_4,
            R.array.spen_setting_swatch_adaptive_5, R.array.spen_setting_swatch_adaptive_6,
            R.array.spen_setting_swatch_adaptive_7, R.array.spen_setting_swatch_adaptive_8,
            R.array.spen_setting_swatch_adaptive_9, R.array.spen_setting_swatch_adaptive_10,
            R.array.spen_setting_swatch_adaptive_11, R.array.spen_setting_swatch_adaptive_12,
            R.array.spen_setting_swatch_adaptive_13, R.array.spen_setting_swatch_adaptive_14,
            R.array.spen_setting_swatch_adaptive_15, R.array.spen_setting_swatch_adaptive_16,
            R.array.spen_setting_swatch_adaptive_17, R.array.spen_setting_swatch_adaptive_18,
            R.array.spen_setting_swatch_adaptive_19, R.array.spen_setting_swatch_adaptive_20,
            R.array.spen_setting_swatch_adaptive_21};
    private static final int[] NAME_IDS = {
            R.array.spen_setting_swatch_name_1, R.array.spen_setting_swatch_name_2, R.array.spen_setting_swatch_name_3,
            R.array.spen_setting_swatch_name_4, R.array.spen_setting_swatch_name_5, R.array.spen_setting_swatch_name_6,
            R.array.spen_setting_swatch_name_7, R.array.spen_setting_swatch_name_8, R.array.spen_setting_swatch_name_9,
            R.array.spen_setting_swatch_name_10, R.array.spen_setting_swatch_name_11,
            R.array.spen_setting_swatch_name_12, R.array.spen_setting_swatch_name_13,
            R.array.spen_setting_swatch_name_14, R.array.spen_setting_swatch_name_15,
            R.array.spen_setting_swatch_name_16, R.array.spen_setting_swatch_name_17,
            R.array.spen_setting_swatch_name_18, R.array.spen_setting_swatch_name_19,
            R.array.spen_setting_swatch_name_20, R.array.spen_setting_swatch_name_21};

    private final Resources mResources;
    private final boolean mIsInitComplete;

    /**
     * Only the first colour table is checked; a missing resource or a length other than TABLE_SIZE
     * leaves mIsInitComplete false for the life of this object.
     */
    public SpenColorPaletteUtil(Context context) {
        mResources = context.getResources();
        boolean complete;
        try {
            complete = mResources.getIntArray(VALUE_IDS[0]).length == SpenColorPaletteData.TABLE_SIZE;
        } catch (Resources.NotFoundException e) {
            complete = false;
        }
        mIsInitComplete = complete;
    }

    /** Whether the tables could be read. */
    public boolean isInitComplete() {
        return mIsInitComplete;
    }

    /** Keeps in the list only the ids that have a table. */
    public void getValidTaleIDs(List<Integer> ids) {
        // The list is changed in place and so must allow removal; for example [0, 3, 22, null]
        // becomes [3].
        ids.removeIf(id -> id == null || id < 1 || id > VALUE_IDS.length);
    }

    /** Fills each entry's colours, dark-theme colours and names from the table of its index. */
    public void getColorTables(List<SpenColorPaletteData> tables) {
        // When the probe failed, entries keep whatever fields they already had.
        if (!mIsInitComplete) {
            return;
        }
        for (SpenColorPaletteData data : tables) {
            // Null entries and indexes outside 1 to 21 are skipped and left untouched, not removed
            // from the list.
            if (data == null || data.index < 1 || data.index > VALUE_IDS.length) {
                continue;
            }
            // Index 5 gives position 4, which reads the swatch_5, swatch_adaptive_5 and
            // swatch_name_5 arrays; the arrays are read afresh on every call.
            int i = data.index - 1;
            data.valueId = VALUE_IDS[i];
            data.nameId = NAME_IDS[i];
            data.values = mResources.getIntArray(VALUE_IDS[i]);
            data.themeValues = mResources.getIntArray(THEME_IDS[i]);
            data.names = mResources.getStringArray(NAME_IDS[i]);
        }
    }
}
