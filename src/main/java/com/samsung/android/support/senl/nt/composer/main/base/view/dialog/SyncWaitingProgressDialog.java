/*
 * Shows a non-cancelable "synchronizing" progress dialog and polls for sync while it is open. The
 * inner handler waits 5 s, requests a sync download for the presenter's note uuid, then asks for
 * server polling every 3 s until the presenter reports that requests can stop. The Cancel button
 * and the release of back or escape both call the presenter's cancel. Dismissal notifies the
 * presenter and drops all pending handler messages, and onDestroy drops them as well. The
 * presenter is either given through setPresenter or looked up from the fragment tagged "Composer".
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SyncWaitingProgressDialog extends DialogFragment {
    public static final String TAG = Logger.createTag("handoff$" + SyncWaitingProgressDialog.class.getSimpleName());

    /**
     * Set by setPresenter or filled in lazily by getPresenter.
     */
    private DialogContract.ISyncWaitingProgressDialogPresenter mPresenter;
    private RequestSyncHandler mHandler;

    /**
     * Returns the field directly without any lookup, so it can be null before getPresenter or
     * setPresenter has run.
     */
    public static DialogContract.ISyncWaitingProgressDialogPresenter getPresenterOf(SyncWaitingProgressDialog dialog) {
        return dialog.mPresenter;
    }

    /**
     * Looks up presenter id 10 from the fragment tagged "Composer" only while the field is null.
     * If none is found, it requests a dismiss and returns null.
     */
    public DialogContract.ISyncWaitingProgressDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            DialogContract.IFragmentPresenterContainer fragment = (DialogContract.IFragmentPresenterContainer) fm.findFragmentByTag("Composer");
            if (fragment != null) {
                mPresenter = (DialogContract.ISyncWaitingProgressDialogPresenter) fragment.getDialogFragmentPresenter(10);
            }
        }

        if (mPresenter == null) {
            LoggerBase.e(TAG, "getPresenter# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onCreateDialog# create");
        PostLaunchManager.getInstance().executeBaseLogic(301);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View content = inflater.inflate(R.layout.notes_progress_text_view, null);
        TextView progressTitle = content.findViewById(com.samsung.android.support.senl.nt.composer.R.id.progress_text_view);
        progressTitle.setText(com.samsung.android.support.senl.nt.composer.R.string.composer_synchronizing);

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getActivity());
        builder.setNegativeButton(com.samsung.android.support.senl.nt.composer.R.string.composer_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoggerBase.i(TAG, "cancel#");
                DialogContract.ISyncWaitingProgressDialogPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.cancel();
                }
            }
        });
        builder.setView(content);
        android.app.Dialog dialog = builder.create();
        // The dialog ignores outside touches and the default back handling; back and escape reach
        // the presenter through the key listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only on key release means one press calls cancel once instead of twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                            LoggerBase.i(TAG, "onKey# back key");
                            DialogContract.ISyncWaitingProgressDialogPresenter presenter = getPresenter();
                            if (presenter != null) {
                                presenter.cancel();
                            }
                    }
                }
                // Never consumes the event.
                return false;
            }
        });

        // The handler is created here, so polling starts only once the dialog has been built.
        mHandler = new RequestSyncHandler();
        mHandler.sendRequestSyncMsg();

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also covers destruction without a dismiss, so no queued request outlives the fragment.
        releaseHandler();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // getPresenter may itself call dismiss when no presenter can be found.
        DialogContract.ISyncWaitingProgressDialogPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDismiss();
        }

        // Stops polling so no sync request is sent after the dialog closes.
        releaseHandler();
    }

    public void setPresenter(DialogContract.ISyncWaitingProgressDialogPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Drops all pending messages; clearing the field makes a second call do nothing.
     */
    private void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public class RequestSyncHandler extends Handler {
        private static final int MSG_REQUEST_SYNC_START = 2;
        private static final int MSG_REQUEST_SYNC_PERIODIC = 3;
        /**
         * Delay before the first request, in milliseconds.
         */
        private static final int REQUEST_SYNC_START = 5 * 1000;
        /**
         * Gap between later polling requests, in milliseconds.
         */
        private static final int REQUEST_SYNC_INTERVAL = 3 * 1000;

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoggerBase.d(TAG, "handleMessage# " + msg.what);

            boolean isFirst = false;
            switch (msg.what) {
                // Falls through on purpose: the start message sets isFirst, then shares the
                // periodic path.
                case MSG_REQUEST_SYNC_START:
                    isFirst = true;
                case MSG_REQUEST_SYNC_PERIODIC:
                    requestSyncForServerPolling(isFirst);
                    break;
            }
        }

        private void requestSyncForServerPolling(boolean first) {
            if (getPresenter() == null) {
                return;
            }

            // Checked before every request; returning here schedules no further message, which
            // ends the chain.
            if (getPresenter().canStopToSendRequestSyncMsg()) {
                LoggerBase.i(TAG, "requestSyncForServerPolling# stop");
                return;
            }

            // Only the first request targets the note's uuid, and later ones are general server
            // polling. Example: dialog built at 0 s, uuid request at 5 s, polls at 8 s, 11 s and
            // so on.
            if (first) {
                RequestToSyncManager.requestSyncDownFirst(getPresenterOf(SyncWaitingProgressDialog.this).getUuid());
            } else {
                RequestToSyncManager.requestSyncForServerPolling();
            }
            this.sendEmptyMessageDelayed(MSG_REQUEST_SYNC_PERIODIC, REQUEST_SYNC_INTERVAL);
        }

        public void sendRequestSyncMsg() {
            DialogContract.ISyncWaitingProgressDialogPresenter presenter = getPresenter();
            if (presenter == null) {
                return;
            }

            if (presenter.canStopToSendRequestSyncMsg()) {
                LoggerBase.i(TAG, "sendRequestSyncMsg# stop");
                return;
            }

            // Clears anything already queued so repeated calls cannot start two polling chains at
            // once.
            this.removeCallbacksAndMessages(null);
            this.sendEmptyMessageDelayed(MSG_REQUEST_SYNC_START, REQUEST_SYNC_START);
        }
    }
}
