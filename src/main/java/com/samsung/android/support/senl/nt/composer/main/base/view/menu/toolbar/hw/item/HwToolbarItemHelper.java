/*
 * Keeps the stored toolbar item order in step with the current set of default tablet items. Both
 * the main and the candidate order lists are read from the "Settings" preferences as JSON arrays
 * of item names. Any default item found in neither list is inserted into the main list, and the
 * result is written back. JSON parse failures are caught and logged in reflectNewItem, so nothing
 * is written in that case.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.AbsItemOrderInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HwToolbarItemHelper {
    private static final String TAG = Logger.createTag("HwToolbarNewItemHelper");
    private static final String ITEM_ORDER_PREFERENCE = "Settings";
    private static final String ITEM_ORDER_KEY = "settings_toolbar_item_order";
    private static final String ITEM_ORDER_CANDIDATE_KEY = "settings_candidate_toolbar_item_order";


    /**
     * Names that TabletItem.find does not recognise are skipped. The LinkedHashMap keeps the
     * stored order. Text that is not a JSON array throws JSONException to the caller.
     */
    private static LinkedHashMap<DefaultItemOrder.TabletItem, AbsItemOrderInfo> loadJsonFromSharedPref(String key) throws JSONException {
        String jsonString = SharedPreferencesCompat.getInstance(ITEM_ORDER_PREFERENCE).getString(key, "");
        LinkedHashMap<DefaultItemOrder.TabletItem, AbsItemOrderInfo> linkedHashMap = new LinkedHashMap<>();
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            String name = jsonArray.getString(i);
            DefaultItemOrder.TabletItem item = DefaultItemOrder.TabletItem.find(name);
            if (item != null) {
                linkedHashMap.put(item, item.getItemInfo().getInfo());
            }
        }
        return linkedHashMap;
    }

    /**
     * Each new item is inserted at its enum ordinal, clamped when the ordinal is past the end.
     * With 3 stored names, ordinal 3 and ordinal 5 both go to index 3, the end.
     * The list grows with each insert, so later items see a larger size.
     */
    private static void recoverItemOrder(ArrayList<DefaultItemOrder.TabletItem> newItem) throws JSONException {
        if (newItem == null || newItem.isEmpty()) {
            return;
        }
        String jsonString = SharedPreferencesCompat.getInstance(ITEM_ORDER_PREFERENCE).getString(ITEM_ORDER_KEY, "");
        JSONArray jsonArray = new JSONArray(jsonString);
        ArrayList<String> jsonArrayStr = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is read as a String, the same form the names are written in at the end
            // of this method.
            jsonArrayStr.add((String) jsonArray.get(i));
        }

        // newItem arrives in enum order from reflectNewItem, so the ordinals rise as the list
        // grows.
        for (DefaultItemOrder.TabletItem item : newItem) {
            int index;
            index = item.ordinal();
            if(index > jsonArrayStr.size()) {
                index = jsonArrayStr.size();
            }
            jsonArrayStr.add(index, item.name());
        }
        JSONArray fixedJsonArray = new JSONArray(jsonArrayStr);
        // commit writes synchronously, so the new order is stored before this method returns.
        SharedPreferencesCompat.getInstance(ITEM_ORDER_PREFERENCE).edit().putString(ITEM_ORDER_KEY, fixedJsonArray.toString()).commit();
        LoggerBase.e(TAG, "recovered item order : " + fixedJsonArray.toString());
    }

    public static void reflectNewItem() {
        // Adds default items missing from both stored order lists to the stored item order.
        try {
            Map<DefaultItemOrder.TabletItem, AbsItemOrderInfo> orderItemMap = loadJsonFromSharedPref(ITEM_ORDER_KEY);
            Map<DefaultItemOrder.TabletItem, AbsItemOrderInfo> orderItemCandidateMap = loadJsonFromSharedPref(ITEM_ORDER_CANDIDATE_KEY);
            ArrayList<DefaultItemOrder.TabletItem> newItem = new ArrayList<>();
            for (DefaultItemOrder.TabletItem defaultItem : DefaultItemOrder.TabletItem.values()) {
                // An item counts as new only if neither the main list nor the candidate list holds
                // it. An item in the candidate list alone is never added back.
                if (!(orderItemMap.containsKey(defaultItem) || orderItemCandidateMap.containsKey(defaultItem))) {
                    newItem.add(defaultItem);
                }
            }
            recoverItemOrder(newItem);
        } catch (JSONException e) {
            LoggerBase.i(TAG, e.getMessage()
            );
        }
    }
}
