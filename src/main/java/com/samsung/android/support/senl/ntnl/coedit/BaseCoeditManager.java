/*
 * Gives an ICoeditManager where every method does nothing and returns at once, with false or 0
 * where a value is due. isValid returns false, which lets callers tell this inert manager from
 * CoeditManager. CoeditManager overrides it to return true and forwards each call to native code.
 * A subclass can override only the methods it needs and keep the inert behaviour for the rest.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;

public class BaseCoeditManager implements ICoeditManager {

    /**
     * false marks this instance as inactive; CoeditManager overrides it to return true.
     */
    public boolean isValid() {
        return false;
    }

    /**
     * Reports that nothing was saved, since this class keeps no cache.
     */
    @Override
    public boolean saveCoeditCache() {
        return false;
    }

    /**
     * A lock is never granted here, which matches releaseLock below doing nothing.
     */
    @Override
    public boolean setLock(String filePath) {
        return false;
    }

    @Override
    public void releaseLock(String filePath) {

    }

    @Override
    public void initNetworkReconnector() {

    }

    @Override
    public void releaseNetworkReconnector() {

    }

    @Override
    public void wakeConcurrencyPool() {

    }

    /**
     * false tells callers that no concurrency work is in progress.
     */
    @Override
    public boolean isWorkingConcurrency() {
        return false;
    }

    @Override
    public void onError(String serverResponse) {

    }

    @Override
    public void reconnect(String filePath) {

    }

    @Override
    public void channelReconnected() {

    }

    @Override
    public void runOnUiThread(long callbackHandle) {

    }

    /**
     * The stub never enters a reconnecting state, so this is always false.
     */
    @Override
    public boolean isNetworkReconnecting() {
        return false;
    }

    @Override
    public void putNotifyNoteOpsBuffer(long dataHandle, List<NoteOp> noteOpsList, String filePath) {

    }

    @Override
    public void handleResetWorkspaceResponse(long responseHandle) {

    }

    @Override
    public void setServerCheckPoint(long serverCheckPoint) {

    }

    @Override
    public void setAbnormalAckCheckPoint(long abnormalAckCheckPoint) {

    }

    @Override
    public void setFenriRaServerCheckPoint(long abnormalAckCheckPoint) {

    }

    /**
     * Neither initializing nor asking to skip a note download is ever reported here.
     */
    @Override
    public boolean isInitializing() {
        return false;
    }

    @Override
    public boolean checkSkipDownloadNote() {
        return false;
    }

    @Override
    public void initCoeditController(ICoeditController coeditController) {

    }

    @Override
    public void initGrpcController(IGrpcController grpcController) {

    }

    @Override
    public void onSnapError(String serverResponse) {

    }

    @Override
    public void downloadContentFile(String filePath, String originPath) {

    }

    @Override
    public void uploadContentFile(NoteOpFileData noteOpFileData, String filePath, String originPath) {

    }

    @Override
    public void onContentFileUploadError(int s3Error) {

    }

    @Override
    public void applyStrokeBinary(String noteId, byte[] data) {

    }

    @Override
    public void handleWorkspaceBlock() {

    }

    /**
     * All six server response values are ignored.
     */
    @Override
    public void handleReceiveServerResponse(long serverCheckpoint, long abnormalAckCheckPoint, long abnormalSrvCheckPoint, long reason,
                                            long snapServerCheckPoint, boolean isOk) {
    }

    /**
     * The request is refused by returning false, whatever doAction is.
     */
    @Override
    public boolean requestPermission(boolean doAction) {
        return false;
    }

    /**
     * The snap and channel methods never invoke the SnapCallback or CoeditCallback they are given.
     * A caller waiting on that callback gets no answer from this class.
     */
    @Override
    public void externalSnapDownload(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {

    }

    @Override
    public void externalSnapUpload(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {

    }

    @Override
    public void externalSnapStart(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {

    }

    @Override
    public void internalSnapStart(int drawableType, String noteId, String snapUrl, SnapCallback snapCallback) {

    }

    /**
     * No snap refresh is done, so false is returned.
     */
    @Override
    public boolean internalSnapRefresh() {
        return false;
    }

    /**
     * Neither snapCallback nor finishCallback is called here.
     */
    @Override
    public void internalSnapRestart(SnapCallback nativeCallback, CoeditCallback finishCallback, String noteId) {

    }

    @Override
    public void externalChannelOpen(int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback) {

    }

    @Override
    public void internalChannelOpen(int drawableType, String noteId, String deviceId, CoeditCallback coeditCallback) {

    }

    /**
     * Returns 0 because there is no native session to stop; CoeditManager returns the native stop
     * result instead.
     */
    @Override
    public long stop() {
        return 0;
    }

    @Override
    public void handleDownloadUrlMap(Map<String, String> urlMap) {

    }

    @Override
    public void handleDeviceListChange(String deviceListStr) {

    }

    /**
     * No file path is ever reported as running or paused.
     */
    @Override
    public boolean isRunningConcurrency() {
        return false;
    }

    @Override
    public boolean isConcurrencyPaused(String filePath) {
        return false;
    }

    /**
     * Returns 0 without pausing anything, and resumeRunnable is not kept. CoeditManager stores it
     * so that runResumeRunnable can run it later.
     */
    @Override
    public int pauseConcurrency(String filePath, Runnable resumeRunnable) {
        return 0;
    }

    @Override
    public int resumeConcurrency(String filePath) {
        return 0;
    }

    @Override
    public void runResumeRunnable() {

    }

    /**
     * Holds nothing to release, so close can be called any number of times.
     */
    @Override
    public void close() {

    }
}
