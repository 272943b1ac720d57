/*
 * Receives the result of deleting one handwriting recognition language and logs it. When a
 * deletion succeeds for the language currently chosen for recognition, it resets that choice to
 * the system locale. It then notifies its owner through the callback. The owner keeps one instance
 * per locale and calls release when it is done.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsRecognitionUtils;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.lang.ref.WeakReference;

public class DeleteListener implements TextRecognitionLanguageDownloadHelper.DeleteListener {
    private static final String TAG = "DeleteListener";

    private WeakReference<Context> mContext;
    private String mLocale;
    private ListenerCallback.DeleteResultCallback mDeleteResultCallback;


    public DeleteListener(@NonNull WeakReference<Context> context,
                          @NonNull String locale,
                          @NonNull ListenerCallback.DeleteResultCallback deleteResultCallback) {
        mContext = context;
        mLocale = locale;
        mDeleteResultCallback = deleteResultCallback;
    }

    /**
     * A second call returns early on the null check. After release, onComplete still logs but
     * skips both the language reset and the callback.
     */
    public void release() {
        if (mContext == null) {
            return;
        }
        mContext.clear();
        mContext = null;
        mLocale = null;
        mDeleteResultCallback = null;
    }

    @Override
    public void onComplete(int status) {
        String logMessage;
        switch (status) {
            case 0 :
                logMessage = mLocale + " Deleted";
                // Status 0 counts as a deletion. If the removed locale was the selected
                // recognition language, the selection falls back to the system locale so it no
                // longer names the deleted language.
                if (mContext != null && mLocale.equals(SettingsRecognitionUtils.getHWRecognitionLanguage(mContext.get()))) {
                    SettingsRecognitionUtils.setHWRecognitionLanguage(SettingsRecognitionUtils.getSystemLocal(mContext.get()));
                }
                break;
            case 1 :
                logMessage = "Cannot Delete " + mLocale;
                break;
            default :
                logMessage = "unexpected status: " + status;
                break;
        }
        MainLogger.i(TAG, logMessage);
        // Runs for every status, including unexpected ones, so the owner reloads its list whatever
        // the outcome.
        if (mDeleteResultCallback != null) {
            mDeleteResultCallback.onFinished();
        }
    }
}
