/*
 * Status codes for sessions, peers and file transfers, grouped by tens: 0 and -1 for plain success
 * and failure, the 10s for session idle or busy, the 20s for peer link state, and 30 to 70 for
 * file transfer stages.
 */
package com.samsung.android.mcf.continuity.profile;

public final class ContinuityStatus {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_SESSION_IDLE = 10;
    public static final int STATUS_SESSION_BUSY = 11;
    public static final int STATUS_PEER_CONNECTED = 20;
    public static final int STATUS_PEER_DISCONNECTED = 21;
    public static final int STATUS_PEER_CONNECTING = 22;
    public static final int STATUS_FILE_IDLE = 30;
    public static final int STATUS_FILE_REQUESTING = 40;
    public static final int STATUS_FILE_ACCEPTED = 41;
    public static final int STATUS_FILE_DENIED = 42;
    public static final int STATUS_FILE_SENDING = 43;
    /**
     * Requested and receiving share the 50s, apart from requesting, accepted, denied and sending
     * in the 40s.
     */
    public static final int STATUS_FILE_REQUESTED = 50;
    public static final int STATUS_FILE_RECEIVING = 51;
    public static final int STATUS_FILE_CANCELED = 60;
    public static final int STATUS_FILE_SUCCESS = 61;
    public static final int STATUS_FILE_FAILED = 62;
    public static final int STATUS_FILE_CLOSED = 70;
}
