/*
 * Receives a server note lookup result: either a ServerNoteInfo or an int failure code.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface IServerNoteInfoListener {
    void onFailed(int resultCode);

    void onReceived(ServerNoteInfo serverNoteInfo);
}
