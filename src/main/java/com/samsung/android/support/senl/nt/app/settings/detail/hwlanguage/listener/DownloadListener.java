/*
 * Forwards the progress and the completion of one language download to a result callback. Progress
 * passes straight through. Completion status 0, 1 and 2 map to onSuccess, onFailed and onCancelled
 * with the held context and locale; any other status is only logged. After release has dropped the
 * context, locale and callback, later events do nothing.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.lang.ref.WeakReference;

public class DownloadListener implements TextRecognitionLanguageDownloadHelper.DownloadListener {
    private static final String TAG = "DownloadListener";

    private WeakReference<Context> mContext;
    private String mLocale;
    private ListenerCallback.DownloadResultCallback mDownloadResultCallback;

    public DownloadListener(@NonNull WeakReference<Context> context,
                            @Nullable String locale,
                            @Nullable ListenerCallback.DownloadResultCallback downloadResultCallback) {
        mContext = context;
        mLocale = locale;
        mDownloadResultCallback = downloadResultCallback;
    }

    public void release() {
        if (mContext == null) {
            return;
        }
        mContext.clear();
        mContext = null;
        mLocale = null;
        mDownloadResultCallback = null;
    }

    @Override
    public void onProgress(int downloadedByte, int totalByte) {
        // Reading the field into a local once means the null check and the call see the same
        // reference, even if release runs in between.
        ListenerCallback.DownloadResultCallback callback = mDownloadResultCallback;
        if (callback != null) {
            callback.onProgress(downloadedByte, totalByte);
        }
    }

    @Override
    public void onComplete(int status) {
        // A null reference here means release has run and the callback is gone, so the event is
        // dropped. The context passed on below comes from a weak reference and may be null if it
        // has been collected.
        if (mContext == null) {
            return;
        }

        String logMessage;
        switch (status) {
            case 0:
                logMessage = mLocale + " download completed.";
                mDownloadResultCallback.onSuccess(mContext.get(), mLocale);
                break;
            case 1:
                logMessage = "Couldn't download " + mLocale;
                mDownloadResultCallback.onFailed(mContext.get(), mLocale);
                break;
            case 2:
                logMessage = mLocale + " download canceled.";
                mDownloadResultCallback.onCancelled(mContext.get(), mLocale);
                break;
            default:
                logMessage = "unexpected status: " + status;
                break;
        }
        MainLogger.i(TAG, logMessage);
    }
}
