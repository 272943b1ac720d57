package com.samsung.android.mcf.continuity.api;

/** Names one file transfer: the sending and receiving devices and the sender's sequence number. */
public interface ContinuityFileId {
    int getFileSequence();

    String getSrcBtMac();

    String getTargetBtMac();
}
