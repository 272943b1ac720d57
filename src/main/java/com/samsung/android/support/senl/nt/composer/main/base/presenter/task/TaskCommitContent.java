/*
 * Imports an image that a keyboard commits as content, saves a copy in the object manager's cache
 * directory on a background thread, and has a callback insert it into the current page.
 * executeTask requests read permission on the calling thread; if that throws, it reports failure
 * and no worker starts. The worker validates the bitmap, rejects .dcf names, works out the mime
 * type, saves the file and checks storage. In its finally block it releases the permission and
 * notifies, so each worker run reports exactly once. The default callback shows a storage error
 * dialog for an over-size result, or selects the body text and inserts the image.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.BitmapInspector;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadBitmap;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.io.File;
import java.util.concurrent.Executors;

public class TaskCommitContent extends SingleThreadTask<TaskCommitContent.InputValues, TaskCommitContent.ResultValues> {
    private static final String TAG = Logger.createTag("TaskCommitContent");

    @Override
    public void executeTask(InputValues taskInputValues) {
        try {
            // Permission must be held before the worker reads the content URI, so it is requested
            // before any thread is created.
            taskInputValues.mInputContentInfo.requestPermission();
        } catch (Exception e) {
            LoggerBase.e(TAG, "InputContentInfoCompat requestPermission Exception - " + e.getMessage());
            notifyCallback(false, null);
            return;
        }

        // A new single-thread executor is created on each call and stored in mExecutorService.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults mean every early return below reports failure with a null result.
                ResultValues resultValue = null;
                boolean success = false;
                try {
                    // Validate content uri
                    final Uri contentUri = taskInputValues.mInputContentInfo.getContentUri();
                    if (!BitmapInspector.isValid(taskInputValues.mContext, contentUri)) {
                        LoggerBase.e(TAG, "Bitmap is not valid");
                        // Returning from inside the try still runs the finally block, so the
                        // permission is released and failure is reported.
                        return;
                    }

                    // Do not support dcf files.
                    String lastPathSegment = contentUri.getLastPathSegment();
                    // For example, a last segment of "photo.DCF" lowercases to end with ".dcf" and
                    // is rejected. A null segment skips this check.
                    if (lastPathSegment != null && lastPathSegment.toLowerCase().endsWith(".dcf")) {
                        LoggerBase.e(TAG, "File format is unsupported.");
                        return;
                    }

                    String imageMimeType = ClipboardHelper.getMimeType(taskInputValues.mContext, contentUri);
                    // The clip description is used only when it lists exactly one mime type. With
                    // zero or several, the empty or unknown value is kept and the save still runs
                    // with it.
                    if (TextUtils.isEmpty(imageMimeType) || ClipDescription.MIMETYPE_UNKNOWN.equals(imageMimeType)) {
                        ClipDescription clipDescription = taskInputValues.mInputContentInfo.getDescription();
                        int mimeTypeCount = clipDescription.getMimeTypeCount();
                        if (mimeTypeCount == 1) {
                            imageMimeType = clipDescription.getMimeType(0);
                            LoggerBase.i(TAG,"commit clipDescriptionMimeType : " + imageMimeType);
                        }  else {
                            LoggerBase.e(TAG,"commit fail mimeTypeCount: " + mimeTypeCount);
                        }
                    }

                    String tempDir = getInputValue().mObjectManager.getCachePath();
                    String imagePath = DownloadBitmap.saveImageFromUri(taskInputValues.mContext, contentUri, imageMimeType, tempDir);
                    LoggerBase.i(TAG,"commit content image path : " + LoggerBase.getEncode(imagePath));
                    if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                        // If storage is short, the result is the over-size variant and success
                        // stays false. The error path can then show the dialog from that result.
                        if (!mStorageChecker.checkAvailableStateToAdd(imagePath)) {
                            resultValue = new ResultValues(taskInputValues.mContext);
                            return;
                        }

                        // The page index is read on the worker thread when the save completes, not
                        // when the task started.
                        resultValue = new ResultValues(
                                taskInputValues.mObjectManager, taskInputValues.mPageManager.getDocPageInfo().getCurrentPageIndex(), imagePath);
                        success = true;
                    } else {
                        LoggerBase.e(TAG, "Failed to save commit content - not exists");
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Failed to save commit content - ", e);
                } finally {
                    try {
                        taskInputValues.mInputContentInfo.releasePermission();
                    } catch (Exception e) {
                        LoggerBase.e(TAG, "InputContentInfoCompat releasePermission Exception - " + e.getMessage());
                        // A failed release reports failure without a result
                        resultValue = null;
                        success = false;
                    }
                    // This runs on every path, including early returns and caught exceptions,
                    // because it is in the finally block.
                    notifyCallback(success, resultValue);
                }
            }
        });
    }

    public static class InputValues implements Task.InputValues {
        private Context mContext;
        private ObjectManager mObjectManager;
        private PageManager mPageManager;
        private InputContentInfoCompat mInputContentInfo;

        public InputValues(Context context, ObjectManager objectManager, PageManager pageManager, InputContentInfoCompat inputContentInfo) {
            mContext = context;
            mObjectManager = objectManager;
            mPageManager = pageManager;
            mInputContentInfo = inputContentInfo;
        }
    }

    /**
     * A result takes one of two shapes. The first constructor holds the data to insert an image,
     * and the second only marks a storage failure together with a context for the dialog.
     */
    public static class ResultValues implements Task.ResultValues {
        private ObjectManager mObjectManager;
        private int mPageIndex;
        private String mPath;
        private Context mContext;
        private boolean mOverSize;

        public ResultValues(ObjectManager objectManager, int pageIndex, String path) {
            mObjectManager = objectManager;
            mPageIndex = pageIndex;
            mPath = path;
        }

        public ResultValues(Context context) {
            mContext = context;
            mOverSize = true;
        }

        /**
         * Only the Context constructor sets both mContext and mOverSize, so results built for
         * insertion never show the dialog.
         */
        public void showErrorDialog() {
            if (mContext != null && mOverSize) {
                StorageChecker.showErrorDialog(mContext, 2);
            }
        }
    }

    public Task.Callback<ResultValues> getDefaultCallback() {
        return new Task.Callback<ResultValues>() {
            @Override
            public void onError(ResultValues result) {
                // Every failure except the storage case arrives with a null result and shows
                // nothing.
                if (result != null) {
                    result.showErrorDialog();
                }
            }

            @Override
            public void onSuccess(ResultValues result) {
                try {
                    // The image is inserted only after the body text is made the selected object;
                    // the selection is made here if it is not already selected.
                    boolean isSelectedBodyText = result.mObjectManager.isSelectedBodyText();
                    if (!isSelectedBodyText) {
                        result.mObjectManager.selectObject(result.mObjectManager.getNote().getBodyText());
                    }

                    result.mObjectManager.insertImage(result.mPageIndex, result.mPath, true, false);
                } catch (Exception e) {
                    // Insertion errors are logged and swallowed, so a successful save can still
                    // leave the note unchanged.
                    LoggerBase.e(TAG, "fail to insert image: " + e.getMessage());
                }
            }
        };
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }
}
