/*
 * Holds the image template group, which this class seeds with only a header item; the header is
 * type 2, not base, and takes the stored expanded flag. Selection compares an item's path with the
 * selected template string.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

/**
 * Template Image Item Data
 */
public class ImageItemData extends ItemData {

    private final static String TAG = CTLogger.createTag(ImageItemData.class.getSimpleName());

    public ImageItemData() {
        super("STATE_ADDED_EXPANDED");
        loadStateData();
    }

    @Override
    public int getItemsCount() {
        // Excludes the header at index 0; e.g. a header plus three images gives 3, and an empty
        // list gives -1.
        return mItemDataList.size() - 1;
    }

    @Override
    public void initItems(Context context) {
        LoggerBase.d(TAG, "initImageItems# expanded:" + mExpanded);
        String templateName = context.getResources().getString(R.string.change_template_image_menu_name);
        Item addedItem = new Item(2, ItemMode.MODE_NORMAL,
                templateName, "", "", false);
        addedItem.setExpand(mExpanded);
        mItemDataList.add(addedItem);
    }

    @Override
    public boolean isSelectedTemplateItem(String selectedTemplate, Item item) {
        String path = item.getPath();
        // Items with a null or empty path never match, so the header with its empty path is never
        // selected.
        return !TextUtils.isEmpty(path) && path.equals(selectedTemplate);
    }
}
