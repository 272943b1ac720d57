/*
 * Implements ICoeditController by routing requests to three places: UI and connection requests go
 * to the contracts supplied at construction, per-page cache state goes to CoeditCacheUtils, and
 * file transfers go to download and upload request objects once precondition checks pass.
 * release() clears all three contracts. After that, every contract-backed method returns false or
 * does nothing, while the cache, utility and transfer methods keep working because they never
 * touch the contracts. Restore callbacks read the restore contract only when they run, so data
 * that arrives after release is dropped.
 */
package com.samsung.android.support.senl.nt.coedit.control.controller;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.coedit.control.serverspis.SCloudDownloadFile;
import com.samsung.android.support.senl.nt.coedit.control.serverspis.SCloudUploadFile;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;
import com.samsung.android.support.senl.ntnl.coedit.ICoeditController;

import auth.AuthorizationProvider;

import java.util.List;

public class CoeditController implements ICoeditController {
    private static final String TAG = "NT/CoeditController";

    /**
     * Each contract may be null, either from construction or after release(), which is why every
     * use checks for null first.
     */
    private ComposerContract mComposerContract;
    private ManagerContract mManagerContract;
    private RestoreContract mRestoreContract;

    /**
     * Implemented by the editing UI side: it receives errors, device-list changes, progress
     * requests and the request-update flag, and answers edit-mode and progress-visibility queries.
     */
    public interface ComposerContract {
        void handleExceedMaxConnectDevice(long maxCount);

        void handleError(long errorCode, String message);

        boolean isEditMode();

        void setDisableOfflineEditMode(boolean requestUpdate);

        void onDeviceListUpdated(List<CoeditDeviceInfo> deviceList);

        void setRequestUpdate(boolean requestUpdate);

        boolean canShowProgress();

        void showProgress(String pageId);

        void hideProgress(String pageId);
    }

    /**
     * Implemented by the connection owner: it handles reconnect requests and releases, JWT
     * release, and runs a task identified only by its id on the UI thread.
     */
    public interface ManagerContract {
        void requestReconnect(String pageId);

        boolean isReconnectAvailable();

        void releaseForReconnect(String pageId);

        void releaseJwt();

        void runOnUiThread(long taskId);
    }

    /**
     * Receives restored strokes from the cache, either as command bytes already downloaded or as a
     * string reference for strokes not yet downloaded.
     */
    public interface RestoreContract {
        void restoreDownloadStroke(String pageId, byte[] commandArray);

        void restoreUndownloadStroke(String pageId, String filePath);
    }

    public CoeditController(RestoreContract restoreContract, ManagerContract managerContract, ComposerContract composerContract) {
        mRestoreContract = restoreContract;
        mManagerContract = managerContract;
        mComposerContract = composerContract;
    }

    /**
     * Only drops the references and does not notify the contracts, so any later callback into this
     * controller becomes a no-op for contract-backed methods.
     */
    public void release() {
        mRestoreContract = null;
        mManagerContract = null;
        mComposerContract = null;
    }

    @Override
    public boolean isNetworkReconnectDisabled() {
        return CoeditUtils.isNetworkReconnectDisabled();
    }

    @Override
    public boolean canShowProgress() {
        // Returns false after release() instead of throwing, so callers treat a released
        // controller as unable to show progress.
        return mComposerContract != null && mComposerContract.canShowProgress();
    }

