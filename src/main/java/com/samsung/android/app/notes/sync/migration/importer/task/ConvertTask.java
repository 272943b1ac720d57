package com.samsung.android.app.notes.sync.migration.importer.task;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;
import java.util.List;

import contract.AppContextHolder;
import converter.MemoConverterContract;

/**
 * Converts old notes or memos of one format into notes, one item after another, through the app's
 * converters, and tells the listener how far it has come; the list it ends with holds the items
 * that were converted.
 */
public abstract class ConvertTask extends AsyncTask<Void, Void, List<ImportItem>> {
    private static final String TAG = "ConvertTask";
    /** The error an item that could not be converted is reported with. */
    public static final int ERROR_CONVERT_FAILED = 3;

    protected final Context mContext;
    protected final ImportBaseTask.Listener mListener;
    protected final int mReason;
    protected final boolean mIsImport;
    protected final ArrayList<ImportItem> mItems;
    private final DocTypeConstants mDocType;

    protected ConvertTask(Context context, ImportBaseTask.Listener listener, int reason, ArrayList<ImportItem> items,
                          boolean isImport, DocTypeConstants docType) {
        mContext = context;
        mListener = listener;
        mReason = reason;
        mItems = items;
        mIsImport = isImport;
        mDocType = docType;
    }

    /** Converts one item; returns whether it became a note. */
    protected abstract boolean convert(MemoConverterContract converter, ImportItem item) throws Exception;

    @Override
    protected List<ImportItem> doInBackground(Void... voids) {
        mListener.onImportStart(mDocType);
        MemoConverterContract converter = AppContextHolder.getInstance().memoConverterContract;
        List<ImportItem> converted = new ArrayList<>();
        int total = mItems.size();
        for (int i = 0; i < total && !isCancelled(); i++) {
            ImportItem item = mItems.get(i);
            try {
                if (convert(converter, item)) {
                    converted.add(item);
                } else {
                    mListener.onImportError(mDocType, ERROR_CONVERT_FAILED, item.getFileName(), null);
                }
            } catch (Exception e) {
                Debugger.e(TAG, "convert : " + e);
                mListener.onImportError(mDocType, ERROR_CONVERT_FAILED, item.getFileName(), e);
            }
            mListener.onUpdated(mDocType, i + 1, total, item);
            mListener.onItemImportFinished(mDocType, i + 1, converted.size(), total);
        }
        return converted;
    }

    @Override
    protected void onPostExecute(List<ImportItem> converted) {
        mListener.onImportEnded(mDocType, converted);
    }
}
