/*
 * Shows PDF import progress on a progress tip card and stores each report through TipCardUtil.
 * When the import finishes, the stored progress is cleared and the card of this type is removed.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.main.common.task.PdfImportTask;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

public class ImportPDFTaskListener extends TaskListener implements PdfImportTask.Contract {
    private static final String TAG = "ImportTaskListener";

    public ImportPDFTaskListener(Activity activity, @NonNull TipCardProgress tipCardProgress,
                                 @NonNull TipCardTaskListener iTaskListener) {
        super(activity, tipCardProgress, iTaskListener);
    }

    private void clearImportPDFTaskProgress() {
        MainLogger.d(TAG, "clearImportPDFTaskProgress# ");
        TipCardUtil.clearImportPDFTaskProgress();
    }

    @Override
    public void onPostExecute() {
        clearImportPDFTaskProgress();

        // The card is removed even after cancelling; only progress updates check the cancelled
        // flag.
        mTaskListener.removeTipCard(mTipCardProgress.getType());
    }

    @Override
    public void onTaskProgressed(int total, int waiting, int failed) {
        // The value received as waiting is passed on as the finished count.
        setProgress(total, waiting, failed);
    }

    @Override
    public void setOnCancelled() {
        super.setOnCancelled();
        MainLogger.d(TAG, "setOnCancelled# ");
        clearImportPDFTaskProgress();
    }

    @Override
    public void setProgress(int total, int finished, int failed) {
        super.setProgress(total, finished, failed);
        TipCardUtil.setImportPDFTaskProgress(total, finished, failed);
    }
}
