/*
 * Maps color ints to display names taken from the pen SDK's palette tables and keeps them in one
 * static table shared by all callers. Both public lookups run init while the table is empty, so
 * the first call fills it and later calls reuse it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ColorSettingUtil {
    private static final String TAG = Logger.createTag("ColorSettingUtil");
    /**
     * Keyed by color int, so when two palettes hold the same value, the name from the palette
     * handled later overwrites the earlier one.
     */
    private static HashMap<Integer, String> mColorMap = new HashMap();

    private static void init(Context context) {
        SpenColorPaletteUtil colorPaletteUtil = new SpenColorPaletteUtil(context);
        ArrayList<Integer> list = new ArrayList();
        // Builds candidate ids 1 through 20 and hands them to getValidTaleIDs. Each id left in the
        // list then becomes one data entry with that index, which getColorTables fills.
        int i = 1;
        while (i < 21) {
            int i2 = i + 1;
            list.add(Integer.valueOf(i));
            i = i2;
        }
        colorPaletteUtil.getValidTaleIDs(list);
        ArrayList<SpenColorPaletteData> dataList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SpenColorPaletteData data = new SpenColorPaletteData();
            data.index = ((Integer) it.next()).intValue();
            dataList.add(data);
        }
        colorPaletteUtil.getColorTables(dataList);
        setColorInfoInHashMap(dataList);
    }

    private static void setColorInfoInHashMap(List<SpenColorPaletteData> dataList) {
        mColorMap.clear();
        for (SpenColorPaletteData data : dataList) {
            // Pairs value i with name i, so names must be at least as long as values.
            for (int i = 0; i < data.values.length; i++) {
                mColorMap.put(Integer.valueOf(data.values[i]), data.names[i]);
            }
        }
    }

    public static String getColorName(Context context, int colorValue) {
        if (mColorMap.isEmpty()) {
            init(context);
        }
        String name = mColorMap.get(Integer.valueOf(colorValue));
        // An unknown or unnamed color falls back to its decimal int; for example, 0xFF000000
        // yields "-16777216".
        if (name == null || name.isEmpty()) {
            name = String.valueOf(colorValue);
        }
        return name;
    }

    public static boolean hasColorName(Context context, int colorValue) {
        if (mColorMap.isEmpty()) {
            init(context);
        }
        return mColorMap.containsKey(Integer.valueOf(colorValue));
    }
}
