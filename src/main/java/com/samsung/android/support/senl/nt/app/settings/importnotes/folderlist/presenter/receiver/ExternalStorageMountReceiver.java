/*
 * Refreshes the import folder list when external storage is mounted or unmounted. If the fragment
 * is resumed, content loading starts at once through the presenter contract. Otherwise the event
 * is kept in a flag, and handlePendingRefresh consumes it later; other broadcast actions are
 * ignored.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;

public class ExternalStorageMountReceiver extends BroadcastReceiver {
    private static final String TAG = "ST$ExternalStorageMountReceiver";
    private final ImportFolderPresenterContract mPresenterContract;
    /**
     * Set when a mount change arrives while the fragment is not resumed; several such broadcasts
     * before the next handlePendingRefresh still give one reload.
     */
    private boolean mPendingRefresh;

    public ExternalStorageMountReceiver(ImportFolderPresenterContract presenterContract) {
        mPresenterContract = presenterContract;
    }

    public void handlePendingRefresh() {
        if (mPendingRefresh) {
            // Cleared before the reload, so a second call does nothing until another broadcast
            // sets the flag again.
            mPendingRefresh = false;
            mPresenterContract.startContentLoadingDialog();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            MainLogger.i(TAG, "ExternalStorageMountReceiver : " + intent.getAction());
            if (mPresenterContract.isFragmentResumed()) {
                mPresenterContract.startContentLoadingDialog();
            } else {
                mPendingRefresh = true;
            }
        }
    }
}