    @Override
    public void showProgress(String pageId) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.showProgress(pageId);
    }

    @Override
    public void hideProgress(String pageId) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.hideProgress(pageId);
    }

    @Override
    public void releaseJwt() {
        if (mManagerContract == null) {
            return;
        }
        mManagerContract.releaseJwt();
    }

    @Override
    public boolean isMainThread() {
        // Compares the current thread's looper with the main looper; a thread without a looper
        // gets null here and so yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void runOnUiThread(long taskId) {
        if (mManagerContract == null) {
            return;
        }
        mManagerContract.runOnUiThread(taskId);
    }

    @Override
    public boolean isEditMode() {
        return mComposerContract != null && mComposerContract.isEditMode();
    }

    @Override
    public boolean isReconnectAvailable() {
        return mManagerContract != null && mManagerContract.isReconnectAvailable();
    }

    @Override
    public void releaseForReconnect(String pageId) {
        if (mManagerContract == null) {
            return;
        }
        mManagerContract.releaseForReconnect(pageId);
    }

    @Override
    public void requestReconnect(String pageId) {
        if (mManagerContract == null) {
            return;
        }
        mManagerContract.requestReconnect(pageId);
    }

    /**
     * The annotation tells lint that callers are expected to be on a worker thread; the method
     * itself does no thread switching.
     */
    @WorkerThread
    @Override
    public void setDisableOfflineEditMode(boolean requestUpdate) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.setDisableOfflineEditMode(requestUpdate);
    }

    @Override
    public long getLastDownloadedCheckPoint(String pageId) {
        return CoeditCacheUtils.getLastDownloadedCheckPoint(pageId);
    }

    @Override
    public void setLastDownloadedCheckPoint(String pageId, long checkPoint) {
        CoeditCacheUtils.setLastDownloadedCheckPoint(pageId, checkPoint);
    }

    @Override
    public int getAbnormalReleased(String pageId) {
        return CoeditCacheUtils.getAbnormalReleased(pageId);
    }

    @Override
    public void setAbnormalReleased(String pageId, int status) {
        CoeditCacheUtils.setAbnormalReleased(pageId, status);
    }


    @Override
    public boolean isLocalDataChanged(String pageId) {
        return CoeditCacheUtils.isLocalDataChanged(pageId);
    }

    @Override
    public void setLocalDataChanged(String pageId, boolean isChanged) {
        CoeditCacheUtils.setLocalDataChanged(pageId, isChanged);
    }

    @Override
    public void setRequestUpdate(String pageId, int status) {
        switch (status) {
            case 0:
                CoeditCacheUtils.setRequestUpdate(pageId, status);
                setRequestUpdate(true);
                break;

            case 6:
                CoeditCacheUtils.setRequestUpdate(pageId, status);
                break;

            case 1:
                CoeditCacheUtils.setRequestUpdate(pageId, status);
                setRequestUpdate(false);
                break;

            case 3:
                setRequestUpdate(true);
                break;

            default:
                setRequestUpdate(false);
                break;
        }
    }

    /**
     * Private overload of the same name: Java picks it by the boolean argument, and it only
     * forwards the flag to the composer, doing nothing after release().
     */
    private void setRequestUpdate(boolean requestUpdate) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.setRequestUpdate(requestUpdate);
    }

    @Override
    public String getCacheFilePath(String fileName) {
        // The path is built under the application context, so it does not depend on any activity
        // being alive.
        return CoeditCacheUtils.createCoeditCachePath(BaseUtils.getApplicationContext(), fileName);
    }

    @Override
    public boolean isSnapUploadCompleted(String dirName) {
        return CoeditCacheUtils.isSnapUploadCompleted(dirName);
    }

    @Override
    public String getMimeType(String fileName) {
        return CoeditUtils.getMimeType(fileName);
    }


    @Override
    public String requestDownloadFile(String fileName, String eTag, String url) {
        CoeditLogger.d(TAG, "[CS7] requestDownloadFile()");
        String error;
        if (TextUtils.isEmpty(fileName)) {
            error = "[CS7-2] requestDownloadFile() : Empty uuid!";
        } else if (TextUtils.isEmpty(eTag)) {
            error = "[CS7-2] requestDownloadFile() : No groupId!";
        } else if (!StorageUtils.isAvailableMinimumMemory()) {
            error = "[CS7-2] requestDownloadFile() : No isAvailableMinimumMemory!";
        } else if (CoeditUtils.isMemoryUnavailable()) {
            error = "[CS7-2] requestDownloadFile() : isMemoryUnavailable";
        } else if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            error = "[CS7-2] requestDownloadFile() : DataNetwork is not available!";
        } else {
            // Both token and user id must be non-empty before authorization is requested, since
            // either one missing ends the request here.
            String accessToken = RequestToSamsungAccountManager.getAccessToken();
            String userId = RequestToSamsungAccountManager.getUserId();
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
                error = "[CS7-2] requestDownloadFile() : invalid accessToken or userId!";
            } else {
                String authorization = RequestToSCloudManager.getInstance().getAuthorizationSync(accessToken, userId);
                if (TextUtils.isEmpty(authorization)) {
                    error = "[CS3-2] requestDownloadFile() : Authorization is not available!";
                } else {
                    return new SCloudDownloadFile(url, eTag)
                            .perform();
                }
            }
        }
        CoeditLogger.e(TAG, error);
        return null;
    }

    @Override
    public int requestUploadFile(String fileName, String eTag, String url, long size, String newEtag, String syncFileType) {
        CoeditLogger.d(TAG, "[CS5] requestUploadFile()");
        String error;
        if (TextUtils.isEmpty(fileName)) {
            error = "[CS5-2] requestUploadFile() : Empty uuid!";
        } else if (TextUtils.isEmpty(eTag)) {
            error = "[CS5-2] requestUploadFile() : No groupId!";
        } else if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            error = "[CS5-2] requestUploadFile() : DataNetwork is not available!";
        } else {
            String accessToken = RequestToSamsungAccountManager.getAccessToken();
            String userId = RequestToSamsungAccountManager.getUserId();
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
                error = "[CS5-2] requestUploadFile() : invalid accessToken or userId!";
            } else {
                AuthorizationProvider authProvider = AuthorizationProvider.getInstance(BaseUtils.getApplicationContext());
                String authorization = authProvider.requestAuthorization(accessToken, userId);
                if (TextUtils.isEmpty(authorization)) {
                    error = "[CS5-2] requestUploadFile() : Authorization is not available!";
                } else {
                    return new SCloudUploadFile(authorization, url, newEtag, size, syncFileType, eTag)
                            .perform();
                }
            }
        }
        CoeditLogger.e(TAG, error);
        // -1 is returned for every precondition failure, so callers cannot tell from the value
        // alone which check failed.
        return -1;
    }



    @Override
    public void restoreUndrawnData(String pageId) {
        // The cache utility reads the saved info for the page and reports it through the listener;
        // this method adds no ordering or threading of its own.
        CoeditCacheUtils.restorePrefInfo(pageId, new CoeditCacheUtils.RestoreDownloadListener() {
            @Override
            public void restoreDownloadStroke(String pageId, byte[] data) {
                // The contract is looked up when the callback runs rather than captured, so a
                // release() that happens between the request and the callback makes the data be
                // dropped.
                RestoreContract restoreContract = getRestoreContract(CoeditController.this);
                if (restoreContract == null) {
                    return;
                }
                restoreContract.restoreDownloadStroke(pageId, data);
            }

            @Override
            public void restoreUndownloadStroke(String pageId, String eTag) {
                RestoreContract restoreContract = getRestoreContract(CoeditController.this);
                if (restoreContract == null) {
                    return;
                }
                // The listener's eTag value is passed as the contract's second argument.
                restoreContract.restoreUndownloadStroke(pageId, eTag);
            }
        });
    }

    /**
     * Static accessor used by the anonymous listener to read the field's current value, which is
     * null after release().
     */
    public static RestoreContract getRestoreContract(CoeditController thiz) {
        return thiz.mRestoreContract;
    }

    @Override
    public void onError(long errorCode, String message) {
        // Errors are forwarded with their code and message unchanged; after release() they are
        // dropped without being logged.
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.handleError(errorCode, message);
    }

    @Override
    public void onDeviceListUpdated(List<CoeditDeviceInfo> participantsDevices) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.onDeviceListUpdated(participantsDevices);
    }

    @Override
    public void handleExceedMaxConnectDevice(long maxCount) {
        if (mComposerContract == null) {
            return;
        }
        mComposerContract.handleExceedMaxConnectDevice(maxCount);
    }
}
