/*
 * Abstract group of menu items whose first entry is the group header, shared by the essential,
 * image, PDF default and PDF groups. Each subclass passes its own preference key, loads the stored
 * expanded flag in its constructor and copies it onto the items it creates in initItems. The flag
 * is written back by saveStateData or release. A change made through setExpanded therefore
 * persists only after one of them runs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Item List Data
 */
public abstract class ItemData {

    private static final String TAG = CTLogger.createTag(ItemData.class.getSimpleName());

    /**
     * Preference key under which this group's expanded flag is stored; set once by the
     * constructor.
     */
    protected String PREF_KEY_STATE_EXPANDED;
    // Item List
    protected List<Item> mItemDataList = new ArrayList<>();
    /**
     * currently expanded/collapsed state of item list
     */
    protected boolean mExpanded;

    public ItemData(String key) {
        PREF_KEY_STATE_EXPANDED = key;
    }

    public boolean addAll(int index, List<Item> collection) {
        // Throws IndexOutOfBoundsException when index is outside 0..size.
        return mItemDataList.addAll(index, collection);
    }

    public boolean addItem(Item item) {
        return mItemDataList.add(item);
    }

    public void clearItemDataList() {
        mItemDataList.clear();
    }

    public boolean getExpanded() {
        return mExpanded;
    }

    public List<Item> getItemDataList() {
        // Returns the live list, so changes made through it change this group.
        return mItemDataList;
    }

    public int getItemMode() {
        // An empty group reports normal mode; otherwise the header's mode stands for the whole
        // group.
        if (mItemDataList.isEmpty()) {
            return ItemMode.MODE_NORMAL;
        }
        return getMenuItem().getMode();
    }

    public abstract int getItemsCount();

    public Item getMenuItem() {
        // Index 0 is the header; this throws on an empty list, so initItems must have run first.
        return mItemDataList.get(0);
    }

    public int indexOf(Item item) {
        return mItemDataList.indexOf(item);
    }


    public abstract void initItems(Context context);


    public boolean isEmpty() {
        return mItemDataList.isEmpty();
    }

    /**
     * Compare Element
     */
    public abstract boolean isSelectedTemplateItem(String selectedTemplatePath, Item item);

    /**
     * Load the status(collapsed/opened) of each item menu from the PREF_KEY_STATE_EXPANDED.
     */
    public void loadStateData() {
        LoggerBase.d(TAG, "loadStateData# " + PREF_KEY_STATE_EXPANDED + ":" + mExpanded);
        // A key that was never saved reads as true, so groups start expanded.
        mExpanded = SharedPreferencesCompat
                .getInstance("com.samsung.android.app.notes_change_template_0")
                .getBoolean(PREF_KEY_STATE_EXPANDED, true);
    }

    public void release() {
        // Releasing only persists the expanded flag and keeps the item list.
        saveStateData();
    }

    /**
     * Save each item menu status(collapsed/opened) to the PREF_KEY_STATE_EXPANDED.
     */
    public void saveStateData() {
        LoggerBase.d(TAG, "saveStateData# " + PREF_KEY_STATE_EXPANDED + ":" + mExpanded);
        SharedPreferencesCompat
                .getInstance("com.samsung.android.app.notes_change_template_0")
                .putBoolean(PREF_KEY_STATE_EXPANDED, mExpanded);
    }

    public void setExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }
}
