/*
 * Keeps a process-wide registry of three push receiver classes in static slots, filled by the
 * setters and read by the getters. Each getter returns null until its setter has run. Each setter
 * keeps only the first value it receives and logs an error for any later call, leaving the slot
 * unchanged.
 */
package com.samsung.android.support.senl.nt.base.common.access.sync;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class ReceiverAccessHandler {
    private static final String TAG = "ReceiverAccessHandler";

    /**
     * Null until registered; the getters hand out whatever is stored here.
     */
    private static Class COEDIT_PUSH_RECEIVER_CLASS;
    private static Class EDP_PUSH_RECEIVER_CLASS;
    private static Class MDE_PUSH_RECEIVER_CLASS;

    public static Class getCoeditPushReceiverClass() {
        return COEDIT_PUSH_RECEIVER_CLASS;
    }

    public static Class getEdpPushReceiverClass() {
        return EDP_PUSH_RECEIVER_CLASS;
    }

    public static Class getMdePushReceiverClass() {
        return MDE_PUSH_RECEIVER_CLASS;
    }

    public static void setCoeditPushReceiverClass(Class activity) {
        // First write wins, but a null first argument leaves the slot empty, so a later call can
        // still set it.
        if (COEDIT_PUSH_RECEIVER_CLASS == null) {
            COEDIT_PUSH_RECEIVER_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setCoeditPushReceiverClass, twice access! only first trial is accepted");
        }
    }

    public static void setEdpPushReceiverClass(Class activity) {
        if (EDP_PUSH_RECEIVER_CLASS == null) {
            EDP_PUSH_RECEIVER_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setEdpPushReceiverClass, twice access! only first trial is accepted");
        }
    }

    public static void setMdePushReceiverClass(Class activity) {
        if (MDE_PUSH_RECEIVER_CLASS == null) {
            MDE_PUSH_RECEIVER_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setMdePushReceiverClass, twice access! only first trial is accepted");
        }
    }
}
