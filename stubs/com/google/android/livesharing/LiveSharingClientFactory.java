package com.google.android.livesharing;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Optional;

/**
 * Stand-in for the meeting live-sharing library. No meeting app runs on this machine: the client
 * reports no meeting, and connecting or co-doing fails as it does on a device without a meeting.
 */
public final class LiveSharingClientFactory {
    /**
     * Each call hands back an already completed future without reaching any meeting app, unlike
     * the library's client, which works through the meeting app on the device.
     */
    private static final LiveSharingClient CLIENT = new LiveSharingClient() {
        @Override
        public ListenableFuture<LiveSharingMeetingInfo> connectMeeting(Context context, String applicationName,
                MeetingDisconnectHandler disconnectHandler) {
            return Futures.immediateFailedFuture(new IllegalStateException("No meeting to connect to"));
        }

        @Override
        public ListenableFuture<LiveSharingMeetingInfo> queryMeeting(Context context, Optional<String> applicationName) {
            return Futures.immediateFuture(LiveSharingMeetingInfo.builder()
                    .setMeetingStatus(LiveSharingMeetingInfo.MeetingStatus.NOT_CONNECTED).build());
        }

        @Override
        public ListenableFuture<Void> disconnectMeeting() {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<CoDoingSession> beginCoDoing(CoDoingSessionDelegate delegate) {
            return Futures.immediateFailedFuture(new IllegalStateException("Not connected to a meeting"));
        }

        @Override
        public ListenableFuture<Void> endCoDoing() {
            return Futures.immediateFuture(null);
        }
    };

    private LiveSharingClientFactory() {
    }

    public static LiveSharingClient getClient() {
        return CLIENT;
    }
}
