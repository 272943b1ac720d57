/*
 * Wraps a pluggable co-edit controller for the composer. Each operation is forwarded to the
 * ICoeditController given to setCoeditController, which starts as EmptyCoeditController, so calls
 * made before that are no-ops. Snap and channel-open results are wrapped in ActionCallbackWrapper,
 * which delivers on the main thread at most one completion or error and can be cut off by
 * clearCoeditCallback or reopenCoedit. Pause requests are recorded per caller in two lists, one
 * per concurrency key, so the controller sees a resume only for a caller that was recorded as
 * paused. snapCoedit needs setMdeInfoResolver to have run first, since it asks the resolver
 * whether a session is connected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.ntnl.coedit.constants.CoeditServiceConstants;

import java.util.ArrayList;
import java.util.List;

public class CoeditAdapter {
    private static final String TAG = Logger.createTag("CoeditAdapter");

    /**
     * Main-looper handler shared by every wrapper this adapter creates; clearCoeditCallback
     * removes everything queued on it, which cancels deliveries already posted but not yet run.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a do-nothing controller so each delegating method works before setCoeditController
     * is called.
     */
    private ICoeditController mCoeditController = new EmptyCoeditController();

    private boolean mIsCoeditEnabled = true;
    private boolean mIsCoeditNote;

    /**
     * Callers whose pause under the AUTO_RELEASE key returned 2 or 6. A caller is added once per
     * such pause, so two pauses need two resumes. The list is created lazily by getPauseCallers.
     */
    private List<String> mPauseCallers;
    /**
     * Same bookkeeping for pauses under the INFINITY key, created lazily by
     * getNoTimeoutPauseCallers.
     */
    private List<String> mNoTimeoutPauseCallers;

    private MdeInfoResolver mMdeInfoResolver;

    /**
     * Caller's callback for the pending waitConnection; cleared after one delivery, on a false
     * result, or by clearCoeditCallback.
     */
    private ConnectionCallback mConnectionCallback;
    /**
     * Wrappers for the latest snap and channel-open requests, kept so clearCallback can disconnect
     * them.
     */
    private ActionCallbackWrapper mSnapCallback;
    private ActionCallbackWrapper mOpenChannelCallback;

    public interface ICoeditController {
        void checkDeleteOnlyMode();

        void clearCoeditCallback();

        String getWorkspaceId();

        void internalChannelOpen(SpenWNote spenWNote, ActionCallback actionCallback);

        void internalSnapRefresh();

        void internalSnapRestart(String s, ActionCallback snapCallback, ActionCallback channelCallback);

        void internalSnapStart(SpenWNote spenWNote, String filePath, String groupId, String spaceId, ActionCallback actionCallback, CoeditHandlerManager.Contract contract);

        boolean isCoeditMode();

        boolean isWritePermissionGranted();

        int pauseConcurrency(String key, PauseTimeoutCallback pauseTimeoutCallback);

        void readyCoedit(Activity activity, String str);

        void requestReadPermission();

        int resumeConcurrency(String key);

        void saveCoeditCache();

        void trimMemory(int level);

        boolean waitConnection(ConnectionCallback connectionCallback);
    }

    public interface ConnectionCallback {
        void onConnected();
    }

    /**
     * Forwards results to the wrapped callback on the main thread. onCompleted and onError each
     * clear the wrapper after delivering, so only the first of them reaches the callback;
     * onStartOfflineMode does not clear it and may arrive any number of times before that.
     */
    public static class ActionCallbackWrapper implements ActionCallback {
        private ActionCallback mCallback;
        private Handler mHandler;

        public ActionCallbackWrapper(ActionCallback actionCallback, Handler handler) {
            this.mCallback = actionCallback;
            this.mHandler = handler;
        }

        /**
         * Runs inline when already on the main thread; otherwise posts to the handler, and drops
         * the work if clear has already removed the handler.
         */
        private void runOnUiThread(final Runnable runnable) {
            if (CommonUtils.isOnMainUIThread()) {
                runnable.run();
            } else {
                Handler handler = this.mHandler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    public void run() {
                        runnable.run();
                    }
                });
            }
        }

        /**
         * After this, every later result is ignored and nothing more can be posted.
         */
        public void clear() {
            this.mCallback = null;
            this.mHandler = null;
        }

        public void onCompleted() {
            if (this.mCallback == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again inside the posted task because clear may run between posting
                    // and execution.
                    if (ActionCallbackWrapper.this.mCallback != null) {
                        ActionCallbackWrapper.this.mCallback.onCompleted();
                        ActionCallbackWrapper.this.clear();
                    }
                }
            });
        }

        public void onError(final String errorCode) {
            if (this.mCallback == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    if (ActionCallbackWrapper.this.mCallback != null) {
                        ActionCallbackWrapper.this.mCallback.onError(errorCode);
                        ActionCallbackWrapper.this.clear();
                    }
                }
            });
        }

        public void onStartOfflineMode(final String state) {
            if (this.mCallback == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    if (ActionCallbackWrapper.this.mCallback != null) {
                        ActionCallbackWrapper.this.mCallback.onStartOfflineMode(state);
                    }
                }
            });
        }
    }

    public interface ActionCallback {
        void onCompleted();

        void onError(String errorCode);

        void onStartOfflineMode(String state);
    }

    /**
     * Given to the controller with a pause; running it logs the timeout and then runs the caller's
     * cancel action, if one was supplied.
     */
    public static class PauseTimeoutCallback implements Runnable {
        String mCaller;
        Runnable mCancelAction;

        public PauseTimeoutCallback(String caller, Runnable cancelAction) {
            this.mCaller = caller;
            this.mCancelAction = cancelAction;
        }

        public void run() {
            LoggerBase.d(TAG, "pause caller: " + this.mCaller + " timeout");
            Runnable runnable = this.mCancelAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public void setCoeditController(@NonNull ICoeditController iCoeditController) {
        this.mCoeditController = iCoeditController;
    }

    public boolean isEnabled() {
        return this.mIsCoeditEnabled;
    }

    public void setCoeditEnabled(boolean enabled) {
        this.mIsCoeditEnabled = enabled;
    }

    public boolean isCoeditNote() {
        return this.mIsCoeditNote;
    }

    public void setCoeditNote(boolean coeditNote) {
        this.mIsCoeditNote = coeditNote;
    }

    public void setMdeInfoResolver(MdeInfoResolver mdeInfoResolver) {
        this.mMdeInfoResolver = mdeInfoResolver;
    }

    public void checkDeleteOnlyMode() {
        this.mCoeditController.checkDeleteOnlyMode();
    }

    public String getWorkspaceId() {
        return this.mCoeditController.getWorkspaceId();
    }

    public void internalSnapRefresh() {
        this.mCoeditController.internalSnapRefresh();
    }

    public boolean isCoeditMode() {
        return this.mCoeditController.isCoeditMode();
    }

    public void openCoeditChannel(SpenWNote spenWNote, ActionCallback actionCallback) {
        // The wrapper, not the raw callback, goes to the controller so results arrive on the main
        // thread and can later be cut off by clearCallback.
        this.mOpenChannelCallback = new ActionCallbackWrapper(actionCallback, this.mHandler);
        this.mCoeditController.internalChannelOpen(spenWNote, this.mOpenChannelCallback);
    }

    private List<String> getNoTimeoutPauseCallers() {
        if (this.mNoTimeoutPauseCallers == null) {
            this.mNoTimeoutPauseCallers = new ArrayList();
        }
        return this.mNoTimeoutPauseCallers;
    }

    private List<String> getPauseCallers() {
        if (this.mPauseCallers == null) {
            this.mPauseCallers = new ArrayList();
        }
        return this.mPauseCallers;
    }

    public int pauseCoedit(String caller, Runnable cancelAction) {
        PauseTimeoutCallback pauseTimeoutCallback = new PauseTimeoutCallback(caller, cancelAction);
        // The timeout callback is passed with the AUTO_RELEASE key. Only results 2 and 6 record
        // the caller, so a pause with any other result has nothing for resumeCoedit to release;
        // the empty controller returns 0 and nothing is recorded.
        int pauseConcurrency = this.mCoeditController.pauseConcurrency(CoeditServiceConstants.CONCURRNCY_KEY.AUTO_RELEASE.COMPOSER_REQUEST, pauseTimeoutCallback);
        if (pauseConcurrency == 2 || pauseConcurrency == 6) {
            getPauseCallers().add(caller);
        }
        LoggerBase.d(TAG, "pauseCoedit# caller: " + caller + " cancelAction: " + (cancelAction == null ? "null" : "exist") + " ret: " + pauseConcurrency);
        return pauseConcurrency;
    }

    public int resumeCoedit(String caller) {
        int resumeConcurrency;
        // An unknown caller returns 0 without touching the controller. remove drops one
        // occurrence, so a caller paused twice stays listed after its first resume.
        if (!getPauseCallers().remove(caller)) {
            ComposerLogger.logMissing("resumeCoedit# no exist ", caller, TAG);
            return 0;
        }
        // The controller is resumed only when the last recorded caller leaves. Example: A and B
        // pause; resumeCoedit(A) returns 3 because B remains, and resumeCoedit(B) then calls
        // resumeConcurrency.
        if (getPauseCallers().isEmpty()) {
            resumeConcurrency = this.mCoeditController.resumeConcurrency(CoeditServiceConstants.CONCURRNCY_KEY.AUTO_RELEASE.COMPOSER_REQUEST);
        } else {
            LoggerBase.d(TAG, "resumeCoedit# remain: " + getPauseCallers());
            resumeConcurrency = 3;
        }
        LoggerBase.d(TAG, "resumeCoedit# " + caller + " ret: " + resumeConcurrency);
        return resumeConcurrency;
    }

    /**
     * No cancel action is attached, so if the timeout callback runs it only logs.
     */
    public int pauseCoeditNoTimeout(String caller) {
        PauseTimeoutCallback pauseTimeoutCallback = new PauseTimeoutCallback(caller, null);
        int pauseConcurrency = this.mCoeditController.pauseConcurrency(CoeditServiceConstants.CONCURRNCY_KEY.INFINITY.COMPOSER_REQUEST, pauseTimeoutCallback);
        if (pauseConcurrency == 2 || pauseConcurrency == 6) {
            getNoTimeoutPauseCallers().add(caller);
        }
        LoggerBase.d(TAG, "pauseCoeditNoTimeout# caller: " + caller + " ret: " + pauseConcurrency);
        return pauseConcurrency;
    }

    public int resumeCoeditNoTimeout(String caller) {
        if (!getNoTimeoutPauseCallers().remove(caller)) {
            ComposerLogger.logMissing("resumeCoeditNoTimeout# no exist ", caller, TAG);
            return 0;
        }
        // Unlike resumeCoedit, this resumes the INFINITY key on each recorded caller's release,
        // whether or not other no-timeout callers remain.
        int resumeConcurrency = this.mCoeditController.resumeConcurrency(CoeditServiceConstants.CONCURRNCY_KEY.INFINITY.COMPOSER_REQUEST);
        LoggerBase.d(TAG, "resumeCoeditNoTimeout# " + caller + " ret: " + resumeConcurrency);
        return resumeConcurrency;
    }

    public void readyCoedit(Activity activity, String str) {
        this.mCoeditController.readyCoedit(activity, str);
    }

    public void requestServerReadPermission() {
        this.mCoeditController.requestReadPermission();
    }

    /**
     * Only reports the controller's current grant; it requests nothing.
     */
    public boolean takeServerWritePermission() {
        return this.mCoeditController.isWritePermissionGranted();
    }

    public void reopenCoedit(String str, ActionCallback snapCallback, ActionCallback channelCallback) {
        // Earlier snap and channel wrappers are cleared first so late results from the previous
        // request cannot reach the callbacks.
        clearCallback("reopenCoedit");
        this.mSnapCallback = new ActionCallbackWrapper(snapCallback, this.mHandler);
        this.mOpenChannelCallback = new ActionCallbackWrapper(channelCallback, this.mHandler);
        this.mCoeditController.internalSnapRestart(str, this.mSnapCallback, this.mOpenChannelCallback);
    }

    public void snapCoedit(SpenWNote spenWNote, String filePath, String groupId, String spaceId, ActionCallback actionCallback, CoeditHandlerManager.Contract contract) {
        this.mSnapCallback = new ActionCallbackWrapper(actionCallback, this.mHandler);
        final SpenWNote targetNote = spenWNote;
        final String targetFilePath = filePath;
        final String targetGroupId = groupId;
        final String targetSpaceId = spaceId;
        final CoeditHandlerManager.Contract targetContract = contract;
        final ActionCallbackWrapper targetSnapCallback = this.mSnapCallback;
        // Throws NullPointerException if setMdeInfoResolver was never called. When no session is
        // connected, the snap starts only after the resolver reports the connection.
        if (!this.mMdeInfoResolver.isSessionConnected()) {
            this.mMdeInfoResolver.requestConnectSessionAsync(new MdeInfoResolver.ConnectionCallback() {
                public void onConnected() {
                    LoggerBase.d(CoeditAdapter.TAG, "snapCoedit# connected session");
                    // Uses the wrapper created when the snap was requested. If reopenCoedit or
                    // clearCoeditCallback ran in between, that wrapper is already cleared and drops results.
                    CoeditAdapter.this.mCoeditController.internalSnapStart(targetNote, targetFilePath, targetGroupId, targetSpaceId, targetSnapCallback, targetContract);
                }
            });
        } else {
            this.mCoeditController.internalSnapStart(targetNote, targetFilePath, targetGroupId, targetSpaceId, this.mSnapCallback, targetContract);
        }
    }

    public boolean waitConnection(ConnectionCallback connectionCallback) {
        this.mConnectionCallback = connectionCallback;
        // The controller gets a forwarder rather than the caller's callback, so a
        // clearCoeditCallback before connection silences it and the caller is notified at most
        // once.
        boolean waitConnection = this.mCoeditController.waitConnection(new ConnectionCallback() {
            public void onConnected() {
                if (CoeditAdapter.this.mConnectionCallback != null) {
                    CoeditAdapter.this.mConnectionCallback.onConnected();
                    CoeditAdapter.this.mConnectionCallback = null;
                }
            }
        });
        // false means the controller will not call back, so the stored callback is dropped; the
        // empty controller always returns false.
        if (!waitConnection) {
            this.mConnectionCallback = null;
        }
        return waitConnection;
    }

    /**
     * Order: the controller drops its own callbacks, then the adapter drops its connection, snap
     * and channel callbacks, then any deliveries already queued on the main handler.
     */
    public void clearCoeditCallback() {
        this.mCoeditController.clearCoeditCallback();
        if (this.mConnectionCallback != null) {
            LoggerBase.d(TAG, "clearCoeditCallback# clear connection callback");
            this.mConnectionCallback = null;
        }
        clearCallback("clearCoeditCallback");
        this.mHandler.removeCallbacksAndMessages(null);
    }

    public void saveCoeditCache() {
        this.mCoeditController.saveCoeditCache();
    }

    public void trimMemory(int level) {
        this.mCoeditController.trimMemory(level);
    }

    private void clearCallback(String caller) {
        if (this.mSnapCallback != null) {
            LoggerBase.d(TAG, caller + "# clear snap callback");
            this.mSnapCallback.clear();
            this.mSnapCallback = null;
        }
        if (this.mOpenChannelCallback != null) {
            LoggerBase.d(TAG, caller + "# clear channel callback");
            this.mOpenChannelCallback.clear();
            this.mOpenChannelCallback = null;
        }
    }

    /**
     * Matches notes whose uuid starts with the coedit-notes category uuid; throws
     * NullPointerException on a null uuid. Independent of the mIsCoeditNote flag.
     */
    public boolean isCoeditNote(String uuid) {
        return uuid.startsWith(PredefinedCategory.COEDIT_NOTES.getUuid());
    }
}
