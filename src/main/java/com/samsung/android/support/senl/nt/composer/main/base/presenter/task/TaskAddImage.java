/*
 * Imports images from a list of content URIs into a note. A single-thread executor first caps the
 * count, then runs one download callable per URI on a fixed pool sized to the processor count.
 * Each callable saves its image to the cache path and records the path with its input position in
 * a synchronized list. When the pool finishes, the list is sorted back into input order and
 * filtered by the attachment limit and the storage check, then handed to TaskAddImageHandler,
 * whose release callback reports success. Failure reasons build up as bit flags in mError and
 * reach the callback in ResultValues on success and error alike.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadBitmap;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskAddImage extends SingleThreadTask<TaskAddImage.InputValues, TaskAddImage.ResultValues> {
    private static final String TAG = Logger.createTag("TaskAddImage");
    /**
     * Pairs of saved file path and the URI's position in the input list; pool threads add to it
     * concurrently and finish in any order, so it is synchronized and sorted by position later.
     */
    private List<Pair<String, Integer>> mPathList;
    private TaskAddImageHandler mHandler;
    /**
     * Set by clear(); read before downloads start, at the start of each callable, and after the
     * pool ends.
     */
    private boolean mIsCanceled = false;
    /**
     * Bitmask of ERROR_* flags, e.g. one video plus one unreadable file gives 2 | 1 = 3.
     */
    private int mError = 0;

    /**
     * Each flag is a distinct power of two so several can be combined; showErrorToast reports only
     * the first set flag in its own check order.
     */
    private static final int ERROR_UNSUPPORTED_FILE = 1;
    private static final int ERROR_VIDEO = 2;
    private static final int ERROR_OVER_SIZE_NOTE = 4;
    private static final int ERROR_EXCEED_ATTACH_COUNT = 8;
    private static final int ERROR_COEDIT_OVER_MAX_COUNT_LARGE_ITEMS = 16;
    ExecutorService mDownExecutorService;

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public void executeTask(InputValues inputValues) {
        // The no-argument Handler binds to the Looper of the thread calling executeTask, so the
        // inserts run on that thread, not on the worker.
        mHandler = new TaskAddImageHandler();
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int uriSize = inputValues.mUriList.size();
                LoggerBase.i(TAG, "download image start : " + uriSize);
                // URIs past the capped count are dropped, leaving only an error flag behind.
                uriSize = getAvailableUriSize(uriSize);
                mPathList = Collections.synchronizedList(new ArrayList<Pair<String, Integer>>(uriSize));

                ArrayList<Callable<Void>> callables = new ArrayList<>();
                Logger.startTime(String.valueOf(hashCode()), TAG, "download image start size = " + uriSize);
                for (int i = 0; i < uriSize; i++) {
                    Uri uri = inputValues.mUriList.get(i);
                    callables.add(getCallable(uri, i, inputValues));
                }

                // If clear() ran during setup, report the flags gathered so far and skip
                // downloading.
                if (mIsCanceled) {
                    getTaskCallback().onError(new ResultValues(inputValues.mContext, mError));
                    return;
                }

                try {
                    // invokeAll blocks until every callable has finished; an exception inside one
                    // is kept in its unread Future, so the other downloads go on. shutdown plus
                    // awaitTermination then wait up to an hour for the pool threads to stop.
                    mDownExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new SenlThreadFactory(TAG));
                    mDownExecutorService.invokeAll(callables);

                    mDownExecutorService.shutdown();
                    mDownExecutorService.awaitTermination(1, TimeUnit.HOURS);
                } catch (InterruptedException e) {
                    LoggerBase.e(TAG, "download image fail : " + e.toString());
                    getTaskCallback().onError(new ResultValues(inputValues.mContext, mError));
                    return;
                }
                LoggerBase.i(TAG, "download image pathList : " + mPathList.size());

                // clear() may have interrupted the pool through shutdownNow, so the partial
                // results are discarded here.
                if (mIsCanceled) {
                    getTaskCallback().onError(new ResultValues(inputValues.mContext, mError));
                    return;
                }

                sortPathList();
                Logger.endTime(String.valueOf(hashCode()), TAG, "download image end");

                // Empty when nothing downloaded or the storage check rejected every file; mError
                // then holds the reasons.
                List<String> errorCheckedList = getErrorCheckedList(inputValues.mComposerModel);
                if (errorCheckedList.isEmpty()) {
                    LoggerBase.e(TAG, "download isEmpty ");
                    getTaskCallback().onError(new ResultValues(inputValues.mContext, mError));
                    return;
                }

                // Success is not reported here; it comes from the handler's release callback after
                // the inserts.
                sendMessage(inputValues, errorCheckedList);
            }

            // Example: 150 URIs become 100 with flag 8; in a coedit note already holding 97 large
            // items only 3 remain and flag 16 is set. A negative remainder clamps to 0, so nothing
            // downloads and the task ends in onError.
            private int getAvailableUriSize(int uriSize) {
                if (uriSize > 100) {
                    uriSize = 100;
                    mError |= ERROR_EXCEED_ATTACH_COUNT;
                    LoggerBase.i(TAG, "getAvailableUriSize# uriSize " + 100 + " /  max: " + uriSize);
                }
                if (inputValues.mComposerModel.getMdeManager().getCoeditAdapter().isCoeditNote()) {
                    int availableCount = 100 - inputValues.mComposerModel.getComposerSpenDocModel().getLargeSizeItemsCount();
                    if (availableCount < 0) {
                        availableCount = 0;
                    }
                    if (uriSize > availableCount) {
                        LoggerBase.e(TAG, "getAvailableUriSize# uriSize " + uriSize + " /  availableCount: " + availableCount);
                        mError |= ERROR_COEDIT_OVER_MAX_COUNT_LARGE_ITEMS;
                        uriSize = availableCount;
                    }
                }
                return uriSize;
            }
        });
    }

    @Nullable
    private Callable<Void> getCallable(Uri uri, int index, InputValues inputValues) {
        return new Callable<Void>() {
            @Override
            public Void call() {

                if (mIsCanceled) {
                    return null;
                }

                String mimeType = ClipboardHelper.getMimeType(inputValues.mContext, uri);
                LoggerBase.i(TAG, "download image# index : " + index + ", mimeType : " + mimeType);

                // No MIME type means the content cannot be classified, so it counts as
                // unsupported.
                if (TextUtils.isEmpty(mimeType)) {
                    addError(ERROR_UNSUPPORTED_FILE);
                    return null;
                }

                if (mimeType.startsWith("video/")) {
                    addError(ERROR_VIDEO);
                    return null;
                }

                String imagePath = DownloadBitmap.saveImageFromUri(
                        inputValues.mContext, uri, mimeType, inputValues.mCachePath);

                // An empty path or one that isPath validation rejects is treated as a failed save.
                if (TextUtils.isEmpty(imagePath) || !ExceptionLogger.isValidPath(imagePath)) {
                    addError(ERROR_UNSUPPORTED_FILE);
                    return null;
                }

                // The input index is kept so sortPathList can restore the order the URIs were
                // given in.
                mPathList.add(new Pair<>(imagePath, index));
                return null;
            }
        };
    }

    @NonNull
    private List<String> getErrorCheckedList(ComposerModel composerModel) {
        ArrayList<String> targetList = new ArrayList<>();
        for (Pair<String, Integer> path : mPathList) {
            if (targetList.size() >= 100) {
                mError |= ERROR_EXCEED_ATTACH_COUNT;
                break;
            }
            if (null != path && !TextUtils.isEmpty(path.first)) {
                targetList.add(path.first);
            }
        }
        List<String> filteredList = mStorageChecker.checkAvailableStateToAdd(targetList);
        if (filteredList.size() != targetList.size()) {
            mError |= ERROR_OVER_SIZE_NOTE;
        }
        return filteredList;
    }

    /**
     * Synchronized with clear() so the handler cannot be released and nulled between the null
     * check and init; if clear() ran first, nothing is inserted and no callback fires.
     */
    private synchronized void sendMessage(InputValues inputValues, List<String> filesPath) {
        if (mHandler == null) {
            return;
        }
        mHandler.init(inputValues.mObjectManager, inputValues.mTargetPageIndex, filesPath, new Runnable() {
            @Override
            public void run() {
                getTaskCallback().onSuccess(new ResultValues(inputValues.mContext, mError));
            }
        });
        mHandler.sendMessage(mHandler.obtainMessage(TaskAddImageHandler.MESSAGE_PRE_EXECUTE));
    }

    /**
     * Synchronized because pool threads set flags at once and |= is a read-modify-write.
     */
    private synchronized void addError(int error) {
        mError |= error;
    }

    private void sortPathList() {
        Collections.sort(mPathList, new Comparator<Pair<String, Integer>>() {
            @Override
            public int compare(Pair<String, Integer> p1, Pair<String, Integer> p2) {
                // Null entries compare as equal, so they keep no defined position in the sort.
                if (null == p1 || null == p2 || null == p1.second || null == p2.second) {
                    LoggerBase.e(TAG, "sortPathList# download image compare fail path1 : " + p1 + ", path2 : " + p2);
                    return 0;
                }
                return Integer.compare(p1.second, p2.second);
            }
        });
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        LoggerBase.i(TAG, "cancel ");
        clear();
    }

    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear ");
        // The flag is set first so each stage sees it even before the pool is interrupted.
        mIsCanceled = true;
        synchronized (this) {
            // release() runs the handler's release callback, so clearing after init still calls
            // onSuccess with the current flags.
            if (mHandler != null) {
                mHandler.release();
                mHandler = null;
            }
        }
        if (mDownExecutorService != null) {
            // shutdownNow interrupts running downloads, letting awaitTermination on the worker
            // return early.
            mDownExecutorService.shutdownNow();
        }
        super.clear();
    }

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final int mTargetPageIndex;
        private final List<Uri> mUriList;
        private final ObjectManager mObjectManager;
        private final String mCachePath;
        private final ComposerModel mComposerModel;

        public InputValues(Context context, int targetPageIndex, List<Uri> uriList, ObjectManager objectManager, ComposerModel composerModel) {
            mContext = context;
            mTargetPageIndex = targetPageIndex;
            mUriList = uriList;
            mObjectManager = objectManager;
            // The cache path is read once here; later changes to the manager's cache path do not
            // affect this task.
            mCachePath = objectManager.getCachePath();
            mComposerModel = composerModel;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private final Context mContext;
        private final int mErrorCode;

        public ResultValues(Context context, int error) {
            mContext = context;
            mErrorCode = error;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public void showErrorToast() {
            // Code 0 shows nothing; code 6 (video plus over-size) shows only the video toast
            // because checks run in this fixed order.
            LoggerBase.v(TAG, "showErrorToast#" + mErrorCode);
            if ((mErrorCode & ERROR_UNSUPPORTED_FILE) != 0) {
                ToastHandler.show(mContext, R.string.composer_failed_to_load_image, Toast.LENGTH_SHORT);
            } else if ((mErrorCode & ERROR_VIDEO) != 0) {
                ToastHandler.show(mContext, R.string.composer_video_format_not_supported, Toast.LENGTH_SHORT);
            } else if ((mErrorCode & ERROR_OVER_SIZE_NOTE) != 0) {
                StorageChecker.showErrorDialog(mContext, 2);
            } else if ((mErrorCode & ERROR_EXCEED_ATTACH_COUNT) != 0){
                ToastHandler.show(mContext, mContext.getResources().getString(R.string.composer_unable_to_insert_more_than, 100), Toast.LENGTH_SHORT);
            } else if ((mErrorCode & ERROR_COEDIT_OVER_MAX_COUNT_LARGE_ITEMS) != 0) {
                Restriction.showToastCoeditErrorOverLargeMaxCount(mContext);
            }
        }

    }
}
