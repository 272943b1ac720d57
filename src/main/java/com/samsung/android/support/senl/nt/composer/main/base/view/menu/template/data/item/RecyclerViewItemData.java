/*
 * Holds the flat list of template menu items that the recycler view shows, and keeps the shared
 * ItemAdapter told about every change. Categories are flattened into this list by addItemToList,
 * which inserts either all of a category's items or one collapsed menu entry. The list object is
 * handed to the adapter by reference, so later changes made here are seen through it once the
 * adapter is notified.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItemData {
    private static final String TAG = CTLogger.createTag("RecyclerViewItemData");

    /**
     * Backing list shared with the adapter and returned as-is by getItemList, so callers that
     * change it change what the adapter shows.
     */
    private List<Item> mItemList;
    private ItemAdapter mItemAdapter;

    public RecyclerViewItemData(ItemAdapter itemAdapter) {
        mItemList = new ArrayList<>();
        mItemAdapter = itemAdapter;
    }

    /**
     * Skips categories with no items; an expanded category adds all its items, while a collapsed
     * one adds only its single menu item. The whole list is then pushed to the adapter and
     * redrawn.
     */
    public void addItemToList(ItemData categoryItem) {
        if (categoryItem.getItemDataList().isEmpty()) {
            return;
        }

        Item item;
        if (categoryItem.getExpanded()) {
            mItemList.addAll(categoryItem.getItemDataList());
        } else {
            item = categoryItem.getMenuItem();
            mItemList.add(item);
        }

        mItemAdapter.setItemList(mItemList);
        mItemAdapter.notifyAdapter();
    }

    /**
     * Inserts only if at least one given item is not already present; an empty list counts as
     * already contained and adds nothing.
     */
    public void addItems(int index, List<Item> addItemList) {
        if ( !mItemList.containsAll(addItemList)) {
            mItemList.addAll(index, addItemList);
            mItemAdapter.notifyItemRangeInserted(index, addItemList.size());
        }
    }

    /**
     * Does not notify the adapter, so callers must refresh it themselves.
     */
    public void clearItemList() {
        mItemList.clear();
    }

    public void deleteItem(Item item) {
        mItemList.remove(item);
        mItemAdapter.notifyAdapter();
    }

    public void deleteItems(List<Item> deleteItemList) {
        mItemList.removeAll(deleteItemList);
        mItemAdapter.notifyItemRangeRemoved(1,deleteItemList.size());
    }

    public int getItemIndex(Item item) {
        return mItemList.indexOf(item);
    }

    public List<Item> getItemList() { return mItemList; }

    /**
     * Returns the first item marked selected, or else the first item; an empty list makes get(0)
     * throw.
     */
    public Item getSelectedItem() {
        for (Item item : mItemList) {
            if (item.getSelected()) {
                LoggerBase.d(TAG, "getSelectedItem# name : " + item.getName());
                return item;
            }
        }

        LoggerBase.d(TAG, "getSelectedItem# name : " + mItemList.get(0).getName());
        return mItemList.get(0);
    }

    /**
     * Always finds a position, because getSelectedItem returns an element of this same list.
     */
    public int getSelectedItemIndex() {
        return mItemList.indexOf(getSelectedItem());
    }

    public void notifyItemChanged(Item item) {
        mItemAdapter.notifyItemChanged(item);
    }

    /**
     * Returns the item count left after removal, for example 5 items minus 2 removed gives 3.
     */
    public int restoreDeleteItems(List<Item> deleteItemList) {
        mItemList.removeAll(deleteItemList);
        mItemAdapter.notifyAdapter();

        return mItemList.size();
    }

    /**
     * Applies the same mode value to every item, then redraws the whole list once.
     */
    public void setItemMode(int itemMode) {
        for (Item item : mItemList) {
            item.setMode(itemMode);
        }

        mItemAdapter.notifyAdapter();
    }

}
