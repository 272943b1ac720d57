package com.samsung.android.app.notes.sync.importing.core.types;

import android.content.Context;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import importer.ImportDocumentManager;

/**
 * One kind of import (old notes from the device or the cloud, memos, scrapbook, server notes) over
 * the items the user picked, whose files are on the device by now. The import controller runs it on
 * its thread: the document import manager turns the items into notes, converting the old formats.
 * An import that stopped short stays with the controller to be run again.
 */
public abstract class AbstractImportType {
    private static final String TAG = "AbstractImportType";
    public final List<ImportItem> items = new ArrayList<>();
    private volatile boolean mCancelled;
    private volatile ImportDocumentManager mManager;
    private volatile CountDownLatch mFinished;

    protected AbstractImportType(List<ImportItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public abstract DocTypeConstants getDocType();

    /**
     * The notes of this kind that can be imported now, for the import screens' list. The cloud
     * kinds list nothing here: their lists come from a signed-in account's server.
     */
    public List<ImportItem> listItems(Context context) {
        return new ArrayList<>();
    }

    /** Imports the items; returns false when the import stopped before all of them were done. */
    public boolean run(Context context) {
        CountDownLatch finished = new CountDownLatch(1);
        mFinished = finished;
        AtomicBoolean done = new AtomicBoolean();
        ImportDocumentManager manager = new ImportDocumentManager(context, TAG, null);
        manager.items.addAll(items);
        manager.setImportTaskListener(new ImportDocumentManagerContract.ImportTaskListener() {
            @Override
            public void onFinish(int total, int errors, Map<String, Integer> errorCodes, int successes) {
                Debugger.i(TAG, "onFinish() : " + successes + " of " + total + ", errors " + errors);
                done.set(errors == 0);
                finished.countDown();
            }
        });
        mManager = manager;
        if (mCancelled) {
            return false;
        }
        manager.execute();
        try {
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return done.get() && !mCancelled;
    }

    public void cancel() {
        mCancelled = true;
        ImportDocumentManager manager = mManager;
        if (manager != null) {
            manager.terminateExecutor();
        }
        CountDownLatch finished = mFinished;
        if (finished != null) {
            finished.countDown();
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
