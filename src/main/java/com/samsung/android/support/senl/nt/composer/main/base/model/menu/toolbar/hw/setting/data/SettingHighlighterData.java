/*
 * Keeps the highlighter settings as an ordered list of pen infos plus a selected index, and stores
 * both as one delimited string under its own preference key. The constructor restores at once. A
 * current value is parsed, and when this key has no value, the older shared pen key is read
 * instead. A legacy value starts from the defaults and is then merged or reparsed by migrate,
 * which also rescales sizes. Each change through setSettingHighlighterInfo rewrites the whole
 * string built by getInfoString.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.graphics.Color;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingHighlighterData extends AbsMigrationPolicy<ArrayList<SpenSettingUIPenInfo>> {
    private static final String TAG = Logger.createTag("SettingHighlighterData");

    private static final String KEY_SETTING_HIGHLIGHTER_PEN_INFO = "KEY_SETTING_HIGHLIGHTER_PEN_INFO";
    private static final String LEGACY_KEY_INFO_BEFORE_SEPARATE_PEN_AND_HIGHLIGHTER = "KEY_SETTING_PEN_INFO";
    /**
     * Number of fields per stored pen entry, written first in each entry so the reader can tell
     * whether the trailing colorUIInfo field is present.
     */
    private static final int PEN_INFO_ITEM_COUNT = 10;

    private ArrayList<SpenSettingUIPenInfo> mPenInfoList;
    private HwSettingContract.ISettingInfoManger mSettingInfoManger;
    private int mSelectedHighlighterIndex;
    /**
     * Name of the entry marked selected in the last parsed string; it stays empty when that entry
     * was skipped, which makes the index fall back to 0.
     */
    private String mSelectedPenName = "";

    @Override
    public boolean replace(String migratedValue) {
        // Emptied first because loadPreference appends parsed entries rather than overwriting
        // them.
        mPenInfoList.clear();
        return super.replace(mPenInfoList, migratedValue);
    }

    @Override
    public void restore(ArrayList<SpenSettingUIPenInfo> list) {
        try {
            String preferenceResult;
            try {
                // When this key has no value, the pre-separation pen key is read as V3_0; a
                // LegacyVersionException from either read is handled below.
                preferenceResult = SPenPreferenceResolver.getLatestString(getPreferenceKey());
            } catch (NoSuchFieldException e) {
                preferenceResult = loadHighlighterFromPenData();
            }

            loadPreference(list, preferenceResult);

        } catch (NoSuchFieldException | IndexOutOfBoundsException e) {
            // A missing value, or a string with fewer segments than its header count (the array
            // index error is an IndexOutOfBoundsException), goes to the base error handling.
            onException(list, e);
        } catch (LegacyVersionException e) {
            // Defaults are loaded first so migrateHighlighter_3_0 has a full list to merge stored
            // entries into.
            loadDefault(list);
            migration(list, e);
        }
    }

    @Override
    public void store(ArrayList<SpenSettingUIPenInfo> penInfoList) {
        // The argument is ignored; the held list is what gets written.
        saveHighlighterData();
    }

    @Override
    public void loadDefault(ArrayList<SpenSettingUIPenInfo> penInfoList) {
        loadDefaultInfo(penInfoList);
    }

    @Override
    public void loadPreference(ArrayList<SpenSettingUIPenInfo> list, String value) {
        // Reset so a name from an earlier parse cannot be matched.
        mSelectedPenName = "";
        loadPreferencePenInfoList(list, value);
        mSelectedHighlighterIndex = getSelectedIndex(value);
        // Skipped entries shift positions, so the selection is found again by name.
        if (mSelectedHighlighterIndex >= list.size()
                || !list.get(mSelectedHighlighterIndex).name.equals(mSelectedPenName)) {
            // Example: header "3:2" with the first entry unknown and skipped leaves 2 entries, so
            // index 2 is out of range and the search finds the selected name at position 1.
            mSelectedHighlighterIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals(mSelectedPenName)) {
                    mSelectedHighlighterIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void migrate(ArrayList<SpenSettingUIPenInfo> list, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());
        // V1_5, V2_0 and V3_0 values are merged by name into the current list; any other version
        // is parsed as-is into an emptied list.
        if (version != SPenVersion.Version.V1_5 && version != SPenVersion.Version.V2_0
                && version != SPenVersion.Version.V3_0) {
            list.clear();
            loadPreference(list, e.getValue());
        } else {
            migrateHighlighter_3_0(list, e);
        }

        // After either path, stored sizes are rescaled with the note's width and height.
        CommonUtil.convertPenInfoSize(mSettingInfoManger.getContext(), mSettingInfoManger.getWritingToolManager().getWNoteWidth(),
                mSettingInfoManger.getWritingToolManager().getWNoteHeight(), list);
    }

    @Override
    public String getInfoString() {
        int totalCount = mPenInfoList.size();

        // The header is count:selected:name. With two pens and the second selected, the string
        // starts "2:1:<name>:;" and is followed by two "10:...:;" entries, the layout
        // loadPreferencePenInfoList and getSelectedIndex read back.
        StringBuilder stringBuilder = new StringBuilder(totalCount + ":" + mSelectedHighlighterIndex + ":"
                                                        + mPenInfoList.get(mSelectedHighlighterIndex).name + ":;");
        for (SpenSettingUIPenInfo penInfo : mPenInfoList) {
            stringBuilder.append(PEN_INFO_ITEM_COUNT + ":"
                                 + penInfo.color + ":"
                                 + penInfo.isCurvable + ":"
                                 + penInfo.name + ":"
                                 + penInfo.size + ":"
                                 + penInfo.sizeLevel + ":"
                                 + penInfo.hsv[0] + ":"
                                 + penInfo.hsv[1] + ":"
                                 + penInfo.hsv[2] + ":"
                                 + penInfo.colorUIInfo + ":;");
        }
        String infoString = stringBuilder.toString();

        ComposerLogger.logInfo("getInfoString : ", infoString, TAG);
        return infoString;
    }

    private int getSelectedIndex(String value) {
        // Second field of the header segment, the part before the first ';'.
        String[] penInfos = (value.split(";")[0]).split(":");

        return Integer.parseInt(penInfos[1]);
    }

    public SettingHighlighterData(HwSettingContract.ISettingInfoManger settingInfoManger) {
        super(KEY_SETTING_HIGHLIGHTER_PEN_INFO);
        // Set before restore because migrate reads the context and note size through it.
        this.mSettingInfoManger = settingInfoManger;

        mPenInfoList = new ArrayList<>();
        // Restoring here means the list and selection are ready once the constructor returns.
        restore(mPenInfoList);
    }

    /**
     * Releases the list; every other public method reads mPenInfoList, so they are not for use
     * after this.
     */
    public void close() {
        if (mPenInfoList != null ) {
            mPenInfoList.clear();
            mPenInfoList = null;
        }
    }

    public void setSettingHighlighterInfo(SpenSettingUIPenInfo info) {
        int size = mPenInfoList.size();
        for (int index = 0; index < size; index++) {
            // Matches by name; an info whose name is not in the list changes nothing and saves
            // nothing. A new instance built from it is stored, not the caller's object.
            if (mPenInfoList.get(index).name.equals(info.name)) {
                mSelectedHighlighterIndex = index;
                mPenInfoList.set(index, makeHighlighterInfo(info));
                saveHighlighterData();
                break;
            }
        }
    }

    public ArrayList<SpenSettingUIPenInfo> getSettingHighlighterInfoList() {
        // The list is new, but its elements are the same objects as the held ones.
        return new ArrayList<>(mPenInfoList);
    }

    public SpenSettingUIPenInfo getSettingHighlighterInfoSelected() {
        return mPenInfoList.get(mSelectedHighlighterIndex);
    }

    public int getSettingHighlighterSelectedIndex() {
        return mSelectedHighlighterIndex;
    }

    private void loadDefaultInfo(ArrayList<SpenSettingUIPenInfo> penInfoList) {
        loadDefaultInfoList(penInfoList);
    }

    private void loadDefaultInfoList(ArrayList<SpenSettingUIPenInfo> penInfoList) {
        penInfoList.clear();

        // One entry per Default.Highlighter constant in declaration order, so the default's
        // ordinal is also its list position.
        for (Default.Highlighter highlighter : Default.Highlighter.values()) {
            penInfoList.add(highlighter.getDefault());
        }

        mSelectedHighlighterIndex = Default.DEFAULT_HIGHLIGHTER.ordinal();
    }

    private String loadHighlighterFromPenData()
            throws LegacyVersionException, NoSuchFieldException {
        // Reads the combined pen-and-highlighter value used before highlighters had their own key.
        return SPenPreferenceResolver.getLatestString(SPenVersion.Version.V3_0,
                LEGACY_KEY_INFO_BEFORE_SEPARATE_PEN_AND_HIGHLIGHTER);
    }

    private void loadPreferencePenInfoList(ArrayList<SpenSettingUIPenInfo> list, String value) {
        LoggerBase.i(TAG, "loadPreferencePenInfoList buf = " + value);

        String[] penInfos = value.split(";");
        String[] countAndIndex = penInfos[0].split(":");

        int totalCount = Integer.parseInt(countAndIndex[0]);
        int selectedIndex = Integer.parseInt(countAndIndex[1]);

        // Entries sit at segments 1..count because the header takes segment 0; fewer segments than
        // the count throws an index error.
        for (int index = 1; index <= totalCount; ++index) {
            String curPenInfo = penInfos[index];
            String[] infoAttr = curPenInfo.split(":");
            // Field 3 is the pen name; entries whose name matches no Default.Highlighter are
            // skipped.
            Default.Highlighter highlighter = Default.Highlighter.find(infoAttr[3]);

            if (highlighter == null) {
                continue;
            }

            int infoItemCount = Integer.parseInt(infoAttr[0]);
            SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo();
            // The name comes from the matching default entry, not from the stored text.
            penInfo.name = highlighter.getDefault().name;
            penInfo.color = Integer.parseInt(infoAttr[1]);
            penInfo.isCurvable = Boolean.parseBoolean(infoAttr[2]);
            penInfo.size = Float.parseFloat(infoAttr[4]);
            penInfo.sizeLevel = Integer.parseInt(infoAttr[5]);
            penInfo.hsv[0] = Float.parseFloat(infoAttr[6]);
            penInfo.hsv[1] = Float.parseFloat(infoAttr[7]);
            penInfo.hsv[2] = Float.parseFloat(infoAttr[8]);
            // The color is compared with full alpha forced on. If the stored HSV does not
            // reproduce it, HSV is recomputed from the color, so the color wins.
            if ((penInfo.color | 0xff000000) != Color.HSVToColor(penInfo.hsv)) {
                Color.colorToHSV(penInfo.color, penInfo.hsv);
            }

            // Entries with fewer than 10 fields have no colorUIInfo and keep the new object's
            // initial value.
            if (infoItemCount >= 10) {
                penInfo.colorUIInfo = Integer.parseInt(infoAttr[9]);
            }

            // selectedIndex counts stored entries from 0, skipped ones included, so the name is
            // recorded rather than the list position.
            if (selectedIndex == index - 1) {
                mSelectedPenName = penInfo.name;
            }

            list.add(penInfo);
        }
    }

    private SpenSettingUIPenInfo makeHighlighterInfo(SpenSettingUIPenInfo infoFromSDK) {
        return new SpenSettingUIPenInfo(infoFromSDK);
    }

    private void migrateHighlighter_3_0(ArrayList<SpenSettingUIPenInfo> list, LegacyVersionException e) {
        try {
            ArrayList<SpenSettingUIPenInfo> penInfos = new ArrayList<>();
            HashMap<String, SpenSettingPenInfo> map = new HashMap<>();

            // Stored values go into a separate list; the list passed in holds the entries to merge
            // into.
            loadPreferencePenInfoList(penInfos, e.getValue());

            for (SpenSettingPenInfo penInfo : penInfos) {
                map.put(penInfo.name, penInfo); // delete if duplicated
            }

            @SuppressWarnings("unchecked")
            ArrayList<SpenSettingUIPenInfo> backup = (ArrayList<SpenSettingUIPenInfo>) list.clone();

            list.clear();
            // The result keeps the current order and length. Each current entry is swapped for the
            // stored one of the same name, and names found only in the stored value are dropped.
            for (int i = 0; i < backup.size(); i++) {
                SpenSettingUIPenInfo penInfo = backup.get(i);

                if (map.containsKey(penInfo.name)) {
                    list.add((SpenSettingUIPenInfo) map.get(penInfo.name));  // 3.0
                } else {
                    list.add(penInfo);
                }

                //set selected Index
                if (penInfo.name.equals(mSelectedPenName)) {
                    // If no entry matches the stored selection, the index keeps its previous
                    // value.
                    mSelectedHighlighterIndex = i;
                }
            }

        } catch (Exception e1) {
            // Any failure during the merge falls back to the full default list.
            loadDefaultInfo(list);
            LoggerBase.e(TAG, "updateHighlighterInfoMigration fail");
        }
    }

    private void saveHighlighterData() {
        // Writes the whole serialized list, not only the changed entry.
        super.saveData(getInfoString());
    }
}
