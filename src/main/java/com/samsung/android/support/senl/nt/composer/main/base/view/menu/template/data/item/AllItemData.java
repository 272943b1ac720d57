/*
 * Gathers the four template groups (essential, image, PDF default and PDF) into one flat list and
 * answers lookups over it. addAllItems rebuilds that list from the groups, and getItemByName and
 * updateSelectedItem read it. They therefore see a group's changes only after addAllItems runs
 * again. To decide which entry is selected, the selected template type picks a group, and that
 * group's own comparison rule is applied.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;

import java.util.ArrayList;
import java.util.List;

/**
 * All Item List Data
 */

public class AllItemData {

    private static final String TAG = CTLogger.createTag(AllItemData.class.getSimpleName());

    public ItemData mEssentialItemData;
    public ItemData mImageItemData;
    public ItemData mPdfDefaultItemData;
    public ItemData mPdfItemData;
    private List<Item> mAllItems = new ArrayList<>();

    public AllItemData(ItemData essentialItemData, ItemData imageItemData, ItemData pdfDefaultItemData, ItemData pdfItemData) {
        mEssentialItemData = essentialItemData;
        mImageItemData = imageItemData;
        mPdfDefaultItemData = pdfDefaultItemData;
        mPdfItemData = pdfItemData;

    }

    public void addAllItems() {
        // Clearing first stops repeated calls from duplicating entries, and the order of the
        // additions below sets the display order.
        mAllItems.clear();
        // Add default essential items
        mAllItems.addAll(mEssentialItemData.getItemDataList());
        // Add Image items
        mAllItems.addAll(mImageItemData.getItemDataList());
        // Add PDF default items
        mAllItems.addAll(mPdfDefaultItemData.getItemDataList());
        // Add PDF items
        mAllItems.addAll(mPdfItemData.getItemDataList());
        StringBuilder builder = new StringBuilder("addAllItems# ");
        SepVersionLogger.v(mAllItems, builder, TAG);
    }

    private boolean isSelectedTemplateItem(SelectedTemplateData selectedTemplateData, Item item) {
        // Items whose type differs from the selected type never match, so the group rules only see
        // items of that type.
        if (selectedTemplateData.getSelectedTemplateType() != item.getType()) {
            return false;
        }
        ItemData selectedItemData;
        // Type 1 uses the essential rule, 3 the image rule and 7 the PDF default rule, and any
        // other type falls to the PDF group; e.g. type 1 with selected template "2" matches an
        // essential item whose name converts to page index 2.
        if (selectedTemplateData.getSelectedTemplateType() == 1) {
            selectedItemData = mEssentialItemData;
        } else if (selectedTemplateData.getSelectedTemplateType() == 3) {
            selectedItemData = mImageItemData;
        } else if (selectedTemplateData.getSelectedTemplateType() == 7) {
            selectedItemData = mPdfDefaultItemData;
        } else {
            selectedItemData = mPdfItemData;
        }
        return selectedItemData.isSelectedTemplateItem(selectedTemplateData.getSelectedTemplate(), item);
    }

    public List<Item> getAllItems() {
        return mAllItems;
    }

    public Item getItemByName(String name) {
        // Null or empty names return null without scanning; otherwise the first item with an equal
        // name wins.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (Item item : mAllItems) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public Item updateSelectedItem(SelectedTemplateData selectedTemplateData) {
        Item selectedItem = null;
        for (Item item : mAllItems) {
            // Only the first match is selected; any later match, and every other item, is cleared,
            // so at most one list item stays selected.
            if (selectedItem == null && isSelectedTemplateItem(selectedTemplateData, item)) {
                item.setSelected(true);
                selectedItem = item;
            } else {
                item.setSelected(false);
            }
        }
        if (selectedItem == null) {
            // Default : select the essential menu item when there is no previously selected item
            selectedItem = mEssentialItemData.getMenuItem();
            selectedItem.setSelected(true);
        }
        return selectedItem;
    }
}
