/*
 * Base mode for shared-notebook lists that must connect to a mobile service session before
 * syncing. Layout and resume first check auto-sync support and storage permission. initConnection
 * then either acts on an already connected session or registers SesUiAllListener, whose
 * onConnected runs onSesSessionConnected: it requests a group sync once and checks, or starts,
 * social sign-up. Once ready, requestSync runs on the UI thread and asks for a share sync. Its
 * callback only records a permission-error flag or a single retry flag, and the next
 * initConnection acts on them. onModeEnd and onDestroy drop the session listener, and onModeEnd
 * also releases the group callback.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.GcsImpl;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.view.GcsGroupFragment;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.lang.ref.WeakReference;
import java.util.List;

import util.SyncUtils;

import app.soldanor.IntentHelper;
import app.soldanor.SyncRequestRunnable;
import app.soldanor.SyncServiceUtil;

import autosync.AutoSyncManager;

import sharing.ContentSharingManager;

import sesapi.GroupApiHolder;
import y.SoldaNorApi;

public abstract class GcsBaseMode extends BaseMode implements GcsImpl {
    private static final String TAG = "GcsBaseMode";
    /**
     * True from listener registration until onSesSessionConnected or removeSessionInstance; while
     * true, initConnection polls again after 300 ms instead of registering again.
     */
    private boolean isConnecting = false;

    /**
     * Set by RequestSyncCallback on error code 102; the next connected initConnection consumes it
     * and checks the service's storage and contacts permissions.
     */
    private boolean mFinishActivityBySesPermissionError = false;
    /**
     * Set on error code 7 only while the counter is below 1, and the counter is never reset here,
     * so at most one retry sync happens per instance.
     */
    private boolean mRetryRequestSyncByDelayedActivate = false;
    private int mRetryRequestSyncByDelayedActivateCount = 0;
    /**
     * True after a successful sign-up result; it lets one missing-permission check still go on to
     * a sync instead of leaving.
     */
    private boolean mIsSocialSignUpResultOk = false;
    /**
     * Keeps the sign-up screen from being launched twice; cleared when its result arrives.
     */
    private boolean mIsRequestSocialSignUp = false;
    /**
     * Once set, no further group sync is requested by this instance, even if the first request
     * failed.
     */
    private boolean mIsRequestedUpdateGroupInfo = false;


    @Nullable
    protected final FragmentActivity mActivity = mFragment.getActivity();

    private @Nullable GroupSyncResultCallback mGroupSyncResultCallback;
    /**
     * Single listener registered with the session under key 1; removeSessionInstance sets it to
     * null.
     */
    private SesUiAllListener mSesUiAllListener = new SesUiAllListener();

    public GcsBaseMode(ModeParams params) {
        super(params);
        PostLaunchManager.getInstance().executeBaseLogics();

        NotificationUtils.checkedNotificationPermissions(mFragment);
    }


    /***********************************************************************************************
     * Connection
     */
    public class SesUiAllListener implements SesUiListener {
        @Override
        public void onConnected() {
            Debugger.d(TAG, "SesUiAllListener# onConnected() start");
            // A sync is requested only when the connected handling reports the shared service
            // ready; otherwise sign-up may still be pending.
            if (onSesSessionConnected()) {
                MainLogger.i(getTag(), "SesUiAllListener# create Social SessionInstance : onConnected() requestSync ");
                requestSyncOnConnected();
            }
        }

        @Override
        public void onDisConnected(int errorCode) {
            String errorMsg = formatReasonCode(errorCode);
            MainLogger.i(TAG, errorMsg);
        }

        /**
         * Maps the two known cause codes to readable text and otherwise falls back to the raw
         * code; for example, an unknown code 5 yields "... reason code : 5".
         */
        private String formatReasonCode(int reasonCode) {
            if (reasonCode == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                return "SesUiAllListener#onDisConnected : Agent is not installed properly.";
            }
            if (reasonCode == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_FORCE_UPDATE_REQUIRED) {
                return "SesUiAllListener#onDisConnected : Force update required.";
            }
            return "SesUiAllListener#onDisConnected reason code : " + reasonCode;
        }
    }

    protected void requestSyncOnConnected() {
        requestSync("SesUiAllListener# onConnected");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        SepVersionLogger.logCodes("onActivityResult# requestCode : ", requestCode, ", resultCode : ", resultCode, getTag());
        // Only request code 8, the social sign-up launched by checkReadyToUseSharedService, is
        // handled; any other code is ignored.
        switch (requestCode) {
            case 8:
                mIsRequestSocialSignUp = false;
                if (resultCode == Activity.RESULT_OK) {
                    mIsSocialSignUpResultOk = true;
                    requestSync("onActivityResult : REQUEST_INTENT_SOCIAL_SIGN_UP");
                } else {
                    MainLogger.i(getTag(), "onActivityResult# Social sign up fail, app finish");
                    // A failed or cancelled sign-up leaves the mode through the back handling.
                    onBackKeyDown();
                }
                break;
        }
    }

    /**
     * One follow-up check for the connection that does not keep the mode alive; if the mode is
     * gone or the session is still not connected, it does nothing and is not posted again.
     */
    public static class DelayedRequest implements Runnable {


        private final WeakReference<GcsBaseMode> weakReference;


        public DelayedRequest(GcsBaseMode gcsBaseMode) {
            weakReference = new WeakReference<>(gcsBaseMode);
        }

        @Override
        public void run() {
            GcsBaseMode gcsBaseMode = weakReference.get();
            if (gcsBaseMode != null && isSesSessionConnectedFor(gcsBaseMode)) {
                gcsBaseMode.onSesSessionConnected();
                // The listener is read through the mode and checked, because removeSessionInstance
                // may already have set it to null.
                if (getSesUiAllListener(gcsBaseMode) != null) {
                    getSesUiAllListener(gcsBaseMode).onConnected();
                }
            }
        }
    }

    private static boolean isSesSessionConnectedFor(GcsBaseMode gcsBaseMode) {
        return gcsBaseMode.isSesSessionConnected();
    }

    private static SesUiAllListener getSesUiAllListener(GcsBaseMode gcsBaseMode) {
        return gcsBaseMode.mSesUiAllListener;
    }


    /**
     * When connected, it runs the connected handling, then syncs only if a flag left by an earlier
     * result asks for it, and otherwise returns. When not connected, it registers the listener, or
     * retries after 300 ms if registration is already in progress.
     */
    private void initConnection(String caller) {
        MainLogger.d(getTag(), "initConnection# caller : " + caller);
        if (isSesSessionConnected()) {
            onSesSessionConnected();
            String callerMsg = null;
            if (mFinishActivityBySesPermissionError) {
                MainLogger.i(getTag(), "initConnection# checkPermission");

                mFinishActivityBySesPermissionError = false;
                PackageManager pm = mFragment.getActivity().getPackageManager();
                // These checks ask about permissions held by the mobile service package, not by
                // this app.
                int permissionStorage = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        "com.samsung.android.mobileservice");
                int permissionContacts = pm.checkPermission(Manifest.permission.READ_CONTACTS,
                        "com.samsung.android.mobileservice");
                if (permissionStorage != PackageManager.PERMISSION_GRANTED || permissionContacts != PackageManager.PERMISSION_GRANTED) {
                    // Without those permissions the mode is left, unless a sign-up just succeeded;
                    // in that case the flag is consumed and a sync is still attempted.
                    if (!mIsSocialSignUpResultOk) {
                        onBackKeyDown();
                        return;
                    } else {
                        mIsSocialSignUpResultOk = false;
                        callerMsg = "initConnection : connected, no permission";
                    }
                } else {
                    callerMsg = "initConnection : connected, has permission";
                }
            } else if (mRetryRequestSyncByDelayedActivate) {
                // The retry is counted before the flag is cleared, and RequestSyncCallback sets
                // the flag only while the count is below 1, which caps retries at one.
                mRetryRequestSyncByDelayedActivateCount++;
                mRetryRequestSyncByDelayedActivate = false;
                callerMsg = "initConnection : connected, mFinishActivityBySesPermissionError false";
            } else {
                // Connected with no pending error or retry, so no sync is requested.
                return;
            }
            requestSync(callerMsg);
        } else {
            if (!isConnecting) {
                createSessionInstance("initConnection, no connecting");
            } else {
                // Posted to the main looper; DelayedRequest holds the mode weakly, so a collected
                // mode is skipped.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRequest(this), 300L);
            }
        }
    }

    private void createSessionInstance(String caller) {
        SepVersionLogger.logWithCaller("createSessionInstance# caller :", caller, getTag());
        isConnecting = true;
        // The same key and listener are passed to removeListener in removeSessionInstance.
        SesSession.getInstance().addListener(1, mSesUiAllListener);
        MainLogger.i(getTag(), "createSessionInstance# finished");
    }


    private boolean isSesSessionConnected() {
        boolean connected = SesSession.getInstance().isConnected();
        SepVersionLogger.logBoolean("isSesSessionConnected# connected : ", connected, getTag());
        return connected;
    }


    /**
     * Share sync result handler that holds the mode weakly and only records flags; the next
     * initConnection acts on them.
     */
    public static class RequestSyncCallback implements ShareApi.ShareSyncResultCallback {
        private final WeakReference<GcsBaseMode> mode;


        public RequestSyncCallback(GcsBaseMode mode) {
            this.mode = new WeakReference<>(mode);
        }

        @Override
        public void onResult(BooleanResult result) {
            final GcsBaseMode modeR = mode.get();
            if (modeR != null) {
                MainLogger.i(modeR.getTag(), "RequestSyncCallback onResult# " + result.getResult());
                // Only failures with a status are examined: code 102 marks a permission error, and
                // code 7 sets the retry flag when no retry was made yet. For example, with count 0
                // a code 7 sets the flag, and with count 1 it is ignored.
                if (!result.getResult() && result.getStatus() != null) {
                    MainLogger.i(modeR.getTag(),
                            "RequestSyncCallback onResult# error code : " + result.getStatus().getCode());
                    if (result.getStatus().getCode() == 102) {
                        setFinishActivityBySesPermissionError(modeR);
                    } else if (result.getStatus().getCode() == 7
                            && getRetryRequestSyncByDelayedActivateCount(modeR) < 1) {
                        setRetryRequestSyncByDelayedActivate(modeR);
                    }
                }
            }
        }
    }


    /**
     * Clears the connecting flag, starts the one-time group sync and returns whether the shared
     * service is ready, which callers use to decide on syncing.
     */
    public boolean onSesSessionConnected() {
        MainLogger.i(getTag(), "onSesSessionConnected()");
        isConnecting = false;
        initGcsInfo();
        return checkReadyToUseSharedService();
    }

    private static void setFinishActivityBySesPermissionError(GcsBaseMode modeR) {
        modeR.mFinishActivityBySesPermissionError = true;
    }

    private static int getRetryRequestSyncByDelayedActivateCount(GcsBaseMode modeR) {
        return modeR.mRetryRequestSyncByDelayedActivateCount;
    }

    private static void setRetryRequestSyncByDelayedActivate(GcsBaseMode modeR) {
        modeR.mRetryRequestSyncByDelayedActivate = true;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void reconnectShareContentProvider() {
    }

    /**
     * Returns false when the service is not ready, launching sign-up with request code 8 only when
     * no sign-up request is already pending; an exception from the check is logged and the method
     * goes on as if ready.
     */
    private boolean checkReadyToUseSharedService() {
        MainLogger.d(getTag(), "checkReadyToUseSharedService");
        try {
            if (!SyncServiceUtil.isReadyToUseSharedService2()) {
                MainLogger.i(getTag(), "checkReadyToUseSharedService# start social sign up.");

                if (!mIsRequestSocialSignUp) {
                    mIsRequestSocialSignUp = true;
                    Intent intent = SyncServiceUtil.getAuthApi().getIntentForSocialSignUp();
                    MainLogger.d(getTag(), "checkReadyToUseSharedService# getIntentForSocialSignUp() start activity");
                    mActivity.startActivityForResult(intent, 8);
                }
                return false;
            }
        } catch (Exception e) {
            MainLogger.e(getTag(), "checkReadyToUseSharedService# Exception : " + e);
        }

        // In desktop mode the subclass hook for reconnecting the share content provider runs
        // before readiness is reported.
        if (DesktopModeCompat.getInstance().isDexMode(mContext)) {
            MainLogger.d(getTag(), "checkReadyToUseSharedService# reconnectShareContentProvider() start");
            reconnectShareContentProvider();
        }
        return true;
    }

    /**
     * Creates the group callback lazily with a weak activity reference, then requests one group
     * sync, choosing the path by whether the shared service package is installed; exceptions, such
     * as the wifi-only ShareException from requestSync_Temp, are logged.
     */
    public void initGcsInfo() {
        try {
            if (this.mGroupSyncResultCallback == null) {
                this.mGroupSyncResultCallback = new GroupSyncResultCallback(new WeakReference<>(mActivity));
            }

            if (!mIsRequestedUpdateGroupInfo) {
                mIsRequestedUpdateGroupInfo = true;
                if (IntentHelper.hasSharedServicePackage(mActivity.getPackageManager())) {
                    requestSync_Temp(this.mGroupSyncResultCallback);
                } else {
                    requestSync_Legacy(this.mGroupSyncResultCallback);
                }
            }
        } catch (Exception e) {
            MainLogger.e(getTag(), "initGcsInfo# SesGroupApi.requestSync : " + e);
        }
    }


    /***********************************************************************************************
     * implements
     * Start
     */
    @Override
    public void onResume() {
        super.onResume();
        // Leaves the mode when auto-sync is unsupported, before any connection attempt.
        if (!AutoSyncManager.getInstance().isSupported()) {
            MainLogger.d(getTag(), "onResume# Mde not supported");
            onBackKeyDown();
            return;
        }
        // On resume it connects only if storage permission is already granted, without prompting;
        // onLayout is where the prompt is made.
        String requirePermission[] = PermissionCompat.getStoragePermissions(4);
        if (PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, requirePermission)) {
            initConnection("onResume");
        }
    }

    /**
     * Posts work to the UI thread that asks for a share sync and reads the space list. When the
     * list is empty and local notes exist, it requests sharing for the current space, unless the
     * wifi-only setting applies. Any exception is logged and dropped.
     */
    private void requestSync(String caller) {
        String finalCaller = caller;
        ViewModeUtils.runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                try {
                    MainLogger.d(getTag(), "[CS1] requestSync# caller : " + finalCaller);
                    SoldaNorApi.requestSync(new RequestSyncCallback(GcsBaseMode.this));
                    List<Space> spaceList = SesShareReadResolver.getInstance().requestSpaceList();
                    if (spaceList != null) {
                        if (spaceList.isEmpty()) {
                            Context context = mActivity.getApplicationContext();
                            // All these repositories come from the application context; in this
                            // block only the sync note repository is used, for its uuid list.
                            NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
                            SyncNoteDataRepository localNoteRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
                            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
                            NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
                            NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();
                            // Local notes with no spaces are logged as a ghost group or note and
                            // shared again.
                            if (localNoteRepository.getUUIDListMde().size() > 0) {
                                MainLogger.d(getTag(), "requestShare for ghost group or note");
                                ContentSharingManager contentSharingManager = ContentSharingManager.getInstance();
                                String spaceId = mPresenter.getStateInfo().getSpaceId();
                                // sharing is skipped while the wifi-only restriction applies
                                if (!SyncUtils.isCoeditNoteSyncWiFiOnly(mActivity.getApplicationContext())) {
                                    ((ShareController) contentSharingManager.controller).requestShare(spaceId);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    MainLogger.e(getTag(), "[CS1-2] requestSync# Exception : " + e);
                }
            }
        });
    }

    /***********************************************************************************************
     * flow start
     * onLayout
     */
    @Override
    public void onLayout() {
        // Auto-sync support is checked before base layout, so an unsupported device leaves without
        // laying out.
        if (!AutoSyncManager.getInstance().isSupported()) {
            MainLogger.d(getTag(), "onLayout# Mde not supported");
            onBackKeyDown();
            return;
        }
        super.onLayout();
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        mActionMenuController.releaseCoeditBetaView();
        String[] permissions = PermissionCompat.getStoragePermissions(4);
        // granted: - (1) Build version is higher than Tiramisu
        // granted: - (2) isPermissionGranted is true
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && !PermissionHelper.isPermissionGranted(mActivity, () -> PermissionHelper.requestPermissions(
                mFragment, 203, permissions), permissions)) {
            return;
        }
        initConnection("onLayout");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On grant, the listener is registered directly when the preference reports support; on
        // denial the mode is left.
        if (PermissionHelper.verifyRequestResult(mActivity, grantResults, permissions)) {
            MainLogger.i(getTag(), "onRequestPermissionsResult(). permission is granted.");
            // if you received result, create Social SessionInstance
            if (NotesUtils.getPreferenceMDESupported()) {
                createSessionInstance("onRequestPermissionsResult");
            }
        } else {
            MainLogger.i(getTag(), "onRequestPermissionsResult(). permission is not granted.");
            onBackKeyDown();
        }
    }

    /***********************************************************************************************
     * onModeEnd
     * disconnect function, remove listener
     */
    @Override
    public void onModeEnd() {
        MainLogger.d(getTag(), "onModeEnd");
        // Here the listener is removed only when the preference still reports support; onDestroy
        // removes it regardless.
        if (NotesUtils.getPreferenceMDESupported()) {
            removeSessionInstance();
        }
        releaseGroupSyncResult();
    }

    /**
     * The list goes while this mode is on: its hold on the session goes with it, whether or not
     * the preference still reports support (a sign-out clears it).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeSessionInstance();
    }

    /**
     * Clears the connecting flag, unregisters with key 1 and nulls the listener, so later
     * DelayedRequest runs find no listener to call.
     */
    private void removeSessionInstance() {
        MainLogger.i(getTag(), "removeSessionInstance()");
        isConnecting = false;
        SesSession.getInstance().removeListener(1, mSesUiAllListener);
        mSesUiAllListener = null;
    }



    public void releaseGroupSyncResult() {
        if (mGroupSyncResultCallback != null) {
            mGroupSyncResultCallback.release();
            mGroupSyncResultCallback = null;
        }
    }

    /**
     * Under the wifi-only setting it throws instead of syncing; initGcsInfo catches and logs the
     * exception.
     */
    private static void requestSync_Temp(GroupSyncResultCallback groupSyncResultCallback) throws ShareException {
        if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                    "requestSync sync failed - wifi only");
        }
        GroupApiHolder.getInstance().requestSync(groupSyncResultCallback);
    }

    private void requestSync_Legacy(GroupSyncResultCallback groupSyncResultCallback) {
        // Hands the legacy group sync to the helper's executor instead of running it on the
        // calling thread.
        IntentHelper.executor.execute(new SyncRequestRunnable(groupSyncResultCallback));
    }

    /**
     * Refreshes the group fragment after a group sync; it holds the activity weakly and, once
     * released, drops any further results.
     */
    public static class GroupSyncResultCallback implements GroupApi.GroupSyncResultCallback {
        private @Nullable WeakReference<FragmentActivity> mActivityWeakReference;

        public GroupSyncResultCallback(@Nullable WeakReference<FragmentActivity> mActivity) {
            mActivityWeakReference = mActivity;
        }

        @Override
        public void onResult(BooleanResult booleanResult) {
            // A released callback ignores results.
            if (mActivityWeakReference == null) {
                return;
            }

            FragmentActivity activity = mActivityWeakReference.get();
            ViewModeUtils.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // The fragment is looked up by tag on the UI thread; if it is not present,
                    // nothing happens.
                    GcsGroupFragment fragment = (GcsGroupFragment) fragmentManager.findFragmentByTag("GcsGroupFragment");
                    if (fragment != null) {
                        MainLogger.d(TAG, "GroupSyncResultCallback# notifyDataSetChanged");
                        fragment.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Clears and drops the reference; releaseGroupSyncResult calls this before discarding the
         * callback.
         */
        public void release() {
            mActivityWeakReference.clear();
            mActivityWeakReference = null;
        }
    }


}
