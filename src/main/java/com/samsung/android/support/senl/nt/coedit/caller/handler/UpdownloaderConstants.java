/*
 * Message codes and delays shared by the up/downloader handlers.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

public class UpdownloaderConstants {
    public static final int HANDLER_MSG_REQUEST = 0;
    public static final int HANDLER_MSG_REQUEST_RETRY = 1;
    public static final int HANDLER_MSG_EXIT = 2;
    public static final long MSG_DELAY_MILLS = 500;
    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes.
     */
    public static final long SNAP_TASK_TIMEOUT_MILLS = 10 * 60 * 1000;
}
