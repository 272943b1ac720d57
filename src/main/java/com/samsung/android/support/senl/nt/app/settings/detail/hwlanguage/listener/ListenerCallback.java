/*
 * Callback interfaces through which the download and delete listeners report back to their owner:
 * byte progress and three download outcomes, plus a single completion signal for deletes.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener;

import android.content.Context;

public interface ListenerCallback {

    interface DownloadResultCallback {
        void onProgress(int downloadedByte, int totalByte);

        void onSuccess(Context context, String locale);

        void onCancelled(Context context, String locale);

        void onFailed(Context context, String locale);
    }

    interface DeleteResultCallback {
        void onFinished();
    }
}
