/*
 * Shows the progress of a document import on a progress tip card and stores each report through
 * TipCardUtil. When the import finishes, the stored progress is cleared and, on the UI thread, the
 * card is removed. If any files failed, a toast with the success, total and error counts appears.
 * A question about an unsupported file version is passed to the tip-card task listener.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.Map;

public class ImportSDocTaskListener extends TaskListener implements ImportDocumentManagerContract.ImportTaskListener {
    private static final String TAG = "ImportSDocTaskListener";

    public ImportSDocTaskListener(Activity activity, @NonNull TipCardProgress tipCardProgress,
                                  @NonNull TipCardTaskListener tipCardTaskListener) {
        super(activity, tipCardProgress, tipCardTaskListener);
    }

    private void clearImportSamsungNoteTaskData() {
        MainLogger.i(TAG, "clearImportSamsungNoteTaskData# ");
        TipCardUtil.clearImportSamsungNoteTaskProgress();
    }

    @Override
    public void onEnd(String fileName, String filePath, String documentId, Pair<String, String> checkNoteOptions) {

    }

    @Override
    public void onError(String fileName, String filePath, int errorCode, String errorDetailMsg) {
        MainLogger.i(TAG, "onError# errorCode: " + errorCode + " message: " + errorDetailMsg);
    }

    @Override
    public void onFinish(final int total, final int errorCount,
                         @NonNull Map<String, Integer> errorMap, final int successCount) {
        MainLogger.i(TAG, "onFinish# total: " + total + " errorCount: " + errorCount + " successCount: " + successCount);
        clearImportSamsungNoteTaskData();

        final Activity activity = mWeakRefActivity.get();
        // With the activity gone, the card is not removed and the activity reference is not
        // cleared.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTaskListener.removeTipCard(mTipCardProgress.getType());

                // A toast appears only with errors, showing successes, total and errors; for
                // example 8, 10 and 2.
                if (errorCount > 0) {
                    Resources resources = activity.getResources();
                    ToastHandler.show(activity,
                            resources.getString(R.string.sync_imported_corrupted_files, successCount, total, errorCount),
                            Toast.LENGTH_SHORT, false);
                }
            }
        });

        // Clearing is safe after posting because the runnable holds the activity in a local
        // variable.
        mWeakRefActivity.clear();
    }

    @Override
    public void onProgress(int progress, int total) {
        MainLogger.i(TAG, "onProgress# total: " + total + " progress: " + progress);
        // Progress reports carry no failures, so the failed count is always 0 here.
        setProgress(total, progress, 0);
    }

    @Override
    public void onStart(String fileName, String filePath) {

    }

    @Override
    public boolean onUnsupportedVersionError(String fileName, String filePath) {
        MainLogger.i(TAG, "onUnsupportedVersionError");
        // The answer comes from the tip-card task listener; this class adds nothing to it.
        return mTaskListener.onUnsupportedVersionError();
    }

    @Override
    public void setOnCancelled() {
        super.setOnCancelled();
        MainLogger.i(TAG, "setOnCancelled# ");
        // Cancelling stops later card updates and clears the stored import progress.
        clearImportSamsungNoteTaskData();
    }

    @Override
    public void setProgress(int total, int finished, int failed) {
        super.setProgress(total, finished, failed);
        TipCardUtil.setImportSamsungNoteTaskProgress(total, finished, failed);
    }
}
