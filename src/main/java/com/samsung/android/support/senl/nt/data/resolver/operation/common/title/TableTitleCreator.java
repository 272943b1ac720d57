/*
 * Titles a note from its first table object with type 12 and attribute 2048, once the emptiness
 * guard passes. The table's text is used when non-empty, and an empty-text table gives the TABLE
 * constant name. It returns null when no table is found.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.common.title;

import android.content.res.Resources;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectTable;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

/**
 * Class to create title when table object exist
 */
public class TableTitleCreator extends AutoTitleCreator<SpenObjectTable> {
    private static final String TAG = DataLogger.createTag("TableTitleCreator");

    @Override
    public String apply(Resources resources, SpenWNote doc) {
        if (!needToCreateTitle(doc)) {
            return null;
        }

        SpenObjectTable findFirstObject = findFirstObject(doc, 12, 2048);
        LoggerBase.i(TAG, "apply, find object : " + findFirstObject);
        if (findFirstObject == null) {
            return null;
        }
        // getText is read twice, once for the emptiness test and once for the return value.
        return TextUtils.isEmpty(findFirstObject.getText())
                ? AutoTitleCreator.CreationPriority.TABLE.toString()
                : findFirstObject.getText();
    }
}
