/*
 * Shared constants: the default message ID, call and CMC state codes, and the action string for
 * starts from the SDK.
 */
package com.samsung.android.mcf.continuity.interfaces;

/**
 * Consts
 */
public final class ContinuityInterfaceConst {
    /**
     * The default ID used by createSendMessageCommand and by getMessageId when no ID is stored.
     */
    public static final byte MESSAGE_ID_SIMPLE = 0;

    public static final int CALL_STATE_NONE = 500;
    public static final int CALL_STATE_RINGING = 501;
    public static final int CALL_STATE_OFF_HOOK = 502;
    public static final int CALL_STATE_VOIP = 503;

    public static final int CMC_STATE_NOT_REGISTERED = 800;
    public static final int CMC_STATE_REGISTERED = 801;

    public static final String ACTION_START_FROM_CONTINUITY_SDK =
            "com.samsung.android.mcfds.ACTION_START_FROM_CONTINUITY_SDK";
}
