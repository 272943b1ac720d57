/*
 * Moves every file from a scanned-document folder into the object manager's cache, then hands the
 * moved paths, the ObjectManager and a target page index to a TaskAddImageHandler. executeTask
 * creates the handler on the calling thread, and a single worker thread does the file moves and
 * passes the list to sendMessage. sendMessage and clear share mHandler under mHandlerLock, so once
 * clear has released it, no message is sent and no callback fires. On completion the handler runs
 * a Runnable that reports success with the source folder, which the caller can remove through
 * clearSrcDir.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class TaskDocumentScan extends SingleThreadTask<TaskDocumentScan.InputValues, TaskDocumentScan.ResultValues> {

    private static final String TAG = Logger.createTag("TaskDocumentScan");
    private TaskAddImageHandler mHandler;
    /**
     * Guards mHandler between the worker thread in sendMessage and clear on another thread.
     */
    private final Object mHandlerLock = new Object();

    @Override
    public void executeTask(final InputValues inputValues) {
        mHandler = new TaskAddImageHandler();

        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = new File(inputValues.mSrcDirPath).listFiles();
                // listFiles returns null when the path is not a readable directory; that case and
                // an empty folder both report failure with no result.
                if (files == null || files.length == 0) {
                    notifyCallback(false, null);
                    return;
                }
                ArrayList<String> filePathList = new ArrayList<>(files.length);
                for (File file : files) {
                    try {
                        // The cache path is joined to the file name with no separator added, so
                        // getCachePath must already end with one.
                        String fileName = inputValues.mCacheDirPath + file.getName();
                        FileUtil.forceRenameTo(file.getPath(), fileName);
                        filePathList.add(fileName);
                    } catch (IOException e) {
                        LoggerBase.e(TAG, e.getMessage());
                    }
                }
                sendMessage(inputValues, filePathList);
            }
        });
    }

    private void sendMessage(final InputValues inputValues, ArrayList<String> filePathList) {
        synchronized (mHandlerLock) {
            // Null here means clear already ran, so the moved files are not processed and no
            // callback is sent.
            if (mHandler == null) {
                return;
            }
            mHandler.init(inputValues.mObjectManager, inputValues.mTargetPageIndex,
                    filePathList, new Runnable() {
                        @Override
                        public void run() {
                            notifyCallback(true, new ResultValues(inputValues.mSrcDirPath));
                        }
                    });
            Handler handler = mHandler;
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear ");
        synchronized (mHandlerLock) {
            if (mHandler != null) {
                // Releasing and nulling under the lock means a worker that reaches sendMessage
                // later sees null and stops.
                mHandler.release();
                mHandler = null;
            }
        }
        super.clear();
    }

    public static class InputValues implements Task.InputValues {

        private final ObjectManager mObjectManager;
        private final String mCacheDirPath;
        private final String mSrcDirPath;
        private final int mTargetPageIndex;

        public InputValues(final ObjectManager objectManager, final String srcDirPath, final int targetPageIndex) {
            mObjectManager = objectManager;
            // The cache path is read once, when the inputs are built.
            mCacheDirPath = mObjectManager.getCachePath();
            mSrcDirPath = srcDirPath;
            mTargetPageIndex = targetPageIndex;
        }
    }

    public static class ResultValues implements Task.ResultValues {

        private final String mSrcDirPath;

        public ResultValues(final String srcDirPath) {
            mSrcDirPath = srcDirPath;
        }

        /**
         * Deletes the whole source folder; an IOException is only logged.
         */
        public void clearSrcDir() {
            File dir = new File(mSrcDirPath);
            try {
                FileUtils.deleteFile(dir);
            } catch (IOException e) {
                LoggerBase.e(TAG, e.getMessage());
            }
        }
    }
}
