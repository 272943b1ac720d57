/*
 * Keeps one instance of each handwriting-toolbar setting data object and turns their state into
 * JSON and back. The constructor builds a SpenPenManager, allowing for a missing native library,
 * and then fills an insertion-ordered map from each data object's preference key to that object.
 * Thirteen of the fifteen data objects go into this map, while the color picker and pen mini menu
 * data are created but left out. getSettingInfoMessage walks the map to build a key-to-info-string
 * JSON object, and replaceSettingInfo feeds such a string back through each matching object's
 * replace. onSaveInstanceState and restore carry that string through a Bundle, setSaveOperation
 * toggles saving on every mapped object, and close releases the favorite pen data and pen manager
 * and drops the context.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingAssistanceData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingChangeStyleData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingColorPaletteData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingColorPickerData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingColorRecentData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingFavoritePenData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingHighlighterData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingLaserPenData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingPenInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingPenMiniMenuData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingQuickColorData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingQuickSizeData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingRemoverInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingSelectionInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingStraightenData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarItemData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarPhoneItemData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingToolbarTabletItemData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingInfoManager implements HwSettingContract.ISettingInfoManger {
    private static final String TAG = Logger.createTag("SettingInfoManager");
    /**
     * Used only as the Bundle key, so onSaveInstanceState and restore must both use this same
     * constant for the saved string to be found again.
     */
    private static final String SAVE_SETTING_INFO = Logger.createTag("save_setting_info");

    /**
     * Preference key to data object, built once in initSettingData; LinkedHashMap keeps
     * registration order, so serialization visits entries in the order they were put. Only objects
     * in this map take part in save, restore and setSaveOperation. If two objects returned the
     * same key, the later put would replace the earlier one.
     */
    private LinkedHashMap<String, AbsMigrationPolicy> mReplaceSettingInfoMap;

    private SettingChangeStyleData mSettingChangeStyleData;
    private SettingColorPaletteData mSettingColorPaletteData;
    private SettingColorPickerData mSettingColorPickerData;
    private SettingColorRecentData mSettingColorRecentData;
    private SettingFavoritePenData mSettingFavoritePenData;
    private SettingHighlighterData mSettingHighlighterData;
    private SettingPenInfoData mSettingPenInfoData;
    private SettingLaserPenData mSettingLaserPenData;
    private SettingPenMiniMenuData mSettingPenMiniMenuData;
    private SettingQuickColorData mSettingQuickColorData;
    private SettingQuickSizeData mSettingQuickSizeData;
    private SettingRemoverInfoData mSettingRemoverInfoData;
    private SettingSelectionInfoData mSettingSelectionInfoData;
    private SettingStraightenData mSettingStraightenData;
    private SettingAssistanceData mSettingAssistanceData;
    /**
     * Package-private and may be null: it stays null when the native library fails to load in the
     * constructor, and close sets it back to null.
     */
    SpenPenManager mPenManager;
    private Context mContext;
    private WritingToolManager mWritingToolManager;
    /**
     * Fixed at construction from the layout resources; it decides which toolbar item data variant
     * getToolbarItemData creates.
     */
    protected final boolean mIsTablet;

    /**
     * Serializes a single object, whatever its map membership, as a one-entry JSON object {key:
     * infoString}. If put throws, the error is logged and the empty object "{}" is returned
     * instead.
     */
    public String getSettingInfoMessage(AbsMigrationPolicy model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(model.getPreferenceKey(), model.getInfoString());
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getSettingInfoMessage " + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Builds one JSON object from every mapped entry whose key is not in the given list. With no
     * arguments all thirteen entries are written; passing the favorite pen key, as
     * onSaveInstanceState does, yields the other twelve. A JSONException on one entry only drops
     * that entry.
     */
    public String getSettingInfoMessage(String... exceptSettingInfoKey) {
        JSONObject jsonObject = new JSONObject();
        List<String> sKeyList = Arrays.asList(exceptSettingInfoKey);

        for (Map.Entry<String, AbsMigrationPolicy> entry : mReplaceSettingInfoMap.entrySet()) {
            // 제외 할 정보 인경우 비교하지 않음
            if (!sKeyList.isEmpty() && sKeyList.contains(entry.getKey())) {
                continue;
            }

            try {
                jsonObject.put(entry.getKey(), entry.getValue().getInfoString());
            } catch (JSONException e) {
                LoggerBase.e(TAG, "getSettingInfoMessage " + e.getMessage());
            }
        }
        return jsonObject.toString();
    }

    /**
     * context and writingToolManager are stored before initSettingData because several data
     * objects receive this there and can reach them through the getters.
     */
    @SuppressLint("CommitPrefEdits")
    public SettingInfoManager(Context context, WritingToolManager writingToolManager) {
        mContext = context;
        mWritingToolManager = writingToolManager;
        try {
            // An UnsatisfiedLinkError is caught instead of rethrown, so construction still
            // succeeds and callers of getPenManager must cope with null.
            mPenManager = new SpenPenManager(context);
        } catch (UnsatisfiedLinkError e) {
            LoggerBase.e(TAG, "make SpenPenManager instance error" + e.getMessage());
        }
        // The final mIsTablet has to be assigned here in the constructor; it is read later, when
        // getToolbarItemData first runs.
        mIsTablet = ResourceUtils.isTabletLayout(context);
        initSettingData();
    }

    private void initSettingData() {
        // A fresh map each time, so its iteration order is exactly the order of the put calls
        // below.
        mReplaceSettingInfoMap = new LinkedHashMap<>();
        mSettingPenInfoData = new SettingPenInfoData(this);
        mReplaceSettingInfoMap.put(mSettingPenInfoData.getPreferenceKey(), mSettingPenInfoData);
        mSettingHighlighterData = new SettingHighlighterData(this);
        mReplaceSettingInfoMap.put(mSettingHighlighterData.getPreferenceKey(), mSettingHighlighterData);
        mSettingRemoverInfoData = new SettingRemoverInfoData();
        mReplaceSettingInfoMap.put(mSettingRemoverInfoData.getPreferenceKey(), mSettingRemoverInfoData);
        mSettingSelectionInfoData = new SettingSelectionInfoData();
        mReplaceSettingInfoMap.put(mSettingSelectionInfoData.getPreferenceKey(), mSettingSelectionInfoData);
        mSettingQuickColorData = new SettingQuickColorData();
        mReplaceSettingInfoMap.put(mSettingQuickColorData.getPreferenceKey(), mSettingQuickColorData);
        mSettingQuickSizeData = new SettingQuickSizeData();
        mReplaceSettingInfoMap.put(mSettingQuickSizeData.getPreferenceKey(), mSettingQuickSizeData);
        mSettingFavoritePenData = new SettingFavoritePenData(this);
        mReplaceSettingInfoMap.put(mSettingFavoritePenData.getPreferenceKey(), mSettingFavoritePenData);
        mSettingChangeStyleData = new SettingChangeStyleData();
        mReplaceSettingInfoMap.put(mSettingChangeStyleData.getPreferenceKey(), mSettingChangeStyleData);
        mSettingColorPaletteData = new SettingColorPaletteData();
        mReplaceSettingInfoMap.put(mSettingColorPaletteData.getPreferenceKey(), mSettingColorPaletteData);
        mSettingColorRecentData = new SettingColorRecentData();
        mReplaceSettingInfoMap.put(mSettingColorRecentData.getPreferenceKey(), mSettingColorRecentData);
        mSettingStraightenData = new SettingStraightenData();
        mReplaceSettingInfoMap.put(mSettingStraightenData.getPreferenceKey(), mSettingStraightenData);
        mSettingAssistanceData = new SettingAssistanceData();
        mReplaceSettingInfoMap.put(mSettingAssistanceData.getPreferenceKey(), mSettingAssistanceData);
        mSettingLaserPenData = new SettingLaserPenData();
        mReplaceSettingInfoMap.put(mSettingLaserPenData.getPreferenceKey(), mSettingLaserPenData);
        // The color picker and pen mini menu data are created but not put in the map, so they are
        // not serialized, restored or affected by setSaveOperation.
        mSettingColorPickerData = new SettingColorPickerData();
        mSettingPenMiniMenuData = new SettingPenMiniMenuData();
    }

    public void close() {
        // Called without a null check; it relies on initSettingData having run in the constructor.
        mSettingFavoritePenData.close();

        if (mPenManager != null) {
            mPenManager.close();
            mPenManager = null;
        }
        // After close, getContext returns null, so data objects holding this must not use the
        // context afterwards.
        mContext = null;
    }

    public SettingChangeStyleData getChangeStyleData() {
        return mSettingChangeStyleData;
    }

    public SettingColorPaletteData getColorPaletteData() {
        return mSettingColorPaletteData;
    }

    public SettingColorPickerData getColorPickerData() {
        return mSettingColorPickerData;
    }

    public SettingColorRecentData getColorRecentData() {
        return mSettingColorRecentData;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public SettingFavoritePenData getFavoritePenData() {
        return mSettingFavoritePenData;
    }

    public SettingHighlighterData getHighlighterData() {
        return mSettingHighlighterData;
    }

    public SettingLaserPenData getLaserPenData() {
        return mSettingLaserPenData;
    }

    public SettingPenInfoData getPenInfoData() {
        return mSettingPenInfoData;
    }

    @Override
    public SpenPenManager getPenManager() {
        return mPenManager;
    }

    public SettingPenMiniMenuData getPenMiniMenuData() {
        return mSettingPenMiniMenuData;
    }

    public SettingQuickColorData getQuickColorData() {
        return mSettingQuickColorData;
    }

    public SettingQuickSizeData getQuickSizeData() {
        return mSettingQuickSizeData;
    }

    public SettingRemoverInfoData getRemoverInfoData() {
        return mSettingRemoverInfoData;
    }

    public SettingSelectionInfoData getSelectionInfoData() {
        return mSettingSelectionInfoData;
    }

    public SettingAssistanceData getSettingAssistanceData() {
        return mSettingAssistanceData;
    }
    public SettingStraightenData getStraightenData() {
        return mSettingStraightenData;
    }


    /**
     * Created lazily on the first getToolbarItemData call, using the tablet or phone variant
     * chosen by mIsTablet. It is not in the map and so is never saved or restored.
     */
    protected SettingToolbarItemData mSettingToolbarItemData;
    public SettingToolbarItemData getToolbarItemData() {
        if(mSettingToolbarItemData == null){
            mSettingToolbarItemData = mIsTablet ? new SettingToolbarTabletItemData() : new SettingToolbarPhoneItemData();
        }
        return mSettingToolbarItemData;
    }

    @Override
    public WritingToolManager getWritingToolManager() {
        return mWritingToolManager;
    }

    /**
     * Only the remover data is reset; every other setting object keeps its current state.
     */
    public void initSettingDataForCoEdit() {
        // reset remover data
        mSettingRemoverInfoData.initSettingDataForCoEdit();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        LoggerBase.i(TAG, "onSaveInstanceState#");
        // The favorite pen entry is excluded, so a later restore from this Bundle leaves favorite
        // pen data as it is.
        outState.putString(SAVE_SETTING_INFO, getSettingInfoMessage(mSettingFavoritePenData.getPreferenceKey()));
    }

    /**
     * 새롭게 변경된 SettingInfoData 를 적용
     *
     * @param settingInfo json 형식의 SettingInfoData
     */

    public void replaceSettingInfo(String settingInfo) {
        // Null or empty input, such as a Bundle with no saved entry, is a no-op.
        if (settingInfo == null || settingInfo.isEmpty()) {
            return;
        }

        Iterator<String> keys = null;
        JSONObject jsonObject = null;
        // Malformed JSON is logged and leaves keys null, so the loop below is skipped and nothing
        // is replaced.
        try {
            jsonObject = new JSONObject(settingInfo);
            keys = jsonObject.keys();
        } catch (JSONException e) {
            LoggerBase.e(TAG, "applySettingInfo Error : " + e.getMessage());
        }

        // Entries are applied in the JSON string's key order, not in map order.
        while (keys != null && keys.hasNext()) {
            String key = keys.next();
            // Keys with no mapped object, for example the color picker, are ignored. Empty values
            // are skipped, so replace is never called with an empty string.
            AbsMigrationPolicy infoData = mReplaceSettingInfoMap.get(key);
            String infoValue = jsonObject.optString(key);
            if (infoData != null && !infoValue.isEmpty()) {
                infoData.replace(infoValue);
            }
        }
    }

    /**
     * savedInstanceState must be non-null, because getString is called on it directly. A missing
     * key yields null, which replaceSettingInfo ignores.
     */
    public void restore(Bundle savedInstanceState) {
        LoggerBase.i(TAG, "restore#");
        replaceSettingInfo(savedInstanceState.getString(SAVE_SETTING_INFO));
    }

    /**
     * Covers only the thirteen mapped objects; the color picker, pen mini menu and toolbar item
     * data are untouched. true calls applySave and false calls blockSave on each object.
     */
    public void setSaveOperation(boolean enable) {
        for (Map.Entry<String, AbsMigrationPolicy> entry : mReplaceSettingInfoMap.entrySet()) {
            AbsMigrationPolicy item = entry.getValue();
            if (enable) {
                item.applySave();
            } else {
                item.blockSave();
            }
        }
    }
}
