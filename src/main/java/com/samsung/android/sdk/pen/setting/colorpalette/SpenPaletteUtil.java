package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;

import java.util.ArrayList;
import java.util.List;

/** The colour sets (swatch tables) of the palette, read by their ids. */
public final class SpenPaletteUtil {
    private SpenPaletteUtil() {
    }

    /** The tables of the given ids that exist, in the order given. */
    public static List<SpenColorPaletteData> getDefinedPaletteData(Context context, List<Integer> swatchList) {
        List<Integer> ids = new ArrayList<>(swatchList);
        SpenColorPaletteUtil util = new SpenColorPaletteUtil(context);
        util.getValidTaleIDs(ids);
        List<SpenColorPaletteData> tables = new ArrayList<>();
        for (Integer id : ids) {
            SpenColorPaletteData data = new SpenColorPaletteData();
            data.index = id;
            tables.add(data);
        }
        util.getColorTables(tables);
        return tables;
    }
}
