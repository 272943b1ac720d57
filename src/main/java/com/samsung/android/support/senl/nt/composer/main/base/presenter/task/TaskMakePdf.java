/*
 * Exports a note to PDF on a background thread and then shares it, writes it to a given path, or
 * writes a print copy into the share cache directory. executeTask uses the note inside a
 * ShareCreatedWNote directly and closes that wrapper afterwards; for any other ShareWNote it opens
 * a fresh SpenWNote from the share data path and closes it when done. Both paths meet in
 * exportPdf(InputValues, SpenWNote), which checks the cancel flag, builds a SpenNotePdfExport of
 * the chosen type and picks print or normal output. The exporter sits in mSpenNotePdfExport only
 * during that export, so cancel can stop it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.notes.nativecomposer.StringLogHelper;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareCreatedWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.concurrent.Executors;

/**
 * Task class to make pdf.
 */
public class TaskMakePdf extends TaskShareCommon<TaskMakePdf.InputValues, TaskShareCommon.ResultValues> {
    private static final String TAG = Logger.createTag("TaskMakePdf");
    /**
     * Non-null only while exportPdf(InputValues, SpenWNote) runs; cancel reads it to stop the
     * export in progress.
     */
    protected SpenNotePdfExport mSpenNotePdfExport;

    /**
     * Pairs a label resource with the SpenNotePdfExport type constant handed to the exporter.
     */
    public enum PdfShareType {
        RASTER(R.string.composer_share_pdf_raster, SpenNotePdfExport.PDF_EXPORT_TYPE_RASTER),
        VECTOR(R.string.composer_share_pdf_vector, SpenNotePdfExport.PDF_EXPORT_TYPE_VECTOR);

        public final int exportType;
        public final int resId;

        PdfShareType(int resId, int exportType) {
            this.resId = resId;
            this.exportType = exportType;
        }
    }

