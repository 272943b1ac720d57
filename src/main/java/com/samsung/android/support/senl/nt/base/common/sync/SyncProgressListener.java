/*
 * Callback for a sync starting and ending; onEnded receives an int error code.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface SyncProgressListener {
    void onEnded(int errorCode);
    void onStarted();
}
