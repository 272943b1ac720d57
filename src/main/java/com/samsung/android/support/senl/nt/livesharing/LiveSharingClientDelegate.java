/*
 * Contract for a live-sharing backend that the wrapper chooses once and then forwards requests to:
 * meeting connect, query and disconnect, co-doing begin and end, and sending shared data. Results
 * arrive through the Callback arguments. isConnected, isCoDoing and getMeetingInfo report current
 * state, and the wrapper checks that state before forwarding requests.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;

interface LiveSharingClientDelegate {

    /**
     * The wrapper calls this only after the connection, co-doing and size checks have passed.
     */
    void sendSharingData(LiveSharingData shareState);

    void beginCoDoing(ILiveSharingClient.Callback<Void> callback, ILiveSharingClient.CoDoingDelegate coDoingDelegate);

    void connectMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback, MeetingDisconnectHandler disconnectHandler);

    void disconnectMeeting(ILiveSharingClient.Callback<Void> callback);

    void endCoDoing(ILiveSharingClient.Callback<Void> callback);

    void queryMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback);

    boolean isCoDoing();

    boolean isConnected();

    @Nullable
    LiveSharingMeetingInfo getMeetingInfo();

}
