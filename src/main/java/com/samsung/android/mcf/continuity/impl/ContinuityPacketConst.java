/*
 * Integer codes for the type field of continuity packets; the file receiver dispatches on the
 * request and data codes and sends the response code.
 */
package com.samsung.android.mcf.continuity.impl;

public final class ContinuityPacketConst {
    public static final int TYPE_COMMAND_PEER_UPDATE = 0x01;
    public static final int TYPE_MESSAGE = 0x0B;
    public static final int TYPE_FILE_TRANSFER_REQUEST = 0x15;
    public static final int TYPE_FILE_TRANSFER_RESPONSE = 0x16;
    public static final int TYPE_FILE_TRANSFER_DATA = 0x17;
}
