/*
 * Connects a CoeditController to the host features reached through the listener: the manager, the
 * gRPC presenter, the handler model and the composer contract. initCoeditController builds the
 * controller with three inner contract objects, and those objects forward restore, reconnect and
 * composer callbacks back through the listener, usually moving the work onto the UI thread. Errors
 * from the controller end in one of three outcomes: a fixed read-only state with a message, a
 * critical dialog, or a reopen of the note. The presenter also registers itself for network
 * callbacks keyed by the note uuid, decides whether writing is allowed, and toggles delete-only
 * mode based on the document's weight. isValid is true only between initCoeditController and
 * releaseCoeditController.
 */
package com.samsung.android.support.senl.nt.coedit.control.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.common.CoeditNetworkManager;
import com.samsung.android.support.senl.nt.coedit.control.controller.CoeditController;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.coedit.view.CriticalErrorDialogFragment;
import com.samsung.android.support.senl.nt.coedit.view.DialogManager;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import java.lang.ref.WeakReference;
import java.util.List;

public class CoeditControlPresenter implements CoeditNetworkManager.Callback {
    private static final String TAG = "CoeditControlPresenter";

    /**
     * Answers the controller's reconnect questions and forwards reconnect, JWT and UI-thread
     * requests to the gRPC presenter, handler model and manager.
     */
    public class CoeditControllerManagerContractImpl implements CoeditController.ManagerContract {

        /**
         * Returns true only when the gRPC presenter, this presenter's controller and the manager
         * are all valid and the snap step has already been released. Checks run in that order, and
         * only the first failing one is logged, so a missing controller is reported even when the
         * manager is also invalid.
         */
        @Override
        public boolean isReconnectAvailable() {
            String msg;
            if (!mCoeditListener.getCoeditGrpcPresenter().isValid()) {
                msg = "isReConnectAvailable# GrpcController is invalid";
            } else if (!isValid()) {
                msg = "isReConnectAvailable# mCoeditController is invalid";
            } else if (!mCoeditListener.getCoeditManager().isValid()) {
                msg = "isReConnectAvailable# mCoeditManager is invalid";
            } else if (mCoeditListener.isAlreadySnapReleased()) {
                return true;
            } else {
                msg = "isReConnectAvailable# SnapRunnable is valid";
            }
            CoeditLogger.w(TAG, msg);
            return false;
        }

        @Override
        public void requestReconnect(String caller) {
            mCoeditListener.getCoeditGrpcPresenter().requestReconnect(caller);
        }

        /**
         * Clears the JWT by storing null in the handler model, so the next connection cannot reuse
         * the old token.
         */
        @Override
        public void releaseJwt() {
            mCoeditListener.getCoeditHandlerModel().setJwt(null);
        }

        @Override
        public void releaseForReconnect(String msg) {
            mCoeditListener.getCoeditGrpcPresenter().releaseForReconnect(msg);
        }

