/*
 * A send returns the ContinuityFileId that names the transfer, or null. Status updates for it
 * arrive on its FileStatusListener as a status plus a progress percentage. On the receiving side,
 * FileInfoListener delivers the id with the file info, and responseReceiveFile and cancelFile take
 * that same id.
 */
package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/** Files sent to and received from a peer of the open session. */
public interface ContinuitySessionFileManager {
    boolean registerFileInfoListener(@NonNull FileInfoListener listener);

    void unregisterFileInfoListener();

    @Nullable
    ContinuityFileId sendFile(@NonNull String targetPeerId, @NonNull byte[] fileInfo, @NonNull File file,
            @NonNull FileStatusListener fileStatusListener);

    boolean responseReceiveFile(int responseConfirm, @NonNull ContinuityFileId continuityFileId, @Nullable File file,
            @Nullable FileStatusListener fileStatusListener);

    void cancelFile(@NonNull ContinuityFileId continuityFileId);

    abstract class FileInfoListener {
        public abstract void onFileInfoReceived(@NonNull ContinuityFileId continuityFileId, @NonNull byte[] fileInfo);
    }

    abstract class FileStatusListener {
        public abstract void onFileStatusUpdated(int status, double progressPercentage);
    }
}
