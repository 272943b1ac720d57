/*
 * Ties one composer screen to the process-wide ContinuityServerManager singleton, which tracks
 * registered composers by hash code and holds a single action contract. Lifecycle callbacks
 * register and unregister this screen. They connect when it is the only registered composer,
 * disconnect when none remain, and send uiMode messages (dim, dim release, night mode) to the
 * peer. setServiceContract installs callbacks that start discovery once the service connects and
 * build a RemoteFunctionPresenter when a session becomes ready. They route received bytes to it as
 * UTF-8 text and restore the toolbars when the session closes. Mode changes are posted to the main
 * thread to hide or re-show the toolbar and toggle handoff, while a screen-off broadcast schedules
 * a delayed close that onResume cancels.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServerManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityState;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevices;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;

import java.nio.charset.StandardCharsets;

public class InAppCollaborationPresenter extends BaseInAppPresenter {
    private static final String TAG = "InAppCollaborationPresenter";

    /**
     * Sentinel passed to needToChangeTarget meaning "unknown"; in that case the real multi-window
     * mode is queried from the activity, where 0 means full screen.
     */
    private static final int WINDOW_MODE_INVALID = -1;
    /**
     * Delay in milliseconds between a screen-off broadcast and the automatic close of the session.
     */
    private static final int SCREEN_OFF_TIMEOUT = 5000;

    /**
     * Bundle key under which onSaveInstanceState stores the night-mode message string itself, so a
     * recreated screen can compare it with the current mode.
     */
    private static final String KEY_NIGHT_MODE = "key_night_mode";
    /**
     * Milliseconds to wait before re-showing the toolbar after collaboration mode ends in edit
     * mode.
     */
    public static final int DELAY_SHOW_TOOLBAR = 600;

    /**
     * Message code handled by ConnectionTimeOutHandler; removed on resume and on each new
     * screen-off event so at most one is pending.
     */
    private static final int MSG_DISCONNECT = 1;

    /**
     * Set in onActivityCreated and onAttachView; while it is still null, onDestroy returns without
     * unregistering or disconnecting.
     */
    private Activity mActivity;
    private ComposerViewPresenter mComposerViewPresenter;
    private OptionMenuPresenter mOptionMenuPresenter;
    private ToolbarPresenter mToolbarPresenter;
    private HwToolbarPresenter mHwToolbarPresenter;
    private RtToolbarPresenter mRtToolbarPresenter;
    private ControllerManager mControllerManager;
    /**
     * Its hashCode is the key this screen uses in ContinuityServerManager. It starts as a
     * NullObject with hash -1 and becomes the activity in onActivityCreated.
     */
    private Object mTargetComposer = new NullObject();
    /**
     * Created lazily in readyToInAppCollaboration and set back to null in
     * closedInAppCollaboration; messageReceived drops incoming messages while it is null.
     */
    private RemoteFunctionPresenter mRemoteFunctionPresenter;
    private RemoteInAppPresenter mRemoteInAppPresenter;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this presenter.
     */
    private final Handler mConnectionTimeOutHandler = new ConnectionTimeOutHandler();
    private ComposerModel mComposerModel;

    private BroadcastReceiver mScreenOffReceiver;
    /**
     * Runs the view work of setIsInAppCollaborationMode on the main thread whatever thread changes
     * the mode.
     */
    private final Handler mInAppUIHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(ComposerViewPresenter composerViewPresenter, OptionMenuPresenter optionMenuPresenter, HwToolbarPresenter hwToolbarPresenter, RtToolbarPresenter rtToolbarPresenter, ToolbarPresenter toolbarPresenter, ControllerManager controllerManager) {
        InAppLogger.d(TAG, "init");
        mComposerViewPresenter = composerViewPresenter;
        mOptionMenuPresenter = optionMenuPresenter;
        mToolbarPresenter = toolbarPresenter;
        mHwToolbarPresenter = hwToolbarPresenter;
        mRtToolbarPresenter = rtToolbarPresenter;
        mControllerManager = controllerManager;
        // Caches the model, so init must run before setIsInAppCollaborationMode or
        // isRestrictedInAppCollaboration, which dereference it.
        mComposerModel = mComposerViewPresenter.getComposerModel();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
        InAppLogger.d(TAG, "onActivityCreated, this hashCode : " + fragment.hashCode());
        mActivity = activity;
        mTargetComposer = activity;
        // Only a fresh creation registers the screen, connects and listens for screen-off. A
        // screen restored from saved state keeps the existing session and only reports a
        // night-mode change that happened meanwhile.
        if (savedInstanceState == null) {
            ContinuityServerManager.getInstance().addTargetComposer(mTargetComposer.hashCode());
            connect();
            registerScreenOffReceiver();
        } else {
            String nightMode = savedInstanceState.getString(KEY_NIGHT_MODE, "");
            // Example: the saved value is "uiMode/night_mode_off" and the device is now in night
            // mode, so "uiMode/night_mode_on" is sent. If the mode is unchanged, nothing is sent.
            if ("uiMode/night_mode_off".equals(nightMode)
                    && ContextUtils.isNightMode(mActivity)) {
                ContinuityServerManager.getInstance().sendMessage("uiMode/night_mode_on".getBytes(StandardCharsets.UTF_8));
            } else if ("uiMode/night_mode_on".equals(nightMode)
                    && !ContextUtils.isNightMode(mActivity)) {
                ContinuityServerManager.getInstance().sendMessage("uiMode/night_mode_off".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Guards against an instance whose onActivityCreated never ran.
        if (null == mActivity) {
            return;
        }
        InAppLogger.d(TAG, "onDestroy, this hashCode : " + mTargetComposer.hashCode());
        // Removal must come first because disconnect only acts once the registered-composer count
        // has dropped to zero.
        ContinuityServerManager.getInstance().removeTargetComposer(mTargetComposer.hashCode());
        disconnect();
        unregisterScreenOffReceiver();
    }

    @Override
    public void onAttachView(Activity activity) {
        mActivity = activity;
        InAppLogger.d(TAG, "onAttachView, this hashCode : " + mTargetComposer.hashCode());
    }

    @Override
    public void onDetachView() {
        InAppLogger.d(TAG, "onDetachView, this hashCode : " + mTargetComposer.hashCode());
    }

    @Override
    public void onPause() {
        InAppLogger.d(TAG, "onPause#, this hashCode : " + mTargetComposer.hashCode());
        // Does nothing when no nearby device is known or the setting is off.
        if (!isEnabledInAppCollaboration()) {
            return;
        }

        // Only the composer currently chosen as target dims the peer; pauses of other composers
        // are ignored.
        if (ContinuityServerManager.getInstance().isTargetComposer(mTargetComposer.hashCode())) {
            InAppLogger.d(TAG, "onPause# dim set");
            ContinuityServerManager.getInstance().sendMessage("uiMode/dim".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onResume() {
        InAppLogger.d(TAG, "onResume#, this hashCode : " + mTargetComposer.hashCode());
        // Returning to the screen cancels any close scheduled by a screen-off event.
        mConnectionTimeOutHandler.removeMessages(MSG_DISCONNECT);
        // If another composer must hand over the target to this one, the session is being closed,
        // so no dim release is sent.
        if (needToChangeTarget(WINDOW_MODE_INVALID)) {
            return;
        }

        if (!isEnabledInAppCollaboration()) {
            return;
        }

        if (ContinuityServerManager.getInstance().isTargetComposer(mTargetComposer.hashCode())) {
            InAppLogger.d(TAG, "onResume# dim release");
            ContinuityServerManager.getInstance().sendMessage("uiMode/dim_release".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public boolean onBackPressed() {
        InAppLogger.d(TAG, "onBackPressed#");
        // Returns true, consuming the back press, only when an active session was closed.
        return closeInAppCollaboration();
    }

    @Override
    public void onInAppCollaborationCloseButtonClicked() {
        closeInAppCollaboration();
    }

    @Override
    public void setIsInAppCollaborationMode(boolean isInAppCollaborationMode) {
        // Setting the same mode twice is a no-op, so the toolbar and handoff are not toggled
        // again.
        if (mComposerModel.getComposerState().isInAppCollaborationMode() == isInAppCollaborationMode) {
            return;
        }
        // The model flag is written right away on the calling thread; only the view updates below
        // are deferred to the main looper.
        mComposerModel.getComposerState().setIsInAppCollaborationMode(isInAppCollaborationMode);
        mInAppUIHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isEditMode = mComposerModel.getModeManager().isEditMode();
                InAppLogger.d(TAG, "enableInAppCollaborationMode# isInAppCollaborationMode: "
                        + isInAppCollaborationMode + " isEditMode: " + isEditMode);
                mComposerViewPresenter.onInAppCollaborationModeChanged(isInAppCollaborationMode);
                setDisableHandoff(isInAppCollaborationMode);
                // The toolbar is only hidden or restored while editing; in other modes only the
                // view presenter and handoff change.
                if (isEditMode) {
                    if (isInAppCollaborationMode) {
                        mToolbarPresenter.hide(true);
                        NotesSamsungAnalytics.insertLog("672");
                    } else {
                        // Created inside a main-thread runnable, this Handler uses the main
                        // looper. After DELAY_SHOW_TOOLBAR ms it shows the toolbar unless
                        // something has already shown it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mToolbarPresenter.isToolbarShowing()) {
                                    return;
                                }
                                mToolbarPresenter.show(true);
                            }
                        }, DELAY_SHOW_TOOLBAR);
                    }
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(KEY_NIGHT_MODE, (ContextUtils.isNightMode(mActivity)
                ? "uiMode/night_mode_on" : "uiMode/night_mode_off"));
    }

    @Override
    public void onWindowModeChanged(int windowMode) {
        InAppLogger.d(TAG, "onWindowModeChanged# windowMode : " + windowMode);
        // A pending target change already closes the session, so the dialog and multi-window
        // handling are skipped.
        if (needToChangeTarget(windowMode)) {
            return;
        }

        // The device list dialog is dismissed on every window-mode change that does not trigger a
        // target change.
        if (mOptionMenuPresenter != null) {
            mOptionMenuPresenter.hideInAppDeviceListDialog();
        }
        // window mode 0 is full screen
        if (isEnabledInAppCollaboration() && windowMode != 0) {
            // The toast is shown only when the close call returns true, so a change to
            // multi-window without an open session shows nothing.
            if (ContinuityServerManager.getInstance().closeInAppCollaboration()) {
                InAppLogger.d(TAG, "onWindowModeChanged# multi window is not supported");
                ToastHandler.show(mActivity.getApplicationContext(),
                        mActivity.getResources().getString(R.string.in_app_cannot_use_multi_window_toast), Toast.LENGTH_SHORT);
            }
        }
    }

    private boolean isTopActivity() {
        // True only when the activity exists and its class is the top activity of its own task.
        boolean topActivity = mActivity != null && AppTaskCompat.getInstance().isEqualTopActivity(mActivity.getApplicationContext(), mActivity.getTaskId(), mActivity.getClass().getName());
        InAppLogger.d(TAG, "isTopActivity# " + topActivity + ", hashCode : " + mTargetComposer.hashCode());
        return topActivity;
    }

    /**
     * Returns true when this screen is full screen and on top while another composer holds the
     * target. Example: windowMode -1 is resolved to 0, this activity is on top, and the server has
     * a target whose hash differs from this one, so the result is true.
     */
    private boolean needToChangeTarget(int windowMode) {
        if (windowMode == WINDOW_MODE_INVALID) {
            windowMode = WindowManagerCompat.getInstance().getMultiWindowMode(mActivity);
        }
        boolean isFullScreen = (windowMode == 0);
        boolean isTopActivity = isTopActivity();
        boolean hasTargetComposer = ContinuityServerManager.getInstance().hasTargetComposer();
        boolean isTargetComposer = ContinuityServerManager.getInstance().isTargetComposer(mTargetComposer.hashCode());
        InAppLogger.d(TAG, "needToChangeTarget# isFullScreen : " + isFullScreen
                + ", isTopActivity : " + isTopActivity
                + ", hasTargetActivity : " + hasTargetComposer
                + ", isTargetActivity : " + isTargetComposer
                + ", this hashCode : " + mTargetComposer.hashCode());
        if (isFullScreen && isTopActivity && hasTargetComposer && !isTargetComposer) {
            // target change
            if (ContinuityServerManager.getInstance().getContinuityState() == ContinuityState.PEER_CONNECTED) {
                InAppLogger.d(TAG, "needToChangeTarget# disconnect > connect");
                ContinuityServerManager.getInstance().closeInAppCollaboration();
            }
            return true;
        }
        return false;
    }

    private boolean closeInAppCollaboration() {
        InAppLogger.d(TAG, "closeInAppCollaboration");
        // A null model is treated as being in collaboration mode, so the session is still closed.
        if (isEnabledInAppCollaboration()
                && (mComposerModel == null || mComposerModel.getComposerState().isInAppCollaborationMode())) {
            ContinuityServerManager.getInstance().closeInAppCollaboration();
            return true;
        }
        // Otherwise, if this call reports that the in-progress menu was active, a start that is
        // still pending is abandoned by closing the session; false is still returned so back
        // navigation proceeds.
        if (mOptionMenuPresenter != null && mOptionMenuPresenter.replaceInAppMenuToProgress(false)) {
            // Cancelled while the in-app trigger was in progress: close the session.
            InAppLogger.d(TAG, "closeInAppCollaboration# canceled, need to close session");
            ContinuityServerManager.getInstance().closeSession();
        }
        return false;
    }

    @Override
    public void connect() {
        // Connects only when this screen is the sole registered composer and the state is not
        // CONNECTED. The contract is installed first so connection callbacks reach this instance.
        if (ContinuityServerManager.getInstance().getContinuityState() != ContinuityState.CONNECTED
                && ContinuityServerManager.getInstance().getTargetComposerSize() == 1) {
            setServiceContract();
            ContinuityServerManager.getInstance().connect(mActivity.getApplicationContext());
        }
    }

    @Override
    public void disconnect() {
        // Tears down only after the last composer has been removed. The contract is cleared after
        // release so no callbacks reach a destroyed screen.
        if (mActivity != null
                && ContinuityServerManager.getInstance().getContinuityState() != ContinuityState.DISCONNECTED
                && ContinuityServerManager.getInstance().getTargetComposerSize() == 0) {
            ContinuityServerManager.getInstance().disconnect(mActivity.getApplicationContext());
            ContinuityServerManager.getInstance().release(mActivity.getApplicationContext());
            releaseServiceContract();
        }
    }

    private void releaseServiceContract() {
        InAppLogger.d(TAG, "releaseServiceContract");
        ContinuityServerManager.getInstance().setActionContract(null);
    }

    @Override
    public void startInAppCollaboration(String targetDeviceId) {
        if (!isEnabledInAppCollaboration()) {
            return;
        }
        setServiceContract();
        // The menu switches to progress before the request. If startInAppCollaboration returns
        // false, it is switched back and a connect-failure toast is shown.
        mOptionMenuPresenter.replaceInAppMenuToProgress(true);
        if (!ContinuityServerManager.getInstance().startInAppCollaboration(targetDeviceId)) {
            mOptionMenuPresenter.replaceInAppMenuToProgress(false);
            ToastHandler.show(mActivity, mActivity.getResources().getString(R.string.in_app_connect_fail), Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean isEnabledInAppCollaboration() {
        // Both checks must pass; each failing check logs its own reason and returns false.
        if (!ContinuityServerManager.getInstance().hasNearbyMyDevices()) {
            InAppLogger.d(TAG, "isEnabledInAppCollaboration# hasNearbyDevice empty");
            return false;
        }

        if (!FeatureInfo.isShowOptionToMovePenToolsEnabled()) {
            InAppLogger.d(TAG, "isEnabledInAppCollaboration# settingOption disabled");
            return false;
        }

        InAppLogger.d(TAG, "isEnabledInAppCollaboration# true, this hashCode : " + mTargetComposer.hashCode());
        return true;
    }

    @Override
    public boolean isRestrictedInAppCollaboration() {
        // Any single condition restricts the feature. Example: a tablet layout in full screen and
        // light mode, with the setting on and no peer connected, is still restricted when the note
        // is a co-edit note.
        boolean notTabletLayout = !ResourceUtils.isTabletLayout(mActivity);
        boolean multiWindow = (WindowManagerCompat.getInstance().getMultiWindowMode(mActivity) != 0);
        boolean nightMode = ContextUtils.isNightMode(mActivity);
        boolean pdfReader = mOptionMenuPresenter.isPDFReader();
        boolean readOnlyMode = mOptionMenuPresenter.isReadOnlyMode();
        boolean settingOption = !FeatureInfo.isShowOptionToMovePenToolsEnabled();
        boolean connecting = ContinuityServerManager.getInstance().isPeerConnected();
        boolean isCoeditNote = mComposerModel.getCoeditAdapter().isCoeditNote();

        InAppLogger.d(TAG, "isRestrictedInAppCollaboration# "
                + "/ notTabletLayout : " + notTabletLayout
                + " / multiWindow : " + multiWindow
                + " / nightMode : " + nightMode
                + " / pdfReader : " + pdfReader
                + " / readMode : " + readOnlyMode
                + " / settingDisabled : " + settingOption
                + "/ connecting : " + connecting
                + " / isCoeditNote : " + isCoeditNote
                + ", this hashCode : " + mTargetComposer.hashCode());
        return notTabletLayout || multiWindow
                || nightMode
                || pdfReader
                || readOnlyMode
                || settingOption
                || connecting
                || isCoeditNote;
    }

    private void setServiceContract() {
        InAppLogger.d(TAG, "setServiceContract");
        // Each call replaces the server's single contract, so the callbacks always reach the
        // presenter that installed it most recently.
        ContinuityServerManager.getInstance().setActionContract(new ContinuityServiceManager.ContinuityActionContract() {
            @Override
            public void onServiceConnected() {
                // Discovery starts only after the service reports a connection, and its menu
                // callbacks post UI work to the main looper.
                ContinuityServerManager.getInstance().startDiscovery(new NearbyMyDevices.ContinuityMenuContract() {
                    @Override
                    public void onReleaseDim() {
                        // Dim release is sent only while the controller's view state is resumed,
                        // matching onResume and onPause.
                        if (mControllerManager.getViewState().isResumed()) {
                            ContinuityServerManager.getInstance().sendMessage("uiMode/dim_release".getBytes(StandardCharsets.UTF_8));
                        }
                    }

                    @Override
                    public void onUpdateDeviceListDialog() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOptionMenuPresenter != null) {
                                    mOptionMenuPresenter.hideInAppDeviceListDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void onUpdateMenuVisibility() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOptionMenuPresenter != null) {
                                    mOptionMenuPresenter.invalidateOptionsMenu();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onServiceDisconnected() {
                // Losing the service leaves collaboration mode and resets the registered target.
                setIsInAppCollaborationMode(false);
                ContinuityServerManager.getInstance().initTargetComposer();
            }

            @Override
            public void messageReceived(@NonNull byte[] msg) {
                if (mRemoteFunctionPresenter == null) {
                    InAppLogger.d(TAG, "RemoteFunctionPresenter is null");
                    return;
                }
                // Incoming bytes are decoded as UTF-8, the same charset used for every outgoing
                // uiMode message.
                String message = new String(msg, StandardCharsets.UTF_8);
                InAppLogger.i(TAG, "messageReceived : " + message);
                mRemoteFunctionPresenter.receiveMessage(message);
            }

            @Override
            public void closedInAppCollaboration() {
                InAppLogger.d(TAG, "closedInAppCollaboration");
                // The target is reset before the mode flag changes, so later lifecycle checks no
                // longer see this screen as target.
                ContinuityServerManager.getInstance().initTargetComposer();
                setIsInAppCollaborationMode(false);
                // A true result means the menu was still showing progress, so the session ended
                // before becoming ready and a failure toast is posted to the main looper.
                if (mOptionMenuPresenter.replaceInAppMenuToProgress(false)) {
                    showToast(mActivity.getResources().getString(R.string.in_app_connect_fail));
                }
                // Toolbar restoration runs on the UI thread. The remote presenter field is cleared
                // immediately afterwards, so later messages are dropped.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHwToolbarPresenter.restoreFromRemoteTypePresenter();
                        mRtToolbarPresenter.restoreFromRemoteTypePresenter();
                    }
                });
                mRemoteFunctionPresenter = null;
            }

            @Override
            public void readyToInAppCollaboration() {
                // Marks this screen as the server's target before entering collaboration mode, so
                // onPause and onResume dim and undim the peer.
                ContinuityServerManager.getInstance().setTargetComposer(mTargetComposer.hashCode());
                mOptionMenuPresenter.replaceInAppMenuToProgress(false);
                setIsInAppCollaborationMode(true);
                if (mRemoteFunctionPresenter == null) {
                    // An existing remote presenter is reused, but both toolbar targets and a new
                    // RemoteInAppPresenter are registered with it on every ready event.
                    mRemoteFunctionPresenter = new RemoteFunctionPresenter(mActivity, ContinuityServerManager.getInstance(), 4);
                }
                mRemoteFunctionPresenter.addRemoteTargetClass(mHwToolbarPresenter.convertToRemoteTypePresenter(mRemoteFunctionPresenter));
                mRemoteFunctionPresenter.addRemoteTargetClass(mRtToolbarPresenter.convertToRemoteTypePresenter(mRemoteFunctionPresenter));
                mRemoteInAppPresenter = new RemoteInAppPresenter(mRemoteFunctionPresenter);
                mRemoteFunctionPresenter.addRemoteTargetClass(mRemoteInAppPresenter);

                // check version
                mRemoteFunctionPresenter.versionCheck();
            }

            private void showToast(String message) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHandler.show(mActivity, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Disabling first suspends handoff temporarily and then sets the flag. Enabling clears the
     * flag before sending handoff data, so the send is not blocked by the flag.
     */
    private void setDisableHandoff(boolean disabled) {
        InAppLogger.d(TAG, "setDisableHandoff# disabled : " + disabled);
        if (disabled) {
            mComposerViewPresenter.getHandoffManager().disableHandoffTemporary();
            mComposerViewPresenter.getHandoffManager().setDisabled(true);
        } else {
            mComposerViewPresenter.getHandoffManager().setDisabled(false);
            mComposerViewPresenter.getHandoffManager().sendHandoffData();
        }
    }

    /**
     * Placeholder target used before onActivityCreated; its fixed hash of -1 is the key logged and
     * queried until the activity replaces it.
     */
    public static class NullObject {
        @Override
        public int hashCode() {
            return -1;
        }
    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Each screen-off event restarts a 5000 ms timer by removing any pending MSG_DISCONNECT
        // before posting a new one.
        mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && null != intent.getAction() && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    InAppLogger.d(TAG, "ScreenOffReceiver# onReceive");
                    mConnectionTimeOutHandler.removeMessages(MSG_DISCONNECT);
                    boolean result = mConnectionTimeOutHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, SCREEN_OFF_TIMEOUT);
                    InAppLogger.d(TAG, "ScreenOffReceiver# send message successfully : " + result);
                } else {
                    InAppLogger.e(TAG, "ScreenOffReceiver# onReceive error");
                }
            }
        };
        // Registered only for a fresh creation; it must be unregistered in onDestroy through
        // unregisterScreenOffReceiver.
        mActivity.registerReceiver(mScreenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        try {
            // An instance created from saved state never registers a receiver, so the exception
            // from unregistering is logged and ignored. The field is cleared either way.
            mActivity.unregisterReceiver(mScreenOffReceiver);
        } catch (Exception e) {
            InAppLogger.e(TAG, "unregisterScreenOffReceiver# " + e.getMessage());
        } finally {
            mScreenOffReceiver = null;
        }
    }

    /**
     * Runs on the looper of the thread that built the presenter. On MSG_DISCONNECT it calls
     * closeInAppCollaboration, which closes only an enabled, active session or one still in
     * progress.
     */
    public class ConnectionTimeOutHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            InAppLogger.d(TAG, "handleMessage# " + msg.what);
            if (msg.what == MSG_DISCONNECT) {
                InAppLogger.d(TAG, "MSG_DISCONNECT");
                closeInAppCollaboration();
            }
        }
    }
}
