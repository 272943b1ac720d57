package com.google.android.livesharing;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Optional;

/** Stand-in for the meeting live-sharing library: the client of the meeting app. */
public interface LiveSharingClient {
    ListenableFuture<LiveSharingMeetingInfo> connectMeeting(Context context, String applicationName,
            MeetingDisconnectHandler disconnectHandler);

    ListenableFuture<LiveSharingMeetingInfo> queryMeeting(Context context, Optional<String> applicationName);

    ListenableFuture<Void> disconnectMeeting();

    ListenableFuture<CoDoingSession> beginCoDoing(CoDoingSessionDelegate delegate);

    ListenableFuture<Void> endCoDoing();
}
