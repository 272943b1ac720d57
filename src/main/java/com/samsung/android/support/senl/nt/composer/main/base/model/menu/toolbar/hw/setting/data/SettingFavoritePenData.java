/*
 * Holds the user's favorite pen settings, up to 45, as an ordered list persisted under one
 * preference key as a semicolon-separated string through the base migration policy. The
 * constructor registers a shared-preference listener and then restores the list. When the stored
 * key changes, the listener clears the list, restores it again and notifies the registered
 * FavoritePenInfoChangeListeners. removeFavoriteInfo, setFavoriteInfo and setFavoriteList change
 * the in-memory list and then call saveFavoritePenData, which writes the output of getInfoString.
 * Entries are matched with CommonUtil.comparePenInfo, and close unregisters the preference
 * listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SettingFavoritePenData extends AbsMigrationPolicy<ArrayList<SpenSettingUIPenInfo>> {
    private static final String TAG = Logger.createTag("SettingFavoritePenData");

    private static final String KEY_SETTING_FAVORITEPEN_INFO = "KEY_SETTING_FAVORITEPEN_INFO";
    /**
     * Upper bound reported by canAddFavoriteInfo and getFavoriteMaxCount; the methods that add
     * entries do not check it themselves.
     */
    private static final int MAX_COUNT_FAVORITEPEN_INFO = 45;


    /**
     * Created once and kept so that close can unregister the same instance; it is null after
     * close.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    private final HwSettingContract.ISettingInfoManger mSettingInfoManager;
    /**
     * Registration skips listeners already present, so each listener appears once.
     */
    private final ArrayList<FavoritePenInfoChangeListener> mFavoritePenInfoChangeListener;
    private final ArrayList<SpenSettingUIPenInfo> mFavoritePenInfoList;

    // ----------------Favorite Pen Data Manage----------------
    private boolean saveFavoritePenData() {
        // This always serializes mFavoritePenInfoList rather than a passed list, and the method
        // always returns true.
        String buf = getInfoString();
        ComposerLogger.log("saveFavoritePenData() buf = ", buf, TAG);
        super.saveData(buf);

        // Listeners are notified directly only when isSkipSave() is true; the preference listener
        // also notifies them when this key changes.
        if (isSkipSave()) {
            notifyFavoritePenInfoChanged();
        }
        // Records the current favorite count as an analytics status log.
        NotesSamsungAnalytics.insertStatusLog("0155", mFavoritePenInfoList.size());
        return true;
    }

    @Override
    public void loadDefault(ArrayList<SpenSettingUIPenInfo> target) {
        target.clear();
    }

    @Override
    public void loadPreference(ArrayList<SpenSettingUIPenInfo> target, String value) {
        loadFavoritePenData(target, value);
    }

    @Override
    public void migrate(ArrayList<SpenSettingUIPenInfo> target, LegacyVersionException value) {
        SPenVersion.Version version = value.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());

        // Entries are parsed first, so any size conversion below works on the loaded pens.
        loadFavoritePenData(target, value.getValue());

        // For stored versions up to and including V4_0, pen sizes are converted using the writing
        // tool's note width and height.
        if (version.ordinal() <= SPenVersion.Version.V4_0.ordinal()) {
            CommonUtil.convertPenInfoSize(mSettingInfoManager.getContext(),
                    mSettingInfoManager.getWritingToolManager().getWNoteWidth(),
                    mSettingInfoManager.getWritingToolManager().getWNoteHeight(), target);
        }
    }

    @Override
    public void store(ArrayList<SpenSettingUIPenInfo> target) {
        // target is ignored; the member list is what gets written.
        saveFavoritePenData();
    }

    public SettingFavoritePenData(HwSettingContract.ISettingInfoManger settingInfoManger) {
        super(KEY_SETTING_FAVORITEPEN_INFO);
        // The manager and the list are set before restore fills the list, and migrate reads the
        // manager.
        mSettingInfoManager = settingInfoManger;
        mFavoritePenInfoChangeListener = new ArrayList<>();
        mFavoritePenInfoList = new ArrayList<>();
        registerOnSharedPreferenceChangeListener();
        super.restore(mFavoritePenInfoList);
    }

    /**
     * Parses "count;entry;entry;..." where each entry is
     * color:isCurvable:name:size:sizeLevel:h:s:v followed by optional colorUIInfo and
     * isFixedWidth. Entries are appended, so callers clear target first. For example
     * "1;-16777216:false:N:10.0:3:0.0:0.0:0.0:0:false:;" yields one pen if Default knows the name
     * N.
     */
    private void loadFavoritePenData(ArrayList<SpenSettingUIPenInfo> target, String value)  {
        LoggerBase.i(TAG, "loadFavoritePenData buf = " + value);

        String[] list = value.split(";");
        int listSize = Integer.parseInt(list[0]);
        // Only the first count entries are read, so the count prefix must match the entries that
        // follow.
        for (int i = 1; i <= listSize; i++) {
            String[] data = list[i].split(":");
            // Names unknown to Default are skipped, and the stored name is replaced by the name of
            // the info Default returns.
            SpenSettingPenInfo spenSettingPenInfo = Default.findSPenInfo(data[2]);
            if (spenSettingPenInfo == null) {
                continue;
            }
            SpenSettingUIPenInfo buf = new SpenSettingUIPenInfo();
            buf.name = spenSettingPenInfo.name;
            buf.color = Integer.parseInt(data[0]);
            buf.isCurvable = Boolean.parseBoolean(data[1]);
            buf.size = Float.parseFloat(data[3]);
            buf.sizeLevel = Integer.parseInt(data[4]);
            buf.hsv[0] = Float.parseFloat(data[5]);
            buf.hsv[1] = Float.parseFloat(data[6]);
            buf.hsv[2] = Float.parseFloat(data[7]);
            // Color.HSVToColor always yields an opaque color, so alpha is forced on before
            // comparing. When the stored HSV does not reproduce the color, the HSV is recomputed
            // from the color, which wins.
            if ((buf.color | 0xFF000000) != Color.HSVToColor(buf.hsv)) {
                Color.colorToHSV(buf.color, buf.hsv);
            }
            // The two trailing fields are optional, so eight-field entries still load and leave
            // these fields at their defaults.
            if (data.length > 8) {
                buf.colorUIInfo = Integer.parseInt(data[8]);
            }
            if (data.length > 9) {
                buf.isFixedWidth = Boolean.parseBoolean(data[9]);
            }
            target.add(buf);
        }
    }

    /**
     * Notify all listeners whenever favorite pen information is changed.
     */
    private void notifyFavoritePenInfoChanged() {
        LoggerBase.i(TAG, "notifyFavoritePenInfoChanged# " +
                "ListenerSize : " + mFavoritePenInfoChangeListener.size() + " " +
                "FavoriteListSize : " + mFavoritePenInfoList.size());
        for (FavoritePenInfoChangeListener item : mFavoritePenInfoChangeListener) {
            item.onFavoritePenInfoChanged(mFavoritePenInfoList);
        }
    }

    /**
     * Register a shared preference listener that reloads the favorite pen list
     * when its preference changes.
     */
    private void registerOnSharedPreferenceChangeListener() {
        // The listener object is created only once per instance.
        if (mOnSharedPreferenceChangeListener == null) {
            mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {
                    // Changes to other keys in the shared preferences are ignored.
                    if (!key.equals(getPreferenceKey())) {
                        return;
                    }

                    LoggerBase.i(TAG, "onSharedPreferenceChanged#");
                    // Clearing first matters because loading appends to the list.
                    mFavoritePenInfoList.clear();
                    restore(mFavoritePenInfoList);
                    notifyFavoritePenInfoChanged();
                }
            };
        }
        SPenPreferenceResolver.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    public boolean canAddFavoriteInfo() {
        // For example, 44 entries give true and 45 give false.
        return mFavoritePenInfoList.size() < MAX_COUNT_FAVORITEPEN_INFO;
    }

    public void close() {
        // A second close, or a close after the listener was already removed, returns here.
        if (mOnSharedPreferenceChangeListener == null) {
            return;
        }
        SPenPreferenceResolver.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        mOnSharedPreferenceChangeListener = null;
    }

    public SpenSettingUIPenInfo getFavoriteInfoByIndex(int index) {
        // Out-of-range indices are logged and give null instead of throwing.
        if (index < 0 || index >= mFavoritePenInfoList.size()) {
            LoggerBase.e(TAG, "getFavoriteInfoByIndex mFavoritePenInfoList.size() : " +
                    mFavoritePenInfoList.size() + ", index : " + index);
            return null;
        }
        return mFavoritePenInfoList.get(index);
    }

    public ArrayList<SpenSettingUIPenInfo> getFavoriteList() {
        // Returns a new list, so callers can reorder it without touching this one; the pen info
        // objects inside are shared.
        return new ArrayList<>(mFavoritePenInfoList);
    }

    /**
     * Compares {@link SpenSettingUIPenInfo} and finds it in the mFavoritePenInfoList.
     * And then returns its index.
     * @param favoriteSpenInfo target data
     * @return -1 (if no matching data), otherwise target data index
     */
    public int getFavoriteListIndex(SpenSettingUIPenInfo favoriteSpenInfo) {
        int listSize = mFavoritePenInfoList.size();
        for (int i = 0; i < listSize; i++) {
            if (CommonUtil.comparePenInfo(mFavoritePenInfoList.get(i), favoriteSpenInfo)) {
                return i;
            }
        }
        return -1;
    }

    public int getFavoriteMaxCount() {
        return MAX_COUNT_FAVORITEPEN_INFO;
    }

    @Override
    public String getInfoString() {
        int listSize = mFavoritePenInfoList.size();
        // The count prefix comes first because loadFavoritePenData reads it to know how many
        // entries to parse.
        StringBuilder buf = new StringBuilder(listSize + ";");
        for (SpenSettingUIPenInfo info : mFavoritePenInfoList) {
            // Each entry ends with ":;"; when loading, split drops the empty piece after the last
            // colon, which leaves ten fields.
            buf.append(info.color + ":" + info.isCurvable + ":" +
                    info.name + ":" + info.size + ":" + info.sizeLevel + ":" +
                    info.hsv[0] + ":" + info.hsv[1] + ":" + info.hsv[2] + ":" + info.colorUIInfo + ":" + info.isFixedWidth + ":;");

        }
        return buf.toString();
    }

    public boolean isHighlighterInfo(SpenSettingUIPenInfo info) {
        // A pen counts as a highlighter when its name is listed under Default.Highlighter.
        return Default.Highlighter.find(info.name) != null;
    }

    public boolean isThereFavoriteInfo(SpenSettingUIPenInfo favoriteSpenInfo) {
        // Uses the same matching as getFavoriteListIndex but reports only whether a match exists.
        int listSize = mFavoritePenInfoList.size();
        for (int i = 0; i < listSize; i++) {
            if (CommonUtil.comparePenInfo(mFavoritePenInfoList.get(i), favoriteSpenInfo)) {
                return true;
            }
        }
        return false;
    }

    public void notifyFavoriteIndexChanged(int index) {
        // Only forwards the index to the listeners; nothing is stored.
        for (FavoritePenInfoChangeListener item : mFavoritePenInfoChangeListener) {
            item.onFavoriteIndexChanged(index);
        }
    }

    public final void registerFavoriteInfoChangeListener(FavoritePenInfoChangeListener listener) {
        LoggerBase.i(TAG, "registerFavoriteInfoChangeListener#");
        // Registering the same listener twice keeps one entry, so it is not notified twice.
        if (mFavoritePenInfoChangeListener.contains(listener)) {
            LoggerBase.i(TAG, "registerFavoriteInfoChangeListener# already registered");
            return;
        }
        mFavoritePenInfoChangeListener.add(listener);
    }

    public boolean removeFavoriteInfo(SpenSettingUIPenInfo favoriteSpenInfo) {
        if (favoriteSpenInfo == null) {
            return false;
        }
        int listSize = mFavoritePenInfoList.size();
        for (int i = 0; i < listSize; i++) {
            if (CommonUtil.comparePenInfo(mFavoritePenInfoList.get(i), favoriteSpenInfo)) {
                // Only the first matching entry is removed before saving, and the
                // saveFavoritePenData result, which is true, is returned.
                mFavoritePenInfoList.remove(i);
                return saveFavoritePenData();
            }
        }
        LoggerBase.e(TAG, "removeFavoriteInfo : There is no SpenSettingUIPenInfo data in FavoritePenInfoList!!");
        return false;
    }

    @Override
    public boolean replace(String value) {
        mFavoritePenInfoList.clear();
        return super.replace(mFavoritePenInfoList, value);
    }

    /**
     * Rejects a newInfo that already matches an entry. With oldInfo, newInfo takes the index of
     * the matching entry, so order is kept; without oldInfo, a new SpenSettingUIPenInfo built from
     * newInfo is appended. The 45-entry limit is not checked here, so callers check
     * canAddFavoriteInfo first.
     */
    public boolean setFavoriteInfo(final SpenSettingUIPenInfo oldInfo, final SpenSettingUIPenInfo newInfo) {
        if (newInfo == null) {
            return false;
        }
        int listSize = mFavoritePenInfoList.size();
        for (int i = 0; i < listSize; i++) {
            if (CommonUtil.comparePenInfo(mFavoritePenInfoList.get(i), newInfo)) {
                LoggerBase.e(TAG, "setFavoriteInfo : Duplicated SpenSettingUIPenInfo!!");
                return false;
            }
        }
        if (oldInfo != null) {
            for (int i = 0; i < listSize; i++) {
                if (CommonUtil.comparePenInfo(mFavoritePenInfoList.get(i), oldInfo)) {
                    mFavoritePenInfoList.remove(i);
                    // newInfo itself is stored in this branch.
                    mFavoritePenInfoList.add(i, newInfo);
                    return saveFavoritePenData();
                }
            }
        } else {
            mFavoritePenInfoList.add(new SpenSettingUIPenInfo(newInfo));
            saveFavoritePenData();
        }

        return true;
    }

    public void setFavoriteList(List<SpenSettingUIPenInfo> list) {
        // A null list clears all favorites and saves the empty list.
        mFavoritePenInfoList.clear();
        if (list != null) {
            mFavoritePenInfoList.addAll(list);
        }
        saveFavoritePenData();
    }

    public void unregisterFavoriteInfoChangeListener(FavoritePenInfoChangeListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        LoggerBase.i(TAG, "unregisterFavoriteInfoChangeListener#");
        mFavoritePenInfoChangeListener.remove(listener);
    }

    /**
     * onFavoritePenInfoChanged receives the member list itself, not a copy.
     */
    public interface FavoritePenInfoChangeListener {
        void onFavoriteIndexChanged(int index);
        void onFavoritePenInfoChanged(ArrayList<SpenSettingUIPenInfo> favoriteInfoList);
    }
}
