/*
 * Signals that a temporary server note was received, or that the request failed with an int code.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface ITempServerNoteListener {
    void onFailed(int resultCode);

    void onReceived();
}
