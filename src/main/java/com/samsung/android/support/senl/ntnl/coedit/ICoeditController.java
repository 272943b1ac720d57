/*
 * Host-side operations handed to native code through CoeditManager.initCoeditController. They
 * cover progress UI, per-file checkpoints and change flags keyed by filePath, and dispatch to the
 * UI thread. They also cover device list updates, file upload and download requests, and reconnect
 * handling.
 */
package com.samsung.android.support.senl.ntnl.coedit;

import java.util.List;

public interface ICoeditController {
    boolean canShowProgress();
    void showProgress(String filePath);
    void hideProgress(String filePath);
    void setRequestUpdate(String filePath, int updateScope);
    void setLastDownloadedCheckPoint(String filePath, long checkPoint);
    /**
     * Pairs with setLastDownloadedCheckPoint; both are keyed by filePath, so an implementation
     * keeps one value per file.
     */
    long getLastDownloadedCheckPoint(String filePath);
    void restoreUndrawnData(String filePath);
    void runOnUiThread(long callbackHandle);
    boolean isMainThread();
    boolean isSnapUploadCompleted(String filePath);
    void setLocalDataChanged(String filePath, boolean isLocalDataChanged);
    boolean isLocalDataChanged(String filePath);
    void setAbnormalReleased(String filePath, int type);
    int getAbnormalReleased(String filePath);
    void onDeviceListUpdated(List<CoeditDeviceInfo> activeDeviceList);
    String requestDownloadFile(String filePath, String downloadUrl, String originPath);
    int requestUploadFile(String filePath, String filePath2, String uploadUrl, long originFileSize, String downloadUrl,
                          String originPath);
    String getMimeType(String filePath);
    String getCacheFilePath(String filePath);
    boolean isEditMode();
    boolean isNetworkReconnectDisabled();
    void onError(long serverCheckPoint, String reason);
    void requestReconnect(String filePath);
    void releaseForReconnect(String filePath);
    boolean isReconnectAvailable();
    void handleExceedMaxConnectDevice(long maxDeviceCount);
    void setDisableOfflineEditMode(boolean value);
    void releaseJwt();
}
