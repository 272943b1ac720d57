/*
 * Keeps two toolbar lists stored as JSON strings in "Settings", the active item order and the
 * candidate item order, consistent with nine add-on on/off flags. `updateCustomizePreference`
 * pushes the flags into the lists: an enabled item goes into the active list and out of the
 * candidates, and a disabled item the reverse. `updateAddonsPreference` goes the other way and
 * rewrites the flags from list membership. Both walk `getAddonsOrderMap` in its fixed order, so
 * items appended in one pass land in that order. Lists are parsed by `getToolbarList` and written
 * back by `saveToolbarList`. Quick color and size counts default to 3 and 1.
 */
package com.samsung.android.support.senl.nt.app.settings.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingToolbarPreferenceUtils {
    private static final String TAG = SettingToolbarPreferenceUtils.class.getSimpleName();

    /**
     * Function that removes or adds an item to the setting toolbar list based on the enabled/disabled state preference of the 9 base items of ToolbarItem.<p>
     */
    public static void updateCustomizePreference() {
        // Each list is read, adjusted in memory, then committed, independently of the other.
        List<String> itemOrderList = getToolbarList("settings_toolbar_item_order");
        updateCustomizePreference(itemOrderList, false);
        saveToolbarList("settings_toolbar_item_order", itemOrderList, true);

        List<String> candidateItemOrderList = getToolbarList("settings_candidate_toolbar_item_order");
        updateCustomizePreference(candidateItemOrderList, true);
        saveToolbarList("settings_candidate_toolbar_item_order", candidateItemOrderList, true);
    }

    /**
     * Mutates `list` in place and does not save it; the caller must call `saveToolbarList`.
     * Example: flag for Align is false and the active list is ["Align","Style"]; Align is removed,
     * leaving ["Style"], while the same flag appends Align to the end of a candidate list lacking
     * it.
     */
    public static void updateCustomizePreference(List<String> list, boolean isCandidateItemOrder) {
        Map<String, String> addonsToItemOrderMap = getAddonsOrderMap();

        for (Map.Entry<String, String> entry : addonsToItemOrderMap.entrySet()) {
            String stateValueKey = entry.getKey();
            String itemName = entry.getValue();

            if (TextUtils.isEmpty(stateValueKey) || TextUtils.isEmpty(itemName)) {
                continue;
            }

            // An absent flag reads as true, so an item whose flag was never stored counts as
            // enabled.
            boolean stateValue = SharedPreferencesCompat.getInstance("Settings").getBoolean(stateValueKey, true);
            if (!isCandidateItemOrder) {
                // New items are appended at the end; the `contains` check prevents duplicates, and
                // `remove(Object)` drops only the first occurrence.
                if (stateValue && !list.contains(itemName)) {
                    list.add(itemName);
                } else if (!stateValue && list.contains(itemName)) {
                    list.remove(itemName);
                }
            } else {
                // Mirror of the active-list rule: enabled items leave the candidate list and
                // disabled items join it.
                if (stateValue && list.contains(itemName)) {
                    list.remove(itemName);
                } else if (!stateValue && !list.contains(itemName)) {
                    list.add(itemName);
                }
            }
        }
    }

    @NonNull
    private static Map<String, String> getAddonsOrderMap() {
        Map<String, String> addonsToItemOrderMap = new LinkedHashMap<>(); // linked hash map is required, preserve insertion order

        // Put order fixes the append order: if CleanUpAndConvertText and Assistance are both newly
        // enabled, CleanUpAndConvertText is appended before Assistance.
        addonsToItemOrderMap.put("settings_add_ons_clean_up_and_convert_text", DefaultItemOrder.ItemInfo.CleanUpAndConvertText.name());
        addonsToItemOrderMap.put("settings_add_ons_spen_to_text", DefaultItemOrder.ItemInfo.DirectWrite.name());
        addonsToItemOrderMap.put("settings_add_ons_straighten", DefaultItemOrder.ItemInfo.Align.name());
        addonsToItemOrderMap.put("settings_add_ons_convert_to_text", DefaultItemOrder.ItemInfo.ConvertText.name());
        addonsToItemOrderMap.put("settings_add_ons_pen_style", DefaultItemOrder.ItemInfo.Style.name());
        addonsToItemOrderMap.put("settings_add_ons_easy_writing_pad", DefaultItemOrder.ItemInfo.EasyWritePad.name());
        addonsToItemOrderMap.put("settings_add_ons_auto_fix_shapes", DefaultItemOrder.ItemInfo.Shape.name());
        addonsToItemOrderMap.put("settings_add_ons_lock_canvas", DefaultItemOrder.ItemInfo.LockCanvas.name());
        addonsToItemOrderMap.put("settings_add_ons_assistance", DefaultItemOrder.ItemInfo.Assistance.name());

        return addonsToItemOrderMap;
    }

    public static int getDefaultQuickColorCountValue() {
        // Returns 3 when nothing is stored, the same value `setDefaultQuickColorCountValue`
        // writes.
        return SharedPreferencesCompat.getInstance("Settings").getInt("settings_customize_toolbar_quick_color_use_count", 3);
    }

    public static int getDefaultQuickSizeCountValue() {
        return SharedPreferencesCompat.getInstance("Settings").getInt("settings_customize_toolbar_quick_size_use_count", 1);
    }

    @NonNull
    private static List<String> getToolbarList(String settingKey) {
        List<String> itemOrder = new ArrayList<>();

        try {
            // A missing or malformed value ends in the catch below, so the result holds only the
            // items read before the failure, and is never null.
            String itemOrderStr = SharedPreferencesCompat.getInstance("Settings").getString(settingKey, "");
            JSONArray itemOrderArray = new JSONArray(itemOrderStr);
            for (int i = 0; i < itemOrderArray.length(); ++i) {
                String item = itemOrderArray.getString(i);
                itemOrder.add(item);
            }
        } catch (JSONException e) {
            MainLogger.e(TAG, "getToolbarList error " + e.getMessage());
        }
        return itemOrder;
    }

    public static void saveToolbarList(String key, @NonNull List<String> list, boolean commitNow) {
        JSONArray jsonArray = new JSONArray();
        for (String str : list) {
            jsonArray.put(str);
        }
        String itemOrderArrStr = jsonArray.toString();
        // With `commitNow`, the editor's `commit` writes synchronously before returning; otherwise
        // the write goes through `SharedPreferencesCompat.putString`.
        if (commitNow) {
            SharedPreferencesCompat.getInstance("Settings").edit().putString(key, itemOrderArrStr).commit();
        } else {
            SharedPreferencesCompat.getInstance("Settings").putString(key, itemOrderArrStr);
        }
        MainLogger.i(TAG, "saveToolbarList# " + key + ": " + itemOrderArrStr);
    }

    public static void setDefaultQuickColorCountValue() {
        SharedPreferencesCompat.getInstance("Settings").putInt("settings_customize_toolbar_quick_color_use_count", 3);
    }

    public static void setDefaultQuickSizeCountValue() {
        SharedPreferencesCompat.getInstance("Settings").putInt("settings_customize_toolbar_quick_size_use_count", 1);
    }

    /**
     * Reads both lists but never modifies or saves them; only the boolean flags are written.
     */
    public static void updateAddonsPreference() {
        List<String> itemOrderList = getToolbarList("settings_toolbar_item_order");
        List<String> candidateItemOrderList = getToolbarList("settings_candidate_toolbar_item_order");

        Map<String, String> addonsToItemOrderMap = getAddonsOrderMap();

        for (Map.Entry<String, String> entry : addonsToItemOrderMap.entrySet()) {
            String stateValueKey = entry.getKey();
            String itemName = entry.getValue();

            if (TextUtils.isEmpty(stateValueKey) || TextUtils.isEmpty(itemName)) {
                continue;
            }

            // The flag is read once per item, so both checks below use the old value and at most
            // one write happens per item.
            boolean stateValue = SharedPreferencesCompat.getInstance("Settings").getBoolean(stateValueKey, true);
            // Example: Style's flag is true but Style sits in the candidate list, so its flag is
            // committed as false. An item in both lists with a true flag is set false once and not
            // flipped back, because the second check still sees true.
            if (stateValue && candidateItemOrderList.contains(itemName)) {
                SharedPreferencesCompat.getInstance("Settings").edit().putBoolean(stateValueKey, false).commit();
                MainLogger.i(TAG, "updateAddonsPreference# " + stateValueKey + ", " + false);
            }
            if (!stateValue && itemOrderList.contains(itemName)) {
                SharedPreferencesCompat.getInstance("Settings").edit().putBoolean(stateValueKey, true).commit();
                MainLogger.i(TAG, "updateAddonsPreference# " + stateValueKey + ", " + true);
            }
        }
    }
}
