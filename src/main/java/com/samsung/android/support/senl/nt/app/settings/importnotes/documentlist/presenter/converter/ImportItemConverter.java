/*
 * Turns an ImportItem into a MemoMetaDataItem for the document list. A MemoMetaDataItem already
 * held as the item's extra object is returned as is. Otherwise the item's local file is parsed:
 * ScrapBookConverter handles scrapbook items and JSONConverter handles the rest.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.converter;

import android.content.Context;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.memoconverter.JSONConverter;
import com.samsung.android.support.senl.document.memoconverter.ScrapBookConverter;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImportItemConverter {
    private static final String TAG = "ST$ImportItemConverter";

    public static MemoMetaDataItem fromImportItem(ImportItem item, Context context) throws FileNotFoundException {
        Object metaData = item.getExtraObject();
        if (metaData instanceof MemoMetaDataItem) {
            return (MemoMetaDataItem) metaData;
        }

        // Without a local path neither converter has a file to read, so null is returned.
        if (item.getLocalFullPath() == null) {
            return null;
        }

        MemoMetaDataItem memoMetaDataItem = null;
        // Item type 33 is a scrapbook item
        if (item.getItemType() == 33) {
            if (context != null) {
                ScrapBookConverter scrapBookConverter = new ScrapBookConverter(context, ImageUtils.getMaxTextureSize());
                // The extra object is cast to JSONObject here, so for scrapbook items it must be a
                // JSONObject or null.
                memoMetaDataItem = scrapBookConverter.getMetaData((JSONObject) metaData, item.getLocalFullPath(), item.getCategoryUUID());
            } else {
                // With no context nothing is parsed and the method returns null.
                MainLogger.i(TAG, "context is null!");
            }
        } else {
            // The second path is the first with every MEMO_DATA/ replaced by MEMO_DATA_V_1/, so
            // /x/MEMO_DATA/a becomes /x/MEMO_DATA_V_1/a. A path without that segment is passed
            // twice unchanged.
            memoMetaDataItem = JSONConverter.getMemoMetaData(item.getLocalFullPath(), item.getLocalFullPath().replace("MEMO_DATA/", "MEMO_DATA_V_1/"), item.getContainerName());
        }
        return memoMetaDataItem;
    }
}
