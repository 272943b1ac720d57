/*
 * Exports cached PDF pages back to PDF files in a folder under the public Documents directory, on
 * a background thread. For each cache entry it opens the cache file as a note, exports it with the
 * page height, and names the output after the original PDF's file name. The cache entry is deleted
 * only after a successful export. The task reports success when at least one export produced a
 * path, passing the first such path. The default callback then toasts that path from the Documents
 * folder onward and delegates errors to the base callback.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareCommon;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager.CacheInfo;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class PwTaskSaveBackup extends TaskShareCommon<PwTaskSaveBackup.InputValues, TaskShareCommon.ResultValues> {
    private static final String TAG = Logger.createTag("PwTaskSaveBackup");

    public static class InputValues implements Task.InputValues {
        private final Activity mActivity;
        private final List<CacheInfo> mCacheList;
        private final int mPageWidth;
        private final int mPageHeight;

        public InputValues(Activity activity, List<CacheInfo> cacheList, int pageWidth, int pageHeight) {
            mActivity = activity;
            mCacheList = cacheList;
            mPageWidth = pageWidth;
            mPageHeight = pageHeight;
        }
    }

    @Override
    public void executeTask(InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Without a destination folder nothing is exported, and the failure result carries
                // only the activity, with no path.
                File dstDir = makeDstDir();
                if (dstDir == null) {
                    notifyCallback(false, new TaskShareCommon.ResultValues(inputValues.mActivity));
                    return;
                }

                List<CacheInfo> cacheList = inputValues.mCacheList;
                PwFileManager fileManager = new PwFileManager();
                String resultPath = null;
                SpenWNote note;
                // Example with three entries: the first fails in createNote and is skipped; the
                // second saves to an empty path, so resultPath stays empty; the third returns P,
                // which becomes resultPath, and the task reports success with P.
                for (CacheInfo cacheInfo : cacheList) {
                    note = createNote(inputValues, cacheInfo);
                    if (note == null) {
                        continue;
                    }
                    String path = save(inputValues, note, cacheInfo, dstDir);
                    // The cache is deleted only when save returned a path.
                    if (!TextUtils.isEmpty(path)) {
                        fileManager.deleteCache(cacheInfo.getCacheFile().getPath(), cacheInfo.getUuid());
                    }
                    // Only the first non-empty path is kept, so later paths do not affect the
                    // result. For an empty list it stays null and the task reports failure.
                    if (TextUtils.isEmpty(resultPath)) {
                        resultPath = path;
                    }
                }
                // Success means at least one entry produced a non-empty path, even if other
                // entries failed.
                notifyCallback(!TextUtils.isEmpty(resultPath), new TaskShareCommon.ResultValues(inputValues.mActivity, resultPath, null));
            }
        });
    }

    private File makeDstDir() {
        // File.mkdir creates only the last path level, so if the Documents directory itself is
        // absent, creation fails and null is returned.
        File dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SamsungNotes");
        if (!dstDir.exists()) {
            if (!dstDir.mkdir()) {
                LoggerBase.e(TAG, "makeDstDir# fail");
                dstDir = null;
            }
        }
        return dstDir;
    }

    private SpenWNote createNote(InputValues inputValues, CacheInfo cacheInfo) {
        try {
            // The note is opened from the cache file with the input page width and fixed remaining
            // arguments; any exception is logged and becomes null, so the loop skips this entry.
            return new SpenWNote(inputValues.mActivity, cacheInfo.getCacheFile().getPath(), inputValues.mPageWidth, 1000, true, false, false);
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("createNote# "), TAG);
            return null;
        }
    }

    private String save(InputValues inputValues, SpenWNote note, CacheInfo cacheInfo, File dstDir) {
        // PDF reader mode is set on the note before it is handed to the exporter.
        note.setPDFReaderMode(true);
        SpenNotePdfExport exporter = new SpenNotePdfExport(inputValues.mActivity);
        exporter.setDocument(note);
        ShareToOtherAppHandler shareToOtherHandler = new ShareToOtherAppHandler();
        // The output name is the text after the last separator of the original path, so
        // "/a/b/doc.pdf" gives "doc.pdf"; with no separator, lastIndexOf gives -1, idx becomes 0,
        // and the whole path is used.
        int idx = cacheInfo.getOriginPdfFilePath().lastIndexOf(File.separator) + 1;
        String name = cacheInfo.getOriginPdfFilePath().substring(idx);
        String dstPath = shareToOtherHandler.getMakeUriHelper().makePdf(inputValues.mActivity, exporter, inputValues.mPageHeight, dstDir.getPath() + File.separator + name);
        LoggerBase.d(TAG, "save# origin: " + LoggerBase.getEncode(cacheInfo.getOriginPdfFilePath()) + "   to: " + LoggerBase.getEncode(dstPath));
        // An empty path is only logged here. The caller then keeps the cache.
        if (TextUtils.isEmpty(dstPath)) {
            LoggerBase.e(TAG, "save# fail");
        }
        // The exporter and note are closed whether or not the export produced a path; an
        // IOException on closing the note is logged and the path is still returned.
        exporter.close();
        try {
            note.close(true);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("save# close note"), TAG);
        }
        return dstPath;
    }

    @Override
    public Task.Callback<TaskShareCommon.ResultValues> getDefaultCallback() {
        // The base default callback is captured here and used only by onError; onSuccess is
        // replaced entirely.
        Task.Callback<TaskShareCommon.ResultValues> callback = super.getDefaultCallback();
        return new Task.Callback<TaskShareCommon.ResultValues>() {
            @Override
            public void onSuccess(TaskShareCommon.ResultValues result) {
                if (result == null) {
                    //no destination, no result
                    LoggerBase.e(TAG, "onSuccess result is null.");
                } else if (TextUtils.isEmpty(result.getPath())) {
                    //no destination, no result
                    LoggerBase.e(TAG, "onSuccess# getPath is empty");
                } else {
                    // The toast shows the path from the Documents directory name onward, so a path
                    // ending in "/Documents/F/doc.pdf" is shown as "Documents/F/doc.pdf".
                    int idx = result.getPath().indexOf(Environment.DIRECTORY_DOCUMENTS);
                    String path = result.getPath().substring(idx);
                    if (!TextUtils.isEmpty(path)) {
                        ToastHandler.showEncodingLog(result.getContext(), result.getContext().getString(R.string.save_as_file_saved, path), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(TaskShareCommon.ResultValues result) {
                // Errors are handled exactly as the base default callback handles them.
                callback.onError(result);
            }
        };
    }
}
