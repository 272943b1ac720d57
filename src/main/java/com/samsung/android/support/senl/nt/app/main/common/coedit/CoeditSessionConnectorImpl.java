package com.samsung.android.support.senl.nt.app.main.common.coedit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountHelper;

import autosync.AutoSyncManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteLocalSharedSdocTask;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.widget.util.WidgetUtils;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.group.InvitationLink;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupMemberResult;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.sdk.mobileservice.social.share.SyncOption;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.sdk.mobileservice.social.social.SocialPickerRequest;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.dialog.AppUpdateDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.updater.BaseUpdater;
import com.samsung.android.support.senl.nt.app.common.updater.CoeditUpdater;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import deletetask.DeleteFinishedListener;

import sesapi.FutureSpaceCallback;
import sesapi.GroupServiceManager;
import y.SoldaNorApi;
import y.ShareRequestHelper;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.IntentHelper;
import app.soldanor.SyncServiceUtil;

/**
 * Holds one ActivityContract and one session listener for its lifetime; nothing reaches the
 * service until connect() is called, and the listener passed to connect() is the same one
 * disconnect() must remove.
 */
public class CoeditSessionConnectorImpl implements CoeditSessionConnector {
    private static final String TAG = "CoeditSessionConnectorImpl";
    /**
     * Tag supplied by the caller and used for every instance log line; the static nested callbacks
     * have no instance and log under TAG instead.
     */
    private final String CALLER_TAG;
    private final Context mContext;
    /**
     * Set by launchSocialPicker and requestSpaceCreateWithLink and read later by the group and
     * space creation callbacks. It stays null until one of those runs, which is why
     * requestSpaceCreate checks for null before doing anything.
     */
    private CoeditPickerInfo mPickerInfo;
    private final ActivityContract mActivityContract;
    private final SesUiAllListener mSesUiAllListener;
    /**
     * Pending result of a delete or leave, set only after the session check passes. Every path
     * that reports through it sets it to null right after, so it fires at most once; a second
     * delete or leave started before the first finishes overwrites it.
     */
    private ActionResult mSpaceDeleteCallback;

    /**
     * Guards the agreement activity: while one is open, further readiness checks return false
     * without launching another. The activity result resets it before re-running the check.
     */
    private boolean mIsRequestSocialSignUp = false;

    /**
     * Only stores its arguments and creates the session listener; no request is sent here.
     */
    public CoeditSessionConnectorImpl(Context context, String callerTag, ActivityContract activityContract) {
        CALLER_TAG = callerTag;
        mContext = context;
        mSesUiAllListener = new SesUiAllListener();
        mActivityContract = activityContract;
    }

