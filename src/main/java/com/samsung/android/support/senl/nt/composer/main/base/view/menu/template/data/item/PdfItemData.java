/*
 * Holds the user PDF template group, seeded with a non-base type 4 header that carries the stored
 * expanded flag. Selection compares an item's path with the selected template string.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

/**
 * Template PDF Item Data
 */
public class PdfItemData extends ItemData {

    private final static String TAG = CTLogger.createTag(PdfItemData.class.getSimpleName());


    public PdfItemData() {
        super("STATE_PDF_EXPANDED");
        loadStateData();
    }

    @Override
    public int getItemsCount() {
        int itemsCount = 0;
        for (Item item : mItemDataList) {
            // Skips the type 4 header and any base item; e.g. a header plus two non-base PDFs
            // gives 2.
            if (item.getType() != 4 && !item.isBase()) {
                ++itemsCount;
            }
        }
        return itemsCount;
    }

    @Override
    public void initItems(Context context) {
        LoggerBase.d(TAG, "initPdfItems# expanded:" + mExpanded);
        String templateName = context.getResources().getString(R.string.change_template_pdf_menu_name);
        Item pdfItem = new Item(4, ItemMode.MODE_NORMAL, templateName, "",
                Item.INVALID_VALUE, false);
        pdfItem.setExpand(mExpanded);
        mItemDataList.add(pdfItem);
    }

    @Override
    public boolean isSelectedTemplateItem(String selectedTemplate, Item item) {
        String path = item.getPath();
        // Items with a null or empty path never match, so the empty-path header is never selected.
        return !TextUtils.isEmpty(path) && path.equals(selectedTemplate);
    }

}
