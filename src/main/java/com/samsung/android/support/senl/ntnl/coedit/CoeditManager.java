/*
 * Working ICoeditManager that owns one native coedit manager, created in the constructor and held
 * in mHandle. Nearly every override forwards its arguments, with mHandle in front, to a matching
 * native method and returns that result unchanged. runOnUiThread is the exception and sends no
 * handle. Java-side state lives only in mResumeRunnableMap: pauseConcurrency adds a resume
 * Runnable per file path, runResumeRunnable runs them all and then empties the map, and stop
 * empties it without running them. close frees the native manager and sets mHandle to 0, so any
 * forwarding call after close passes a handle of 0 to native code.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import com.samsung.android.support.senl.ntnl.base.NtnlLogger;
import com.samsung.android.support.senl.ntnl.coedit.base.CoeditLogger;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoeditManager extends BaseCoeditManager {
    /**
     * NtnlLogger puts its own BASE_TAG in front of this tag when logging, so both prefixes appear.
     */
    public final static String TAG = CoeditLogger.createTag("CoeditManager");
    /**
     * Each mode is a separate bit (UPLOAD 1, DOWNLOAD 2, OPEN 4, SHARE 8), so modes can be
     * combined with | and tested with &.
     */
    public static int MODE_NONE = 0;
    public static int MODE_UPLOAD = 1;
    public static int MODE_DOWNLOAD = 2;
    public static int MODE_OPEN = 4;
    public static int MODE_SHARE = 8;
    /**
     * UPLOAD | DOWNLOAD is 1 | 2 = 3, a value that differs from every single-bit mode.
     */
    public static int MODE_UNDEFINED = MODE_UPLOAD | MODE_DOWNLOAD;

    /**
     * Native manager handle returned by CoeditManager_construct. It is passed to every forwarder
     * except runOnUiThread and is set to 0 by close.
     */
    protected long mHandle;

    /**
     * Resume actions keyed by file path. A second put for the same path replaces the first, so at
     * most one runnable per file is kept.
     */
    final Map<String, Runnable> mResumeRunnableMap = new HashMap<>();

    public String getTag() {
        return TAG;
    }

    /**
     * shouldCloseForReconnect reaches only the native constructor; this class does not store it.
     */
    public CoeditManager(String cacheFolder, boolean shouldCloseForReconnect) {
        mHandle = CoeditManager_construct(cacheFolder, shouldCloseForReconnect);
        // The handle is logged in hex, so 255 appears as "ff"; close logs it in the same form,
        // which lets the two lines be matched.
        NtnlLogger.d(TAG, "CoeditManager : handle = " + Long.toHexString(mHandle));
    }

    /**
     * true separates this manager from BaseCoeditManager, whose isValid returns false.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * The native boolean is returned as is, as in the other boolean and int forwarders below.
     */
    @Override
    public boolean saveCoeditCache() {
        return CoeditManager_saveCoeditCache(mHandle);
    }

    /**
     * Locking is keyed by the filePath string; releaseLock takes the same key.
     */
    @Override
    public boolean setLock(String filePath) {
        return CoeditManager_setLock(mHandle, filePath);
    }

    @Override
    public void releaseLock(String filePath) {
        CoeditManager_releaseLock(mHandle, filePath);
    }

    @Override
    public void initNetworkReconnector() {
        CoeditManager_initNetworkReconnector(mHandle);
    }

    @Override
    public void releaseNetworkReconnector() {
        CoeditManager_releaseNetworkReconnector(mHandle);
    }

    @Override
    public void wakeConcurrencyPool() {
        CoeditManager_wakeConcurrencyPool(mHandle);
    }

    @Override
    public boolean isWorkingConcurrency() {
        return CoeditManager_isWorkingConcurrency(mHandle);
    }

    @Override
    public void onError(String serverResponse) {
        CoeditManager_onError(mHandle, serverResponse);
    }

    @Override
    public void reconnect(String filePath) {
        CoeditManager_reconnect(mHandle, filePath);
    }

    @Override
    public void channelReconnected() {
        CoeditManager_channelReconnected(mHandle);
    }

    /**
     * Unlike every other forwarder, this one passes only callbackHandle and does not send mHandle.
     */
    @Override
    public void runOnUiThread(long callbackHandle) {
        CoeditManager_runOnUiThread(callbackHandle);
    }

    @Override
    public boolean isNetworkReconnecting() {
        return CoeditManager_isNetworkReconnecting(mHandle);
    }

    /**
     * dataHandle and the noteOpsList object itself go to native code together with the path; this
     * side makes no copy of the list.
     */
    @Override
    public void putNotifyNoteOpsBuffer(long dataHandle, List<NoteOp> noteOpsList, String filePath) {
        CoeditManager_putNotifyNoteOpsBuffer(mHandle, dataHandle, noteOpsList, filePath);
    }

    @Override
    public void handleResetWorkspaceResponse(long responseHandle) {
        CoeditManager_handleResetWorkspaceResponse(mHandle, responseHandle);
    }

    @Override
    public void setServerCheckPoint(long serverCheckPoint) {
        CoeditManager_setServerCheckPoint(mHandle, serverCheckPoint);
    }

    @Override
    public void setAbnormalAckCheckPoint(long abnormalAckCheckPoint) {
        CoeditManager_setAbnormalAckCheckPoint(mHandle, abnormalAckCheckPoint);

    }

    /**
     * Goes to its own native setter, separate from setAbnormalAckCheckPoint; here the value is
     * named snapCheckPoint.
     */
    @Override
    public void setFenriRaServerCheckPoint(long snapCheckPoint) {
        CoeditManager_setFenriRaServerCheckPoint(mHandle, snapCheckPoint);
    }

    @Override
    public boolean isInitializing() {
        return CoeditManager_isInitializing(mHandle);
    }

    @Override
    public boolean checkSkipDownloadNote() {
        return CoeditManager_checkSkipDownloadNote(mHandle);
    }

    /**
     * The controller object itself, not a handle, is given to native code; initGrpcController
     * passes its controller the same way.
     */
    @Override
    public void initCoeditController(ICoeditController coeditController) {
        CoeditManager_initCoeditController(mHandle, coeditController);
    }

    @Override
    public void initGrpcController(IGrpcController grpcController) {
        CoeditManager_initGrpcController(mHandle, grpcController);
    }

    @Override
    public void onSnapError(String serverResponse) {
        CoeditManager_onSnapError(mHandle, serverResponse);
    }

    @Override
    public void downloadContentFile(String filePath, String originPath) {
        CoeditManager_downloadContentFile(mHandle, filePath, originPath);
    }

    /**
     * Only the native handle inside noteOpFileData is sent, so that object must still hold a live
     * handle. A null noteOpFileData throws NullPointerException here, before any native call.
     */
    @Override
    public void uploadContentFile(NoteOpFileData noteOpFileData, String filePath, String originPath) {
        CoeditManager_uploadContentFile(mHandle, noteOpFileData.getHandle(), filePath, originPath);
    }

    @Override
    public void onContentFileUploadError(int s3Error) {
        CoeditManager_onContentFileUploadError(mHandle, s3Error);
    }

    /**
     * The value named filePath here is named noteId in BaseCoeditManager; it is forwarded
     * unchanged.
     */
    @Override
    public void applyStrokeBinary(String filePath, byte[] data) {
        CoeditManager_applyStrokeBinary(mHandle, filePath, data);
    }

    @Override
    public void handleWorkspaceBlock() {
        CoeditManager_handleWorkspaceBlock(mHandle);
    }

    @Override
    public boolean requestPermission(boolean doAction) {
        return CoeditManager_requestPermission(mHandle, doAction);
    }

    /**
     * The six values keep their order in the native call, so swapping two checkpoint arguments at
     * a call site is not caught here.
     */
    @Override
    public void handleReceiveServerResponse(long serverCheckpoint, long abnormalAckCheckPoint, long abnormalSrvCheckPoint, long reason,
                                            long snapServerCheckPoint, boolean isOk) {
        CoeditManager_handleReceiveServerResponse(mHandle, serverCheckpoint, abnormalAckCheckPoint, abnormalSrvCheckPoint,
                reason, snapServerCheckPoint, isOk);
    }

    /**
     * The snap methods return void and hand snapCallback straight to native code, so any outcome
     * can only come back through that callback.
     */
    @Override
    public void externalSnapDownload(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {
        CoeditManager_externalSnapDownload(mHandle, drawableType, noteId, snapUrl, snapCallback);
    }

    @Override
    public void externalSnapUpload(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {
        CoeditManager_externalSnapUpload(mHandle, drawableType, noteId, snapUrl, snapCallback);
    }

    @Override
    public void externalSnapStart(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {
        CoeditManager_externalSnapStart(mHandle, drawableType, noteId, snapUrl, snapCallback);
    }

    @Override
    public void internalSnapStart(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {
        CoeditManager_internalSnapStart(mHandle, drawableType, noteId, snapUrl, snapCallback);
    }

    @Override
    public boolean internalSnapRefresh() {
        return CoeditManager_internalSnapRefresh(mHandle);
    }

    /**
     * Both callbacks and noteId are forwarded in the order received, after mHandle.
     */
    @Override
    public void internalSnapRestart(SnapCallback snapCallback, CoeditCallback finishCallback, String noteId) {
        CoeditManager_internalSnapRestart(mHandle, snapCallback, finishCallback, noteId);
    }

    /**
     * externalChannelOpen and internalChannelOpen take the same arguments and differ only in which
     * native method receives them.
     */
    @Override
    public void externalChannelOpen(int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback) {
        CoeditManager_externalChannelOpen(mHandle, drawableType, noteId, deviceId, coeditCallback);
    }

    @Override
    public void internalChannelOpen(int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback) {
        CoeditManager_internalChannelOpen(mHandle, drawableType, noteId, deviceId, coeditCallback);
    }

    @Override
    public long stop() {
        // Native stop runs first. The stored resume runnables are then dropped without being run,
        // so a stop between pauseConcurrency and runResumeRunnable throws them away.
        long ret = CoeditManager_stop(mHandle);
        mResumeRunnableMap.clear();
        return ret;
    }

    /**
     * The urlMap object itself is handed to native code.
     */
    @Override
    public void handleDownloadUrlMap(Map<String, String> urlMap) {
        CoeditManager_handleDownloadUrlMap(mHandle, urlMap);
    }

    @Override
    public void handleDeviceListChange(String devices) {
        CoeditManager_handleDeviceListChange(mHandle, devices);
    }

    @Override
    public boolean isRunningConcurrency() {
        return CoeditManager_isRunningConcurrency(mHandle);
    }

    @Override
    public boolean isConcurrencyPaused(String filePath) {
        return CoeditManager_isConcurrencyPaused(mHandle, filePath);
    }

    @Override
    public int pauseConcurrency(String filePath, Runnable resumeRunnable) {
        // A null runnable is not stored, but the pause still goes ahead. A non-null one replaces
        // any earlier runnable for the same filePath.
        if (resumeRunnable != null) {
            // The runnable is stored before the native pause call and kept whatever int that call
            // returns.
            mResumeRunnableMap.put(filePath, resumeRunnable);
        }
        return CoeditManager_pauseConcurrency(mHandle, filePath);
    }

    /**
     * Does not touch mResumeRunnableMap; stored runnables leave it only through runResumeRunnable
     * or stop.
     */
    @Override
    public int resumeConcurrency(String filePath) {
        return CoeditManager_resumeConcurrency(mHandle, filePath);
    }

    @Override
    public void runResumeRunnable() {
        NtnlLogger.d(TAG, "runResumeRunnable - start");
        // values() is a live view of the map, so a runnable must not add entries to
        // mResumeRunnableMap or remove them while this loop runs. If it does, the HashMap iterator
        // throws ConcurrentModificationException.
        final Collection<Runnable> runnables = mResumeRunnableMap.values();
        // Runnables run in HashMap iteration order, not in the order the files were paused.
        for (Runnable runnable : runnables) {
            // pauseConcurrency never stores null, so this check only matters for entries put
            // directly into the package-visible map.
            if (runnable != null) {
                runnable.run();
            }
        }
        NtnlLogger.d(TAG, "runResumeRunnable - end");
        // The map is cleared only after every runnable has run, so each entry runs once per call.
        // An exception from one runnable skips the rest and leaves the map uncleared.
        mResumeRunnableMap.clear();
    }

    @Override
    public void close() {
        NtnlLogger.d(TAG, "CoeditManager : close handle = " + Long.toHexString(mHandle));
        // Native close receives the current handle before it is zeroed; a second close passes 0.
        CoeditManager_close(mHandle);
        mHandle = 0;
    }

    // Native Methods
    private native long CoeditManager_construct(String cacheFolder, boolean shouldCloseForReconnect);
    private native void CoeditManager_close(long handle);
    private native boolean CoeditManager_requestPermission(long handle, boolean doAction);
    private native boolean CoeditManager_saveCoeditCache(long handle);
    private native boolean CoeditManager_setLock(long handle, String filePath);
    private native void CoeditManager_releaseLock(long handle, String filePath);
    private native void CoeditManager_initNetworkReconnector(long handle);
    private native void CoeditManager_releaseNetworkReconnector(long handle);
    private native void CoeditManager_wakeConcurrencyPool(long handle);
    private native boolean CoeditManager_isWorkingConcurrency(long handle);
    private native boolean CoeditManager_isNetworkReconnecting(long handle);
    private native void CoeditManager_onError(long handle, String serverResponse);
    private native void CoeditManager_channelReconnected(long handle);
    private native void CoeditManager_reconnect(long handle, String filePath);
    private native void CoeditManager_runOnUiThread(long callbackHandle);
    private native void CoeditManager_putNotifyNoteOpsBuffer(long handle, long dataHandle, List<NoteOp> noteOpsList, String filePath);
    private native void CoeditManager_handleResetWorkspaceResponse(long handle, long responseHandle);
    private native void CoeditManager_setServerCheckPoint(long handle, long serverCheckPoint);
    private native void CoeditManager_setAbnormalAckCheckPoint(long handle, long abnormalAckCheckPoint);
    private native void CoeditManager_setFenriRaServerCheckPoint(long handle, long abnormalAckCheckPoint);
    private native boolean CoeditManager_isInitializing(long handle);
    private native boolean CoeditManager_checkSkipDownloadNote(long handle);
    private native void CoeditManager_initCoeditController(long handle, ICoeditController coeditController);
    private native void CoeditManager_initGrpcController(long handle, IGrpcController grpcController);
    private native void CoeditManager_onSnapError(long handle, String serverResponse);
    private native void CoeditManager_downloadContentFile(long handle, String filePath, String fileName);
    /**
     * fileHandle receives NoteOpFileData.getHandle(); the originPath argument arrives here as
     * fileName.
     */
    private native void CoeditManager_uploadContentFile(long handle, long fileHandle, String filePath, String fileName);
    private native void CoeditManager_onContentFileUploadError(long handle, int s3Error);
    private native void CoeditManager_applyStrokeBinary(long handle, String filePath, byte[] data);
    private native void CoeditManager_handleWorkspaceBlock(long handle);
    private native void CoeditManager_externalSnapDownload(long handle, int drawableType, String noteId, String snapUrl, SnapCallback snapCallback);
    private native void CoeditManager_externalSnapUpload(long handle, int drawableType, String noteId, String snapUrl, SnapCallback snapCallback);
    private native void CoeditManager_externalSnapStart(long handle, int drawableType, String noteId, String snapUrl, SnapCallback snapCallback);
    private native void CoeditManager_internalSnapStart(long handle, int drawableType, String noteId, String snapUrl, SnapCallback snapCallback);
    private native boolean CoeditManager_internalSnapRefresh(long handle);
    private native void CoeditManager_internalSnapRestart(long handle, SnapCallback nativeCallback, CoeditCallback finishCallback, String noteId);
    private native void CoeditManager_externalChannelOpen(long handle, int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback);
    private native void CoeditManager_internalChannelOpen(long handle, int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback);
    private native void CoeditManager_handleReceiveServerResponse(long handle, long serverCheckpoint, long abnormalAckCheckPoint, long abnormalSrvCheckpoint,
                                                                  long reason, long snapServerCheckPoint, boolean isOk);

    private native long CoeditManager_stop(long handle);
    private native void CoeditManager_handleDownloadUrlMap(long handle, Map<String, String> urlMap);
    private native void CoeditManager_handleDeviceListChange(long handle, String deviceListStr);
    private native boolean CoeditManager_isRunningConcurrency(long handle);
    private native boolean CoeditManager_isConcurrencyPaused(long handle, String filePath);
    private native int CoeditManager_pauseConcurrency(long handle, String filePath);
    private native int CoeditManager_resumeConcurrency(long handle, String filePath);
}
