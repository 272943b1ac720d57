package com.samsung.android.support.senl.nt.app.main.folder.model;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each checked folder uuid to the value given to addCheckedItem; entries whose value is
 * Boolean true are the ones reported as roots.
 */
public class FolderCheckMap {
    private static final String KEY_CHECKLIST = "key_folder_check_list";
    private HashMap<String, Object> mCheckedItems = new HashMap<>();

    /**
     * Returns a list of Key of selected value
     * <br> If there are no corresponding values, null is returned.
     * @param map the map
     * @param value selected value
     * @return a list of Key
     */
    private <K, V> List<K> getAllKeysForValue(Map<K, V> map, V value) {
        // No match gives null rather than an empty list, so a list that is returned always holds
        // at least one key.
        if (!map.containsValue(value)) {
            return null;
        }

        List<K> listKeys = new ArrayList<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                listKeys.add(entry.getKey());
            }
        }

        return listKeys;
    }

    public void addCheckedItem(String uuid,Object parent){
        mCheckedItems.put(uuid,parent);
    }
    // Clear checked item data
    public void clearCheckedItems(){
        mCheckedItems.clear();
    }
    public Object getCheckItem(String uuid){
        return mCheckedItems.get(uuid);
    }
    public int getCheckedItemCount(){
        return mCheckedItems.size();
    }

    /**
     * Get all selected items including child
     * @return uuid list
     */
    public ArrayList<String> getCheckedItemUuidList(){
        return new ArrayList<>(mCheckedItems.keySet());
    }

    /**
     * Get Uuid of the root item of the selected item (no parent)
     * @return uuid list
     */
    public ArrayList<String> getCheckedRootItemUuidList(){
        // Only entries stored with Boolean true as their value are returned; entries stored with
        // any other object are left out. If there are none, the result is a new empty list, never
        // null.
        List<String> listKeys = getAllKeysForValue(mCheckedItems, true);
        if(listKeys == null){
            return new ArrayList<>();
        }

        return new ArrayList(listKeys);
    }

    /**
     * Return if item uuid is in checked list
     * @param uuid item uuid
     * @return true if uuid is in the list
     */
    public boolean isCheckedItem(String uuid){
        // An entry stored with a null value reads as unchecked here even though its key is present
        // and it still counts in getCheckedItemCount.
        return mCheckedItems.get(uuid) != null;
    }


    /**
     * Replaces the whole map instead of merging, so items checked before the restore are dropped.
     */
    @CallSuper
    public void loadCheckedItem(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        mCheckedItems = (HashMap<String,Object>) savedInstanceState.getSerializable(KEY_CHECKLIST);
    }

    public void removeCheckedItem(String uuid){
        mCheckedItems.remove(uuid);
    }

    @CallSuper
    public void saveCheckedItem(Bundle outState) {
        if (outState == null) {
            return;
        }

        // Written under KEY_CHECKLIST, which loadCheckedItem reads back. Every stored value must
        // be Serializable for the bundle to hold the map.
        outState.putSerializable(KEY_CHECKLIST,mCheckedItems);
    }
}
