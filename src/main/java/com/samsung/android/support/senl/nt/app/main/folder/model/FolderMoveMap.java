/*
 * Keeps per-uuid dim flags plus checked and selected MoveItem maps, all saved to and restored from
 * a Bundle under three separate keys.
 */
package com.samsung.android.support.senl.nt.app.main.folder.model;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import java.util.HashMap;

public class FolderMoveMap {
    private static final String KEY_MOVED_CHECKLIST = "key_moved_folder_check_list";
    private static final String KEY_MOVED_CHECKED_ITEM = "key_moved_folder_checked_item";
    private static final String KEY_MOVED_SELECTED_ITEM = "key_moved_folder_selected_item";
    private HashMap<String, Object> mDimStatusItems = new HashMap<>();
    /**
     * Null until onStart or loadCheckedItem sets it. Nothing else here reads or writes it, and the
     * same holds for mSelectedItem.
     */
    private HashMap<MoveItem, Object> mCheckedItem;
    private HashMap<MoveItem, Object> mSelectedItem;

    public void addDimStatusItem(String uuid) {
        mDimStatusItems.put(uuid, true);
    }

    // Clear dim status item data
    public void clearDimStatusItems() {
        mDimStatusItems.clear();
    }

    /**
     * Any stored value marks the uuid; addDimStatusItem stores true.
     */
    public boolean isDimStatusItem(String uuid) {
        return mDimStatusItems.get(uuid) != null;
    }

    @CallSuper
    public void loadCheckedItem(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // Each field takes the bundle's value, which is null for a missing key, replacing the
        // current map.
        mDimStatusItems = (HashMap<String, Object>) savedInstanceState.getSerializable(KEY_MOVED_CHECKLIST);
        mCheckedItem = (HashMap<MoveItem, Object>) savedInstanceState.getSerializable(KEY_MOVED_CHECKED_ITEM);
        mSelectedItem = (HashMap<MoveItem, Object>) savedInstanceState.getSerializable(KEY_MOVED_SELECTED_ITEM);
    }

    /**
     * Resets both MoveItem maps to empty but leaves the dim items as they are.
     */
    public void onStart() {
        mCheckedItem = new HashMap<>();
        mSelectedItem = new HashMap<>();
    }

    @CallSuper
    public void saveCheckedItem(Bundle outState) {
        if (outState == null) {
            return;
        }

        outState.putSerializable(KEY_MOVED_CHECKLIST, mDimStatusItems);
        outState.putSerializable(KEY_MOVED_CHECKED_ITEM, mCheckedItem);
        outState.putSerializable(KEY_MOVED_SELECTED_ITEM, mSelectedItem);
    }
}
