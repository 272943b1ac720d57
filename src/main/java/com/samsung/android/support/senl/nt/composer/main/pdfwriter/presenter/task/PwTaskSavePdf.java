/*
 * Saves the composer's document as a PDF at the requested destination path. saveAsPdfFile exports
 * to a hidden temporary file next to the destination, checks that its first page renders, and then
 * moves it over the destination, keeping the old destination under a backup name until the move
 * succeeds. If the move fails, the temporary PDF is copied into a fixed save-as directory instead.
 * Each outcome is reported through notifyCallback with a ResultValues carrying an error code. The
 * default callback turns a success into a toast naming the saved path, with the storage volume's
 * description in place of its directory.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.MakeUriHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareCommon;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwDocInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PwTaskSavePdf extends TaskMakePdf {
    private static final String TAG = Logger.createTag("PwTaskSavePdf");

    /**
     * Appended to the hidden temporary export name built in saveAsPdfFile.
     */
    private static final String TEMP_SAVED_FILE_POSTFIX = "_bak";
    /**
     * Appended to the existing destination while renameTo sets it aside, so the old file can be
     * restored if the new one cannot be moved into place.
     */
    private static final String TEMP_RENAME_FILE_POSTFIX = "_origin_bak";

    /**
     * Error codes kept in ResultValues; only ERR_NONE makes isNoneError true, which selects the
     * plain toast in the default callback.
     */
    public static final int ERR_NONE = 0;
    public static final int ERR_IO = 1;
    public static final int ERR_CONVERT_PDF = 2;


    private static final boolean FEATURE_BACKUP_NOTE = false;

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {

    }

    /**
     * Moves the exported file at srcPath to the destination and requests a media scan of it on
     * success; returns false if any rename fails, and in that case srcPath stays where it is.
     */
    private boolean renameTo(String srcPath, InputValues inputValues) {
        String destPath = inputValues.getDestPath();
        File destFile = new File(destPath);
        LoggerBase.d(TAG, "renameTo# " + LoggerBase.getEncode(srcPath)
                + "\t" + LoggerBase.getEncode(destPath));
        // For save-as the source is renamed straight onto the destination, without setting aside
        // an existing file.
        if (((PwDocInfo) inputValues.getComposerModel().getDocInfo()).getPdfFileInfo().isSaveAs()) {
            if (new File(srcPath).renameTo(destFile)) {
                UriHelper.requestScanFile(inputValues.getContext(), destPath, "application/pdf");
                LoggerBase.d(TAG, "renameTo# SaveAs");
                return true;
            }
            LoggerBase.f(TAG, "renameTo# fail to rename src to dest save as");
            return false;
        }
        // Otherwise the current destination is renamed aside first. The backup is deleted only
        // after the new file is in place, and a failed delete is logged but still counts as
        // success.
        File destBackupFile = new File(destPath + TEMP_RENAME_FILE_POSTFIX);
        if (!destFile.renameTo(destBackupFile)) {
            LoggerBase.f(TAG, "renameTo# fail to rename dest file");
            return false;
        } else if (destFile.exists()) {
            LoggerBase.f(TAG, "renameTo# dest file is exist after dest rename");
            return false;
        } else if (new File(srcPath).renameTo(destFile)) {
            UriHelper.requestScanFile(inputValues.getContext(), destPath, "application/pdf");
            if (!destBackupFile.delete()) {
                LoggerBase.e(TAG, "renameTo# fail to delete destBackupFile");
            }
            return true;
        } else {
            LoggerBase.f(TAG, "renameTo# fail to rename src to dest");
            // The source could not be moved, so the set-aside original is renamed back to the
            // destination path.
            if (!destBackupFile.renameTo(destFile)) {
                LoggerBase.f(TAG, "renameTo# fail to restore dest file");
            }
            return false;
        }
    }

    /**
     * Runs the export, then validation, then the move, stopping at the first failing step; every
     * path ends in exactly one notifyCallback.
     */
    @Override
    public void saveAsPdfFile(InputValues inputValues) {
        int pageWidth = inputValues.getComposerModel().getDoc().getPageDefaultHeight();
        // The temporary path is the destination's directory plus a dot-prefixed copy of its file
        // name plus "_bak", so "/dir/a.pdf" becomes "/dir/.a.pdf_bak". With no separator, index is
        // -1 and the result is just ".a.pdf_bak".
        int index = inputValues.getDestPath().lastIndexOf(File.separator);
        String sb = inputValues.getDestPath().substring(0, index + 1)
                + "." + inputValues.getDestPath().substring(index + 1) +
                TEMP_SAVED_FILE_POSTFIX;

        MakeUriHelper.MakePdfResult makePdfResult = mShareToOtherAppHandler.getMakeUriHelper().makePdf(inputValues.getContext(), mSpenNotePdfExport, pageWidth, sb, false);
        // Starts at 0, the value of ERR_NONE, and becomes 1, the value of ERR_IO, only when the
        // export reports an IO error; any other export failure is reported with code 0.
        int noneError = 0;
        String tempPdfPath = makePdfResult.getResultPath();
        // The export counts as done only when a path came back and a file exists there.
        boolean hasPdf = !TextUtils.isEmpty(tempPdfPath) && ExceptionLogger.fileExists(tempPdfPath);

        if (!hasPdf) {
            LoggerBase.f(TAG, "saveAsPdfFile# fail");
            if (makePdfResult.getResultType() == SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_IO) {
                noneError = 1;
            }
            notifyCallback(false, new ResultValues(inputValues.getContext(), noneError));
            return;
        }

        // Validation happens before the destination is touched, so a PDF that cannot be rendered
        // never replaces the existing file.
        if (!isValidPdf(inputValues.getContext(), tempPdfPath)) {
            LoggerBase.e(TAG, "saveAsPdfFile# invalid pdf");
            backupToDocFile(inputValues);
            notifyCallback(false, new ResultValues(inputValues.getContext(), ERR_CONVERT_PDF));
            return;
        }

        // When the move fails, the validated temporary PDF is copied to the save-as directory. A
        // successful copy is reported as success with the copy's path and ERR_CONVERT_PDF, which
        // makes the default callback put the something-went-wrong text above the saved-file toast.
        if (!renameTo(tempPdfPath, inputValues)) {
            String backupPath = backupToPdfFile(tempPdfPath, inputValues);
            if (TextUtils.isEmpty(backupPath)) {
                notifyCallback(false, new ResultValues(inputValues.getContext(), ERR_CONVERT_PDF));
            } else {
                notifyCallback(true, new ResultValues(inputValues.getContext(), backupPath, ERR_CONVERT_PDF));
            }
            return;
        }

        // Passing a null Uri selects the constructor that leaves the error code at 0, which is
        // ERR_NONE.
        notifyCallback(true, new ResultValues(inputValues.getContext(), inputValues.getDestPath(), null));
    }

    /**
     * Backup as a note file is not supported yet
     */
    private void backupToDocFile(InputValues inputValues) {

    }

    /**
     * Copies sourcePath into the fixed save-as directory under a unique name derived from the
     * destination's file name. It returns the new path, or null if the directory is unavailable,
     * the source is missing, or the copy throws IOException.
     */
    private String backupToPdfFile(String sourcePath, InputValues inputValues) {

        File backupDir = ShareUtils.getSaveAsFixedDir(inputValues.getContext());
        if (backupDir == null) {
            LoggerBase.e(TAG, "backupToPdfFile# dir is null");
            return null;
        }

        String backupPath = FileUtils.generateUniqueFilePath(backupDir.getPath(),
                FileUtils.getFileNameFromFilePath(inputValues.getDestPath()));
        File srcFile = new File(sourcePath);
        if (!srcFile.exists()) {
            LoggerBase.e(TAG, "backupToPdfFile# srcFile doesn't exist");
            return null;
        }
        try {
            File destFile = new File(backupPath);
            FileUtils.copyFile(srcFile, destFile);
            LoggerBase.f(TAG, "backupToPdfFile# copyFile ");
        } catch (IOException e) {
            LoggerBase.f(TAG, "backupToPdfFile# copyFile error = " + e);
            backupPath = null;
        }
        return backupPath;
    }

    /**
     * Check if it is broken pdf file
     * Attempt to open the generated pdf file and render first page as a bitmap
     *
     * @param context The context to use
     * @param pdfPath The file path of pdf
     * @return true if the pdf is valid, otherwise false
     */
    private boolean isValidPdf(Context context, String pdfPath) {
        SpenNotePdfImport pdfLib = new SpenNotePdfImport(context);
        try {
            // Rendering the first page is only a probe; a null bitmap or any exception means
            // invalid, and a rendered bitmap is recycled at once.
            Bitmap bitmap = pdfLib.getPageBitmap(pdfPath, "", 0, 1000f);
            if (bitmap == null) {
                LoggerBase.f(TAG, "isValidPdf# bitmap is null");
                return false;
            } else {
                bitmap.recycle();
            }
        } catch (Exception e) {
            LoggerBase.f(TAG, "isValidPdf# " + e.getMessage());
            return false;
        } finally {
            // close runs on every path, including both early returns.
            pdfLib.close();
        }
        return true;
    }

    /**
     * Builds a display path by replacing the directory of the first storage volume that prefixes
     * filePath with that volume's description. If no volume matches, or any exception is thrown,
     * the path is returned unchanged.
     */
    private String getFileNameFromFilePath(Context context, String filePath) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumeList = storageManager.getStorageVolumes();
            for (StorageVolume storageVolume : storageVolumeList) {
                String dirPath = storageVolume.getDirectory().getPath();
                if (filePath.startsWith(dirPath)) {
                    return filePath.replace(dirPath, storageVolume.getDescription(context));
                }
            }
        } catch (Exception e) {
            SepVersionLogger.logException("getFileNameFromFilePath# error =", e, TAG);
        }
        return filePath;
    }

    @Override
    public Task.Callback<TaskShareCommon.ResultValues> getDefaultCallback() {
        // The parent callback is kept only for onError; success is handled entirely here.
        Task.Callback superCallback = super.getDefaultCallback();
        return new Task.Callback<TaskShareCommon.ResultValues>() {

            @Override
            public void onSuccess(TaskShareCommon.ResultValues result) {
                // A success with no result or no path shows no toast.
                if (result == null || TextUtils.isEmpty(result.getPath())) {
                    LoggerBase.e(TAG, "TaskShareCommon# onSuccess result error.");
                    return;
                }

                String fileName = getFileNameFromFilePath(result.getContext(), result.getPath());
                if (!TextUtils.isEmpty(fileName)) {
                    String saveToast = result.getContext().getString(R.string.save_as_file_saved, fileName);
                    // Only this class's ResultValues carries an error code; a plain
                    // TaskShareCommon.ResultValues counts as normal.
                    boolean isAbnormal = (result instanceof ResultValues)
                            && (!((ResultValues) result).isNoneError());

                    String showToastMessage;
                    if (isAbnormal) {
                        showToastMessage = result.getContext()
                                .getString(R.string.composer_something_went_wrong)
                                + "\n"
                                + saveToast;
                    } else {
                        showToastMessage = saveToast;
                    }
                    ToastHandler.showEncodingLog(result.getContext(), showToastMessage, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(TaskShareCommon.ResultValues result) {
                superCallback.onError(result);
            }
        };
    }


    /**
     * Adds an integer error code to the shared result. Constructors that take no code leave it at
     * 0, which is ERR_NONE.
     */
    public static class ResultValues extends TaskShareCommon.ResultValues {

        private int mErrorCode;

        public ResultValues(Context context) {
            super(context);
        }

        public ResultValues(Context context, int errorCode) {
            super(context);
            mErrorCode = errorCode;
        }

        /**
         * Used when the PDF ends up at a backup path rather than the destination.
         */
        public ResultValues(Context context, String path, int errorCode) {
            super(context, path, null);
            mErrorCode = errorCode;
        }

        public ResultValues(Context context, String path, Uri uri) {
            super(context, path, uri);
        }

        public boolean isIOError() {
            return mErrorCode == ERR_IO;
        }

        public boolean isNoneError() {
            return mErrorCode == ERR_NONE;
        }

    }
}
