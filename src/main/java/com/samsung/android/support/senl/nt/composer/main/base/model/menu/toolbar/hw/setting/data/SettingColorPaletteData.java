/*
 * Keeps the user's selected palette colors as a list of ints and persists them, through the
 * inherited migration policy, as a semicolon-terminated string under one key. The swatch list
 * always comes from ColorPaletteData defaults. The constructor creates the list and passes it to
 * the inherited restore; loadDefault, loadPreference and migrate fill it, and setSelectList
 * replaces its contents and saves. getColorSettingInfo combines the default swatches with a cap of
 * four selectable colors.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.color.ColorPaletteData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SettingColorPaletteData extends AbsMigrationPolicy<List<Integer>> {

    private static final String KEY_SETTING_COLOR_PALETTE = "KEY_SETTING_COLOR_PALETTE";
    private static final String TAG = Logger.createTag("SettingColorPaletteData");
    /**
     * getSelectList returns this list without copying, so callers see later changes made by
     * setSelectList or replace.
     */
    private List<Integer> mList;


    public SettingColorPaletteData() {
        super(KEY_SETTING_COLOR_PALETTE);
        mList = new ArrayList<>();
        super.restore(mList);
    }

    @Override
    public String getInfoString() {
        return getInfoString(mList);
    }

    public SpenColorSettingInfo getColorSettingInfo() {
        return new SpenColorSettingInfo(getSwatchList(), getMaxSelectCount());
    }

    public int getMaxSelectCount() {
        return 4;
    }

    public List<Integer> getSelectList() {
        return mList;
    }

    public List<Integer> getSwatchList() {
        return ColorPaletteData.getDefaultSwatchList();
    }

    @Override
    public void loadDefault(List<Integer> result) {
        result.addAll(ColorPaletteData.getDefaultSelectList());
    }

    @Override
    public void loadPreference(List<Integer> result, String preferenceValue) {
        loadData(result, preferenceValue);
    }

    @Override
    public void migrate(List<Integer> result, LegacyVersionException e) {
        // Cleared first, so migrated colors are not appended after entries already present.
        result.clear();
        loadData(result, e.getValue());
    }

    @Override
    public boolean replace(String value) {
        // Cleared first, so the replacement values do not append to the current selection.
        mList.clear();
        return super.replace(mList, value);
    }

    public void setSelectList(List<Integer> list) {
        // A null list is ignored, and both the current selection and the stored value stay as they
        // were.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        String infoString = getInfoString();
        ComposerLogger.dString("setSelectList : ", infoString, TAG);
        super.saveData(infoString);
    }

    @Override
    public void store(List<Integer> list) {
        String infoString = getInfoString(list);
        ComposerLogger.dString("setSelectList : ", infoString, TAG);
        super.saveData(infoString);
    }

    private String getInfoString(List<Integer> list) {
        // Each value is followed by ';', so [1, 2] becomes "1;2;" and an empty list becomes an
        // empty string.
        StringBuilder sbuilder = new StringBuilder();
        for (Integer integer : list) {
            sbuilder.append(integer).append(';');
        }
        return sbuilder.toString();
    }

    private void loadData(List<Integer> result, String preferenceValue) {
        // split drops the trailing empty token, so "1;2;" yields two colors. An empty string
        // yields one empty token, which Integer.valueOf rejects with NumberFormatException.
        String[] tmpArray = preferenceValue.split(";");
        for (String color : tmpArray) {
            mList.add(Integer.valueOf(color));
        }
    }
}
