/*
 * Lets callers close the collaboration and send raw message bytes.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

import androidx.annotation.NonNull;

public interface ContinuityService {
    boolean closeInAppCollaboration();
    void sendMessage(@NonNull byte[] messageBytes);
}