        /**
         * Posts to the UI thread a runnable that passes the long handle unchanged to the manager's
         * runOnUiThread, so the manager always receives it on the UI thread.
         */
        @Override
        public void runOnUiThread(long runnableHandler) {
            mCoeditListener.runOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            mCoeditListener.getCoeditManager().runOnUiThread(runnableHandler);
                        }
                    }, "CoeditControllerManagerContractImpl");
        }
    }

    /**
     * Always updates the manager first, then writes the checkpoint into the note file only when
     * the path is non-empty and SpenWNoteFile accepts it. An IllegalArgumentException from the
     * write is logged and swallowed, so after a failure the manager holds the new checkpoint while
     * the file does not.
     */
    public void setServerCheckPoint(long checkPoint) {
        mCoeditListener.getCoeditManager().setServerCheckPoint(checkPoint);

        String filePath = mCoeditListener.getCoeditHandlerModel().getFilePath();
        if (TextUtils.isEmpty(filePath) || !SpenWNoteFile.isValid(filePath)) {
            CoeditLogger.w(TAG, "setServerCheckPoint, ignore, path: ["
                    + CoeditLogger.getEncode(filePath) + "], setServerCheckPoint : " + checkPoint);
            return;
        }

        try {
            SpenWNoteFile.setServerCheckPoint(filePath, checkPoint);
            CoeditLogger.i(TAG, "setServerCheckPoint : " + checkPoint);
        } catch (IllegalArgumentException e) {
            CoeditLogger.e(TAG, "setServerCheckPoint failed : "
                    + checkPoint + " " + e.getMessage());
        }
    }

    /**
     * Sends restored strokes by kind: downloaded stroke bytes are applied to the manager under the
     * peer id, and strokes that were not downloaded are passed to the gRPC presenter by uuid.
     */
    public class CoeditControllerRestoreContractImpl implements CoeditController.RestoreContract {

        @Override
        public void restoreDownloadStroke(String peerId, byte[] data) {
            mCoeditListener.getCoeditManager().applyStrokeBinary(peerId, data);
        }

        @Override
        public void restoreUndownloadStroke(String peerId, String uuid) {
            mCoeditListener.getCoeditGrpcPresenter().restoreUndownloadStroke(peerId, uuid);
        }
    }

    /**
     * Relays composer-facing calls from the controller and decides how each reported error is
     * handled.
     */
    public class CoeditControllerComposerContractImpl implements CoeditController.ComposerContract {
        /**
         * One counter exists per contract object, so every call to initCoeditController that
         * builds a new controller starts the count again.
         */
        final ErrorCounter mErrorCounter = new ErrorCounter();

        /**
         * Counts back-to-back repeats of the same checkpoint and message pair. For example, with
         * checkpoint 5 and message X, the first call stores the pair with count 0, the next calls
         * raise the count to 1 and then 2, and the fourth identical call reaches 3 and returns
         * true. Any different pair resets the count to 0 and becomes the new pair.
         */
        public class ErrorCounter {
            private static final int MAX_COUNT = 3;
            int mCount = 0;
            long mCheckPoint = -1;
            String mErrorMsg = "";

            public boolean isMaxCounted(long checkPoint, String msg) {
                // An empty message or a checkpoint of -1 or below returns false and leaves the
                // stored pair untouched. Because of this, the initial mCheckPoint of -1 can never
                // match a real report.
                if (TextUtils.isEmpty(msg) || checkPoint <= -1) {
                    return false;
                }

                if (mCheckPoint == checkPoint && msg.equals(mErrorMsg)) {
                    // The count is not reset after it reaches the limit, so every further
                    // identical report also returns true.
                    if (++mCount >= MAX_COUNT) {
                        return true;
                    }
                } else {
                    mCount = 0;
                    mCheckPoint = checkPoint;
                    mErrorMsg = msg;
                }
                return false;
            }
        }

        @Override
        public boolean isEditMode() {
            return mCoeditListener.getComposerContract().isEditMode();
        }

        @Override
        public boolean canShowProgress() {
            return mCoeditListener.getComposerContract().canShowProgress();
        }

        /**
         * The caller is a worker thread, so the composer call is posted to the UI thread.
         */
        @Override
        @WorkerThread
        public void hideProgress(String msg) {
            mCoeditListener.runOnUIThread(() -> mCoeditListener.getComposerContract().hideProgress(msg), "hideProgress");
        }

        private void hideInitProgress(final String msg) {
            mCoeditListener.runOnUIThread(() -> mCoeditListener.getComposerContract().hideInitProgress(msg), "hideInitProgress");
        }

        @Override
        public void showProgress(String msg) {
            mCoeditListener.getComposerContract().showProgress(msg);
        }

        /**
         * Passing true fixes the note as read-only with the offline message, and passing false
         * lifts that state. Either way, the change goes through setFixedReadPermission's duplicate
         * and listener checks.
         */
        @Override
        public void setDisableOfflineEditMode(final boolean disable) {
            setFixedReadPermission(disable, BaseUtils.getApplicationContext().getString(R.string.co_edit_disable_edit_mode_for_offline), "setDisableOfflineEditMode");
        }

        /**
         * Runs on the UI thread, posted by onDeviceListUpdated. Updates that arrive while the host
         * is closing are dropped.
         */
        private void onDeviceListUpdate(List<CoeditDeviceInfo> deviceList) {
            if (mCoeditListener.isClosingState("onDeviceListUpdate")) {
                return;
            }

            mCoeditListener.getComposerContract().onListUpdate(deviceList);
        }

        @Override
        public void onDeviceListUpdated(final List<CoeditDeviceInfo> deviceList) {
            mCoeditListener.runOnUIThread(() -> onDeviceListUpdate(deviceList), "onDeviceListUpdated");
        }

        /**
         * Checks run in a fixed order. A server error fixes the note as read-only.
         * WORKSPACE_ERROR_RESET hides the initial progress and fixes the note as read-only. A
         * client-update error repeated to the counter's limit opens the critical dialog.
         * Everything else, including a client-update error below the limit, reopens the note.
         */
        @Override
        public void handleError(long checkPoint, String msg) {
            String caller = "handleError# msg: " + msg;
            CoeditLogger.i(TAG, caller + ", isServerError: " + CoeditServiceConstants.isServerError(msg)
                    + ", isConcurrencyError: " + CoeditServiceConstants.isConcurrencyError(msg)
                    + ", isClientError: " + CoeditServiceConstants.isClientError(msg)
                    + ", checkPoint: " + checkPoint);

            // The UI thread handler is reset before any branch is taken, so every path through
            // this method, including the early returns, runs with a fresh handler.
            mCoeditListener.releaseUiThreadHandler();
            mCoeditListener.initUiThreadHandler();

            if (CoeditServiceConstants.isServerError(msg)) {
                setFixedReadPermission(true, BaseUtils.getApplicationContext().getString(R.string.co_edit_server_error_check_app_update), caller);
                return;
            }

            if ("WORKSPACE_ERROR_RESET".equals(msg)) {
                hideInitProgress(caller);
                setFixedReadPermission(true, BaseUtils.getApplicationContext().getString(R.string.co_edit_can_not_use_note_nonnection_not_unstable), caller);
                return;
            }

            if (CoeditServiceConstants.isClientUpdateError(msg)) {
                if (mErrorCounter.isMaxCounted(checkPoint, msg)) {
                    showCriticalErrorDialog(msg);
                    return;
                }
            }

            requestReopenDirectly(msg);
        }

        @Override
        public void setRequestUpdate(boolean isReqUpdate) {
            mCoeditListener.getComposerContract().setRequestUpdate(isReqUpdate);
        }

        /**
         * The limit is formatted into the message shown when the note becomes read-only.
         */
        @Override
        public void handleExceedMaxConnectDevice(long maxEditableDeviceCount) {
            setFixedReadPermission(true, BaseUtils.getApplicationContext().getString(R.string.co_edit_disable_edit_mode_for_exceed_max_editable_device_count, maxEditableDeviceCount),
                    "handleExceedMaxConnectDevice");
        }
    }

    /**
     * Created only when the critical dialog is first shown, and released in
     * releaseCoeditController.
     */
    private DialogManager mDialogManager = null;
    private CoeditController mCoeditController = null;
    /**
     * Held weakly, so this presenter does not keep the activity from being garbage collected. The
     * field is null until setActivity receives an AppCompatActivity.
     */
    private WeakReference<AppCompatActivity> mActivityRef;
    private final ICoeditHandlerPresenterListener mCoeditListener;

    public CoeditControlPresenter(ICoeditHandlerPresenterListener listener) {
        mCoeditListener = listener;
    }

    public boolean isValid() {
        return (mCoeditController != null);
    }

    /**
     * A second call does nothing while a controller exists. The new controller is handed to the
     * manager, so controller callbacks reach the contract objects above.
     */
    public void initCoeditController() {
        if (mCoeditController != null) {
            return;
        }

        mCoeditController = new CoeditController(new CoeditControllerRestoreContractImpl(),
                new CoeditControllerManagerContractImpl(), new CoeditControllerComposerContractImpl());

        mCoeditListener.getCoeditManager().initCoeditController(mCoeditController);
    }

    /**
     * Each field is released and nulled only if it is set, so a second call does nothing. After
     * this call, isValid returns false and showCriticalDialog has no activity to use.
     */
    public void releaseCoeditController() {
        if (mCoeditController != null) {
            mCoeditController.release();
            mCoeditController = null;
        }

        if (mDialogManager != null) {
            mDialogManager.release();
            mDialogManager = null;
        }

        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
    }

    /**
     * Registers this presenter as the network callback under the note uuid, so onAvailable and
     * onLost reach the manager. releaseNetworkConnector undoes these two steps in reverse order.
     */
    public void initNetworkConnector() {
        mCoeditListener.getCoeditManager().initNetworkReconnector();
        CoeditNetworkManager.getInstance().registerNetworkCallback(mCoeditListener.getCoeditHandlerModel().getUuid(), this);
    }

    public void releaseNetworkConnector() {
        CoeditNetworkManager.getInstance().unregisterNetworkCallback(mCoeditListener.getCoeditHandlerModel().getUuid());
        mCoeditListener.getCoeditManager().releaseNetworkReconnector();
    }

    /**
     * stop returns the server checkpoint. Only a positive value is persisted, so 0 or a negative
     * value leaves the manager and the file unchanged.
     */
    public void stopCoeditManager() {
        if (!mCoeditListener.getCoeditManager().isValid()) {
            return;
        }

        long serverCheckPoint = mCoeditListener.getCoeditManager().stop();
        CoeditLogger.f(TAG, "stopCoeditManager# end, uuid: [" + mCoeditListener.getCoeditHandlerModel().getUuid()
                + "], serverCheckPoint: " + serverCheckPoint);
        if (serverCheckPoint <= 0) {
            return;
        }

        setServerCheckPoint(serverCheckPoint);
    }

    /**
     * Maps the snap error to a read-only message. An XML set failure switches the note to view
     * mode. A server error asks for an app update. Unknown server errors, empty XML, or no data
     * network pick a message based on whether the snap upload finished: a finished upload shows
     * the unexpected-error message, otherwise the could-not-create message. Any other error goes
     * only to showDebugToast and leaves the permission unchanged.
     */
    public void handleSnapStartError(String errorMsg) {
        String msg = "SnapStartCallbackImpl# " + errorMsg;
        boolean isNetworkAvailable = CoeditUtils.isCoeditDataNetworkAvailable();
        CoeditLogger.w(TAG, msg + " Network : " + isNetworkAvailable);

        int resId;
        if ("SNAP_ERROR_SET_XML_FAIL".equals(errorMsg)) {
            resId = R.string.co_edit_can_not_use_note_changed_to_view_mode;
        } else if (CoeditServiceConstants.isServerError(errorMsg)) {
            resId = R.string.co_edit_server_error_check_app_update_and_can_not_use_co_edit;
        } else if ("SERVER_ERROR_UNKNOWN".equals(errorMsg)
                || "SNAP_ERROR_EMPTY_XML_FAIL".equals(errorMsg) || !isNetworkAvailable) {

            if (CoeditCacheUtils.isSnapUploadCompleted(mCoeditListener.getCoeditHandlerModel().getUuid())) {
                resId = R.string.co_edit_unexpected_server_error_try_again_later;
            } else {
                resId = R.string.co_edit_could_not_create_shared_note_try_again_later;
            }
        } else {
            showDebugToast("SNAP_ERROR_UPLOAD_FAIL".equals(errorMsg) ? "Fail to upload coedit note" : "Fail to download coedit note");
            return;
        }
        setFixedReadPermission(true, BaseUtils.getApplicationContext().getString(resId), msg);
    }

    /**
     * An uncreated manager allows writing. With no data network, or with concurrency paused by
     * NETWORK_ISSUE, offline editing is allowed unless the request-update cache for the uuid is
     * corrupted. Otherwise the manager is asked for permission. A refusal shows a toast that
     * explains it as either an unstable connection or too many editors, and logs an analytics
     * event.
     */
    public boolean isWritePermissionGranted() {
        if (!mCoeditListener.getCoeditManager().isValid()) {
            CoeditLogger.w(TAG, "isWritePermissionGranted, mCoeditManager not created yet");
            return true;
        }

        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            CoeditLogger.w(TAG, "isWritePermissionGranted, use offline edit, data network is not available");
            if (!CoeditCacheUtils.isRequestUpdateCorrupted(mCoeditListener.getCoeditHandlerModel().getUuid())) {
                return true;
            }
        } else {
            if (!mCoeditListener.getCoeditManager().isConcurrencyPaused("NETWORK_ISSUE")) {
                boolean isWritePermissionGranted = mCoeditListener.getCoeditManager().requestPermission(true);
                if (!isWritePermissionGranted) {
                    int resId;
                    if (mCoeditListener.getCoeditGrpcPresenter().isConnectionUnstable()) {
                        resId = R.string.co_edit_can_not_use_note_nonnection_not_unstable;
                    } else {
                        resId = R.string.co_edit_can_not_use_note_maximum_edit_mode;
                    }
                    showToast(BaseUtils.getApplicationContext().getString(resId));
                    NotesSamsungAnalytics.insertLog(null, "7650");
                }
                return isWritePermissionGranted;
            } else {
                CoeditLogger.w(TAG, "isWritePermissionGranted, use offline edit, concurrency paused by network issue");
                if (!CoeditCacheUtils.isRequestUpdateCorrupted(mCoeditListener.getCoeditHandlerModel().getUuid())) {
                    return true;
                }
            }
        }

        // Reached only in the two offline-style cases when the cache is corrupted.
        showToast(BaseUtils.getApplicationContext().getString(R.string.co_edit_can_not_use_note_nonnection_not_unstable));
        return false;
    }

    /**
     * Enters delete-only mode when the weight goes above 42000, while the timer leaves it only
     * once the weight is 41500 or less. For example, a weight of 41800 keeps the mode on and the
     * timer running, so the mode does not flip on small edits near the limit.
     */
    public void checkDeleteOnlyMode() {

        final int weightCount = mCoeditListener.getComposerContract().getXmlDataWeight();

        CoeditLogger.d(TAG, "checkDeleteOnlyMode weightCount " + weightCount);
        if (weightCount > 42000 && !mCoeditListener.getComposerContract().isDeleteOnlyMode()) {
            CoeditLogger.d(TAG, "checkDeleteOnlyMode setDeleteOnlyMode true");
            setDeleteOnlyMode(true);
            setCheckDeleteOnlyModeTimer();
        }
    }

    /**
     * Re-checks the weight on a worker thread after a delay of 10000 and reschedules itself while
     * the weight stays above 41500. The chain stops once the weight drops, turning delete-only
     * mode off if it is still on.
     */
    private void setCheckDeleteOnlyModeTimer() {
        mCoeditListener.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                int weightCount = mCoeditListener.getComposerContract().getXmlDataWeight();
                CoeditLogger.d(TAG, "setCheckDeleteOnlyModeTimer weightCount " + weightCount);
                // still too heavy: check again after the next delay
                if (weightCount > 41500) {
                    setCheckDeleteOnlyModeTimer();
                } else if (mCoeditListener.getComposerContract().isDeleteOnlyMode()) {
                    CoeditLogger.d(TAG, "setCheckDeleteOnlyModeTimer setDeleteOnlyMode false");
                    setDeleteOnlyMode(false);
                }
            }
        }, "setCheckDeleteOnlyModeTimer", 10000);
    }


    /**
     * The composer's delete-only flag is always changed on the UI thread, whichever thread calls
     * this method.
     */
    private void setDeleteOnlyMode(boolean isDeleteOnlyMode) {
        mCoeditListener.runOnUIThread(() -> {
            mCoeditListener.getComposerContract().setDeleteOnlyMode(isDeleteOnlyMode);
        }, "setDeleteOnlyMode");
    }

    /**
     * A regained network triggers a reconnect, while a lost network pauses concurrency under
     * NETWORK_ISSUE. isWritePermissionGranted checks that same pause reason.
     */
    @Override
    public void onAvailable() {
        mCoeditListener.getCoeditManager().reconnect("onAvailable");
    }

    @Override
    public void onLost() {
        mCoeditListener.getCoeditManager().pauseConcurrency("NETWORK_ISSUE", null);
    }

    /**
     * Blocks the calling thread for at most five polls of 200 ms, about one second. The wait ends
     * early once the manager is released, concurrency stops working, or concurrency is paused for
     * COEDIT_RELEASE. An interrupt is logged and the polling continues.
     */
    public void waitRelease() {
        for (int i = 0; i < 5; i++) {
            if (!mCoeditListener.getCoeditManager().isValid()) {
                CoeditLogger.d(TAG, "waitRelease finish, CoeditManager is released");
                break;
            }

            if (!mCoeditListener.getCoeditManager().isWorkingConcurrency()) {
                CoeditLogger.d(TAG, "waitRelease finish, concurrency is not working");
                break;
            }

            if (mCoeditListener.getCoeditManager().isConcurrencyPaused("COEDIT_RELEASE")) {
                CoeditLogger.d(TAG, "waitRelease finish, concurrency is paused for coedit_release");
                break;
            }

            CoeditLogger.w(TAG, "waitRelease wait, concurrency is working and not paused"
                    + ", count: " + i);
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                CoeditLogger.e(TAG, "waitRelease wait, exception: " + e.getMessage());
            }
        }
    }

    /**
     * A non-AppCompatActivity is ignored, and any earlier reference is kept.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            mActivityRef = new WeakReference<>((AppCompatActivity) activity);
        }
    }

    public void showDebugToast(String msg) {
    }

    /**
     * Posts to the UI thread so it can be called from worker threads.
     */
    public void showToast(String msg) {
        mCoeditListener.runOnUIThread(() -> ToastHandler.show(BaseUtils.getApplicationContext(), msg, Toast.LENGTH_SHORT), "showToast");
    }

    /**
     * Debounced through UserInputSkipper, so a second error arriving inside the hold window is
     * dropped. Network callbacks are unregistered before the reopen, so they stop reaching this
     * presenter while the note reopens.
     */
    private void requestReopenDirectly(String msg) {
        if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.Coedit)) {
            return;
        }

        CoeditLogger.d(TAG, "requestReopenDirectly# " + msg);
        UserInputSkipper.setHoldingSingleActionEventTime(300, UserInputSkipper.Tag.Coedit);

        releaseNetworkConnector();

        mCoeditListener.getCoeditGrpcPresenter().refreshForReopen();

        requestReopen(msg);
    }

    /**
     * CONCURRENCY_ERROR_SUBMIT_UPLOAD_FAILED removes the whole coedit cache for the uuid. Other
     * messages remove only the compose cache before the composer reopens.
     */
    private void requestReopen(String msg) {
        if ("CONCURRENCY_ERROR_SUBMIT_UPLOAD_FAILED".equals(msg)) {
            CoeditCacheUtils.removeCoeditCache(BaseUtils.getApplicationContext(), mCoeditListener.getCoeditHandlerModel().getUuid());
        } else {
            CoeditCacheUtils.removeComposeCoeditCache(BaseUtils.getApplicationContext(), mCoeditListener.getCoeditHandlerModel().getUuid());
        }

        mCoeditListener.runOnUIThread(() -> mCoeditListener.getComposerContract().requestReopen(msg, true, "requestReopen"), "requestReopen");
    }

    private void requestSaveToDevice(@StringRes int stringIdRes) {
        mCoeditListener.getComposerContract().requestSaveToDevice(stringIdRes);
    }

    /**
     * The network connector is released on the calling thread, and the dialog is then built on the
     * UI thread.
     */
    private void showCriticalErrorDialog(String msg) {
        releaseNetworkConnector();
        mCoeditListener.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showCriticalDialog(msg);
            }
        }, "showCriticalErrorDialog");
    }

    /**
     * Uses the same debounce as requestReopenDirectly. The gRPC presenter is refreshed before the
     * activity check, so the refresh runs even when no dialog can be shown.
     */
    private void showCriticalDialog(String msg) {
        if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.Coedit)) {
            return;
        }

        CoeditLogger.d(TAG, "showCriticalDialog# " + msg);
        UserInputSkipper.setHoldingSingleActionEventTime(300, UserInputSkipper.Tag.Coedit);

        mCoeditListener.getCoeditGrpcPresenter().refreshForReopen();

        if (mActivityRef == null) {
            CoeditLogger.w(TAG, "showCriticalDialog ignore, activity reference is invalid");
            return;
        }
        if (mDialogManager == null) {
            mDialogManager = new DialogManager();
            mDialogManager.init(mActivityRef);
        }
        // The save button requests a save to the device, waits one second, and then closes the
        // composer. The close button only closes the composer.
        mDialogManager.showCriticalDialog(new CriticalErrorDialogFragment.Contract() {
            @Override
            public void onClickSaveToDeviceBtn() {
                CoeditLogger.d(TAG, "onClickSaveToDeviceBtn");
                requestSaveToDevice(R.string.co_edit_save_to_device_success);

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    CoeditLogger.e(TAG, "onClickSaveToDeviceBtn wait, exception: " + e.getMessage());
                }
                mCoeditListener.getComposerContract().onClickCloseComposer();
            }

            @Override
            public void onClickCloseComposer() {
                CoeditLogger.d(TAG, "onClickCloseComposer");
                mCoeditListener.getComposerContract().onClickCloseComposer();
            }
        });
    }

    /**
     * Returns true, meaning the change is skipped, when the composer's update listener is set or
     * the composer already has the requested state.
     */
    private boolean isDisableFixedReadPermission(boolean isFixedReadPermission) {
        if (mCoeditListener.getComposerContract().isCoeditUpdateListenerNonNull()
                || (isFixedReadPermission == mCoeditListener.getComposerContract().isFixedReadPermission())) {
            return true;
        }
        return false;
    }

    /**
     * The skip check runs before posting and again on the UI thread, because the composer state
     * can change before the posted runnable runs.
     */
    private void setFixedReadPermission(final boolean isFixedReadPermission, final String msg, final String caller) {
        if (isDisableFixedReadPermission(isFixedReadPermission)) {
            return;
        }

        mCoeditListener.runOnUIThread(() -> {
            if (isDisableFixedReadPermission(isFixedReadPermission)) {
                return;
            }

            mCoeditListener.getComposerContract().setFixedReadPermission(isFixedReadPermission, msg);

        }, caller);
    }
}
