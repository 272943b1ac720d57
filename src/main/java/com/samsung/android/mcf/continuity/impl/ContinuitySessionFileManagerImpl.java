/*
 * Implements the file manager API by delegating to a ContinuitySession and wrapping each caller
 * listener, so its callbacks are dispatched through ExecutorUtil.executeOnCallback and not on the
 * thread that raised them. Registering and unregistering the file info listener are posted to the
 * main thread, while responseReceiveFile and sendFile call the session directly on the caller's
 * thread. destroy unregisters inline and is marked for the main thread.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

import java.io.File;

public class ContinuitySessionFileManagerImpl implements ContinuitySessionFileManager {
    private static final String TAG = "ContinuitySessionFileManagerImpl";

    @NonNull
    private final ContinuitySession mContinuitySession;

    public ContinuitySessionFileManagerImpl(@NonNull final ContinuitySession continuitySession) {
        mContinuitySession = continuitySession;
    }

    @Override
    public void unregisterFileInfoListener() {
        ExecutorUtil.executeOnMain(mContinuitySession::unregisterFileInfoListener);
    }

    @Override
    public boolean registerFileInfoListener(@NonNull final FileInfoListener listener) {
        // The returned boolean comes from ExecutorUtil.executeOnMain, not directly from the
        // session's registration call; the session receives a FileInfoListenerWrapper, never the
        // caller's listener itself.
        return ExecutorUtil.executeOnMain(() -> mContinuitySession.registerFileInfoListener(
                new FileInfoListenerWrapper(this, listener)));
    }

    @Override
    public boolean responseReceiveFile(final int responseConfirm,
                                       @NonNull final ContinuityFileId continuityFileId,
                                       @Nullable final File file,
                                       @Nullable final FileStatusListener fileStatusListener) {
        // A null listener is passed on as null rather than wrapped; otherwise status updates reach
        // the caller through ReceiveFileStatusListenerWrapper.
        return mContinuitySession.responseReceiveFile(responseConfirm, continuityFileId, file, (fileStatusListener == null) ? null
                : new ReceiveFileStatusListenerWrapper(this, fileStatusListener));
    }

    @Override
    @Nullable
    public ContinuityFileId sendFile(@NonNull final String targetPeerId,
                                     @NonNull final byte[] fileInfo,
                                     @NonNull final File file,
                                     @NonNull final FileStatusListener fileStatusListener) {
        // Returns the session's ContinuityFileId result unchanged, null included; the listener is
        // wrapped so status updates go through the callback executor.
        return mContinuitySession.sendFile(targetPeerId, fileInfo, file,
                new SendFileStatusListenerWrapper(this, fileStatusListener));
    }

    @Override
    public void cancelFile(@NonNull final ContinuityFileId continuityFileId) {
    }

    @MainThread
    public void destroy() {
        // Unlike unregisterFileInfoListener, this calls the session inline, so it must run on the
        // main thread as its annotation states.
        mContinuitySession.unregisterFileInfoListener();
    }

    /**
     * Forwards onFileInfoReceived to the wrapped listener through ExecutorUtil.executeOnCallback,
     * passing the id and info array as received.
     */
    public static class FileInfoListenerWrapper extends FileInfoListener {
        public final FileInfoListener fileInfoListener;
        public final ContinuitySessionFileManagerImpl manager;

        public FileInfoListenerWrapper(ContinuitySessionFileManagerImpl manager, FileInfoListener fileInfoListener) {
            this.manager = manager;
            this.fileInfoListener = fileInfoListener;
        }

        @Override
        public void onFileInfoReceived(@NonNull ContinuityFileId continuityFileId, @NonNull byte[] bArr) {
            ExecutorUtil.executeOnCallback(() -> {
                this.fileInfoListener.onFileInfoReceived(continuityFileId, bArr);
            });
        }
    }

    /**
     * Forwards each status code and progress value unchanged to the wrapped listener through
     * ExecutorUtil.executeOnCallback; sendFile wraps its listener in this class.
     */
    public static class SendFileStatusListenerWrapper extends FileStatusListener {
        public final FileStatusListener fileStatusListener;
        public final ContinuitySessionFileManagerImpl manager;

        public SendFileStatusListenerWrapper(ContinuitySessionFileManagerImpl manager, FileStatusListener fileStatusListener) {
            this.manager = manager;
            this.fileStatusListener = fileStatusListener;
        }

        @Override
        public void onFileStatusUpdated(int i, double d) {
            ExecutorUtil.executeOnCallback(() -> {
                this.fileStatusListener.onFileStatusUpdated(i, d);
            });
        }
    }

    /**
     * Forwards updates the same way as SendFileStatusListenerWrapper; responseReceiveFile wraps
     * its listener in this class.
     */
    public static class ReceiveFileStatusListenerWrapper extends FileStatusListener {
        public final FileStatusListener fileStatusListener;
        public final ContinuitySessionFileManagerImpl manager;

        public ReceiveFileStatusListenerWrapper(ContinuitySessionFileManagerImpl manager, FileStatusListener fileStatusListener) {
            this.manager = manager;
            this.fileStatusListener = fileStatusListener;
        }

        @Override
        public void onFileStatusUpdated(int i, double d) {
            ExecutorUtil.executeOnCallback(() -> {
                this.fileStatusListener.onFileStatusUpdated(i, d);
            });
        }
    }
}
