/*
 * Maps an essential template name to its index. The map is built lazily from two parallel resource
 * arrays, one of names and one of integers, and is cached in a static map until cleared.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util;

import android.content.res.TypedArray;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.HashMap;

public class TemplateIndexConverter {
    private static final String TAG = CTLogger.createTag(TemplateIndexConverter.class.getSimpleName());

    /**
     * Null means the map is not built yet; the first lookup after class load or after
     * clearWPageIndexMap rebuilds it.
     */
    private static HashMap<String, Integer> mWPageIndexMap = null;

    public static int convertTemplateNameToWPageIndex(String templateName) {
        if (mWPageIndexMap == null) {
            initWPageIndexMap();
        }
        int index = -1;
        try {
            // containsKey guards the unboxing, so a name missing from the map yields -1 instead of
            // unboxing a null.
            index = mWPageIndexMap.containsKey(templateName) ? mWPageIndexMap.get(templateName) : -1;
        } catch (Exception e) {
            LoggerBase.e(TAG, "convertTemplateNameToWPageIndex# exception");
        }
        ValueLogUtils.logValue("convertTemplateNameToWPageIndex# ", index, TAG);
        return index;
    }

    /**
     * Dropping the map forces the next lookup to read the resource arrays again.
     */
    public static void clearWPageIndexMap() {
        LoggerBase.d(TAG, "clearWPageIndexMap#");
        mWPageIndexMap = null;
    }

    private static void initWPageIndexMap() {
        LoggerBase.d(TAG, "initWPageIndexMap#");
        mWPageIndexMap = new HashMap<String, Integer>();
        TypedArray drawableRes = TypedArrayCompat.getInstance().obtainTypedArray(R.array.comp_change_template_essential_template_name);
        TypedArray pageIndexRes = TypedArrayCompat.getInstance().obtainTypedArray(R.array.comp_change_template_essential_template_wpage_index);

        try {
            int len = drawableRes.length();
            for (int i = 0; i < len; ++i) {
                // Entry i of the names pairs with entry i of the indices; an index with no value
                // becomes 0, and a repeated name keeps its last index.
                mWPageIndexMap.put(drawableRes.getString(i), pageIndexRes.getInt(i, 0));
            }
        } catch (Exception e) {
            // An exception ends the loop with a partly filled map, which stays cached because it
            // is already non-null.
            LoggerBase.e(TAG, "TemplateIndexConverter# exception");
        } finally {
            // Both arrays are recycled even when filling fails.
            drawableRes.recycle();
            pageIndexRes.recycle();
        }
    }
}
