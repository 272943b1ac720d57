/*
 * Lists the notes that one import type can bring in on a thread of its own, reporting each to a
 * listener and then the end. request builds an ImportHelper, wraps it in an adapter stored in both
 * public fields and starts it. requestList and requestImportList each restore one field
 * afterwards, so only the other field points at the new run. A screen stops its run through the
 * adapter's helper, after which that helper reports nothing more.
 */
package com.samsung.android.app.notes.sync.importing.controllers;

import android.content.Context;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.List;

/**
 * The import screens' list request: lists the notes one import type can bring in on a worker
 * thread, telling the listener of each (onUpdated) and then of the end (onGetListEnded). The
 * screens stop it through helperAdapter (folder list) or importHelperAdapter (document list).
 */
public class ParcelMapWriter {
    private static final String TAG = "ParcelMapWriter";

    private final AbstractImportType mImportType;
    public ImportHelperAdapter helperAdapter;
    public ImportHelperAdapter importHelperAdapter;

    public ParcelMapWriter(AbstractImportType importType) {
        mImportType = importType;
    }

    public void request(Context context, ImportBaseTask.Listener listener) {
        ImportHelper helper = new ImportHelper(mImportType, context.getApplicationContext(), listener);
        helperAdapter = new ImportHelperAdapter(helper);
        importHelperAdapter = helperAdapter;
        helper.start();
    }

    public void requestList(Context context, ImportBaseTask.Listener listener) {
        // Saving and restoring importHelperAdapter around request leaves only helperAdapter on the
        // new run, so the run importHelperAdapter held can still be stopped through it.
        ImportHelperAdapter importAdapter = importHelperAdapter;
        request(context, listener);
        importHelperAdapter = importAdapter;
    }

    public void requestImportList(Context context, ImportBaseTask.Listener listener) {
        // The mirror of requestList: only importHelperAdapter ends up on the new run, and
        // helperAdapter keeps its earlier run.
        ImportHelperAdapter folderAdapter = helperAdapter;
        request(context, listener);
        helperAdapter = folderAdapter;
    }

    public static class ImportHelperAdapter {
        private final ImportHelper mImportHelper;

        ImportHelperAdapter(ImportHelper importHelper) {
            mImportHelper = importHelper;
        }

        public ImportHelper getImportHelper() {
            return mImportHelper;
        }
    }

    /** One listing run; once stopped, or with its listener taken away, it reports nothing more. */
    public static class ImportHelper {
        private final AbstractImportType mImportType;
        private final Context mContext;
        /**
         * Volatile because setImportListener and stop may run on other threads while list reads
         * these on the worker thread.
         */
        private volatile ImportBaseTask.Listener mListener;
        private volatile boolean mStopped;
        private Thread mThread;

        ImportHelper(AbstractImportType importType, Context context, ImportBaseTask.Listener listener) {
            mImportType = importType;
            mContext = context;
            mListener = listener;
        }

        public void setImportListener(ImportBaseTask.Listener listener) {
            mListener = listener;
        }

        public void stop() {
            mStopped = true;
            // Only start sets mThread. The interrupt only wakes blocking calls; the mStopped flag
            // is what ends the reporting loop.
            if (mThread != null) {
                mThread.interrupt();
            }
        }

        void start() {
            mThread = new SenlThreadFactory(TAG).newThread(this::list);
            mThread.start();
        }

        private void list() {
            DocTypeConstants docType = mImportType.getDocType();
            List<ImportItem> items = mImportType.listItems(mContext);
            Debugger.i(TAG, "list() : " + docType + " " + items.size());
            for (int i = 0; i < items.size(); i++) {
                // The listener is read once per step into a local, so a null set after the check
                // cannot reach the call.
                ImportBaseTask.Listener listener = mListener;
                if (mStopped || listener == null) {
                    return;
                }
                // current is 1-based: with 3 items the listener hears 1/3, 2/3 and 3/3.
                listener.onUpdated(docType, i + 1, items.size(), items.get(i));
            }
            // An empty list comes straight here. A run that was stopped or lost its listener sends
            // no end.
            ImportBaseTask.Listener listener = mListener;
            if (!mStopped && listener != null) {
                listener.onGetListEnded(docType);
            }
        }
    }
}
