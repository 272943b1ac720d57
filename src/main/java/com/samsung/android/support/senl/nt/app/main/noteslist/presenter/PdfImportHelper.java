/*
 * Routes picked PDF URIs into note imports. An empty list is ignored, and a single PDF goes
 * straight to the notes view. Several PDFs open a dialog through the presenter, with this helper
 * as the dialog's contract, and the user's choice calls back into importPdfOnOneNote or
 * importPdfOnSeparateNotes. Separate-note imports run as a PdfImportTask on the thread pool. While
 * a task is running, the toolbar PDF action is disabled, and the task's result is reported by
 * toast.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ImportMultiplePdfDialogFragment;
import com.samsung.android.support.senl.nt.app.main.common.dialog.ImportMultiplePdfDialogFragment.Contract;
import com.samsung.android.support.senl.nt.app.main.common.task.PdfImportTask;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.AddPdfUtil;

import java.util.List;

public class PdfImportHelper implements ImportMultiplePdfDialogFragment.Contract {
    private static final String TAG = "PdfImportHelper";
    private final IPresenter mPresenter;
    private final ViewParams mViewParams;

    public interface IPresenter {
        void onStartPdfImportTask(PdfImportTask pdfImportTask);
        void restoreImportMultiPdfDialog(Contract contract);
        void setToolType(int i);
        void showImportMultiPdfDialog(String str, int i, List<Uri> list, Contract contract);
    }

    public PdfImportHelper(ViewParams viewParams, IPresenter iPresenter) {
        this.mViewParams = viewParams;
        this.mPresenter = iPresenter;
    }

    /**
     * Passing this as the contract makes the dialog's choice come back to the two import methods
     * here.
     */
    private void showImportMultiPdfDialog(String bgImagePath, int bgColor, List<Uri> pdfUris) {
        this.mPresenter.showImportMultiPdfDialog(bgImagePath, bgColor, pdfUris, this);
    }

    @Override
    public void importPdfOnOneNote(String bgImagePath, int bgColor, @NonNull List<Uri> pdfUris) {
        MainLogger.d(TAG, "importPdfOnOneNote# pdf size : " + pdfUris.size());
        // All URIs go to the notes view in one call; onImportPdf also uses this path for the
        // single-PDF case.
        this.mViewParams.getNotesView().onImportPdf(bgImagePath, bgColor, pdfUris);
    }

    @Override
    public void importPdfOnSeparateNotes(String bgImagePath, @NonNull List<Uri> pdfUris) {
        MainLogger.d(TAG, "importPdfOnSeparateNotes# pdf size : " + pdfUris.size());
        // The pen SDK is initialized before SpenNotePdfImport is built with the application
        // context.
        SpenSdkInitializer.initialize(BaseUtils.getApplicationContext());
        SpenNotePdfImport pdfImporter = new SpenNotePdfImport(BaseUtils.getApplicationContext());
        PdfImportTask importTask = new PdfImportTask(this.mViewParams.getAbsFragment().getActivity(), bgImagePath, pdfImporter, pdfUris);
        // The menu is refreshed from whichever PdfImportTask the task manager reports as running
        // at this moment, before this task is started.
        updateActionPdfMenu();
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of on
        // the default serial executor.
        importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void onImportPdf(String bgImagePath, int bgColor, @NonNull List<Uri> pdfUris) {
        if (pdfUris.isEmpty()) {
            MainLogger.e(TAG, "onImportPdf# pdfUris are empty");
            return;
        }
        // For example, 3 URIs open the choice dialog, while 1 URI is imported directly into one
        // note.
        if (pdfUris.size() > 1) {
            showImportMultiPdfDialog(bgImagePath, bgColor, pdfUris);
        } else {
            importPdfOnOneNote(bgImagePath, bgColor, pdfUris);
        }
    }

    public void onRestoreInstanceState() {
        // Hands this helper to the presenter so that a multi-PDF dialog restored after recreation
        // reports its choice back here.
        this.mPresenter.restoreImportMultiPdfDialog(this);
    }

    /** Shows a toast with the result of the PDF import task **/
    public void showPdfImportTaskResultToast(@NonNull PdfImportTask.Result result) {
        Activity activity = this.mViewParams.getAbsFragment().getActivity();
        // Nothing is shown once the hosting activity is no longer usable.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        boolean isCanceled = result.isCancelled();
        int successCount = result.getSuccessCount();
        MainLogger.d(TAG, "isCanceled: " + isCanceled + " successCount: " + successCount);

        if (isCanceled) {
            // successCount serves as both the plural quantity and the format argument, so 2
            // imported PDFs select and fill the "2" form.
            ToastHandler.show(activity, activity.getResources().getQuantityString(R.plurals.plurals_import_canceled_pd_pdfs_already_imported_toast_msg, successCount, successCount), Toast.LENGTH_SHORT);
        } else {
            // Any result that is not a cancellation is passed to AddPdfUtil together with its
            // error code.
            AddPdfUtil.showErrorToast(activity, result.getErrorCode(), true);
        }
    }

    public void updateActionPdfMenu() {
        Toolbar toolbar;
        Activity activity = this.mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        PdfImportTask task = (PdfImportTask) ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(PdfImportTask.class);
        // The action is enabled when no import task is running or when the running one has been
        // cancelled.
        boolean isPdfEnabled = task == null || task.isCancelled();
        SepVersionLogger.log("updateActionPdfMenu ", isPdfEnabled, TAG);
        if ((toolbar = (Toolbar) activity.findViewById(R.id.toolbar)) != null) {
            Menu menu = toolbar.getMenu();
            MenuItem menuItem = menu.findItem(R.id.action_pdf);
            if (menuItem != null) {
                menuItem.setEnabled(isPdfEnabled);
                if (menuItem.getIcon() != null) {
                    // An alpha of 255 draws the icon fully opaque, and 100 dims it while disabled.
                    menuItem.getIcon().setAlpha(isPdfEnabled ? 255 : 100);
                }
                View view = toolbar.findViewById(R.id.action_pdf);
                if (view != null) {
                    // A new listener replaces the previous one on every refresh.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                            int action = paramMotionEvent.getAction();
                            if (action == MotionEvent.ACTION_DOWN) {
                                // On ACTION_DOWN, the tool type of the last pointer, at index
                                // pointerCount - 1, is handed to the presenter.
                                mPresenter.setToolType(paramMotionEvent.getToolType(paramMotionEvent.getPointerCount() - 1));
                            }
                            // Returning false leaves the event unconsumed, so the menu item's
                            // normal click handling still runs.
                            return false;
                        }
                    });
                }
            }
        }
    }
}
