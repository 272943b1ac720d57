/*
 * Loads a note file into a SpenWNote on a single background thread and hands the result back on
 * the main thread. When a download is needed, the load is queued only after a temporary server
 * sync reports the note received; a failed sync shows a toast instead. Each result is wrapped in a
 * Runnable posted to a main-looper Handler and kept in mLoadResult so that onDestroyed can cancel
 * it. onDestroyed stops the executor and clears the listener. Both the worker callback and the
 * posted Runnable check the listener, so a result arriving after teardown is dropped.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.ITempServerNoteListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.TemporalServerNoteInfo;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.common.SimpleComposerConstant;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DocumentLocalStore implements DocumentLoadContract.IDataStore {
    private static final String TAG = Logger.createTag(DocumentLocalStore.class.getSimpleName(),
            SimpleComposerConstant.TAG_PREFIX);

    /**
     * Bound to the main looper, so every toast and listener callback posted through it runs on the
     * main thread.
     */
    private final Handler mHandler;
    /**
     * One worker thread, so loads run one at a time in submission order; after shutdownNow, later
     * submits throw RejectedExecutionException.
     */
    private final ExecutorService mExecutorService;
    private final boolean mIsNeededDownload;
    /**
     * Volatile because the worker thread reads it while the main thread may set or clear it.
     */
    private volatile DocumentLoadContract.LoadListener mLoadListener;
    /**
     * Holds the latest posted result so onDestroyed can remove it from the Handler; the Runnable
     * clears the field once it has run.
     */
    private volatile Runnable mLoadResult;
    private DocumentLoadContract.IComposer mComposer;
    /**
     * Assigned by loadDocument before any download request, because the sync listener submits this
     * field when the note arrives.
     */
    private LoadTask mLoadTask;

    public DocumentLocalStore(boolean isNeededDownload) {
        mHandler = new Handler(Looper.getMainLooper());
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mIsNeededDownload = isNeededDownload;
    }

    public static String getLogTag() {
        return TAG;
    }

    private void requestDownloadServerNote(OpenParam openParam) {
        TemporalServerNoteInfo tempServerNoteInfo = new TemporalServerNoteInfo();
        tempServerNoteInfo.fullFolderPath = openParam.getDocPath();
        tempServerNoteInfo.docUuid = openParam.getUuid();
        tempServerNoteInfo.tempServerNoteListener = new ITempServerNoteListener() {
            @Override
            public void onFailed(int errorCode) {
                LoggerBase.d(TAG, "requestDownloadServerNote#onFailed# " + errorCode);

                // Posted because the toast must be shown on the main thread; mComposer's activity
                // supplies its context.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHandler.show(mComposer.getActivity(), R.string.composer_save_to_device_fail,
                                Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onReceived() {
                LoggerBase.d(TAG, "requestDownloadServerNote#onReceived#");

                try {
                    // If onDestroyed already shut the executor down, the submit is rejected and
                    // the note is never loaded.
                    mExecutorService.submit(mLoadTask);
                } catch (RejectedExecutionException e) {
                    LoggerBase.d(TAG, "requestDownloadServerNote#onReceived# executor already shut down");
                }
                // The listener field is cleared after the load is queued or rejected.
                tempServerNoteInfo.tempServerNoteListener = null;
            }
        };

        RequestToSyncManager.getInstance().requestSyncDownForServerNoteTemporarily(tempServerNoteInfo);
    }

    @Override
    public void loadDocument(DocumentLoadContract.IComposer composer, OpenParam openParam) {
        mComposer = composer;
        // The task's own listener moves each result to the main thread.
        mLoadTask = new LoadTask(mComposer.getActivity(), openParam.getDocPath(), openParam.getPageWidth(),
                new DocumentLoadContract.LoadListener() {
                    @Override
                    public void onLoadNoteCompleted(SpenWNote spenWNote) {
                        // Checked on the worker thread so nothing is posted once the store is
                        // destroyed.
                        if (null == mLoadListener) {
                            return;
                        }
                        mLoadResult = new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, because onDestroyed can run
                                // between the post and this Runnable.
                                if (mLoadListener != null) {
                                    mLoadListener.onLoadNoteCompleted(spenWNote);
                                }
                                mLoadResult = null;
                            }
                        };
                        mHandler.post(mLoadResult);
                    }

                    @Override
                    public void onLoadNoteFailed(Throwable throwable) {
                        if (null == mLoadListener) {
                            return;
                        }
                        mLoadResult = new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadListener != null) {
                                    mLoadListener.onLoadNoteFailed(throwable);
                                }
                                mLoadResult = null;
                            }
                        };
                        mHandler.post(mLoadResult);
                    }
                });

        // The flag fixed at construction picks the path: download first and load in onReceived, or
        // load at once.
        if (mIsNeededDownload) {
            requestDownloadServerNote(openParam);
        } else {
            mExecutorService.submit(mLoadTask);
        }
    }

    @Override
    public void onDestroyed() {
        // shutdownNow interrupts a load in progress and rejects later submits; the listener is
        // cleared before the pending Runnable is removed, so one that still runs finds null and
        // does nothing.
        mExecutorService.shutdownNow();
        mLoadListener = null;

        if (mLoadResult != null) {
            mHandler.removeCallbacks(mLoadResult);
        }
    }

    @Override
    public void setLoadListener(DocumentLoadContract.LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * Builds the SpenWNote on the calling thread and reports either the note or the exception to
     * its listener. It always returns null, since results travel only through the listener.
     */
    public static class LoadTask implements Callable<Void> {
        private final Context mContext;
        private final String mLoadPath;
        private final int mPageWidth;
        private final DocumentLoadContract.LoadListener mLoadNoteListener;

        @Override
        public Void call() {
            LoggerBase.i(TAG, "LoadTask#start");
            try {
                // The page width comes from OpenParam, which DocumentLoadManager fills with the
                // screen width; the other arguments are passed as they stand.
                SpenWNote spenNote = new SpenWNote(mContext, mLoadPath, mPageWidth, 1000, false, false, false);

                mLoadNoteListener.onLoadNoteCompleted(spenNote);
            } catch (Exception exception) {
                LoggerBase.e(TAG, "load# fail ", exception);

                // Every Exception from the constructor ends here and is reported as a failure
                // instead of being thrown from call.
                mLoadNoteListener.onLoadNoteFailed(exception);
            }

            LoggerBase.i(TAG, "LoadTask#end");
            return null;
        }

        public LoadTask(Context context, String loadPath, int pageWidth,
                        DocumentLoadContract.LoadListener loadNoteListener) {
            mContext = context;
            mLoadPath = loadPath;
            mPageWidth = pageWidth;
            mLoadNoteListener = loadNoteListener;
        }
    }
}
