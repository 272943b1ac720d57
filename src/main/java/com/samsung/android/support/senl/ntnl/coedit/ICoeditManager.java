/*
 * Declares the contract for a co-editing manager: channel and snapshot entry points that take a
 * mode, a server URL, a note id and an optional callback, handlers that receive server checkpoints
 * and responses, and a pause/resume pair for concurrent work. The interface holds no state and
 * fixes no call order; both are left to the implementing class.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public interface ICoeditManager {
    /**
     * The byte array is marked nullable, so implementations must accept a call with no stroke data
     * for a non-null target path.
     */
    void applyStrokeBinary(@NonNull String targetFilePath, @Nullable byte[] byteArray);

    void channelReconnected();

    boolean checkSkipDownloadNote();

    void close();

    void downloadContentFile(String fileId, String targetDirPath);

    void externalChannelOpen(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final CoeditCallback coeditCallback);

    void externalSnapDownload(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final SnapCallback snapCallback);

    void externalSnapStart(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final SnapCallback snapCallback);

    void externalSnapUpload(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final SnapCallback snapCallback);

    void handleDeviceListChange(@NonNull final String notifySerial);

    void handleDownloadUrlMap(Map<String, String> downloadUrlMap);

    /**
     * All six values are plain longs or a boolean that the compiler cannot tell apart, so callers
     * must pass them in exactly the declared order.
     */
    void handleReceiveServerResponse(long snapShotId, long serverCheckPoint, long ackCheckPoint, long revisionId, long cursorId, boolean isSnapMode);

    void handleResetWorkspaceResponse(long checkPoint);

    void handleWorkspaceBlock();

    /**
     * Takes the controller the manager works with; it is non-null, so callers must have an
     * instance ready before this call.
     */
    void initCoeditController(@NonNull final ICoeditController coeditController);

    void initGrpcController(@NonNull final IGrpcController grpcController);

    void initNetworkReconnector();

    boolean isConcurrencyPaused(@Nullable final String noteId);

    boolean isInitializing();

    boolean isNetworkReconnecting();

    boolean isRunningConcurrency();

    boolean isWorkingConcurrency();

    void onContentFileUploadError(int contentFileUploadErrorType);

    void onError(@NonNull final String noteId);

    void onSnapError(@NonNull final String noteId);

    /**
     * Returns an int whose meaning is defined by the implementation; the caller name is required,
     * and the runnable may be null.
     */
    int pauseConcurrency(@NonNull final String caller, @Nullable final Runnable runnable);

    /**
     * Both the server operations and the start serial may be null, so implementations must handle
     * a call with nothing to buffer.
     */
    void putNotifyNoteOpsBuffer(long checkPoint, @Nullable List<NoteOp> serverOps, @Nullable String startSerial);

    void reconnect(@NonNull final String noteId);

    void releaseLock(@NonNull final String noteId);

    void releaseNetworkReconnector();

    boolean requestPermission(boolean isSnapMode);

    /**
     * Takes a required caller name, matching pauseConcurrency, and returns an int defined by the
     * implementation.
     */
    int resumeConcurrency(@NonNull final String caller);

    void runOnUiThread(long delayMillis);

    void runResumeRunnable();

    boolean saveCoeditCache();

    void setAbnormalAckCheckPoint(long ackCheckPoint);

    boolean setLock(@NonNull final String serverUrl);

    void setFenriRaServerCheckPoint(long serverCheckPoint);

    void setServerCheckPoint(long serverCheckPoint);

    long stop();

    void uploadContentFile(final NoteOpFileData note, final String serverUrl, final String noteId);

    void wakeConcurrencyPool();

    void internalChannelOpen(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final CoeditCallback coeditCallback);

    boolean internalSnapRefresh();

    /**
     * Unlike the other snap entry points, both callbacks here are required and the note id comes
     * last.
     */
    void internalSnapRestart(@NonNull final SnapCallback snapCallback, @NonNull final CoeditCallback coeditCallback, @NonNull final String noteId);

    void internalSnapStart(@NonNull final int mode, @NonNull final String serverUrl, @NonNull final String noteId, @Nullable final SnapCallback snapCallback);
}
