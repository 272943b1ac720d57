/*
 * Sorts the items of a ClipData, on a background thread behind the import progress dialog, into
 * note documents to import and other files to convert. Each item's Uri is resolved to a path.
 * Paths ending in .sdoc or .sdocx become ImportDocument entries, and all others become ConvertInfo
 * entries tagged with the caller id. Both lists go to the callback together after the dialog is
 * dismissed, and the context is then released.
 */
package com.samsung.android.support.senl.nt.app.trigger.task;

import android.content.ClipData;
import android.content.Context;
import android.util.Pair;

import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;

import java.util.ArrayList;
import java.util.List;

public class TriggerListCreationTask extends
        AbsTriggerTask<ClipData, Void, Pair<List<ImportDocument>, List<ConvertInfo>>> {
    private static final String TAG = "TriggerListCreationTask";
    /**
     * Copied onto every ConvertInfo this task creates.
     */
    private final int mCallerId;
    private final ICallback mCallback;
    public interface ICallback {
        void onPostExecute(
                List<ImportDocument> sdocumentList, List<ConvertInfo> convertInfoList);
    }

    public TriggerListCreationTask(Context context, ConverterDialogManager dialogManager,
            int callerId, ICallback callback) {
        super(context, dialogManager);
        mCallerId = callerId;
        mCallback = callback;
    }

    @Override
    public Pair<List<ImportDocument>, List<ConvertInfo>> doInBackground(ClipData... params) {
        Thread.currentThread().setName(TAG + "-thread");
        // Only the first ClipData argument is read; any further arguments are ignored.
        final int itemCount = params[0].getItemCount();
        List<ImportDocument> sdocumentList = new ArrayList<>();
        List<ConvertInfo> convertInfoList = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            // Checked once per item so a cancelled scan stops early; AsyncTask then calls
            // onCancelled, so the partial lists are not delivered.
            if (isCancelled()) {
                break;
            }
            String path = UriFileUtils.getPathFromUri(mContextRef.get(), params[0].getItemAt(i).getUri());
            if (path.endsWith(".sdoc")
                    || path.endsWith(".sdocx")) {
                sdocumentList.add(new ImportDocument(path, null));
            } else {
                // Any path without a note extension is sent to conversion, e.g. "photo.jpg".
                convertInfoList.add(new ConvertInfo(path, mCallerId));
            }
        }
        return new Pair<>(sdocumentList, convertInfoList);
    }

    @Override
    public void onPostExecute(Pair<List<ImportDocument>, List<ConvertInfo>> pair) {
        super.onPostExecute(pair);
        dismissDialog();
        mCallback.onPostExecute(pair.first, pair.second);
        release();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The boolean from showImportProgressDialog is ignored here, so the scan runs even when no
        // dialog appears.
        mDialogManager.showImportProgressDialog();
    }
}
