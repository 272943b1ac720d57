/*
 * Holds the state shared by one file transfer over a socket (sequence, status code, file info,
 * target file and status listener), with every field guarded by mLock. Subclasses implement read
 * to drive the socket and report progress through nextFileStatusUpdated, which delivers updates on
 * the main executor.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;
import com.samsung.android.mcf.continuity.common.NetworkUtil;

import java.io.File;
import java.net.Socket;

public abstract class ContinuityFile {

    @NonNull public final Object mLock = new Object();
    @NonNull public final Socket mSocket;

    public int mSequence;
    /**
     * Every transfer starts at status 30; subclasses compare against this code and advance it
     * under mLock.
     */
    public int mStatus = 30;

    @Nullable public byte[] mFileInfo;
    @Nullable public File mFile;
    @Nullable public ContinuitySessionFileManager.FileStatusListener mFileStatusListenerWrapper;

    public ContinuityFile(@NonNull final Socket socket) {
        mSocket = socket;
    }

    public void close() {
        synchronized (mLock) {
            mFileInfo = null;
            mFile = null;
            mFileStatusListenerWrapper = null;
        }
        // The socket is closed after the lock is released, so socket teardown never holds mLock.
        NetworkUtil.closeSocket(mSocket);
    }

    public int getSequence() {
        synchronized (mLock) {
            return mSequence;
        }
    }

    public void nextFileStatusUpdated(final int status, final double progressPercentage) {
        final ContinuitySessionFileManager.FileStatusListener wrapper;
        // The status is stored and the listener read in one locked step; the listener is then
        // posted to the main executor outside this block, and nothing is posted when no listener
        // is set.
        synchronized (mLock) {
            mStatus = status;
            wrapper = mFileStatusListenerWrapper;
        }

        if (wrapper != null) {
            ExecutorUtil.executeOnMain(() -> wrapper.onFileStatusUpdated(status, progressPercentage));
        }
    }

    public abstract void read();
}
