/*
 * Accepts every request and does nothing, and reports a disconnected, non-co-doing state with no
 * meeting info. The wrapper checks that state first, so sending, beginning, ending and
 * disconnecting all stop there with NOT_CONNECTED. connectMeeting and queryMeeting are still
 * forwarded, but their callbacks are never invoked, so callers waiting on them get no reply.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;

/**
 * Empty implementation for LiveSharingClientDelegate interface.
 */
class LiveSharingEmptyClientDelegate implements LiveSharingClientDelegate {
    public LiveSharingEmptyClientDelegate() {

    }

    @Override
    public void sendSharingData(LiveSharingData shareState) {

    }

    @Override
    public void beginCoDoing(ILiveSharingClient.Callback<Void> callback, ILiveSharingClient.CoDoingDelegate coDoingDelegate) {

    }

    @Override
    public void connectMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback, MeetingDisconnectHandler disconnectHandler) {

    }

    @Override
    public void disconnectMeeting(ILiveSharingClient.Callback<Void> callback) {

    }

    @Override
    public void endCoDoing(ILiveSharingClient.Callback<Void> callback) {

    }

    @Override
    public void queryMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback) {

    }

    @Override
    public boolean isCoDoing() {
        return false;
    }

    @Override
    public boolean isConnected() {
        // Returning false here makes the wrapper stop most requests before they reach this class.
        return false;
    }

    @Nullable
    @Override
    public LiveSharingMeetingInfo getMeetingInfo() {
        // getLastMeetingInfo on the wrapper therefore returns null.
        return null;
    }
}
