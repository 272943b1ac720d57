/*
 * Holds the ordered list of pen settings shown by the handwriting toolbar, plus the selected pen,
 * and persists them as one delimited string through the AbsMigrationPolicy hooks it overrides
 * (loadDefault, loadPreference, migrate, store). The current string is a header
 * "count:selectedIndex:selectedName:;" followed by one
 * "11:color:isCurvable:name:size:sizeLevel:h:s:v:colorUIInfo:isFixedWidth:;" group per pen.
 * getInfoString writes this string and loadPreferencePenInfoList reads it. V1_5, V2_0 and V3_0
 * strings are converted in migrateByVersion, and getCandidatePenList can reshape the list to match
 * the pen manager's pens. The selected pen is carried between steps by name in mSelectedPenName
 * and only then turned into mSelectedPenIndex, because parsing may drop or reorder pens.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.graphics.Color;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingPenInfoData extends AbsMigrationPolicy<ArrayList<SpenSettingUIPenInfo>> {
    private static final String TAG = Logger.createTag("SettingPenInfoData");

    /**
     * Number of colon-separated fields per pen in V2_0 strings, used as the stride when walking
     * the flat field array.
     */
    private static final int PEN_INFO_ITEM_COUNT_2_0 = 6;
    /**
     * Field count written as the first field of each current-format pen group; readers compare it
     * to decide whether colorUIInfo (10 or more) and isFixedWidth (11 or more) are present.
     */
    private static final int PEN_INFO_ITEM_COUNT = 11;
    /**
     * Per-pen stride for V1_5 strings, which have no sizeLevel field.
     */
    private static final int PEN_INFO_ITEM_COUNT_1_5 = 5;

    private static final String KEY_SETTING_PEN_INFO = "KEY_SETTING_PEN_INFO";
    /**
     * Working list of pens; getInfoString and getCandidatePenList read the entry at
     * mSelectedPenIndex from it.
     */
    private ArrayList<SpenSettingUIPenInfo> mPenInfoList;
    /**
     * Position of the selected pen in mPenInfoList, not in the stored string.
     */
    private int mSelectedPenIndex;
    /**
     * Selected pen name recorded while parsing, later converted to mSelectedPenIndex by
     * findIndexByPenName or migratePenInfo_3_0.
     */
    private String mSelectedPenName = "";

    private HwSettingContract.ISettingInfoManger mSettingInfoManager;

    /**
     * Empties and drops the list; getPenInfoIndexByName returns -1 afterwards.
     */
    public void close() {
        if (mPenInfoList != null) {
            mPenInfoList.clear();
            mPenInfoList = null;
        }
    }

    public SettingPenInfoData(HwSettingContract.ISettingInfoManger manager) {
        super(KEY_SETTING_PEN_INFO);
        // Assigned before restore so it is available if restore reaches the migrate path, which
        // reads the context, writing tool size and pen manager from it.
        mSettingInfoManager = manager;
        mPenInfoList = new ArrayList<>();
        super.restore(mPenInfoList);
    }

    /**
     * Maps a pen name to its list position; names Default.Pen.find does not recognise fall back to
     * DEFAULT_PEN's default name, and -1 is returned if that name is not listed either.
     */
    private int findIndexByPenName(String penName) {
        if (Default.Pen.find(penName) == null) {
            penName = Default.DEFAULT_PEN.getDefault().name;
        }
        LoggerBase.i(TAG, "findIndexByPenName penName : " + penName);
        return getPenInfoIndexByName(penName);
    }

    /**
     * Rebuilds mPenInfoList in the order of the pen manager's pens. Existing entries whose name
     * equals a pen's className are kept as they are, pens not yet listed get a new entry sized
     * from a temporarily created pen, and listed pens the manager does not report are dropped. A
     * null manager or null pen list leaves the list untouched. The list must hold an entry at
     * mSelectedPenIndex, whose color seeds new entries.
     */
    public void getCandidatePenList(SpenPenManager penManager) {
        ArrayList<SpenSettingUIPenInfo> penList = new ArrayList<>();
        if (penManager == null) {
            return;
        }

        List<SpenPenInfo> currentList = new ArrayList<>();
        if (penManager.getPenInfoList() != null) {
            currentList.clear();
            currentList = penManager.getPenInfoList();
        }

        if (currentList == null) {
            LoggerBase.e(TAG, "Pen List is null!!");
            return;
        }

        int penInfoListSize = mPenInfoList.size();
        SpenSettingUIPenInfo selectedPenInfo = mPenInfoList.get(mSelectedPenIndex);
        int selectedColor = selectedPenInfo.color;
        for (SpenPenInfo penInfo : currentList) {
            boolean found = false;
            for (int penInfoListIndex = 0; penInfoListIndex < penInfoListSize; penInfoListIndex++) {
                SpenSettingUIPenInfo item = mPenInfoList.get(penInfoListIndex);
                if (item.name.equals(penInfo.className)) {
                    penList.add(item);
                    found = true;
                    break;
                }
            }

            if (!found) {
                SpenPen spenPen = null;
                try {
                    // Creating a pen can fail; such pens are logged and left out of the result
                    // instead of aborting the rebuild.
                    spenPen = penManager.createPen(penInfo);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "getCandidatePenList() : fail to create penmanager#" + penInfo.className);
                }
                if (spenPen != null) {
                    SpenSettingUIPenInfo item = new SpenSettingUIPenInfo();
                    if ("Marker".equals(penInfo.className)) {
                        // Marker keeps the selected pen's RGB with alpha forced to 0x7f, e.g.
                        // selected 0xFF3366CC gives 0x7F3366CC; MagicPen gets black at that alpha;
                        // other pens copy the selected color.
                        item.color = 0x7f000000 | (0xffffff & selectedColor);
                    } else if ("MagicPen".equals(penInfo.className)) {
                        item.color = 0x7f000000;
                    } else {
                        item.color = selectedColor;
                    }
                    item.advancedSetting = "";
                    item.isCurvable = true;
                    item.name = penInfo.className;
                    item.size = spenPen.getSize();
                    penList.add(item);
                    // The pen is only needed to read its default size, so it is released right
                    // away.
                    penManager.destroyPen(spenPen);
                }
            }
        }
        // Replaced in place rather than reassigned, keeping the list object that was handed to
        // restore.
        mPenInfoList.clear();
        mPenInfoList.addAll(penList);
    }

    /**
     * Linear search returning the first position whose name equals penName exactly, or -1 when
     * absent or after close.
     */
    public int getPenInfoIndexByName(String penName) {
        int index = -1;
        if (mPenInfoList == null) {
            return index;
        }

        int size = mPenInfoList.size();
        for (int i = 0; i < size; i++) {
            if (mPenInfoList.get(i).name.equals(penName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Callers must pass a valid position; ArrayList.get throws IndexOutOfBoundsException
     * otherwise.
     */
    public SpenSettingUIPenInfo getSettingPenInfoByIndex(int position) {
        return mPenInfoList.get(position);
    }

    public ArrayList<SpenSettingUIPenInfo> getSettingPenInfoList() {
        // A new list holding the same entry objects: callers can reorder it without touching
        // mPenInfoList, but changes to an entry are shared.
        return new ArrayList<>(mPenInfoList);
    }

    public SpenSettingUIPenInfo getSettingPenInfoSelected() {
        // Null when the stored index is at or past the end, e.g. after getCandidatePenList shrinks
        // the list.
        return mPenInfoList.size() <= mSelectedPenIndex ? null : mPenInfoList.get(mSelectedPenIndex);
    }

    public int getSettingPenSelectedIndex() {
        return mSelectedPenIndex;
    }

    /**
     * setSettingPenInfo stores the object built here instead of the caller's instance.
     */
    private SpenSettingUIPenInfo makePenInfo(SpenSettingUIPenInfo info) {
        SpenSettingUIPenInfo newInfo = new SpenSettingUIPenInfo(info);
        return newInfo;
    }

    /**
     * Splitting on ';' gives the header in res[0] and one pen per res[1..count]. Each pen splits
     * on ':' into field count [0], color [1], curvable [2], name [3], size [4], sizeLevel [5] and
     * hsv [6..8]. Groups whose name Default.Pen.find does not recognise are skipped, so list
     * positions can shift. If there are fewer groups than the header count, an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void loadPreferencePenInfoList(ArrayList<SpenSettingUIPenInfo> infoList, String buf) {
        LoggerBase.i(TAG, "loadPreferencePenInfoList buf = " + buf);
        String[] res = buf.split(";");
        String[] item;
        item = res[0].split(":");

        int count = Integer.parseInt(item[0]);
        int selectedPenIndex = Integer.parseInt(item[1]);

        LoggerBase.i(TAG, "penCount = " + count + " ,  SelectedPenIndex = " + selectedPenIndex);
        for (int groupIndex = 1; groupIndex <= count; groupIndex++) {
            item = res[groupIndex].split(":");
            Default.Pen p = Default.Pen.find(item[3]);
            if (p != null) {
                int itemCount = Integer.parseInt(item[0]);
                SpenSettingUIPenInfo pen = new SpenSettingUIPenInfo();
                // The name is taken from the matched default entry, not copied from the string.
                pen.name = p.getDefault().name;
                pen.color = Integer.parseInt(item[1]);
                pen.isCurvable = Boolean.parseBoolean(item[2]);
                pen.size = Float.parseFloat(item[4]);
                pen.sizeLevel = Integer.parseInt(item[5]);
                pen.hsv[0] = Float.parseFloat(item[6]);
                pen.hsv[1] = Float.parseFloat(item[7]);
                pen.hsv[2] = Float.parseFloat(item[8]);
                int hsvColor = Color.HSVToColor(pen.hsv);
                // When the stored HSV no longer yields the stored color, the color wins and the
                // HSV is recomputed from it.
                if (pen.color != hsvColor) {
                    Color.colorToHSV(pen.color, pen.hsv);
                }
                // Groups with fewer fields leave colorUIInfo and isFixedWidth as a new
                // SpenSettingUIPenInfo sets them.
                if (itemCount >= 10) {
                    pen.colorUIInfo = Integer.parseInt(item[9]);
                }
                if (itemCount >= PEN_INFO_ITEM_COUNT) {
                    pen.isFixedWidth = Boolean.parseBoolean(item[10]);
                }

                // selectedPenIndex counts groups in the string, skipped ones included, so it is
                // matched against the group number rather than the list position.
                if (selectedPenIndex == groupIndex - 1) {
                    mSelectedPenName = pen.name;
                }
                infoList.add(pen);
            }
        }
    }

    @Override
    public boolean replace(String buf) {
        // Cleared before super.replace receives the list, so old entries are gone whatever it
        // adds.
        mPenInfoList.clear();
        boolean result = super.replace(mPenInfoList, buf);
        return result;
    }

    @Override
    public String getInfoString() {
        // Needs a non-empty list and a valid mSelectedPenIndex, because the header reads the
        // selected pen's name; e.g. two pens with the second selected gives "2:1:Marker:;"
        // followed by two "11:...:;" groups.
        int itemCnt = mPenInfoList.size();
        StringBuilder penItemBuf = new StringBuilder();
        StringBuilder penInfoBuf = new StringBuilder();
        penInfoBuf.append(itemCnt + ":" + mSelectedPenIndex + ":" + mPenInfoList.get(mSelectedPenIndex).name + ":" + ";");

        for (SpenSettingUIPenInfo info : mPenInfoList) {
            // Each group is written with 11 fields, the layout loadPreferencePenInfoList reads;
            // the ':' before ';' leaves an empty trailing token that String.split drops.
            penItemBuf.append("" + PEN_INFO_ITEM_COUNT + ":" + info.color + ":" + info.isCurvable + ":" + info.name + ":" + info.size + ":" + info.sizeLevel + ":" + info.hsv[0] + ":" + info.hsv[1] + ":" + info.hsv[2] + ":" + info.colorUIInfo + ":" + info.isFixedWidth + ":" + ";");
        }

        penInfoBuf.append(penItemBuf.toString());

        LoggerBase.i(TAG, "savePenData() buf = " + penItemBuf);
        return penInfoBuf.toString();
    }

    /**
     * Used by store and setSettingPenInfo; it always serializes mPenInfoList.
     */
    private void savePenData() {
        super.saveData(getInfoString());
    }

    @Override
    public void migrate(ArrayList<SpenSettingUIPenInfo> arrayList, LegacyVersionException e) {
        migrateByVersion(arrayList, e);
    }

    @Override
    public void loadDefault(ArrayList<SpenSettingUIPenInfo> arrayList) {
        loadDefaultInfo(arrayList);
    }

    @Override
    public void loadPreference(ArrayList<SpenSettingUIPenInfo> arrayList, String s) {
        loadPreferencePenInfoList(arrayList, s);
        // The index is resolved by name after parsing because skipped groups shift positions: a
        // stored index 2 whose earlier group was skipped ends up at position 1.
        mSelectedPenIndex = findIndexByPenName(mSelectedPenName);
    }

    @Override
    public void store(ArrayList<SpenSettingUIPenInfo> spenSettingUIPenInfos) {
        // Ignores its argument and writes mPenInfoList instead.
        savePenData();
    }

    private void loadDefaultInfo(ArrayList<SpenSettingUIPenInfo> arrayList) {
        loadDefaultInfoList(arrayList);
    }

    private void migrateByVersion(ArrayList<SpenSettingUIPenInfo> arrayList, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        int ordinal = version.ordinal();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());
        // V1_5 and V2_0 use the flat colon format, V3_0 is merged onto the entries already in the
        // list, and any other version is parsed as the current format.
        if (ordinal == SPenVersion.Version.V1_5.ordinal() || ordinal == SPenVersion.Version.V2_0.ordinal()) {
            relicsFromSPenSDK(arrayList, e);
        } else if (ordinal == SPenVersion.Version.V3_0.ordinal()) {
            migratePenInfo_3_0(arrayList, e);
        } else {
            arrayList.clear();
            loadPreference(arrayList, e.getValue());
        }
        // All branches, including their default fallbacks, then pass the list through
        // CommonUtil.convertPenInfoSize with the context and the writing tool's width and height.
        CommonUtil.convertPenInfoSize(mSettingInfoManager.getContext(), mSettingInfoManager.getWritingToolManager().getWNoteWidth(), mSettingInfoManager.getWritingToolManager().getWNoteHeight(), arrayList);
    }

    /**
     * Fields 0 and 1 are count and selected index, then six fields per pen start at 2; e.g. pen 1
     * starts at 6*1+2 = 8 with color at 8, curvable 10, name 11, size 12, sizeLevel 13. Names are
     * copied as stored, and getCandidatePenList then reconciles mPenInfoList with the pen manager.
     */
    private boolean loadData_2_0(ArrayList<SpenSettingUIPenInfo> penListInfo, LegacyVersionException e) {
        boolean isSuccess = true;
        String buf = e.getValue();
        LoggerBase.i(TAG, "loadData_2_0 buf = " + buf);

        String[] penInfo = null;

        penInfo = buf.split(":");
        int count = Integer.parseInt(penInfo[0]);
        mSelectedPenIndex = Integer.parseInt(penInfo[1]);

        LoggerBase.i(TAG, "count = " + count + " ,  SelectedPenIndex = " + mSelectedPenIndex);
        // extract pen info each case
        penListInfo.clear();

        int index = 0;
        for (int groupIndex = 0; groupIndex < count; groupIndex++) {
            SpenSettingUIPenInfo pen = new SpenSettingUIPenInfo();

            index = PEN_INFO_ITEM_COUNT_2_0 * groupIndex + 2;

            pen.color = Integer.parseInt(penInfo[index]);
            // one field after the color is skipped
            index += 2;
            pen.isCurvable = Boolean.parseBoolean(penInfo[index]);
            index++;
            pen.name = penInfo[index];
            index++;
            pen.size = Float.parseFloat(penInfo[index]);
            index++;
            pen.sizeLevel = Integer.parseInt(penInfo[index]);

            penListInfo.add(pen);

            if (mSelectedPenIndex == groupIndex) {
                mSelectedPenName = pen.name;
                LoggerBase.i(TAG, "mSelectedPenName : " + mSelectedPenName);
            }
        }

        SpenPenManager spenPenManager = mSettingInfoManager.getPenManager();
        getCandidatePenList(spenPenManager);

        return isSuccess;
    }

    /**
     * Same walk as loadData_2_0 with five fields per pen and no sizeLevel: pen 1 starts at 5*1+2 =
     * 7, curvable 9, name 10, size 11.
     */
    public boolean loadData_1_5(ArrayList<SpenSettingUIPenInfo> penListInfo, LegacyVersionException e) {
        boolean isSuccess = true;
        String buf = e.getValue();
        LoggerBase.i(TAG, "loadData_1_5 buf = " + buf);

        String[] penInfo = null;

        penInfo = buf.split(":");
        int count = Integer.parseInt(penInfo[0]);
        mSelectedPenIndex = Integer.parseInt(penInfo[1]);

        LoggerBase.i(TAG, "count = " + count + " ,  SelectedPenIndex" + mSelectedPenIndex);
        // extract pen info each case
        penListInfo.clear();

        int index = 0;
        for (int groupIndex = 0; groupIndex < count; groupIndex++) {
            SpenSettingUIPenInfo pen = new SpenSettingUIPenInfo();

            index = PEN_INFO_ITEM_COUNT_1_5 * groupIndex + 2;

            pen.color = Integer.parseInt(penInfo[index]);
            // one field after the color is skipped
            index += 2;
            pen.isCurvable = Boolean.parseBoolean(penInfo[index]);
            index++;
            pen.name = penInfo[index];
            index++;
            pen.size = Float.parseFloat(penInfo[index]);

            penListInfo.add(pen);

            if (mSelectedPenIndex == groupIndex) {
                mSelectedPenName = pen.name;
                LoggerBase.i(TAG, "mSelectedPenName : " + mSelectedPenName);
            }
        }

        SpenPenManager spenPenManager = mSettingInfoManager.getPenManager();
        getCandidatePenList(spenPenManager);

        return isSuccess;
    }

    /**
     * Keeps the order and membership of the entries already in tempList and swaps in the parsed
     * entry with the same name. Parsed pens absent from tempList are dropped, and for duplicate
     * names the last parsed one is used. mSelectedPenIndex changes only if mSelectedPenName
     * matches an entry.
     */
    private void migratePenInfo_3_0(ArrayList<SpenSettingUIPenInfo> tempList, LegacyVersionException e) {
        try {
            ArrayList<SpenSettingUIPenInfo> newList = new ArrayList<>();
            HashMap<String, SpenSettingUIPenInfo> map = new HashMap<>();

            loadPreferencePenInfoList(newList, e.getValue());
            for (SpenSettingUIPenInfo info : newList) {
                map.put(info.name, info);
            }

            // Copied before clearing because tempList is refilled while the copy is walked.
            ArrayList<SpenSettingUIPenInfo> penList = (ArrayList<SpenSettingUIPenInfo>) tempList.clone();
            tempList.clear();

            for (int i = 0; i < penList.size(); i++) {
                SpenSettingUIPenInfo info = penList.get(i);
                if (map.containsKey(info.name)) {
                    tempList.add(map.get(info.name));
                } else {
                    tempList.add(info);
                }

                if (info.name.equals(mSelectedPenName)) {
                    mSelectedPenIndex = i;
                }
            }
        } catch (IndexOutOfBoundsException e1) {
            // Only IndexOutOfBoundsException, such as too few groups for the header count, falls
            // back to defaults; other parse errors propagate to the caller.
            loadDefaultInfo(tempList);
            logErrorVersion(e);
            LoggerBase.e(TAG, "updatePenInfoMigration fail " + e1.getMessage());
        }
    }

    /**
     * Any exception from the legacy loaders, including from getCandidatePenList, replaces the list
     * with defaults.
     */
    private void relicsFromSPenSDK(ArrayList<SpenSettingUIPenInfo> arrayList, LegacyVersionException e) {
        try {
            int ordinal = e.getVersion().ordinal();
            if (ordinal == SPenVersion.Version.V1_5.ordinal()) {
                loadData_1_5(arrayList, e);
            } else if (ordinal == SPenVersion.Version.V2_0.ordinal()) {
                loadData_2_0(arrayList, e);
            }
            // The loader's selected name is mapped to a position only after getCandidatePenList
            // may have reordered or dropped pens.
            mSelectedPenIndex = findIndexByPenName(mSelectedPenName);
            LoggerBase.i(TAG, " findIndexByPenName mSelectedPenIndex : " + mSelectedPenIndex);
        } catch (Exception e1) {
            loadDefaultInfo(arrayList);
            logErrorVersion(e);
            LoggerBase.e(TAG, e1.getMessage());
        }
    }

    private void logErrorVersion(LegacyVersionException e) {
        String defaultVersion = SPenVersion.Version.DEFAULT.name();
        String nowVersion = e.getVersion().name();
        LoggerBase.e(TAG, "Migration failed from v" + defaultVersion + " to v" + nowVersion);
    }

    /**
     * One entry per Default.Pen constant in declaration order, so DEFAULT_PEN's ordinal is also
     * its position in the list.
     */
    private void loadDefaultInfoList(ArrayList<SpenSettingUIPenInfo> arrayList) {
        arrayList.clear();
        Default.Pen[] defaultList = Default.Pen.values();
        for (Default.Pen pen : defaultList) {
            SpenSettingUIPenInfo info = pen.getDefault();
            arrayList.add(info);
        }

        mSelectedPenIndex = Default.DEFAULT_PEN.ordinal();
    }

    /**
     * Applies only when a pen with the same name is already listed: it becomes selected, its entry
     * is replaced by a copy and everything is saved at once. Unknown names change nothing and save
     * nothing.
     */
    public void setSettingPenInfo(SpenSettingUIPenInfo penInfo) {
        int index = getPenInfoIndexByName(penInfo.name);
        if (index >= 0 && index < mPenInfoList.size()) {
            mSelectedPenIndex = index;
            mPenInfoList.set(index, makePenInfo(penInfo));
            savePenData();
        }
    }
}