    /**
     * Returns true only when neither the social agreement procedure nor a forced SES agent update
     * is needed. On false it has already started the needed activity, and the outcome arrives
     * later: a successful sign-up re-runs this check and, if it passes, syncs and reports the
     * connection; a failed sign-up or a cancelled update finishes the activity. Callers must treat
     * false as "wait", not as an error.
     */
    private boolean checkReadyToUseSharedService() {
        try {
            if (SyncServiceUtil.getSocialApi().isAgreementProcedureNeeded(0)) {
                MainCoeditLogger.i(CALLER_TAG, "checkReadyToUseSharedService# false - start social sign up.");
                // The sign-in toast is posted to the main looper so it is shown from the UI thread
                // whatever thread runs this check; it is shown only when no account is signed in,
                // while the agreement activity is launched either way.
                if (!AccountHelper.getInstance().isSignedIn()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            int textId;
                            // The brand flag only picks which of two login messages is used; the
                            // toast duration is the same.
                            if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                                textId = R.string.need_login_first_jpn;
                            } else {
                                textId = R.string.need_login_first;
                            }
                            ToastHandler.show(mContext, textId, Toast.LENGTH_LONG);
                        }
                    });
                }
                Intent intent = SyncServiceUtil.getSocialApi().getIntentForAgreementProcedure(0);
                // A second call while the agreement activity is still open skips the launch but
                // still returns false below.
                if (!mIsRequestSocialSignUp) {
                    mIsRequestSocialSignUp = true;
                    mActivityContract.launchActivity(intent, new NotesActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            // Cleared before anything else so the re-check on the next line can
                            // launch a new activity if one is still needed.
                            mIsRequestSocialSignUp = false;
                            if (resultCode == Activity.RESULT_OK) {
                                // The whole check runs again because passing the agreement does
                                // not rule out a forced agent update; when the re-check returns
                                // false the activity is finished here.
                                if (checkReadyToUseSharedService()) {
                                    requestSync();
                                    // The connection flag passed on is the network check for
                                    // RequestType.None outside standalone mode, so a blocked
                                    // network reports false even after a successful sign-up.
                                    mActivityContract.onSessionConnected(GcsGroupNetworkUtils.checkCoeditNetworkConnection(mActivityContract.getActivity(), GcsConstants.RequestType.None, false));
                                } else {
                                    mActivityContract.finishActivity();
                                }
                            } else {
                                MainCoeditLogger.i(CALLER_TAG, "onActivityResult# Social sign up fail");
                                mActivityContract.finishActivity();
                            }
                        }
                    });
                }
                // Returned as soon as the agreement is needed, so the update check below does not
                // run in this call.
                return false;
            }
        } catch (Exception e) {
            MainCoeditLogger.e(CALLER_TAG, "checkReadyToUseSharedService# Exception : " + e.toString());
        }
        if (CoeditUpdater.getInstance().checkForceUpdateSESAgentVersion(mContext)) {
            MainCoeditLogger.i(CALLER_TAG, "checkReadyToUseSharedService# false - need to update SES.");
            showSESAgentUpdateDialog(new NotesActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // Only a cancelled update finishes the activity; any other result code leaves
                    // it open and nothing here re-runs the readiness check.
                    if (Activity.RESULT_CANCELED == resultCode) {
                        MainCoeditLogger.i(CALLER_TAG, "REQUEST_INTENT_SES_FORCE_UPDATE result canceled");
                        mActivityContract.finishActivity();
                    }
                }
            });
            return false;
        }
        MainCoeditLogger.i(CALLER_TAG, "checkReadyToUseSharedService# true.");
        return true;
    }

    /**
     * Both the activity and the request type are handed to the network helper, so the same check
     * is used with the wording of each request type.
     */
    private boolean checkSessionConnection(GcsConstants.RequestType requestType, boolean isStandalone) {
        return GcsGroupNetworkUtils.checkCoeditSessionConnection(mActivityContract.getActivity(), requestType, isStandalone);
    }

    /**
     * Builds the task that requestInvitationAccept starts on a worker thread after acceptance. It
     * asks the share API for the group's spaces and reports the first one, posting both success
     * and failure to the main looper; the callback may be null and is then skipped.
     */
    private Runnable createRequestSpaceListRunnable(final String groupId, final boolean isStandalone,
                                                   final CoeditCreateResult callback) {
        return () -> {
            try {
                String requestGroupId = groupId;
                ShareApi.SpaceListResultCallback listCallback = new ShareApi.SpaceListResultCallback() {
                    @Override
                    public void onResult(SpaceListResult spaceListResult) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            List<Space> spaces = spaceListResult.getResult();
                            // With spaces [A, B] the callback gets A's id and the original
                            // groupId; a null or empty list ends in onFail.
                            if ((spaces != null) && !spaces.isEmpty()) {
                                if (callback != null) {
                                    callback.onSuccess(groupId, spaces.get(0).getSpaceId(), isStandalone);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    }
                };
                ShareRequestHelper.getShareApi().requestSpaceList(requestGroupId, listCallback);
            } catch (Exception e) {
                MainCoeditLogger.e(CALLER_TAG, "" + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.onFail();
                    }
                });
            }
        };
    }

    /**
     * Second step of creation, once the group exists: asks for a space under that group named
     * after the picker's space name. Returns true only when the request was sent; the final
     * outcome arrives later through mPickerInfo.onSuccess or onFail. On a false return the callers
     * call mPickerInfo.onFail themselves, so this method must not, and mPickerInfo must already be
     * set.
     */
    private boolean createSharedNotebooks(final String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            MainCoeditLogger.e(CALLER_TAG, "[C3-2] createSharedNotebooks# groupId is null or empty.");
            return false;
        }
        if (TextUtils.isEmpty(mPickerInfo.getSpaceName())) {
            MainCoeditLogger.e(CALLER_TAG, "[C3-2] createSharedNotebooks# space name is null or empty.");
            return false;
        }
        MainCoeditLogger.i(CALLER_TAG, "[C3] createSharedNotebooks#");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Create, mPickerInfo.isStandalone())) {
                ShareApi.SpaceRequest request = new ShareApi.SpaceWithUriRequest(mPickerInfo.getSpaceName());
                request.setStandAlone(mPickerInfo.isStandalone());
                ShareApi.SpaceResultCallback callback = new ShareApi.SpaceResultCallback() {
                    @Override
                    public void onResult(SpaceResult result) {
                        // A status code of 1 is the only one treated as success, matching the
                        // other share and group results in this class.
                        boolean isRequestSuccess = result.getStatus().getCode() == 1;
                        if (isRequestSuccess) {
                            String spaceId = result.getResult().getSpaceId();
                            MainCoeditLogger.i(CALLER_TAG, "[CS3-1] createSharedNotebooks#, succeed "
                                    + "to requestSpaceCreation#, groupId = "
                                    + groupId + ", spaceId = " + spaceId);
                            mPickerInfo.onSuccess(groupId, result.getResult().getSpaceId());
                        } else {
                            MainCoeditLogger.e(CALLER_TAG, "[CS3-2] createSharedNotebooks#, fail to "
                                    + "requestSpaceCreation#");
                            // Failure shows the create toast with the picker's standalone wording
                            // before telling the picker.
                            GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Create, mPickerInfo.isStandalone());
                            mPickerInfo.onFail();
                        }
                    }
                };
                ShareRequestHelper.getShareApi().requestSpaceCreation(groupId, request,
                        callback);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("[C3-2] createSharedNotebooks#, fail to requestSpaceCreation# "
                    + "Exception : "), CALLER_TAG);
        }
        return false;
    }

    /**
     * Common continuation after a group delete or leave. A true result deletes the local shared
     * documents straight away. On false it asks for the group again and still deletes locally when
     * that request returns status 101; any other status or a thrown error shows the failure toast
     * and fails the pending mSpaceDeleteCallback once.
     */
    private void deleteLocalDocInternal(final BooleanResult resultBool,
                                        final String groupId,
                                        final String spaceId,
                                        final boolean isStandalone,
                                        String tag,
                                        final GcsConstants.RequestType requestType) {
        MainCoeditLogger.i(CALLER_TAG, "[CS8] deleteLocalDocInternal(). " + tag + resultBool.getResult());
        if (resultBool.getResult()) {
            deleteLocalSharedSdoc(groupId, spaceId, requestType);
        } else {
            try {
                MainCoeditLogger.i(CALLER_TAG, "[CS8] deleteLocalDocInternal() : requestGroup()");
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<GroupResult>() {
                    @Override
                    public void onResult(GroupResult groupResult) {
                        // Only this exact status leads to local deletion; every other code is
                        // logged with its value and treated as failure.
                        if (101 == groupResult.getStatus().getCode()) {
                            MainCoeditLogger.i(CALLER_TAG, "[CS8-1] deleteLocalDocInternal() "
                                    + ": onResult()");
                            deleteLocalSharedSdoc(groupId, spaceId, requestType);
                        } else {
                            MainCoeditLogger.e(CALLER_TAG, "[CS8-2] deleteLocalDocInternal() :"
                                    + " onResult() , statusCode = " + groupResult.getStatus().getCode());
                            GcsGroupNetworkUtils.showUnknownFailToast(mContext, requestType, isStandalone);
                            if (mSpaceDeleteCallback != null) {
                                mSpaceDeleteCallback.onFail();
                                mSpaceDeleteCallback = null;
                            }
                        }
                    }
                };
                GroupServiceManager.getGroupApi().requestGroup(groupId, callback);
            } catch (Exception e) {
                GcsGroupNetworkUtils.showUnknownFailToast(mContext, requestType, isStandalone);
                if (mSpaceDeleteCallback != null) {
                    mSpaceDeleteCallback.onFail();
                    mSpaceDeleteCallback = null;
                }
                MainCoeditLogger.i(CALLER_TAG, "deleteLocalDocInternal(). " + e.getMessage());
            }
        }
    }

    /**
     * Picks GROUP_LEAVE for a Leave request and GROUP for anything else, then runs the local
     * delete task for the group. When the task reports it has finished, the space is refreshed and
     * the pending callback is told of success on the main looper.
     */
    private void deleteLocalSharedSdoc(final String groupId,
                                       final String spaceId,
                                       GcsConstants.RequestType requestType) {
        MainCoeditLogger.i(CALLER_TAG, "[CS8] deleteLocalSharedSdoc() : run CoeditDeleteLocalSharedSdocTask");
        CoeditDeleteLocalSharedSdocTask.DeleteType deleteType = CoeditDeleteLocalSharedSdocTask.DeleteType.GROUP;
        if (requestType == GcsConstants.RequestType.Leave) {
            deleteType = CoeditDeleteLocalSharedSdocTask.DeleteType.GROUP_LEAVE;
        }
        new CoeditDeleteLocalSharedSdocTask(deleteType, groupId, new DeleteFinishedListener() {
            @Override
            public void onDeleteLocalSharedSdocFinished() {
                MainCoeditLogger.i(CALLER_TAG, "[CS8-1] deleteLocalSharedSdoc() :"
                        + " onDeleteLocalSharedSdocFinished()");
                // The refresh result only goes to the logging SpaceResultCallback and is not
                // waited for before onSuccess is posted.
                requestSpace(spaceId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpaceDeleteCallback != null) {
                            mSpaceDeleteCallback.onSuccess();
                            mSpaceDeleteCallback = null;
                        }
                    }
                });
            }
        }).execute();
    }

    /**
     * Runs after the picker returns invitee ids: creates a group with those invitations and, on
     * success, asks for its members and creates its space. Each failure path here ends in
     * mPickerInfo.onFail once, and success is reported later by createSharedNotebooks; a null
     * mPickerInfo returns without telling anyone.
     */
    private void requestSpaceCreate(ArrayList<String> ids, ArrayList<String> optIds) {
        if (mPickerInfo == null) {
            MainCoeditLogger.e(CALLER_TAG, "requestSpaceCreate# picker info is null.");
            return;
        }
        MainCoeditLogger.d(CALLER_TAG, "[CS3] requestSpaceCreate : try to create a group first!");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Create, mPickerInfo.isStandalone())) {
                // Told false here because invitees were picked from the list; the link flow passes
                // true.
                mPickerInfo.onSocialActivityFinished(false);
                GroupApi.GroupRequest request = new GroupApi.GroupRequest(mPickerInfo.getSpaceName(), "UNM1");
                // The id lists come straight from the picker's JSON and are passed on as given,
                // including null when a key is absent.
                GroupApi.InvitationRequest invitationRequest = new GroupApi.InvitationRequest("", ids, optIds);
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<GroupInvitationResult>() {
                    @Override
                    public void onResult(GroupInvitationResult result) {
                        boolean isRequestSuccess = (1 == result.getStatus().getCode());
                        String displayMessage = result.getDisplayMessage();
                        MainCoeditLogger.i(CALLER_TAG, "[CS3] requestSpaceCreate, "
                                + "requestGroupCreation# onResult : "
                                + isRequestSuccess
                                + ", displayMessage : " + displayMessage);
                        boolean isCreateStandaloneNote = false;
                        if (isRequestSuccess) {
                            // The member list request goes out before the space is created and its
                            // result is only logged.
                            requestMember(result.getGroup().getGroupId());
                            if (createSharedNotebooks(result.getGroup().getGroupId())) {
                                isCreateStandaloneNote = true;
                            }
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Create, mPickerInfo.isStandalone());
                        }
                        // True only when createSharedNotebooks sent its request, so onFail here
                        // covers both a failed group creation and a space request that could not
                        // be sent.
                        if (!isCreateStandaloneNote) {
                            mPickerInfo.onFail();
                        }
                    }
                };
                GroupServiceManager.getGroupApi().requestGroupCreation(request, invitationRequest,
                        callback);
            } else {
                mPickerInfo.onFail();
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpaceCreate# Exception : "), CALLER_TAG);
            mPickerInfo.onFail();
        }
    }

    /**
     * Every way out of the dialog finishes the activity; the positive button opens the app store
     * first. showAllowingStateLoss lets the dialog be committed even after the activity has saved
     * its state.
     */
    private void showAppUpdateDialog() {
        AppUpdateDialogFragment dialog = new AppUpdateDialogFragment();
        dialog.setDialogListener(new AppUpdateDialogFragment.AppUpdateDialogListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                if (DialogInterface.BUTTON_POSITIVE == id) {
                    UpdateManager.getInstance().goToGalaxyAppStore();
                }
                mActivityContract.finishActivity();
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mActivityContract.finishActivity();
            }
        });
        dialog.showAllowingStateLoss(mActivityContract.getActivity().getSupportFragmentManager(), "FOR_COEDIT");
        MainCoeditLogger.d(CALLER_TAG, "showAppUpdateDialog#");
    }

    /**
     * Launches the agent's forced-update screen and hands the callback to the activity launcher.
     * If there is no intent or getting it throws, nothing is launched and the callback never runs.
     */
    private void showSESAgentUpdateDialog(NotesActivityResultCallback callback) {
        try {
            Intent intent = SyncServiceUtil.getSocialApi().getIntentForForceUpdate();
            if (intent == null) {
                MainCoeditLogger.e(CALLER_TAG, "showSESAgentUpdateDialog# Exception : intent is null");
                return;
            }
            MainCoeditLogger.i(CALLER_TAG, "showSESAgentUpdateDialog#");
            mActivityContract.launchActivity(intent, callback);
        } catch (Exception e) {
            MainCoeditLogger.e(CALLER_TAG, "showSESAgentUpdateDialog# Exception : " + e.toString());
        }
    }

    @Override
    public boolean connect() {
        // The outcome of the connection arrives through mSesUiAllListener's onConnected or
        // onDisConnected, not through this return value alone.
        return SessionManager.getInstance().connect(1, mSesUiAllListener);
    }

    @Override
    public void disconnect() {
        // Must pass the same listener instance that connect() registered.
        SessionManager.getInstance().disconnect(1, mSesUiAllListener);
    }

    @Override
    public boolean isConnected() {
        return SessionManager.getInstance().isConnected();
    }

    /**
     * Asks the updater for the Notes version both directly and through a listener. The direct
     * answer decides the return value: ERROR finishes the activity and NEED_UPDATE shows the
     * update dialog, both returning false, and any other value returns true. If the listener fires
     * later, it repeats the same handling on the UI thread.
     */
    @Override
    public boolean isLatestNotesVersion() {
        BaseUpdater.AppStoreResult appStoreResult = CoeditUpdater.getInstance().checkForceUpdateNotesVersion(new BaseUpdater.AppStoreResultListener() {
            @Override
            public void onResult(BaseUpdater.AppStoreResult result) {
                ViewModeUtils.runOnUiThread(mActivityContract.getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (result == BaseUpdater.AppStoreResult.NEED_UPDATE) {
                            showAppUpdateDialog();
                        } else if (result == BaseUpdater.AppStoreResult.ERROR) {
                            mActivityContract.finishActivity();
                        }
                    }
                });
            }
        });
        MainCoeditLogger.i(CALLER_TAG, "isLatestNotesVersion# appStoreResult : " + appStoreResult);
        if (appStoreResult == BaseUpdater.AppStoreResult.ERROR) {
            mActivityContract.finishActivity();
            return false;
        } else if (appStoreResult == BaseUpdater.AppStoreResult.NEED_UPDATE) {
            showAppUpdateDialog();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isStorageFull() {
        // Delegates to the share helper; launchSocialPicker uses it to stop before opening the
        // picker.
        return ShareRequestHelper.isStorageFull();
    }

    /**
     * Three gates run in order before the picker opens: co-edit support (failing opens the agent
     * update screen with an empty callback), free storage (failing shows a toast) and the session
     * check. The picker info is stored only after all three pass. The picker result then leads to
     * link creation, invitee creation or onFail; an OK result whose JSON cannot be parsed returns
     * without notifying the picker info.
     */
    @Override
    public void launchSocialPicker(@NonNull CoeditPickerInfo pickerInfo) {
        if (!AutoSyncManager.isCoeditSupported(mContext)) {
            MainCoeditLogger.d(CALLER_TAG, "launchSocialPicker# return - isCoeditFeatureSupported false");
            showSESAgentUpdateDialog(new NotesActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                }
            });
            return;
        }

        if (isStorageFull()) {
            MainCoeditLogger.d(CALLER_TAG, "launchSocialPicker# return - isStorageFull");
            ToastHandler.show(mContext, mContext.getResources().getString(R.string.co_edit_cannot_create_shared_note_storage_full),
                    Toast.LENGTH_LONG, false);
            return;
        }

        if (!checkSessionConnection(GcsConstants.RequestType.Create, pickerInfo.isStandalone())) {
            MainCoeditLogger.d(CALLER_TAG, "launchSocialPicker# return - checkSessionConnection false");
            return;
        }

        MainCoeditLogger.d(CALLER_TAG, "launchSocialPicker# IsStandalone : " + pickerInfo.isStandalone());
        // Stored before the launch because the result callback and every later group and space
        // callback read it from the field.
        mPickerInfo = pickerInfo;
        boolean standalone = pickerInfo.isStandalone();
        ExecutorService executor = IntentHelper.executorService;
        ArrayList<Integer> serviceIds = new ArrayList<>();
        serviceIds.add(Integer.valueOf(501));
        // The current account's guid is excluded from the picker, at most 9 recipients can be
        // chosen, and the standalone flag follows the picker info.
        SocialPickerRequest request = new SocialPickerRequest.Builder(CommonUtils.getNewNotesServiceId(), serviceIds)
                .setExceptionGuidList(Collections.singletonList(AccountHelper.getInstance().getGuid()))
                .setEnableSharingAccount(true)
                .setMaxRecipientCount(9)
                .setShowInvitationChoice(Boolean.TRUE)
                .setStandalone(standalone)
                .build();
        Intent intent = new OpenSessionApi().getIntentForSocialPicker(BaseUtils.getApplicationContext(), request)
                .setPackage("com.samsung.android.mobileservice");
        // SINGLE_TOP with CLEAR_TOP brings an already running picker to the top and clears
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivityContract.launchActivity(intent, new NotesActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                MainCoeditLogger.d(CALLER_TAG, "launchSocialPicker# resultCode: " + resultCode);

                // The picker returns 55 when sharing by invitation link was chosen
                if (55 == resultCode) {
                    // Uses the field, which still holds the picker info stored above unless
                    // another launch has replaced it in the meantime.
                    requestSpaceCreateWithLink(mPickerInfo);
                    return;
                }
                if ((Activity.RESULT_OK == resultCode) && (data != null)) {
                    // The values under "ids" and "optIds" are cast to ArrayList<String> without
                    // checking their element type.
                    HashMap result = IntentHelper.parseJson(data.getStringExtra("jsonResult"));
                    if (result != null) {
                        requestSpaceCreate((ArrayList<String>) result.get("ids"), (ArrayList<String>) result.get("optIds"));
                    }
                    return;
                }
                // Reached on cancel, on any other result code, or on OK with no data.
                mPickerInfo.onFail();
            }
        });
    }

    @Override
    public void releaseSpaceDeleteActionResult() {
        MainCoeditLogger.d(CALLER_TAG, "releaseSpaceDeleteActionResult");
        mSpaceDeleteCallback = null;
    }

    @Override
    public void requestInvitationAccept(final String groupId, boolean isStandalone, final CoeditCreateResult callback) {
        MainCoeditLogger.i(CALLER_TAG, "requestInvitationAccept() groupId " + groupId);
        try {
            if (!SessionManager.getInstance().isConnected()) {
                MainCoeditLogger.e(CALLER_TAG, "requestInvitationAccept() session not connected");
                callback.onFail();
            } else {
                // Only the first timestamp is kept, so repeated taps do not extend the 30-second
                // hiding window in GroupInvitationListCallback.
                if (!CoeditNoteHelper.sPendingInvitations.containsKey(groupId)) {
                    CoeditNoteHelper.sPendingInvitations.put(groupId, System.currentTimeMillis());
                }

                GroupApi.GroupResultCallback acceptCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult booleanResult) {
                        boolean isRequestSuccess = booleanResult.getResult();
                        String displayMessage = booleanResult.getStatus().getDisplayMessage();
                        CoeditNoteHelper.sPendingInvitations.remove(groupId);

                        MainCoeditLogger.i(CALLER_TAG, "requestInvitationAccept() onResult: "
                                + isRequestSuccess + ", displayMessage: " + displayMessage
                                + ", message : " + booleanResult.getStatus().getMessage());
                        if (isRequestSuccess) {
                            try {
                                SenlThreadFactory factory = new SenlThreadFactory("CoeditSessionConnectorImpl");
                                // The space list request is started from a new thread, and its
                                // result is posted back to the main looper by the runnable.
                                factory.newThread(createRequestSpaceListRunnable(groupId, isStandalone, callback)).start();
                            } catch (Exception e) {
                                ComposerLogger.logException(e, new StringBuilder(""), CALLER_TAG);
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }

                            int stringId = R.string.gcs_invitations_success_message;
                            if (isStandalone) {
                                stringId = R.string.co_edit_shared_notebook_invitations_success_message;
                            }
                            // The success toast is shown right after the thread starts, before the
                            // space lookup has finished.
                            GcsGroupNetworkUtils.showDisplayMessageToast(mContext, stringId);
                        } else {
                            // Order matters: an empty display message is checked first, so a
                            // status 115 that carries no message still shows the expired text.
                            if (TextUtils.isEmpty(displayMessage)) {
                                int stringId = R.string.gcs_invitations_already_expired;
                                if (isStandalone) {
                                    stringId = R.string.co_edit_shared_notebook_invitations_already_expired;
                                }
                                GcsGroupNetworkUtils.showDisplayMessageToast(mContext, stringId);
                            } else if (booleanResult.getStatus().getCode() == 115) {
                                int stringId = R.string.co_edit_invitations_already_joined_this_shared_notebook_message;
                                if (isStandalone) {
                                    stringId = R.string.co_edit_invitations_already_joined_this_shared_note_message;
                                }
                                GcsGroupNetworkUtils.showDisplayMessageToast(mContext, stringId);
                            } else {
                                GcsGroupNetworkUtils.showDisplayMessageToast(mContext, displayMessage);
                            }
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    }
                };
                GroupServiceManager.getGroupApi().requestGroupInvitationAcceptance(groupId, acceptCallback);
            }
        } catch (Exception e) {
            MainCoeditLogger.e(CALLER_TAG, "requestInvitationAccept() Exception : " + e.getMessage());
            callback.onFail();
        }
    }

    @Override
    public void requestInvitationDecline(final String groupId) {
        MainCoeditLogger.i(CALLER_TAG, "requestInvitationDecline() groupId " + groupId);
        try {
            if (!SessionManager.getInstance().isConnected()) {
                MainCoeditLogger.e(CALLER_TAG, "requestInvitationDecline() session not connected");
            } else {
                if (!CoeditNoteHelper.sPendingInvitations.containsKey(groupId)) {
                    CoeditNoteHelper.sPendingInvitations.put(groupId, System.currentTimeMillis());
                }

                GroupApi.GroupResultCallback declineCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult booleanResult) {
                        boolean isRequestSuccess = booleanResult.getResult();

                        CoeditNoteHelper.sPendingInvitations.remove(groupId);

                        MainCoeditLogger.i(CALLER_TAG, "requestInvitationDecline() onResult: "
                                + isRequestSuccess + ", displayMessage: "
                                + booleanResult.getStatus().getDisplayMessage());
                    }
                };
                GroupServiceManager.getGroupApi().requestGroupInvitationRejection(groupId, declineCallback);
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestInvitationDecline() Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestInvitationList(@NonNull final InvitationResult result) {
        try {
            if (!SessionManager.getInstance().isConnected()) {
                MainCoeditLogger.e(CALLER_TAG, "requestInvitationList() session not connected");
            } else {
                GroupApi.GroupResultCallback callback = new GroupInvitationListCallback(this, result);
                GroupServiceManager.getGroupApi().requestMyInvitationList(callback);
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestInvitationList() Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestMember() {
        try {
            MainCoeditLogger.d(CALLER_TAG, "requestMember#");
            GroupSyncResultCallback instance = GroupSyncResultCallback.getInstance();
            GroupServiceManager.getGroupApi().requestSync(instance);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestMember Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestMemberRemove(final String groupId,
                                    String newLeaderId) {
        if (TextUtils.isEmpty(groupId)) {
            MainCoeditLogger.i(CALLER_TAG, "requestMemberRemove()"
                    + ". groupId is null or empty.");
            return;
        }

        MainCoeditLogger.i(CALLER_TAG, "requestMemberRemove() "
                + "groupId " + groupId + ", newLeaderId " + newLeaderId);
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Member, false)) {
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult booleanResult) {
                        boolean isRequestSuccess = booleanResult.getResult();
                        if (isRequestSuccess) {
                            requestMember();
                        }
                    }
                };
                // The call is made while holding the GroupServiceManager class monitor, so it
                // cannot overlap with other code that locks the same monitor.
                synchronized (GroupServiceManager.class) {
                    GroupServiceManager.getGroupApi().requestGroupMemberRemoval(groupId, newLeaderId, callback);
                }
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestMemberRemove() Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestOldSharedNotebooks(ActionResult actionResult) {
        MainCoeditLogger.d(CALLER_TAG, "requestOldSharedNotebooks#");

        if (!SesSession.getInstance().isConnected()) {
            SesSession.getInstance().connect(1, new SesOldUiAllListener());
        }
        ShareSyncResultCallback.getInstance().setActionResult(actionResult);
    }

    @Override
    public void requestSpace(String spaceId) {
        try {
            MainCoeditLogger.d(CALLER_TAG, "requestSpace# spaceId : " + spaceId);
            SpaceResultCallback instance = SpaceResultCallback.getInstance();
            ShareRequestHelper.getShareApi().requestSpace(spaceId, instance);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpace# e : "), CALLER_TAG);
        }
    }

    @Override
    public void requestSpaceCreateWithLink(@NonNull CoeditPickerInfo pickerInfo) {
        MainCoeditLogger.d(CALLER_TAG, "requestSpaceCreateWithLink");
        mPickerInfo = pickerInfo;
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Create, pickerInfo.isStandalone())) {
                mPickerInfo.onSocialActivityFinished(true);
                GroupApi.GroupRequest request = new GroupApi.GroupRequest(mPickerInfo.getSpaceName(), "UNM1", true);
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<GroupInvitationResult>() {
                    @Override
                    public void onResult(GroupInvitationResult result) {
                        boolean isRequestSuccess = (1 == result.getStatus().getCode());
                        String displayMessage = result.getDisplayMessage();
                        MainCoeditLogger.i(CALLER_TAG, "requestSpaceCreateWithLink# onResult : "
                                + isRequestSuccess + ", displayMessage : " + displayMessage);
                        boolean isCreateStandaloneNote = false;
                        if (isRequestSuccess) {
                            InvitationLink link = result.getGroup().getInvitationLink();
                            mPickerInfo.setInvitationLink(link);
                            MainCoeditLogger.d(CALLER_TAG, "requestSpaceCreateWithLink# uri :  "
                                    + MainLogger.getEncode(link.getUrl()));
                            if (createSharedNotebooks(result.getGroup().getGroupId())) {
                                isCreateStandaloneNote = true;
                            }
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Create, mPickerInfo.isStandalone());
                        }
                        if (!isCreateStandaloneNote) {
                            mPickerInfo.onFail();
                        }
                    }
                };
                GroupServiceManager.getGroupApi().requestGroupCreation(request, callback);
            } else {
                mPickerInfo.onFail();
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpaceCreate# Exception : "), CALLER_TAG);
            mPickerInfo.onFail();
        }
    }

    @Override
    public boolean requestSpaceDelete(final String groupId,
                                      final String spaceId,
                                      final boolean isStandalone,
                                      ActionResult callback,
                                      String displayTitle,
                                      long createdTime) {
        if (TextUtils.isEmpty(groupId)) {
            MainCoeditLogger.e(CALLER_TAG, "[CS8-2] requestSpaceDelete(). groupId is null or empty.");
            return false;
        } else if (TextUtils.isEmpty(spaceId)) {
            MainCoeditLogger.e(CALLER_TAG, "[CS8-2] requestSpaceDelete(). spaceId is null or empty.");
            return false;
        }
        MainCoeditLogger.i(CALLER_TAG, "[CS8] requestSpaceDelete()");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Delete, isStandalone)) {
                mSpaceDeleteCallback = callback;
                if (isStandalone) {
                    String title = displayTitle;
                    // An empty title is replaced by the same standalone auto title the invitation
                    // list builds: the prefix, then the group leader's name and the formatted
                    // creation time.
                    if (TextUtils.isEmpty(displayTitle)) {
                        String userId = SesCoeditGroupReadResolver.getInstance().getLeaderId(groupId);
                        String name = SesCoeditGroupReadResolver.getInstance().getUserName(groupId, userId);
                        String time = WidgetUtils.getTitleTime(createdTime);
                        title = "Group://Standalone " + mContext.getResources().getString(R.string.co_edit_note_auto_title, name, time);
                    }
                    MainCoeditLogger.i(CALLER_TAG, "[CS8] requestSpaceDelete() : requestSpaceUpdate()");
                    // The rename targets the space id looked up locally from the group id; the
                    // spaceId argument is used later when the space is refreshed after local
                    // deletion.
                    String localSpaceId = SesCoeditShareReadResolver.getInstance().getSpaceIdByGroupId(groupId);
                    ShareApi.SpaceResultCallback updateCallback = new ShareApi.SpaceResultCallback() {
                        @Override
                        public void onResult(SpaceResult result) {
                            MainCoeditLogger.i(CALLER_TAG, "[CS8-1] requestSpaceDelete()"
                                    + " : requestSpaceUpdate() : onResult()");
                            try {
                                MainCoeditLogger.i(CALLER_TAG, "[CS8] requestSpaceDelete()"
                                        + " : requestSpaceUpdate() : requestGroupDeletion()");
                                GroupApi.GroupResultCallback deleteCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                                    @Override
                                    public void onResult(BooleanResult booleanResult) {
                                        if (booleanResult.getResult()) {
                                            MainCoeditLogger.i(CALLER_TAG, "[CS8-1] requestSpaceDelete() : requestSpaceUpdate() : requestGroupDeletion() : onResult()");
                                        } else {
                                            MainCoeditLogger.e(CALLER_TAG, "[CS8-2] requestSpaceDelete() : requestSpaceUpdate() : requestGroupDeletion() : onResult()");
                                        }
                                        deleteLocalDocInternal(booleanResult, groupId, spaceId, isStandalone, "requestGroupDelete(). onResult() : ",
                                                GcsConstants.RequestType.Delete);
                                    }
                                };
                                GroupServiceManager.getGroupApi().requestGroupDeletion(groupId, deleteCallback);
                            } catch (Exception e) {
                                // A thrown deletion request fails the pending callback once; a
                                // request that is sent reports through deleteLocalDocInternal
                                // instead.
                                MainCoeditLogger.i(CALLER_TAG, "requestSpaceDelete() : requestSpaceUpdate(). " + e.getMessage());
                                if (mSpaceDeleteCallback != null) {
                                    mSpaceDeleteCallback.onFail();
                                    mSpaceDeleteCallback = null;
                                }
                            }
                        }
                    };
                    ShareRequestHelper.getShareApi().requestSpaceUpdate(localSpaceId, title, "", updateCallback);
                } else {
                    //Delete existing group space
                    MainCoeditLogger.i(CALLER_TAG, "[CS8] not standalone and requestSpaceDelete() : requestGroupDeletion()");
                    GroupApi.GroupResultCallback callback1 = new GroupApi.GroupResultCallback<BooleanResult>() {
                        @Override
                        public void onResult(BooleanResult booleanResult) {
                            if (booleanResult.getResult()) {
                                MainCoeditLogger.i(CALLER_TAG, "[CS8-1] requestSpaceDelete() :"
                                        + " requestGroupDeletion() : onResult() = " + booleanResult.getResult());
                            } else {
                                MainCoeditLogger.e(CALLER_TAG, "[CS8-2] requestSpaceDelete() : "
                                        + "requestGroupDeletion() : onResult() = " + booleanResult.getResult());
                            }
                            deleteLocalDocInternal(booleanResult, groupId, spaceId, isStandalone, "requestGroupDelete(). onResult() : ",
                                    GcsConstants.RequestType.Delete);
                        }
                    };
                    GroupServiceManager.getGroupApi().requestGroupDeletion(groupId, callback1);
                }
                // True means the first request was sent, not that deletion finished.
                return true;
            } else {
                MainCoeditLogger.e(CALLER_TAG, "[CS8-2] requestSpaceDelete(). No session!");
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("[CS8-2] requestSpaceDelete(). Exception "), CALLER_TAG);
        }
        return false;
    }

    @Override
    public boolean requestSpaceLeave(final String groupId,
                                     final String spaceId,
                                     @NonNull ActionResult callback) {
        if (TextUtils.isEmpty(groupId)) {
            MainCoeditLogger.i(CALLER_TAG, "requestSpaceLeave(). groupId is null or empty.");
            return false;
        }
        MainCoeditLogger.i(CALLER_TAG, "requestSpaceLeave()");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Leave, false)) {
                mSpaceDeleteCallback = callback;
                GroupApi.GroupResultCallback leaveCallback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult booleanResult) {
                        deleteLocalDocInternal(booleanResult, groupId, spaceId, false,
                                "requestSpaceLeave(). onResult() ", GcsConstants.RequestType.Leave);
                    }
                };
                GroupServiceManager.getGroupApi().requestLeave(groupId, leaveCallback);
                return true;
            }
        } catch (Exception e) {
            MainCoeditLogger.i(CALLER_TAG, "requestSpaceLeave(). Exception " + e.getMessage());
        }
        return false;
    }

    @Override
    public void requestSpaceLeaveAfterLeaderAssignSuccess(final String groupId, final String spaceId, ActionResult actionResult) {
        MainCoeditLogger.i(CALLER_TAG, "requestSpaceLeaveAfterLeaderAssignSuccess()");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Leave, false)) {
                mSpaceDeleteCallback = actionResult;
                BooleanResult resultBool = GroupServiceManager.requestLeaveSync(groupId);
                if (resultBool != null && resultBool.getResult()) {
                    deleteLocalSharedSdoc(groupId, spaceId, GcsConstants.RequestType.Leave);
                } else {
                    GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Leave, false);
                    if (mSpaceDeleteCallback != null) {
                        mSpaceDeleteCallback.onFail();
                        mSpaceDeleteCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpaceLeaveAfterLeaderAssign() Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestSpaceMove(final String spaceId,
                                 String title,
                                 final boolean isStandalone) {
        if (TextUtils.isEmpty(spaceId)) {
            MainCoeditLogger.i(CALLER_TAG, "requestSpaceMove(). spaceId is null or empty.");
            return;
        }

        MainCoeditLogger.i(CALLER_TAG, "requestSpaceMove() "
                + "spaceId " + spaceId + ", spaceName " + title + ", moveToStandalone " + isStandalone);
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Create, isStandalone)) {
                SpaceResult spaceResult;
                if (isStandalone) {
                    // Moves the space to standalone and waits for the result
                    Object lock = ShareRequestHelper.LOCK;
                    org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
                    CompletableFuture future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
                    // Only a return value of 1 leads to waiting on the future; any other value is
                    // logged and treated as a null result.
                    if (ShareRequestHelper.getShareApi().requestSpaceUpdate(spaceId, true, new FutureSpaceCallback(future)) == 1) {
                        spaceResult = (SpaceResult) org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.awaitResult(future,
                                TimeUnit.MILLISECONDS);
                    } else {
                        Debugger.e("SoldaNorApi", "Fail to requestSpaceUpdate");
                        spaceResult = null;
                    }
                } else {
                    spaceResult = ShareRequestHelper.requestSpaceUpdateSync(spaceId, Boolean.FALSE, title);
                }
                if (spaceResult == null || (spaceResult.getStatus().getCode() != 1)) {
                    GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Create, isStandalone);
                }
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpaceMove() Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestSpaceUpdate(final String spaceId, String displayName, @NonNull ActionResult callback) {
        if ((displayName == null) || (displayName.length() < 1)) {
            MainCoeditLogger.e(CALLER_TAG, "requestSpaceUpdate# invalid spaceName.");
            return;
        }
        MainCoeditLogger.d(CALLER_TAG, "requestSpaceUpdate#");
        try {
            if (checkSessionConnection(GcsConstants.RequestType.Rename, false)) {
                ShareApi.SpaceResultCallback callbackResult = new ShareApi.SpaceResultCallback() {
                    @Override
                    public void onResult(SpaceResult result) {
                        boolean isRequestSuccess = (1 == result.getStatus().getCode());
                        MainCoeditLogger.i(CALLER_TAG, "requestSpaceUpdate# onResult : " + isRequestSuccess);
                        if (isRequestSuccess) {
                            requestSpace(spaceId);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(mContext, GcsConstants.RequestType.Rename, false);
                        }
                    }
                };
                ShareRequestHelper.getShareApi().requestSpaceUpdate(spaceId, displayName, "", callbackResult);
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSpaceUpdate# Exception "), CALLER_TAG);
        }
    }

    @Override
    public void requestSync() {
        try {
            MainCoeditLogger.d(CALLER_TAG, "requestSync#");
            ShareSyncResultCallback instance = ShareSyncResultCallback.getInstance();
            SyncOption syncOption = new SyncOption(SyncOption.SyncType.FULL_SYNC, true, true);
            ShareRequestHelper.getShareApi().requestSync(syncOption, instance);
            GroupSyncResultCallback instance2 = GroupSyncResultCallback.getInstance();
            GroupServiceManager.getGroupApi().requestSync(instance2);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSync Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestMember(String groupId) {
        try {
            MainCoeditLogger.d(CALLER_TAG, "requestMember(groupId)#");
            MemberResultCallback instance = MemberResultCallback.getInstance();
            GroupServiceManager.getGroupApi().requestGroupMemberList(groupId, instance);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestMember Exception : "), CALLER_TAG);
        }
    }

    @Override
    public void requestSync(ActionResult actionResult) {
        try {
            MainCoeditLogger.d(CALLER_TAG, "requestSync#actionResult");
            ShareSyncResultCallback instance = ShareSyncResultCallback.getInstance();
            SyncOption syncOption = new SyncOption(SyncOption.SyncType.FULL_SYNC, true, true);
            ShareRequestHelper.getShareApi().requestSync(syncOption, instance);
            GroupSyncResultCallback instance2 = GroupSyncResultCallback.getInstance();
            GroupServiceManager.getGroupApi().requestSync(instance2);
            GroupSyncResultCallback.getInstance().setActionResult(actionResult);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("requestSync#actionResult Exception : "), CALLER_TAG);
        }
    }

    /**
     * Static callback holding the connector and the caller weakly, so a pending request keeps
     * neither alive; if the connector is gone the result is dropped. It keeps only invitations
     * whose group id starts with "UNM" and that are not pending, renames auto-title invitations,
     * and posts the list to the caller on the main looper when it is not empty.
     */
    public static final class GroupInvitationListCallback implements GroupApi.GroupResultCallback<GroupInvitationListResult> {
        private final WeakReference<CoeditSessionConnectorImpl> mConnectorWeakReference;
        private final WeakReference<InvitationResult> mCallback;

        public GroupInvitationListCallback(CoeditSessionConnectorImpl connector, InvitationResult callback) {
            mConnectorWeakReference = new WeakReference<>(connector);
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void onResult(GroupInvitationListResult groupResult) {
            CoeditSessionConnectorImpl connector = mConnectorWeakReference.get();
            if (connector != null) {
                MainCoeditLogger.i(connector.CALLER_TAG, "requestInvitationList() setInvitationList.");
                final List<GroupInvitationListResult.GroupInvitation> appGroupResultList = new ArrayList<>();
                List<GroupInvitationListResult.GroupInvitation> groupInvitationList = groupResult.getInvitationList();
                if (groupInvitationList != null) {

                    for (GroupInvitationListResult.GroupInvitation groupInvitation : groupInvitationList) {
                        String groupId = groupInvitation.getGroupId();

                        // Skip invitations that were answered within the last 30 seconds
                        boolean isPending = false;
                        // Pending entries expire after 30 seconds. Accepted at time t, a list
                        // arriving at t+10 s hides the group; one arriving at t+40 s removes the
                        // entry and shows the invitation again if the service still lists it.
                        Long requestTime = CoeditNoteHelper.sPendingInvitations.get(groupId);
                        if (requestTime != null) {
                            long passedTime = System.currentTimeMillis() - requestTime;
                            if (passedTime < 30000) {
                                isPending = true;
                            } else {
                                CoeditNoteHelper.sPendingInvitations.remove(groupId);
                            }
                        }

                        if (groupId != null && groupId.startsWith("UNM") && !isPending) {
                            if (groupInvitation.getGroupName() != null) {
                                if (CoeditNoteHelper.isAutoTitleGroupName(groupInvitation.getGroupName())) {
                                    String autoTitle = connector.mContext.getResources().getString(R.string.co_edit_note_auto_title,
                                            groupInvitation.getRequesterName(), WidgetUtils.getTitleTime(groupInvitation.getRequestedTime()));
                                    // Counts auto-title invitations from the same requester up to
                                    // and including this one. With three such invitations in list
                                    // order, the first keeps the plain title, the second gets "
                                    // (1)" and the third " (2)".
                                    int number = 0;
                                    for (int i = 0; i < groupInvitationList.size(); i++) {
                                        if (groupInvitationList.get(i).getRequesterId().equals(groupInvitation.getRequesterId()) && groupInvitationList.get(i).getGroupName() != null && CoeditNoteHelper.isAutoTitleGroupName(groupInvitationList.get(i).getGroupName())) {
                                            number++;
                                            if (groupInvitationList.get(i).equals(groupInvitation)) {
                                                break;
                                            }
                                        }
                                    }
                                    if (number > 1) {
                                        autoTitle += " (" + (number - 1) + ")";
                                    }
                                    // The invitation is rebuilt because only the name changes; all
                                    // other fields are copied and the name gets the standalone
                                    // prefix.
                                    groupInvitation = new GroupInvitationListResult.GroupInvitation(groupInvitation.getGroupId(),
                                            "Group://Standalone " + autoTitle, groupInvitation.getMessage(), groupInvitation.getRequesterId(),
                                            groupInvitation.getRequesterName(), groupInvitation.getRequesterImageUrl(), groupInvitation.getRequesterImageFileUri(),
                                            groupInvitation.getRequesterImageContentUri(), groupInvitation.getRequestedTime(), groupInvitation.getExpiredTime());
                                }
                            }
                            appGroupResultList.add(groupInvitation);
                        }
                    }
                }
                // An empty filtered list posts nothing, so the caller is never told that there are
                // no invitations.
                if (appGroupResultList.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The caller may have been collected by the time the post runs, in
                            // which case the list is dropped.
                            if (mCallback.get() != null) {
                                mCallback.get().onResult(appGroupResultList);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Process-wide singleton shared by every connector, holding one ActionResult. It fires only on
     * a successful group sync and is then cleared; a failed sync keeps it for the next success. An
     * exception from onSuccess is logged and the action result is still cleared.
     */
    public static class GroupSyncResultCallback implements GroupApi.GroupSyncResultCallback {
        private ActionResult mActionResult;
        private static GroupSyncResultCallback mInstance;

        private GroupSyncResultCallback() {
        }

        public static synchronized GroupSyncResultCallback getInstance() {
            if (mInstance == null) {
                mInstance = new GroupSyncResultCallback();
            }
            return mInstance;
        }

        @Override
        public void onResult(BooleanResult resultBool) {
            if (resultBool != null) {
                boolean isRequestSuccess = resultBool.getResult();
                MainCoeditLogger.d(TAG, "GroupSyncResultCallback# onResult : " + isRequestSuccess);
                if (isRequestSuccess && mActionResult != null) {
                    try {
                        mActionResult.onSuccess();
                    } catch (Exception e) {
                        MainCoeditLogger.e(TAG, "GroupSyncResultCallback# onResult : " + e.toString());
                    }
                    mActionResult = null;
                }
            } else {
                // A null result is only logged and leaves any stored action result in place.
                MainCoeditLogger.e(TAG, "GroupSyncResultCallback# onResult : actionResult is null!");
            }
        }

        public void setActionResult(ActionResult actionResult) {
            // Replaces any action result that has not fired yet, so only the latest caller is
            // notified.
            mActionResult = actionResult;
        }
    }

    /**
     * Singleton for member list results; it only logs the status code.
     */
    public static class MemberResultCallback implements GroupApi.GroupResultCallback<GroupMemberResult> {
        private static MemberResultCallback mInstance;

        private MemberResultCallback() {
        }

        public static synchronized MemberResultCallback getInstance() {
            if (mInstance == null) {
                mInstance = new MemberResultCallback();
            }
            return mInstance;
        }

        @Override
        public void onResult(GroupMemberResult result) {
            MainCoeditLogger.d(TAG, "MemberResultCallback# onResult : " + result.getStatus().getCode());
        }
    }

    /**
     * Same single-shot pattern as GroupSyncResultCallback for share syncs, used by both
     * requestSync variants and the old-notebook request; here onSuccess runs without an exception
     * guard.
     */
    public static class ShareSyncResultCallback implements ShareApi.ShareSyncResultCallback {
        private ActionResult mCallback;
        private static ShareSyncResultCallback mInstance;

        private ShareSyncResultCallback() {
        }

        public static synchronized ShareSyncResultCallback getInstance() {
            if (mInstance == null) {
                mInstance = new ShareSyncResultCallback();
            }
            return mInstance;
        }

        @Override
        public void onResult(BooleanResult booleanResult) {
            boolean isRequestSuccess = booleanResult.getResult();
            MainCoeditLogger.d(TAG, "ShareSyncResultCallback# onResult : " + isRequestSuccess);
            if (isRequestSuccess && mCallback != null) {
                mCallback.onSuccess();
                mCallback = null;
            }
        }

        public void setActionResult(ActionResult callback) {
            // Replaces any pending action result; the newest caller is the only one notified on
            // the next success.
            mCallback = callback;
        }
    }

    /**
     * Singleton for space results; it only logs the status code.
     */
    public static class SpaceResultCallback implements ShareApi.SpaceResultCallback {
        private static SpaceResultCallback mInstance;

        private SpaceResultCallback() {
        }

        public static synchronized SpaceResultCallback getInstance() {
            if (mInstance == null) {
                mInstance = new SpaceResultCallback();
            }
            return mInstance;
        }

        @Override
        public void onResult(SpaceResult result) {
            MainCoeditLogger.d(TAG, "SpaceResultCallback# onResult : " + result.getStatus().getCode());
        }
    }

    /**
     * One-shot listener: on connect it requests the old shared notebooks through the share-sync
     * singleton and disconnects itself in finally, whether or not the request threw. Being an
     * inner class lets it log with the connector's CALLER_TAG.
     */
    public class SesOldUiAllListener implements SesUiListener {
        private SesOldUiAllListener() {
        }

        @Override
        public void onConnected() {
            MainCoeditLogger.i(CALLER_TAG, "[CS0] SesOldUiAllListener# onConnected#");
            try {
                SoldaNorApi.requestOldSharedNotebooks(ShareSyncResultCallback.getInstance());
            } catch (Exception e) {
                MainCoeditLogger.e(CALLER_TAG, "[CS1-2] requestOldSharedNotebooks Exception : " + e.getMessage());
            } finally {
                SesSession.getInstance().disconnect(1, this);
            }
        }

        @Override
        public void onDisConnected(int cause) {
        }
    }

    /**
     * Session listener registered by connect(). On connect it runs the network check with the
     * Member type and reports false when that fails; otherwise it reports true only when the
     * readiness check passes, and when it does not, the sign-up path reports later. Disconnect
     * causes are only logged.
     */
    public class SesUiAllListener implements SesUiListener {
        private SesUiAllListener() {
        }

        @Override
        public void onConnected() {
            // The contract is set once in the constructor, so this only stops when the connector
            // was built with a null contract.
            if (mActivityContract == null) {
                return;
            }
            if (!GcsGroupNetworkUtils.checkCoeditNetworkConnection(mActivityContract.getActivity(), GcsConstants.RequestType.Member, false)) {
                // Wi-Fi only
                MainCoeditLogger.i(CALLER_TAG, "SesUiAllListener#onConnected# wifi only");
                mActivityContract.onSessionConnected(false);
            } else {
                MainCoeditLogger.i(CALLER_TAG, "SesUiAllListener#onConnected#");
                // A false result reports nothing here; the activity launched by the check decides
                // later whether onSessionConnected is called or the activity is finished.
                if (checkReadyToUseSharedService()) {
                    mActivityContract.onSessionConnected(true);
                }
            }
        }

        @Override
        public void onDisConnected(int cause) {
            if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                MainCoeditLogger.e(CALLER_TAG, "onDisConnected# Agent is not installed properly.");
            } else if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_FORCE_UPDATE_REQUIRED) {
                MainCoeditLogger.e(CALLER_TAG, "onDisConnected# Force update required.");
            } else {
                MainCoeditLogger.e(CALLER_TAG, "onDisConnected# reason code : " + cause);
            }
        }
    }
}
