/*
 * A broadcast receiver for file-transfer status from the paired PC app. It acts only on broadcasts
 * whose "id" extra equals the event id it was constructed with, and it forwards the completed,
 * failed, finished or canceled action to the matching Callback method. It must be registered with
 * the filter from getIntentFilterForDoPFileTransmitReceiver to receive those four actions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.dex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DoPFileTransmitReceiver extends BroadcastReceiver {
    static final String ACTION_FILE_TRANSMIT_COMPLETED = "com.sec.android.app.dexonpc.file_transmit_completed";
    static final String ACTION_FILE_TRANSMIT_FAILED = "com.sec.android.app.dexonpc.file_transmit_failed";
    static final String ACTION_FILE_TRANSMIT_FINISHED = "com.sec.android.app.dexonpc.file_transmit_finished";
    static final String ACTION_FILE_TRANSMIT_CANCELED = "com.sec.android.app.dexonpc.file_transmit_canceled";
    private static final String TAG = Logger.createTag("DoPFileTransmitReceiver");
    /**
     * Set once in the constructor and compared with each broadcast's "id" extra.
     */
    private int mEventId;
    private Callback mCallback;

    public interface Callback {
        void onTransitCompleted(Context context, Intent intent);
        void onTransitFailed(Context context, Intent intent);
        void onTransitFinished(Context context, Intent intent);
        void onTransitCanceled(Context context, Intent intent);
    }

    public DoPFileTransmitReceiver(int eventId, Callback callback) {
        super();
        this.mEventId = eventId;
        this.mCallback = callback;
    }

    /**
     * Lists exactly the four transfer actions that onReceive dispatches; an action missing here
     * would never reach the receiver.
     */
    public IntentFilter getIntentFilterForDoPFileTransmitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FILE_TRANSMIT_COMPLETED);
        intentFilter.addAction(ACTION_FILE_TRANSMIT_FAILED);
        intentFilter.addAction(ACTION_FILE_TRANSMIT_FINISHED);
        intentFilter.addAction(ACTION_FILE_TRANSMIT_CANCELED);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an "id" extra yields -1, so it is accepted only by a receiver
        // constructed with -1.
        int id = intent.getIntExtra("id", -1);
        if (this.mEventId == id) {
            // Actions are compared ignoring case. A matching id with any other action calls
            // nothing and returns quietly.
            if (ACTION_FILE_TRANSMIT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
                mCallback.onTransitCompleted(context, intent);
            } else if (ACTION_FILE_TRANSMIT_FAILED.equalsIgnoreCase(intent.getAction())) {
                mCallback.onTransitFailed(context, intent);
            } else if (ACTION_FILE_TRANSMIT_FINISHED.equalsIgnoreCase(intent.getAction())) {
                mCallback.onTransitFinished(context, intent);
            } else if (ACTION_FILE_TRANSMIT_CANCELED.equalsIgnoreCase(intent.getAction())) {
                mCallback.onTransitCanceled(context, intent);
            }
            return;
        }
        // A mismatched id is only logged; the callback is not called.
        LoggerBase.e(TAG, "mEventId=" + this.mEventId + "  id=" + id);
    }
}
