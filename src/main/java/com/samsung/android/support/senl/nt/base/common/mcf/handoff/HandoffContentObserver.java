/*
 * Watches handoff content URIs and turns provider notifications into listener calls. An
 * event-changed notice always triggers update; a sending-success notice triggers sendSuccess only
 * once after setNeedToDataSendingSuccess(true); a receiving-success notice loads handoff data
 * through HandoffUtils and passes it to receive once per new modification time, after
 * setNeedToHandoff(true). The listener must be set before any event-changed or sending-success
 * notification arrives.
 */
package com.samsung.android.support.senl.nt.base.common.mcf.handoff;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class HandoffContentObserver extends ContentObserver {
    private static final String TAG = "HandoffContentObserver";
    private HandoffContentObserverListener mHandoffContentObserverListener;
    private boolean mNeedToHandoff = false;
    private boolean mNeedToDataSendingSuccess = false;
    /**
     * Modification time of the last handoff delivered to the listener; starts at 0 and stops the
     * same handoff from being received twice.
     */
    private long mLastExecutedHandoffAction = 0;

    public interface HandoffContentObserverListener {
        void receive(String handoffData);

        void sendSuccess();

        void update();
    }

    public interface LoadHandoffDataCallback {
        void onResult(Bundle bundle);
    }

    public HandoffContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        if (HandoffConstant.URI_HANDOFF_EVENT_CHANGED.equals(uri.toString())) {
            this.mHandoffContentObserverListener.update();
        } else if (HandoffConstant.URI_HANDOFF_DATA_SENDING_SUCCESS.equals(uri.toString())) {
            if (this.mNeedToDataSendingSuccess) {
                LoggerBase.i(TAG, "DataSendingSuccess");
                this.mHandoffContentObserverListener.sendSuccess();
            }
            // Cleared whether or not the listener ran, so each true setting allows at most one
            // sendSuccess.
            this.mNeedToDataSendingSuccess = false;
        } else if (HandoffConstant.URI_HANDOFF_DATA_RECEIVEING_SUCCESS.equals(uri.toString())) {
            final long lastModifiedHandoffActionTime = HandoffUtils.getInstance().getLastModifiedHandoffActionTime();
            // Example: flag set and last executed time 0, provider reports 5000, so data loads;
            // after delivery 5000 is stored, and a later notice still reporting 5000 is ignored
            // even if the flag is set again.
            if (this.mNeedToHandoff && this.mLastExecutedHandoffAction != lastModifiedHandoffActionTime) {
                // Cleared before the load starts so further notices start no second load; if the
                // load yields no data, the flag stays false until set again.
                this.mNeedToHandoff = false;
                HandoffUtils.getInstance().loadHandoffData(new LoadHandoffDataCallback() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            String string = bundle.getString(HandoffConstant.KEY_HANDOFF_DATA);
                            if (string != null) {
                                if (HandoffContentObserver.this.mHandoffContentObserverListener != null) {
                                    HandoffContentObserver.this.mHandoffContentObserverListener.receive(string);
                                    // Recorded only after a successful receive, so a failed load
                                    // leaves the same modification time eligible for the next
                                    // notice.
                                    HandoffContentObserver.this.mLastExecutedHandoffAction = lastModifiedHandoffActionTime;
                                    HandoffUtils.getInstance().disableHandoff();
                                    return;
                                }
                                return;
                            }
                            LoggerBase.e(HandoffContentObserver.TAG, "onChange# handoffData == null");
                            return;
                        }
                        LoggerBase.d(HandoffContentObserver.TAG, "onChange# result == null");
                    }
                });
            }
        }
    }

    public void setHandoffContentObserverListener(HandoffContentObserverListener handoffContentObserverListener) {
        this.mHandoffContentObserverListener = handoffContentObserverListener;
    }

    public void setNeedToDataSendingSuccess(boolean needToDataSendingSuccess) {
        this.mNeedToDataSendingSuccess = needToDataSendingSuccess;
    }

    public void setNeedToHandoff(boolean needToHandoff) {
        this.mNeedToHandoff = needToHandoff;
    }
}
