/*
 * Runs the group and shared-notebook actions of a screen: creating a group with its shared space,
 * renaming a space, deleting or leaving one, then refreshing the local list. The host screen
 * supplies context, fragment manager, picker launch, loader restart and a settings dialog through
 * IPresenterContract, while GcsGroupDialogPresenter calls back through the IGroupDialogContract
 * methods here. The selected space id and name are the shared state: set by setSelectedInfo or
 * restored from a Bundle, and read by the dialog presenter, deleteConfirm and the creation
 * requests. Each server request first checks the network and the SES session, and a successful
 * callback either removes local shared documents or fetches a fresh space list that ends in
 * restartLoader on the main thread, while a failed one shows a generic failure toast.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter;

import util.SyncUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.deletecore.DeleteLocalSharedSdocTask;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.group.GroupApi;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceListResult;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.util.ArrayList;

import deletetask.DeleteFinishedListener;
import sesapi.GroupApiHolder;
import share.SesShareApi;

public class GcsGroupPresenter implements GcsGroupDialogPresenter.IGroupDialogContract {
    public static final String TAG = "GcsGroupPresenter";
    /**
     * Bundle keys shared by onSaveInstanceState and onloadInstanceState; both methods must use the
     * same pair or the selection is lost across recreation.
     */
    private static final String KEY_SPACE_ID = "space_id";
    private static final String KEY_SPACE_NAME = "space_name";

    /**
     * Implemented by the hosting screen; restartLoader is only called after a successful space
     * list refresh, and showGoToSettingsDialog only from updateSharedNotebooks.
     */
    public interface IPresenterContract {
        Context getContext();
        FragmentManager getChildFragmentManager();
        void launchSocialPicker(String mimeType);
        void restartLoader();
        boolean isAdded();
        void showGoToSettingsDialog();
    }

    private final IPresenterContract mIPresenterContract;
    private final GcsGroupDialogPresenter mDialogPresenter;
    /**
     * Selection the user is acting on; null or empty in either field counts as no valid selection
     * in checkInvalidSpace.
     */
    private String mSelectedSpaceId;
    private String mSelectedSpaceName;

    /**
     * The dialog presenter gets this object as its contract so it can read the selection and call
     * back, and restoreInstance runs only after mDialogPresenter has been assigned.
     */
    public GcsGroupPresenter(IPresenterContract iPresenterContract) {
        mIPresenterContract = iPresenterContract;
        mDialogPresenter = new GcsGroupDialogPresenter(this);
        mDialogPresenter.restoreInstance();
    }

    public void showGroupEditMenuDialog(boolean isGroupOwner) {
        mDialogPresenter.showGroupEditMenuDialog(isGroupOwner);
    }

    public void addSharedNotebooks() {
        mDialogPresenter.addSharedNotebooks();
    }

    @Override
    public boolean isAdded() {
        return mIPresenterContract.isAdded();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return mIPresenterContract.getChildFragmentManager();
    }

    @Override
    public boolean checkInvalidSpace() {
        // True when either field is null or empty, so an id of "a" with an empty name still counts
        // as invalid.
        return (TextUtils.isEmpty(this.mSelectedSpaceId) || TextUtils.isEmpty(this.mSelectedSpaceName));
    }

    @Override
    public String getSelectedSpaceId() {
        return mSelectedSpaceId;
    }

    @Override
    public String getSelectedSpaceName() {
        return mSelectedSpaceName;
    }

    @Override
    public Context getContext() {
        return mIPresenterContract.getContext();
    }

    @Override
    public void launchSocialPicker(String mimeType) {
        mIPresenterContract.launchSocialPicker(mimeType);
    }

    /**
     * Changes only the name and keeps the current id, unlike the two-argument form that replaces
     * both.
     */
    public void setSelectedInfo(String name) {
        mSelectedSpaceName = name;
    }

    public void setSelectedInfo(String spaceId, String name) {
        mSelectedSpaceId = spaceId;
        mSelectedSpaceName = name;
    }

    public void onloadInstanceState(Bundle savedInstanceState) {
        // A null bundle keeps the current selection; a bundle without these keys sets both fields
        // to null, since getString returns null for a missing key.
        if (savedInstanceState != null) {
            setSelectedInfo(savedInstanceState.getString(KEY_SPACE_ID), savedInstanceState.getString(KEY_SPACE_NAME));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Null fields are stored as null and come back as null, which checkInvalidSpace treats as
        // invalid.
        outState.putString(KEY_SPACE_ID, this.mSelectedSpaceId);
        outState.putString(KEY_SPACE_NAME, this.mSelectedSpaceName);
    }

    /**
     * Deletes the space on the server, then its local copies; nothing is sent when the network
     * check fails or the session is not connected.
     */
    private void requestSpaceDelete(String spaceId) {

        if (spaceId == null || spaceId.isEmpty()) {
            MainLogger.e(TAG, "requestSpaceDelete(). spaceId is null or empty.");
            return;
        }

        MainLogger.i(TAG, "requestSpaceDelete()");

        try {
            if (GcsGroupNetworkUtils.checkNetworkConnection(getContext(),
                    GcsConstants.RequestType.Delete, false) && SesSession.getInstance().isConnected()) {
                final String groupId = SesShareReadResolver.getInstance().getGroupId(spaceId);

                // A group of local type is deleted through the group API by group id and cleaned
                // up as GROUP; any other space goes through the share API by space id and is
                // cleaned up as SPACE.
                if (SesGroupReadResolver.getInstance().isLocalGroupType(groupId)) {
                    GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<BooleanResult>() {
                        @Override
                        public void onResult(BooleanResult result) {
                            MainLogger.i(TAG, "requestGroupDelete(). onResult() : " + result.getResult());
                            if (result.getResult()) {
                                deleteLocalSharedSdoc(DeleteLocalSharedSdocTask.DeleteType.GROUP, groupId);
                            } else {
                                GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Delete, false);
                            }
                        }
                    };
                    GroupApiHolder.getInstance().requestGroupDeletion(groupId, callback);
                } else {
                    ShareApi.SpaceDeletionResultCallback callback = new ShareApi.SpaceDeletionResultCallback() {
                        @Override
                        public void onResult(BooleanResult result) {
                            MainLogger.i(TAG, "requestSpaceDelete(). onResult() : " + result.getResult());
                            if (result.getResult()) {
                                deleteLocalSharedSdoc(DeleteLocalSharedSdocTask.DeleteType.SPACE, spaceId);
                            } else {
                                GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Delete, false);
                            }
                        }
                    };
                    // Requests are refused while sync is restricted to Wi-Fi
                    if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                        // The thrown ShareException is caught below and only logged, so no request
                        // goes out and no failure toast appears.
                        throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                                "requestSpaceDeletion failed - wifi only");
                    }
                    SesShareApi.getInstance().requestSpaceDeletion(spaceId, callback);
                }
            }
        } catch (Exception e) {
            // Every failure here, the Wi-Fi-only refusal included, ends in this log and shows
            // nothing to the user.
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] requestSpaceDelete(). Exception "), TAG);
        }
    }

    /**
     * Leaves the group rather than deleting it, and on success removes that group's local shared
     * documents the same way a group delete does.
     */
    private void requestSpaceLeave(String groupId) {

        if (groupId == null || groupId.isEmpty()) {
            MainLogger.e(TAG, "requestSpaceLeave(). groupId is null or empty.");
            return;
        }

        MainLogger.i(TAG, "requestSpaceLeave()");

        try {
            if (GcsGroupNetworkUtils.checkNetworkConnection(getContext(),
                    GcsConstants.RequestType.Leave, false) && SesSession.getInstance().isConnected()) {
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult result) {
                        MainLogger.i(TAG, "requestSpaceLeave(). onResult() " + result.getResult());
                        if (result.getResult()) {
                            deleteLocalSharedSdoc(DeleteLocalSharedSdocTask.DeleteType.GROUP, groupId);
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Leave, false);
                        }
                    }
                };
                // Runs after the callback is built but before the request, so a Wi-Fi-only setting
                // throws into the catch and the callback is never registered.
                if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                    throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                            "requestLeave failed - wifi only");
                }
                GroupApiHolder.getInstance().requestLeave(groupId, callback);
            }
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("requestSpaceLeave(). Exception "), TAG);
        }
    }

    /**
     * Removes local shared documents for a group or space id, and only after the task reports it
     * has finished is the space list fetched again.
     */
    private void deleteLocalSharedSdoc(DeleteLocalSharedSdocTask.DeleteType deleteType, String id) {
        DeleteLocalSharedSdocTask deleteLocalSharedSdocTask = new DeleteLocalSharedSdocTask(deleteType, id, new DeleteFinishedListener() {
            @Override
            public void onDeleteLocalSharedSdocFinished() {
                updateSpaceList();
            }
        });
        deleteLocalSharedSdocTask.execute();
    }

    /**
     * Creates a group with the given invitees, and on success creates a shared space inside it;
     * the space name must already be selected because both the group and the space take their name
     * from it.
     */
    public void requestGroupCreation(int inviteType, ArrayList<String> emailList, ArrayList<String> phoneList) {
        MainLogger.i(TAG, "requestGroupCreation()");

        try {
            if (GcsGroupNetworkUtils.checkNetworkConnection(getContext(),
                    GcsConstants.RequestType.Create, false) && SesSession.getInstance().isConnected()) {
                final GroupApi.GroupRequest groupRequest = new GroupApi.GroupRequest(this.mSelectedSpaceName, "UNM1", null, null);
                final GroupApi.InvitationRequest invitationRequest = new GroupApi.InvitationRequest("", inviteType, emailList, phoneList);
                GroupApi.GroupResultCallback callback = new GroupApi.GroupResultCallback<GroupInvitationResult>() {
                    @Override
                    public void onResult(GroupInvitationResult result) {
                        // Only a status code of 1 counts as success; any other code shows the
                        // generic creation failure toast.
                        boolean isSuccess = (result.getStatus().getCode() == 1);
                        String displayMessage = result.getDisplayMessage();
                        MainLogger.i(TAG, "GroupResultCallback(). onResult() " + isSuccess + ", " + displayMessage);
                        if (isSuccess) {
                            // The server message is shown first, then the new group's id is passed
                            // to createSharedNotebooks, which needs it to be non-empty.
                            showDisplayMessageToast(displayMessage);
                            String groupId = result.getGroup().getGroupId();
                            createSharedNotebooks(groupId);
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Create, false);
                        }
                    }
                };
                GroupApiHolder.getInstance().requestGroupCreation(groupRequest, invitationRequest, callback);
            }
        } catch (NotConnectedException e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("requestGroupCreation(). NotConnectedException : "), TAG);
        } catch (NotSupportedApiException e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("requestGroupCreation(). NotSupportedApiException : "), TAG);
        } catch (NotAuthorizedException e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("requestGroupCreation(). NotAuthorizedException : "), TAG);
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("requestGroupCreation(). Exception : "), TAG);
        }
    }

    /**
     * Creates the shared space in an existing group under the selected space name; an empty group
     * id or name returns before any network check.
     */
    public void createSharedNotebooks(final String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            MainLogger.i(TAG, "createSharedNotebooks(). groupId is null or empty.");
            return;
        }

        if (TextUtils.isEmpty(this.mSelectedSpaceName)) {
            MainLogger.e(TAG, "createSharedNotebooks(). space name is null or empty.");
            return;
        }

        MainLogger.i(TAG, "createSharedNotebooks()");

        try {
            if (GcsGroupNetworkUtils.checkNetworkConnection(getContext(),
                    GcsConstants.RequestType.Create, false) && SesSession.getInstance().isConnected()) {
                ShareApi.SpaceWithUriRequest request = new ShareApi.SpaceWithUriRequest(this.mSelectedSpaceName);
                ShareApi.SpaceResultCallback callback = new ShareApi.SpaceResultCallback() {
                    @Override
                    public void onResult(SpaceResult result) {
                        boolean isSuccess = (result.getStatus().getCode() == 1);
                        androidx.room.util.ValueLogUtils.logFlag("createSharedNotebooks(). onResult() ", isSuccess, TAG);
                        if (isSuccess) {
                            // On success the group's members are refreshed first, then the space
                            // list, which ends in a loader restart.
                            updateGroupMemberList(groupId);
                            updateSpaceList();
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Create, false);
                        }
                    }
                };
                if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                    throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                            "requestSpaceCreation failed - wifi only");
                }
                SesShareApi.getInstance().requestSpaceCreation(groupId, request, callback);
            }
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] createSharedNotebooks() Exception : "), TAG);
        }
    }

    /**
     * Renames a space; only the new name is checked, and spaceID is passed on as given.
     */
    @Override
    public void updateSharedNotebooks(String spaceID, String spaceName) {
        // Rejects a null name or one of length zero.
        if (spaceName == null || spaceName.length() < 1) {
            MainLogger.e(TAG, "updateSharedNotebooks(). invalid spaceName.");
            return;
        }

        MainLogger.i(TAG, "updateSharedNotebooks()");

        try {
            if (GcsGroupNetworkUtils.checkNetworkConnection(getContext(),
                    GcsConstants.RequestType.Rename, false) && SesSession.getInstance().isConnected()) {
                // Unlike the other requests, a Wi-Fi-only setting without a Wi-Fi connection shows
                // the settings dialog and returns here instead of throwing.
                if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
                    mIPresenterContract.showGoToSettingsDialog();
                    return;
                }

                ShareApi.SpaceResultCallback callback = new ShareApi.SpaceResultCallback() {
                    @Override
                    public void onResult(SpaceResult result) {
                        boolean isSuccess = (result.getStatus().getCode() == 1);
                        androidx.room.util.ValueLogUtils.logFlag("updateSharedNotebooks(). onResult() ", isSuccess, TAG);
                        if (isSuccess) {
                            updateSpaceList();
                        } else {
                            GcsGroupNetworkUtils.showUnknownFailToast(getContext(), GcsConstants.RequestType.Rename, false);
                        }
                    }
                };
                SesShareApi.getInstance().requestSpaceUpdate(spaceID, spaceName, "", callback);
            }
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] updateSharedNotebooks(). Exception "), TAG);
        }
    }

    /**
     * Asks for a member refresh of the group only while the session is connected, and logs any
     * exception instead of passing it on.
     */
    private void updateGroupMemberList(String groupId) {
        try {
            if (SesSession.getInstance().isConnected()) {
                GroupApiHolder.updateMembers(groupId);
            }
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("updateSpaceList() Exception : "), TAG);
        }
    }

    /**
     * Fetches the space list from the server; the loader restarts only when the fetch succeeds, so
     * a failure leaves the shown list unchanged and silent.
     */
    private void updateSpaceList() {
        try {
            if (SesSession.getInstance().isConnected()) {
                ShareApi.SpaceListResultCallback callback = new ShareApi.SpaceListResultCallback() {
                    @Override
                    public void onResult(SpaceListResult result) {
                        boolean isSuccess = (result.getStatus().getCode() == 1);
                        boolean isConnected = SesSession.getInstance().isConnected();
                        MainLogger.i(TAG, "updateSpaceList(). onResult() " + isSuccess + " isConnected " + isConnected);
                        // The session is checked again at callback time, so a disconnect between
                        // request and result skips the restart.
                        if (isSuccess && isConnected) {
                            // Posting to the main looper makes restartLoader run on the main
                            // thread whatever thread delivers the result.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIPresenterContract.restartLoader();
                                }
                            });
                        }
                    }
                };
                if (SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
                    throw new ShareException(ShareConstants.ResultCode.FAIL_WIFI_ONLY_EXCEPTION,
                            "requestSpaceList failed - wifi only");
                }
                SesShareApi.getInstance().requestSpaceList(callback);
            }
        } catch (Exception e) {
            androidx.room.util.ValueLogUtils.logException(e, new StringBuilder("[CS1-2] updateSpaceList() Exception : "), TAG);
        }
    }

    private void showDisplayMessageToast(String displayMessage) {
        // A null or empty message shows no toast; otherwise it is posted to the main thread and
        // shown for the long duration.
        if (displayMessage != null && !displayMessage.isEmpty()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(getContext(), displayMessage, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Confirms the pending delete for the selected space: the owner deletes it, while any other
     * member leaves the group that the space belongs to.
     */
    @Override
    public void deleteConfirm() {
        if (SesShareReadResolver.getInstance().isSpaceOwner(mSelectedSpaceId)) {
            requestSpaceDelete(mSelectedSpaceId);
        } else {
            String groupId = SesShareReadResolver.getInstance().getGroupId(mSelectedSpaceId);
            requestSpaceLeave(groupId);
        }
    }
}
