/*
 * Runs a background import of a list of PDF URIs, one at a time, into a single Result. The Result
 * counts successes and keeps only the last failure's error code. Each URI is downloaded to the
 * cache directory and attached to a fresh list-mode document through the shared SpenNotePdfImport.
 * That document is saved as a temporary .sdocx and handed to ImportSdocXTask, and both temporary
 * files are deleted afterwards. Progress, completion and cancellation go out to every registered
 * Contract, keyed by activity hash. The importer is closed once the loop ends, so it is not used
 * again after doInBackground.
 */
package com.samsung.android.support.senl.nt.app.main.common.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.AddPdfUtil;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocXTask;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports each PDF into a new note of its own in the given folder: the PDF is copied to the cache,
 * its pages are attached to a new document, which is saved and imported as a note. The tip card
 * follows the progress through the Contract registered for its activity.
 */
public class PdfImportTask extends AsyncTaskWithActivity<Void, Integer, PdfImportTask.Result> {
    private static final String TAG = "PdfImportTask";

    /**
     * Application context, so the background work holds no reference to the activity passed in.
     */
    private final Context mContext;
    private final String mFolderUuid;
    private final SpenNotePdfImport mPdfImporter;
    /**
     * A private copy, so changes the caller makes to its own list after construction do not alter
     * the loop or the total reported in progress.
     */
    private final List<Uri> mPdfUris;
    /**
     * Keyed by activity hash code; each key holds one contract, and registering again under the
     * same key replaces it.
     */
    private final SparseArray<Contract> mContracts = new SparseArray<>();
    /**
     * Written only by doInBackground and returned from it; progress callbacks get plain counts
     * instead.
     */
    private final Result mResult = new Result();

    public interface Contract {
        void onPostExecute();

        /**
         * finished counts successes plus failures; for example, 3 PDFs where the first succeeded
         * and the second failed arrive as (3, 2, 1).
         */
        void onTaskProgressed(int total, int finished, int failed);

        void setOnCancelled();
    }

    public PdfImportTask(Activity activity, String folderUuid, SpenNotePdfImport pdfImporter, List<Uri> pdfUris) {
        super(ApplicationManager.getInstance().getAsyncTaskManager(), activity);
        mContext = activity.getApplicationContext();
        mFolderUuid = folderUuid;
        mPdfImporter = pdfImporter;
        mPdfUris = new ArrayList<>(pdfUris);
    }

    public int getPdfUriCount() {
        return mPdfUris.size();
    }

