/*
 * Imports text files chosen as URIs into a note. A background single-thread executor copies each
 * URI into the cache directory, reads each copy as UTF-8 text and inserts the non-empty texts
 * through the object manager. Where no history group is open yet, the insertion is wrapped in one,
 * begun and ended by runnables posted to mHandler. mCurState tracks progress and is shared with
 * cancel(), which pins it at STATE_CANCEL; the worker checks for that before each URI and before
 * inserting. The last failure seen is kept in mErrorType and delivered through ResultValues, which
 * can show an error message and use the first file's name as the note title.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogHelper;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskAddTextFile extends SingleThreadTask<TaskAddTextFile.InputValues, TaskAddTextFile.ResultValues> {

    private static final String TAG = Logger.createTag("TaskAddTextFile");

    /**
     * The values are ordered so that cancel() can test mCurState < STATE_ATTACH; STATE_CANCEL sits
     * above every progress state.
     */
    private static final int STATE_INIT = -1;
    private static final int STATE_START = 0;
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_DOWNLOAD_DONE = 2;
    private static final int STATE_ATTACH = 3;
    private static final int STATE_CANCEL = 100;
    /**
     * Holds the cache paths of the downloads that succeeded, in URI order. A new list is made on
     * each download pass.
     */
    private List<String> mDownloadFileList;
    /**
     * Set once, from the first successful URI whose name resolves. A lowercase ".txt" suffix is
     * stripped.
     */
    private String mOriginalFileName;
    /**
     * Each failure overwrites this value and later successes never reset it. For URIs [bad, good],
     * the good text is inserted but the result still carries ERROR_TYPE_ERROR_UNKNOWN.
     */
    private ErrorType mErrorType = ErrorType.ERROR_TYPE_SUCCESS;
    /**
     * Atomic because cancel() and the executor thread both read and write it.
     */
    private final AtomicInteger mCurState = new AtomicInteger(STATE_INIT);
    private Handler mHandler;
    private Runnable mRunnableToBeginHistoryGroup;
    private Runnable mRunnableToEndHistoryGroup;
    /**
     * Read from isAutoFocusEnabled in executeTask and passed back to
     * setAutoScrollToCursorOnLayoutChanged in clear().
     */
    private boolean mIsAutoFocusEnabled = false;

    private boolean checkCancelState(Context context) {
        return checkCancelState(context, true);
    }

    /**
     * Appends '\n' after every line readLine returns, so "a\r\nb" becomes "a\nb\n". A missing file
     * gives an empty builder. An IOException keeps whatever lines were read before it.
     */
    private SpannableStringBuilder loadTextFromFile(String path) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (!ExceptionLogger.isFileExists(path)) {
            return spannableString;
        }
        try (InputStream inputStream = new FileInputStream(path);
             Reader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = br.readLine()) != null) {
                spannableString.append(line).append('\n');
            }
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("loadTextFromFile# fail e: "), TAG);
        }
        return spannableString;
    }

    /**
     * Compare-and-set loop: it retries if another thread changed the state between get and set. It
     * never replaces STATE_CANCEL, so a cancel cannot be undone by a later progress update.
     */
    private void setState(int state) {
        int curState;
        do {
            curState = mCurState.get();
            if (curState == STATE_CANCEL) {
                return;
            }
        } while (!mCurState.compareAndSet(curState, state));
        ComposerLogHelper.logWithValue("setState# ", state, TAG);
    }

    /**
     * With callback false, only the error type is set and the caller decides what, if anything, to
     * report.
     */
    private boolean checkCancelState(Context context, boolean callback) {
        if (mCurState.get() == STATE_CANCEL) {
            mErrorType = ErrorType.ERROR_TYPE_CANCEL;
            if (callback) {
                notifyCallback(false, new ResultValues(context, mErrorType));
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeTask(InputValues inputValues) {
        TextManager textManager = inputValues.mObjectManager.getTextManager();
        mIsAutoFocusEnabled = textManager.isAutoFocusEnabled();
        textManager.setAutoScrollToCursorOnLayoutChanged(false);
        // A plain set, not setState, so it also clears any earlier STATE_CANCEL.
        mCurState.set(STATE_START);
        // Bound to the looper of the thread calling executeTask. The history-group runnables are
        // posted through it.
        mHandler = new Handler();
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "executeTask");
                // A null or empty list is reported as success with ERROR_TYPE_SUCCESS and no title
                // data.
                if (inputValues.mUriList == null || inputValues.mUriList.isEmpty()) {
                    notifyCallback(true, new ResultValues(inputValues.mContext, mErrorType));
                    return;
                }
                // On failure the download step has already sent its callback, so the worker only
                // stops.
                if (!downloadTextFileList(inputValues.mContext, inputValues.mUriList, inputValues.mCacheDirPath)) {
                    return;
                }
                attachTextFileList(inputValues);
            }
        });
    }

    private void attachTextFileList(InputValues inputValues) {
        setState(STATE_ATTACH);
        SpenWNote note = inputValues.mObjectManager.getNote();
        // Open a history group only if none is open yet, so the insertion is undone as one step
        boolean wasBeginCommit = false;
        if (!note.isGroupingHistory()) {
            waitToBeginCommitHistory(note);
            wasBeginCommit = true;
        }
        // Cancelled after the group was opened: the group is closed only if this task opened it
        // and it is still open. The method then returns without sending any callback.
        if (checkCancelState(inputValues.mContext, false)) {
            if (wasBeginCommit && note.isGroupingHistory()) {
                LoggerBase.i(TAG, "attachTextFile# clear beginHistory");
                waitToEndCommitHistory(note);
            }
            return;
        }
        // If cancel lands between the two checks, insertion is skipped. The group is still closed
        // and a result is sent with success true and ERROR_TYPE_CANCEL.
        if (!checkCancelState(inputValues.mContext, false)) {
            LoggerBase.i(TAG, "attachTextFile# start");
            ArrayList<SpannableStringBuilder> textContentList = new ArrayList<>();
            // Files that are missing, unreadable or zero-length give empty text and are dropped;
            // the rest keep URI order.
            for (String downloadFile : mDownloadFileList) {
                SpannableStringBuilder spannableStringBuilder = loadTextFromFile(downloadFile);
                if (spannableStringBuilder.length() > 0) {
                    textContentList.add(spannableStringBuilder);
                }
            }
            // When every file is empty nothing is inserted. The callback still reports true, but
            // with ERROR_TYPE_ERROR_UNKNOWN.
            if (textContentList.isEmpty()) {
                mErrorType = ErrorType.ERROR_TYPE_ERROR_UNKNOWN;
            } else {
                inputValues.mObjectManager.insertTextContents(textContentList);
                // The page layout is refreshed only when a NoteManager was supplied.
                if (inputValues.mNoteManager != null) {
                    inputValues.mNoteManager.updatePageLayout();
                }
            }
            LoggerBase.i(TAG, "attachTextFile# end");
        }
        // Ends only a group this task began, so a group the caller already had open stays open.
        if (wasBeginCommit) {
            waitToEndCommitHistory(note);
        }
        notifyCallback(true, new ResultValues(inputValues.mContext, inputValues.mObjectManager.getTextManager(),
                mOriginalFileName, mErrorType));
    }

    /**
     * A failed URI is skipped and the loop continues, leaving its error in mErrorType. The pass
     * fails only when no URI succeeds; then the last error is sent with success false. A cancel
     * seen before any URI stops the pass at once with an ERROR_TYPE_CANCEL callback.
     */
    private boolean downloadTextFileList(Context context, List<Uri> uriList, String cacheDirPath) {
        setState(STATE_DOWNLOAD);
        mDownloadFileList = new ArrayList<>();
        for (int i = 0; i < uriList.size(); i++) {
            if (checkCancelState(context)) {
                return false;
            }
            Uri uri = uriList.get(i);
            String path = downloadTextFile(context, uri, cacheDirPath);
            if (!TextUtils.isEmpty(path)) {
                mDownloadFileList.add(path);
                // Called only after a successful download, so the title comes from a file that was
                // actually read.
                setFileName(context, uri);
            }
        }
        if (mDownloadFileList.isEmpty()) {
            LoggerBase.d(TAG, "downloadTextFileList mDownloadFileList is empty");
            notifyCallback(false, new ResultValues(context, mErrorType));
            return false;
        }
        setState(STATE_DOWNLOAD_DONE);
        return true;
    }

    /**
     * Returns the cached path, or null after setting mErrorType. A null or blank URI is treated as
     * unknown.
     */
    private String downloadTextFile(Context context, Uri uri, String cacheDirPath) {
        String path = null;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            LoggerBase.d(TAG, "downloadTextFile# uri is empty");
            mErrorType = ErrorType.ERROR_TYPE_ERROR_UNKNOWN;
            return null;
        }
        ContentPickerUtils.DownloadFileResult downloadFileResult = ContentPickerUtils.downloadText(context, cacheDirPath, uri);
        // Codes 3, 1 and 2 map to memory, cancel and over-size errors, and 0 takes the path. Any
        // other code falls through with a null path and becomes unknown below.
        switch (downloadFileResult.mSaveResult) {
            case 3:
                mErrorType = ErrorType.ERROR_TYPE_ERROR_MEMORY;
                return null;
            case 1:
                mErrorType = ErrorType.ERROR_TYPE_CANCEL;
                return null;
            case 2:
                mErrorType = ErrorType.ERROR_TYPE_OVER_NOTE_SIZE;
                return null;
            case 0:
                path = downloadFileResult.mFilePath;
        }
        if (TextUtils.isEmpty(path)) {
            mErrorType = ErrorType.ERROR_TYPE_ERROR_UNKNOWN;
            return null;
        }
        return path;
    }

    /**
     * Only the first non-empty name is kept. "memo.txt" (length 8) gives substring(0, 4) = "memo",
     * "memo.TXT" stays as it is, and ".txt" gives an empty name.
     */
    private void setFileName(Context context, Uri uri) {
        if (uri == null || !TextUtils.isEmpty(mOriginalFileName)) {
            return;
        }
        String path = FileUtils.getFileNameFromUri(context, uri);
        if (TextUtils.isEmpty(path)) {
            LoggerBase.i(TAG, "setFileName# path is empty");
        } else {
            mOriginalFileName = path.endsWith(".txt") ? path.substring(0, path.length() - 4) : path;
        }
    }

    /**
     * The runnable is built once and captures the note from the first call. Later calls reuse it
     * even if a different note is passed.
     */
    private void waitToBeginCommitHistory(SpenWNote note) {
        if (mRunnableToBeginHistoryGroup == null) {
            mRunnableToBeginHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    note.beginHistoryGroup();
                }
            };
        }
        waitToMainThread(mHandler, mRunnableToBeginHistoryGroup);
    }

    /**
     * Same lazy reuse as the begin runnable, so the group is ended on the note captured first.
     */
    private void waitToEndCommitHistory(SpenWNote note) {
        if (mRunnableToEndHistoryGroup == null) {
            mRunnableToEndHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    note.endHistoryGroup();
                }
            };
        }
        waitToMainThread(mHandler, mRunnableToEndHistoryGroup);
    }

    public enum ErrorType {
        ERROR_TYPE_SUCCESS,
        ERROR_TYPE_ERROR_MEMORY,
        ERROR_TYPE_OVER_NOTE_SIZE,
        ERROR_TYPE_CANCEL,
        ERROR_TYPE_ERROR_UNKNOWN
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        // Logs the current integer held by the AtomicInteger.
        LoggerBase.i(TAG, "cancel# " + mCurState);
        // The callback hears onCancel(true) only in states -1 to 2. Once attaching has begun it is
        // not called at all.
        if (cancelCallback != null && mCurState.get() < STATE_ATTACH) {
            cancelCallback.onCancel(true);
        }
        // 100 is STATE_CANCEL; setState ignores it if the task is already cancelled.
        setState(100);
    }

    /**
     * Cancels first, then drops every pending post on the handler, including queued history
     * runnables. It then restores the saved auto-scroll setting.
     */
    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear#");
        cancel(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        getInputValue().mObjectManager.getTextManager().setAutoScrollToCursorOnLayoutChanged(mIsAutoFocusEnabled);
        super.clear();
    }

    @Override
    public boolean isKeepTaskDuringActivityRecreation() {
        return true;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    /**
     * mNoteManager may be null. The URIs are processed in list order, and each copy goes into
     * mCacheDirPath.
     */
    public static class InputValues implements Task.InputValues {

        private final Context mContext;
        private final NoteManager mNoteManager;
        private final ObjectManager mObjectManager;
        private final List<Uri> mUriList;
        private final String mCacheDirPath;

        public InputValues(Context context, NoteManager noteManager, ObjectManager objectManager,List<Uri> uriList, String cacheDirPath) {
            mContext = context;
            mNoteManager = noteManager;
            mObjectManager = objectManager;
            mUriList = uriList;
            mCacheDirPath = cacheDirPath;
        }
    }

    /**
     * With the two-argument constructor the name stays null. updateTitle then does nothing and
     * never touches the null text manager.
     */
    public static class ResultValues implements Task.ResultValues {

        Context mContext;
        TextManager mTextManager;
        String mOriginalFileName;
        ErrorType mErrorType;

        public ResultValues(Context context, TextManager textManager, String originalFileName, ErrorType errorType) {
            this(context, errorType);
            mTextManager = textManager;
            mOriginalFileName = originalFileName;
        }

        public ResultValues(Context context, ErrorType errorType) {
            mContext = context;
            mErrorType = errorType;
        }

        /**
         * For memory and over-size errors, isPopup picks a toast string; otherwise a
         * StorageChecker dialog is shown. Unknown errors always produce a toast, while success and
         * cancel show nothing.
         */
        public void showErrorToast(boolean isPopup) {
            if (mContext == null) {
                LoggerBase.i(TAG, "showErrorToast# context is null");
                return;
            }
            String toastMessage = null;
            if (mErrorType == ErrorType.ERROR_TYPE_ERROR_MEMORY) {
                if (isPopup) {
                    toastMessage = DialogUtils.getNotEnoughStorageString(mContext);
                } else {
                    StorageChecker.showErrorDialog(mContext, 1);
                }
            } else if (mErrorType == ErrorType.ERROR_TYPE_OVER_NOTE_SIZE) {
                if (isPopup) {
                    toastMessage = DialogUtils.getOverSizeString(mContext);
                } else {
                    StorageChecker.showErrorDialog(mContext, 2);
                }

            } else if (mErrorType == ErrorType.ERROR_TYPE_ERROR_UNKNOWN) {
                toastMessage = mContext.getResources().getString(R.string.composer_can_not_open_file);
            }

            if (!TextUtils.isEmpty(toastMessage)) {
                LoggerBase.w(TAG, toastMessage);
                ToastHandler.show(mContext, toastMessage, Toast.LENGTH_SHORT);
            }
        }

        /**
         * Fills the title only when the note has none, so an existing title is never replaced.
         */
        public void updateTitle() {
            if (!TextUtils.isEmpty(mOriginalFileName) && TextUtils.isEmpty(mTextManager.getTitle())) {
                mTextManager.setTitle(mOriginalFileName);
            }
        }
    }
}
