package com.samsung.android.sdk.handwriting.resources;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.handwriting.HwrLanguageID;

import java.io.File;

/**
 * One language pack of the handwriting recognizer, with its state: preloaded, downloaded (and
 * which version), installable or updatable from the language pack server, being downloaded or
 * cancelled. A downloaded pack is a file named by its locale under the app's files.
 */
public class HwrLanguagePack {
    private static final String TAG = "HwrLanguagePack";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCELED = 2;

    public interface OnDownloadListener {
        void onProgress(int downloadedSize, int totalSize);

        void onComplete(int errorCode);
    }

    public interface OnDeleteListener {
        void onComplete(int errorCode);
    }

    private final HwrLanguageManager mManager;
    private final HwrDownloadManager mDownloadManager;
    private final String mLocale;
    private boolean mPreloaded;
    private int mServerVersion;
    private volatile boolean mDownloadInProgress;
    private volatile boolean mCancelInProgress;
    private boolean mStarted;
    private OnDownloadListener mDownloadListener;

    HwrLanguagePack(HwrLanguageManager manager, HwrDownloadManager downloadManager, String locale) {
        mManager = manager;
        mDownloadManager = downloadManager;
        mLocale = locale;
    }

    void setState(boolean preloaded, int serverVersion) {
        mPreloaded = preloaded;
        mServerVersion = serverVersion;
    }

    private File getFile() {
        return new File(mManager.getPackDirectory(), mLocale);
    }

    public boolean isPreloaded() {
        return mPreloaded;
    }

    public boolean isDownloaded() {
        return getFile().exists();
    }

    public boolean isInstallable() {
        return mServerVersion > 0 && !isDownloaded() && !mPreloaded;
    }

    /** The server offers a newer version than the one downloaded. */
    public boolean isUpdateAvailable() {
        return isDownloaded() && mServerVersion > HwrLanguagePackServer.getVersion(getFile());
    }

    public boolean isDownloadInProgress() {
        return mDownloadInProgress;
    }

    public boolean isCancelInProgress() {
        return mCancelInProgress;
    }

    /** Queues the download; the listener hears its progress and its end. */
    public void downloadLanguage(OnDownloadListener listener) {
        mDownloadListener = listener;
        mDownloadInProgress = true;
        mCancelInProgress = false;
        mDownloadManager.requestDownload(mLocale);
    }

    /** Runs the download, when the download manager's queue reaches this pack. */
    void download() {
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = HwrLanguagePackServer.fetch(mLocale, getFile(), new HwrLanguagePackServer.Progress() {
                    @Override
                    public boolean onProgress(final int downloaded, final int total) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onProgress(downloaded, total);
                                }
                            }
                        });
                        return !mCancelInProgress;
                    }
                });
                post(new Runnable() {
                    @Override
                    public void run() {
                        finish(mCancelInProgress ? RESULT_CANCELED : result);
                    }
                });
            }
        }, TAG).start();
    }

    private void finish(int result) {
        Log.i(TAG, "download " + HwrLanguageID.getID(mLocale) + " : " + result);
        mDownloadManager.finishDownload(mLocale);
        complete(result);
    }

    private void complete(int result) {
        mStarted = false;
        mDownloadInProgress = false;
        mCancelInProgress = false;
        OnDownloadListener listener = mDownloadListener;
        mDownloadListener = null;
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    public void cancel() {
        if (!mDownloadInProgress) {
            return;
        }
        mCancelInProgress = true;
        // A pack still waiting in the queue leaves it at once; a running one stops at its next
        // progress step and then finishes as canceled.
        if (!mStarted) {
            mDownloadManager.cancelDownload(mLocale);
            post(new Runnable() {
                @Override
                public void run() {
                    complete(RESULT_CANCELED);
                }
            });
        }
    }

    public void delete(final OnDeleteListener listener) {
        final int result = getFile().delete() ? RESULT_SUCCESS : RESULT_FAIL;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
