/*
 * Keeps the rich-text font colour palette as a list of integer IDs and saves it in shared
 * preferences as one colon-joined string. The constructor loads the saved list, falls back to the
 * default selection when nothing is stored, and then passes the list to
 * SpenColorPaletteUtil.getValidTaleIDs. setPaletteList replaces the in-memory list and writes the
 * new string back, so the next construction restores it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.richtext;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.color.ColorPaletteData;

import java.util.ArrayList;
import java.util.List;

public class SettingPaletteData {

    private static final String PREFS_KEY_FOR_FONT_COLOR_PALLET_LIST = "RichTextFontColorPalletList";
    private static final String PREFS_NAME_COLOR = "color_shared_preferences";

    private final List<Integer> mPaletteList = new ArrayList<>();

    public SettingPaletteData(Context context) {
        if (!loadPaletteList(mPaletteList)) {
            loadDefaultSelectList(mPaletteList);
        }
        SpenColorPaletteUtil paletteUtils = new SpenColorPaletteUtil(context);
        paletteUtils.getValidTaleIDs(mPaletteList);
    }

    private boolean loadPaletteList(List<Integer> list) {
        // An empty string means nothing has been saved yet, and the caller then loads the
        // defaults.
        String palletList = SharedPreferencesCompat.getInstance(PREFS_NAME_COLOR).getString(PREFS_KEY_FOR_FONT_COLOR_PALLET_LIST, "");
        if (palletList.isEmpty()) {
            return false;
        }

        // Stored text such as "5:12:" splits into ["5","12"] because split drops trailing empty
        // parts; a non-numeric part makes Integer.valueOf throw NumberFormatException.
        String[] splits = palletList.split(":");
        for (String color : splits) {
            list.add(Integer.valueOf(color));
        }
        return true;
    }

    /**
     * Returns the live backing list, so changes made through it are not persisted until
     * setPaletteList is called.
     */
    public List<Integer> getPaletteList() {
        return mPaletteList;
    }

    /**
     * Each ID is followed by ':', so [5,12] becomes "5:12:". An empty list gives "", which
     * loadPaletteList later treats as nothing saved.
     */
    public String getPaletteListString(List<Integer> paletteList) {
        StringBuilder result = new StringBuilder();
        for (Integer i : paletteList) {
            result.append(i).append(':');
        }
        return result.toString();
    }

    public boolean isEquals(List<Integer> paletteList) {
        boolean equal;
        // Order is ignored: [1,2] equals [2,1]. Only size and membership are checked, so [1,1,2]
        // also equals [1,2,2].
        if (mPaletteList.size() == paletteList.size() && mPaletteList.containsAll(paletteList)) {
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }

    public void loadDefaultSelectList(List<Integer> list) {
        list.clear();
        list.addAll(ColorPaletteData.getDefaultSelectList());
    }

    public void setPaletteList(List<Integer> paletteList) {
        mPaletteList.clear();
        mPaletteList.addAll(paletteList);

        // Persists the argument's contents, which match mPaletteList after the copy above.
        SharedPreferencesCompat.getInstance(PREFS_NAME_COLOR).putString(PREFS_KEY_FOR_FONT_COLOR_PALLET_LIST, getPaletteListString(paletteList));
    }
}
