/*
 * Builds the essential template group: a header item followed by one item per built-in template
 * name, with drawables taken from an array chosen by page ratio. The expanded flag read from
 * preferences in the constructor is copied onto every item it creates. Selection is matched by
 * converting an item's name to a page index and comparing that with the selected template parsed
 * as an integer.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.content.Context;
import android.content.res.TypedArray;

import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.TemplateIndexConverter;

/**
 * Essential Menu Data
 */
public class EssentialItemData extends ItemData {

    private final static String TAG = CTLogger.createTag(EssentialItemData.class.getSimpleName());

    private float mPageRatio;

    public EssentialItemData(float pageRatio) {
        super("STATE_ESSENTIAL_EXPANDED");
        mPageRatio = pageRatio;
        // Reads the stored expanded state so that initItems can copy it onto the items.
        loadStateData();
    }

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public void initItems(Context context) {
        LoggerBase.d(TAG, "initEssentialItems# expanded:" + mExpanded);
        String templateName = context.getResources().getString(R.string.change_template_essential_menu_name);
        // Header of type 0 with no drawable; the five-argument constructor marks it as a base
        // item.
        Item essentialItem = new Item(0, ItemMode.MODE_NORMAL, templateName, "", Item.INVALID_VALUE);
        essentialItem.setExpand(mExpanded);
        // Items are appended and never cleared here, so a second initItems call duplicates the
        // header and the templates.
        mItemDataList.add(essentialItem);
        TypedArray essentialTemplateNameArray = TypedArrayCompat.getInstance()
                .obtainTypedArray(R.array.comp_change_template_essential_template_name);
        TypedArray essentialTemplateArray;
        // Long page ratios use the long drawable array; names come from the same name array either
        // way, and the chosen drawable array is indexed by the name index.
        if (ComposerPageRatio.PageRatioType.LONG.equal(mPageRatio)) {
            essentialTemplateArray = TypedArrayCompat.getInstance()
                    .obtainTypedArray(R.array.comp_change_template_essential_template_long_drawable_res);
        } else {
            essentialTemplateArray = TypedArrayCompat.getInstance()
                    .obtainTypedArray(R.array.comp_change_template_essential_template_drawable_res);
        }
        try {
            for (int i = 0; i < essentialTemplateNameArray.length(); i++) {
                Item essentialTemplateItem = new Item(1, ItemMode.MODE_NORMAL, essentialTemplateNameArray.getString(i), "",
                        essentialTemplateArray.getResourceId(i, -1));
                essentialTemplateItem.setExpand(mExpanded);
                mItemDataList.add(essentialTemplateItem);
            }
        } catch (Exception e) {
            // On any exception the loop stops, and the items already added stay in the list.
            LoggerBase.e(TAG, "initEssentialItems# exception");
        } finally {
            // Both arrays are recycled whatever happened in the loop.
            essentialTemplateNameArray.recycle();
            essentialTemplateArray.recycle();
        }
    }

    @Override
    public boolean isSelectedTemplateItem(String selectedTemplate, Item item) {
        // A non-numeric selectedTemplate throws NumberFormatException here.
        int index = Integer.valueOf(selectedTemplate);
        return TemplateIndexConverter.convertTemplateNameToWPageIndex(item.getName()) == index;
    }
}