    @Override
    public void executeTask(InputValues inputValues) {

        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(getLogTag(), "executeTask# start");
                // A ShareCreatedWNote already holds an opened note, so it is exported without
                // reopening.
                if (InputValues.getShareWNote(inputValues) instanceof ShareCreatedWNote) {
                    LoggerBase.i(getLogTag(), "executeTask# isPDFViewer");
                    runExportPdfWithNote(TaskMakePdf.this, inputValues,
                            InputValues.getShareWNote(inputValues).getNote());
                    // The wrapper is closed against the share data path once the export returns.
                    InputValues.getShareWNote(inputValues).close(InputValues.getShareData(inputValues).getPath());
                } else {
                    // Every other ShareWNote goes through exportPdf(InputValues), which opens and
                    // closes its own note.
                    runExportPdf(TaskMakePdf.this, inputValues);
                    LoggerBase.i(getLogTag(), "executeTask# end");
                }
            }
        });
    }

    public String getLogTag() {
        return TAG;
    }

    /**
     * Static entry points that route to the two private exportPdf overloads.
     */
    public static void runExportPdf(TaskMakePdf taskMakePdf,
                                    TaskMakePdf.InputValues inputValues) {
        taskMakePdf.exportPdf(inputValues);
    }

    public static void runExportPdfWithNote(TaskMakePdf taskMakePdf,
                                            TaskMakePdf.InputValues inputValues, SpenWNote spenWNote) {
        taskMakePdf.exportPdf(inputValues, spenWNote);
    }

    /**
     * InputValues
     */
    public static class InputValues implements Task.InputValues {

        private final Context mContext;
        private final ComposerModel mComposerModel;
        private final String mDestPath;
        private final ShareData mShareData;
        private final ShareWNote mShareWNote;
        private final PdfShareType mPdfShareType;
        /**
         * True only through the print constructor.
         */
        private boolean mIsPrint = false;

        public InputValues(Context context, ComposerModel composerModel, String destPath,
                           ShareData shareData, ShareWNote shareWNote, PdfShareType pdfShareType) {
            mContext = context;
            mComposerModel = composerModel;
            mDestPath = destPath;
            mShareData = shareData;
            mShareWNote = shareWNote;
            // A null type falls back to RASTER.
            mPdfShareType = pdfShareType == null ? PdfShareType.RASTER : pdfShareType;
        }

        /**
         * Print input: the destination is empty and the type is RASTER; the print path never reads
         * destPath.
         */
        public InputValues(Context context, ComposerModel composerModel, ShareData shareData, ShareWNote shareWNote, boolean isPrint) {
            this(context, composerModel, "", shareData, shareWNote, PdfShareType.RASTER);
            mIsPrint = isPrint;
        }

        public static ComposerModel composerModelOf(InputValues inputValues) {
            return inputValues.mComposerModel;
        }

        public static Context contextOf(InputValues inputValues) {
            return inputValues.mContext;
        }

        public static String destPathOf(InputValues inputValues) {
            return inputValues.mDestPath;
        }

        public static boolean isPrint(InputValues inputValues) {
            return inputValues.mIsPrint;
        }

        public static PdfShareType getPdfShareType(InputValues inputValues) {
            return inputValues.mPdfShareType;
        }

        public static ShareData getShareData(InputValues inputValues) {
            return inputValues.mShareData;
        }

        public static ShareWNote getShareWNote(InputValues inputValues) {
            return inputValues.mShareWNote;
        }

        public ComposerModel getComposerModel() {
            return mComposerModel;
        }

        public Context getContext() {
            return mContext;
        }

        public String getDestPath() {
            return mDestPath;
        }
    }

    /**
     * Opens the note at the share data path with the document's default page width; 1000 and the
     * three flags are passed through unchanged.
     */
    private void exportPdf(InputValues inputValues) {
        SpenWNote spenWNote = null;
        try {
            int pageDefaultWidth =
                    InputValues.composerModelOf(inputValues).getDoc().getPageDefaultWidth();
            spenWNote =
                    new SpenWNote(InputValues.contextOf(inputValues), InputValues.getShareData(inputValues).getPath(),
                            pageDefaultWidth, 1000, true, false, false);
            exportPdf(inputValues, spenWNote);
        } catch (Exception e) {
            // Any exception from opening or exporting is reported as a failure with a result
            // holding only the context.
            LoggerBase.e(TAG, "executeTask# new SpenWNote fail e : " + e.getMessage());
            notifyCallback(false, new ResultValues(InputValues.contextOf(inputValues)));
        } finally {
            // The finally block closes the opened note after success, failure and cancel alike.
            closeDoc(spenWNote, inputValues);
        }
    }

    /**
     * Skips null or already closed notes, so it can run after a failed open; an IOException on
     * close is logged, not rethrown.
     */
    public void closeDoc(SpenWNote spenWNote, InputValues inputValues) {
        if (spenWNote != null && !spenWNote.isClosed()) {
            try {
                spenWNote.close(true);
            } catch (IOException e) {
                ExceptionLogger.logExceptionWithMessage(e, new StringBuilder("executeTask# close SpenWNote fail e : "),
                        TAG);
            }
        }
    }

    private void exportPdf(InputValues inputValues, SpenWNote spenWNote) {
        StringLogHelper.appendAndLog(new StringBuilder("exportPdf# exportType : "),
                InputValues.getPdfShareType(inputValues).exportType, TAG);
        // Cancel is checked only here, before the exporter exists; a later cancel stops the export
        // through cancelExportFile. An early cancel reports success with a result holding only the
        // context.
        if (mIsCanceled) {
            notifyCallback(true, new ResultValues(InputValues.contextOf(inputValues)));
            return;
        }
        // Apply the document's PDF reader mode to the exported note
        spenWNote.setPDFReaderMode(InputValues.composerModelOf(inputValues).getDoc().isPDFReaderMode());
        // The exporter is stored in the field before setDocument so cancel() can reach it for the
        // rest of the export.
        mSpenNotePdfExport = new SpenNotePdfExport(InputValues.contextOf(inputValues),
                InputValues.getPdfShareType(inputValues).exportType);
        mSpenNotePdfExport.setDocument(spenWNote);

        if (!InputValues.isPrint(inputValues)) {
            exportPdfForNormal(inputValues);
        } else {
            exportPdfForPrint(inputValues);
        }

        // Closing and clearing the field afterwards leaves cancel() nothing to stop.
        mSpenNotePdfExport.close();
        mSpenNotePdfExport = null;
    }

    private void exportPdfForPrint(InputValues inputValues) {
        String dirPath = null;
        // Print copies go to the context share directory from ShareCacheHelper; a null return or
        // an empty directory is reported as failure.
        ShareCacheHelper.ReturnValueForShareDir retValue = new ShareCacheHelper().getContextShareDir(InputValues.contextOf(
                inputValues), false);
        if (retValue != null) {
            dirPath = retValue.mDir;
        }
        if (dirPath == null || TextUtils.isEmpty(dirPath)) {
            LoggerBase.e(TAG, "exportPdfForPrint# failed to getPathForShare");
            notifyCallback(false, new ResultValues(InputValues.contextOf(inputValues)));
            return;
        }
        int pageDefaultHeight =
                InputValues.composerModelOf(inputValues).getDoc().getPageDefaultHeight();
        // The file name is built from the note title and last modified time with a pdf extension.
        String fileName = ShareUtils.generateNewFilePath(dirPath, InputValues.getShareData(inputValues).getTitle(),
                InputValues.getShareData(inputValues).getLastModifiedTime(), "pdf");
        // A light background color is set as the exporter's transparent background color.
        int backgroundColor = ContextCompat.getColor(InputValues.contextOf(inputValues),
                R.color.composer_main_background_light);
        mSpenNotePdfExport.setTransparentBackgroundColor(backgroundColor);
        String filePath = mShareToOtherAppHandler.getMakeUriHelper().makePdf(InputValues.contextOf(inputValues),
                mSpenNotePdfExport, pageDefaultHeight, fileName);
        // Success needs a non-empty returned path that points at an existing file; that path then
        // goes back in the result.
        if (TextUtils.isEmpty(filePath) || !ExceptionLogger.isExistingFile(filePath)) {
            notifyCallback(false, new ResultValues(InputValues.contextOf(inputValues)));
        } else {
            notifyCallback(true, new ResultValues(InputValues.contextOf(inputValues), filePath, null));
        }
    }

    private void exportPdfForNormal(InputValues inputValues) {
        try {
            // An empty destination means handing the PDF to the share handler; any other value is
            // written as a file at that path.
            if (TextUtils.isEmpty(InputValues.destPathOf(inputValues))) {
                sharePdf(inputValues);
            } else {
                saveAsPdfFile(inputValues);
            }
        } catch (Exception e) {
            // Exceptions from either branch are logged and reported as a failure.
            LoggerBase.e(TAG, "exportPdfForNormal# " + e.getMessage(), e);
            notifyCallback(false, new ResultValues(InputValues.contextOf(inputValues)));
        }
    }

    private void sharePdf(InputValues inputValues) {
        int pageDefaultHeight =
                InputValues.composerModelOf(inputValues).getDoc().getPageDefaultHeight();
        mShareToOtherAppHandler.sharePdf(InputValues.contextOf(inputValues), mSpenNotePdfExport, pageDefaultHeight,
                InputValues.getShareData(inputValues), 0);
        // Success is reported with a null result as soon as the handler returns, without checking
        // for a produced file.
        notifyCallback(true, null);
    }

    /**
     * Writes to the caller's destination path; as with print, only a non-empty path to an existing
     * file counts as success.
     */
    public void saveAsPdfFile(InputValues inputValues) {
        int pageDefaultHeight =
                InputValues.composerModelOf(inputValues).getDoc().getPageDefaultHeight();
        String resPath = mShareToOtherAppHandler.getMakeUriHelper().makePdf(InputValues.contextOf(inputValues),
                mSpenNotePdfExport, pageDefaultHeight, InputValues.destPathOf(inputValues));
        if (TextUtils.isEmpty(resPath) || !ExceptionLogger.isExistingFile(resPath)) {
            notifyCallback(false, new ResultValues(InputValues.contextOf(inputValues)));
        } else {
            notifyCallback(true, new ResultValues(InputValues.contextOf(inputValues), resPath, null));
        }
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        // Copied to a local because the worker may null the field between the check and the call.
        SpenNotePdfExport pdfExport = mSpenNotePdfExport;
        if (pdfExport != null) {
            LoggerBase.i(TAG, "cancel# cancelExportFile");
            pdfExport.cancelExportFile();
        }
        // Sets the flag checked at the start of exportPdf, then cancels the share handler whether
        // or not an export is running.
        mIsCanceled = true;
        mShareToOtherAppHandler.cancel();
    }
}