    /**
     * One contract per activity. The task's own activity's contract goes when that activity is
     * destroyed; a recreated activity registers again under its new hash.
     */
    public void registerContract(int activityHashCode, Contract contract) {
        // A null contract is ignored rather than stored, so the loops that notify contracts never
        // meet a null value.
        if (contract != null) {
            mContracts.put(activityHashCode, contract);
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Only the entry under the task's own activity hash is removed; contracts registered for
        // other activities stay.
        mContracts.remove(getActivityHashCode());
        super.onActivityDestroyed();
    }

    @Override
    public void onPreExecute(Activity activity) {
        // Registers this task with the application's task manager before the background work
        // starts.
        ApplicationManager.getInstance().getAsyncTaskManager().onStart(this);
    }

    @Override
    public Result doInBackground(Void... params) {
        // Failures are counted only locally for progress; the Result keeps the success count and
        // an error code, not a failure count.
        int failed = 0;
        for (Uri uri : mPdfUris) {
            // Checked before each URI, so an import already in progress runs to the end and only
            // the remaining URIs are skipped.
            if (isCancelled()) {
                break;
            }
            int errorCode = importPdf(uri);
            if (errorCode == 0) {
                mResult.mSuccessCount++;
            } else {
                failed++;
                // Overwritten on every failure, so with two failures returning codes A then B the
                // Result reports B.
                mResult.mErrorCode = errorCode;
            }
            // Published after every URI, success or failure, as (total, finished, failed).
            publishProgress(mPdfUris.size(), mResult.mSuccessCount + failed, failed);
        }
        // Read after the loop, so this also records a cancel that arrived during the last import.
        mResult.mIsCancelled = isCancelled();
        mPdfImporter.close();
        return mResult;
    }

    /**
     * @return 0 when the PDF became a note, else the AddPdfUtil error code
     */
    private int importPdf(Uri uri) {
        // The PDF is first copied into the cache directory; mFilePath is the copy that the finally
        // block below deletes.
        ContentPickerUtils.DownloadFileResult download = ContentPickerUtils.downloadPdf(mContext, mContext.getCacheDir().getAbsolutePath(), uri);
        // A save result of 0 goes on; 2 and 3 map to their own AddPdfUtil codes; any other value
        // counts as a download error. In every non-zero case the method returns before the try, so
        // no cleanup runs.
        switch (download.mSaveResult) {
            case 0:
                break;
            case 2:
                return AddPdfUtil.ERROR_OVER_NOTE_SIZE;
            case 3:
                return AddPdfUtil.ERROR_NOT_ENOUGH_MEMORY;
            default:
                return AddPdfUtil.ERROR_DOWNLOAD;
        }
        // A fresh UUID per import, so each temporary note file has its own name in the cache
        // directory.
        File notePath = new File(mContext.getCacheDir(), UUIDUtils.newUUID(mContext) + ".sdocx");
        try {
            // A new empty document in list page mode and portrait orientation, sized to the screen
            // width, to receive the PDF pages.
            SpenWNote note = DocumentConstructor.makeSpenWNote(mContext, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT,
                    SpenDocumentDisplayUtils.getScreenWidth(mContext), false);
            try {
                mPdfImporter.setDocument(note);
                SpenNotePdfManager.ResultType attached = mPdfImporter.attachFile(0, download.mFilePath, "");
                if (attached != SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS) {
                    // The attach result's ordinal is mapped to an AddPdfUtil code. If the mapping
                    // yields 0, which this method uses for success, it falls back to
                    // ERROR_PDF_ERROR, so a failed attach is never counted as a success.
                    int errorCode = AddPdfUtil.getConvertErrorCode(attached.ordinal());
                    return errorCode != 0 ? errorCode : AddPdfUtil.ERROR_PDF_ERROR;
                }
                note.saveAsFile(notePath.getAbsolutePath());
            } finally {
                // Closed on every path, including the early return, and before ImportSdocXTask
                // reads the saved file.
                note.close(true);
            }
            // The note gets a second, new UUID, separate from the one used for the temporary file
            // name.
            boolean imported = new ImportSdocXTask(new ImportSdocXParam()
                    .setContext(mContext)
                    .setUuid(UUIDUtils.newUUID(mContext))
                    .setFolderUuid(mFolderUuid)
                    .setExternalPath(notePath.getAbsolutePath())
                    .setCaller(TAG)).call();
            return imported ? 0 : AddPdfUtil.ERROR_PDF_ERROR;
        } catch (Exception e) {
            MainLogger.e(TAG, "importPdf# " + e.getMessage());
            return AddPdfUtil.ERROR_PDF_ERROR;
        } finally {
            // Runs after every outcome once the download has succeeded. If the note file was never
            // saved, delete simply returns false.
            new File(download.mFilePath).delete();
            notePath.delete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values holds total, finished and failed in the order publishProgress passed them.
        for (int i = 0; i < mContracts.size(); i++) {
            mContracts.valueAt(i).onTaskProgressed(values[0], values[1], values[2]);
        }
    }

    @Override
    public void onPostExecute(Activity activity, Result result) {
        for (int i = 0; i < mContracts.size(); i++) {
            mContracts.valueAt(i).onPostExecute();
        }
    }

    @Override
    public void onCancelled(Activity activity, Result result) {
        for (int i = 0; i < mContracts.size(); i++) {
            mContracts.valueAt(i).setOnCancelled();
        }
    }

    /**
     * Its fields have no setters; only the enclosing task writes them.
     */
    public static class Result implements AsyncTaskManager.TaskResult {
        private int mSuccessCount;
        /**
         * Stays 0 when every import succeeded.
         */
        private int mErrorCode;
        private boolean mIsCancelled;

        @Override
        public String getType() {
            return TAG;
        }

        public int getSuccessCount() {
            return mSuccessCount;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public boolean isCancelled() {
            return mIsCancelled;
        }
    }
}
