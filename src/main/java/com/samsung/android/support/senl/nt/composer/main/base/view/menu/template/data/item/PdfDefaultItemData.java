/*
 * Holds the default PDF template group, seeded with a type 6 header that is marked base and
 * carries the stored expanded flag. Selection compares an item's path with the selected template
 * string.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

/**
 * Template PDF Default Item Data
 */
public class PdfDefaultItemData extends ItemData {

    private final static String TAG = CTLogger.createTag(PdfDefaultItemData.class.getSimpleName());


    public PdfDefaultItemData() {
        super("STATE_PDF_DEFAULT_EXPANDED");
        loadStateData();
    }

    @Override
    public int getItemsCount() {
        int itemsCount = 0;
        for (Item item : mItemDataList) {
            // Counts the type 6 header and every base item; e.g. a header plus two base templates
            // gives 3.
            if (item.getType() == 6 || item.isBase()) {
                ++itemsCount;
            }
        }
        return itemsCount;
    }

    @Override
    public void initItems(Context context) {
        LoggerBase.d(TAG, "initPdfItems# expanded:" + mExpanded);
        String templateName = context.getResources().getString(R.string.change_template_essential_menu);
        Item pdfDefaultItem = new Item(6, ItemMode.MODE_NORMAL, templateName, "", Item.INVALID_VALUE);
        pdfDefaultItem.setExpand(mExpanded);
        mItemDataList.add(pdfDefaultItem);
    }

    @Override
    public boolean isSelectedTemplateItem(String selectedTemplate, Item item) {
        String path = item.getPath();
        // Null or empty paths never match, so the empty-path header is never selected.
        return !TextUtils.isEmpty(path) && path.equals(selectedTemplate);
    }
}
