/*
 * Runs the notes-list screen for co-edited notes and spaces: it fills the toolbar subtitle and
 * options menu, shows a start-button layout when the list is empty, and turns invitations,
 * invitation links and meet-URL launches into opening a space or a note. Once the co-edit session
 * connects, it posts one runnable that asks for sync and then, on a worker executor, requests old
 * shared notebooks, the invitation list and downloads. Invitation landing goes from
 * landingInvitationLink (which looks up a space id if none was given) to goToInvitedNote, which
 * opens a space or a standalone note and may wait for a per-group download event. mSelectedGroupId
 * and mSelectedSpaceId are the shared selection: they are set by a space long press or
 * leaveSharedNote, read by the edit-menu contract and the delete and leave callbacks, and kept
 * across instance-state save and restore. The event-bus listeners are registered in onLayout and
 * removed in onCoeditModeEnd, which both onModeEnd and onDestroy call.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.core.content.res.ResourcesCompat;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceListResult;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.common.CoeditInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.GcsInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditPickerInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditFirstJoinDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditNameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditSpaceEditMenuDialog;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.CoeditSpaceImpl;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.CoeditNotificationManager;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteEventManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.livesharing.ILiveSharingClient;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Event;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.EventManager;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Listenable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import account.UserNameProvider;
import y.ShareRequestHelper;

import app.soldanor.CoeditNoteHelper;

import autosync.AutoSyncManager;

/**
 * Presenter, fragment, session connector, action-menu controller and no-holder layout come from
 * CoeditBaseMode. This class adds the co-edit menu, invitation handling and empty-state behaviour
 * on top of it.
 */
public class CoeditMode extends CoeditBaseMode implements CoeditSpaceImpl {
    /**
     * Refreshes the options menu once a connector request succeeds. The fragment is held only
     * through a WeakReference, so a callback that is still pending does not keep it reachable. A
     * failure does nothing.
     */
    public static class CoeditModeActionResult implements CoeditSessionConnector.ActionResult {
        private final WeakReference<AbsFragment> mAbsFragmentWeakReference;

        public CoeditModeActionResult(AbsFragment absFragment) {
            mAbsFragmentWeakReference = new WeakReference<>(absFragment);
        }

        @Override
        public void onSuccess() {
            AbsFragment absFragment = mAbsFragmentWeakReference.get();
            if (absFragment != null) {
                ViewModeUtils.runOnUiThread(absFragment.getActivity(), () -> {
                    // The activity is checked again inside the runnable because the fragment can
                    // detach between posting and running; invalidateOptionsMenu makes
                    // onPrepareOptionsMenu run again.
                    if (absFragment.getActivity() != null) {
                        absFragment.getActivity().invalidateOptionsMenu();
                    }
                });
            }
        }

        @Override
        public void onFail() {
        }
    }

    /**
     * Smart-tip popup that calls update() on every layout change of its anchor view, so the tip
     * follows the overflow button when the toolbar is laid out again.
     */
    public static class OldSharedNotebooksSmartTipPopup extends SmartTipPopup {
        public OldSharedNotebooksSmartTipPopup(View targetView, String string) throws InstantiationException {
            super(targetView, string);
        }

        @Override public View.OnLayoutChangeListener getLayoutChangeListener() {
            return new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    update();
                }
            };
        }
    }

    /**
     * SessionConnect 가 되었을 경우, 단순히 필요한 초기 데이터를 요청할 때 사용.
     * 화면갱신은 수행하지 않음.
     */
    private static final CoeditSessionConnector.ActionResult actionResult = new CoeditSessionConnector.ActionResult() {
        @Override
        public void onSuccess() {
            // This static callback is shared by every instance and touches no UI, so it only
            // records whether the sync request issued from mCoeditSessionConnected succeeded.
            MainCoeditLogger.d(TAG, "[CS1-1] onCoeditSessionConnected# request sync onSuccess");
        }

        @Override
        public void onFail() {
            MainCoeditLogger.e(TAG, "[CS1-2] onCoeditSessionConnected# request sync onFail");
        }
    };

    private static final String TAG = "CoeditMode";

    private View mCoeditNoNoteLayout; // [S Note] Co-editing 이 활성화된 경우 No Note 레이아웃입니다.
    private int mIsCoeditNoNoteVisibility; // [S Note] Co-editing 이 활성화된 경우 No Note 레이아웃의 표시여부를 저장합니다.
    /**
     * Receives the pending group invitations, drops the one for the currently shown group, and
     * stores the rest in the document map. The coedit helper is told to refresh only when the
     * action-menu controller matches the current layout.
     */
    private final CoeditSessionConnector.InvitationResult mInvitationResult = new CoeditSessionConnector.InvitationResult() {
        private boolean isActionMenuEnable() {
            // The tag test is inverted on non-tablet layouts. Tablet layout with the tablet
            // controller gives true; a non-tablet layout with any other controller also gives
            // true; the two mixed cases give false.
            boolean isEnable = "TabletActionMenuController".equals(mActionMenuController.getTag());
            if (!NotesUtils.isTabletLayout(mFragment.getContext())) {
                isEnable = !isEnable;
            }
            return isEnable;
        }

        /**
         * 이미 가입한 GID와 같으면 제외하기 위해 invitation List에서 제거
         */
        private List<GroupInvitationListResult.GroupInvitation> removeAlreadyJoinedInvitation(List<GroupInvitationListResult.GroupInvitation> list) {
            // Works on a copy so the caller's list is not changed. Only the first invitation whose
            // group id equals the state's group id is removed. When nothing matches, the original
            // list is returned unchanged.
            List<GroupInvitationListResult.GroupInvitation> copiedList = new ArrayList<>(list);
            for (GroupInvitationListResult.GroupInvitation invitation : list) {
                if (invitation.getGroupId().equals(mPresenter.getStateInfo().getGroupId())) {
                    copiedList.remove(invitation);
                    return copiedList;
                }
            }
            return list;
        }

        @Override
        public void onResult(List<GroupInvitationListResult.GroupInvitation> list) {
            // A null context means the fragment is detached, so the result is dropped before the
            // presenter or the menu is touched.
            if (mFragment.getContext() == null) {
                return;
            }
            mPresenter.getDocumentMap().initCoeditInvitationMap(removeAlreadyJoinedInvitation(list));
            if (isActionMenuEnable()) {
                mPresenter.getCoeditHelper().onCoeditInvitationUpdate();
            }
        }
    };
    /**
     * Used for the old-shared-notebooks request: a success invalidates the options menu, so
     * isNeedToHideOldSharedNotebooksMenu is checked again against the new space count.
     */
    private final CoeditSessionConnector.ActionResult mRequestOldSharedNotebooksResult = new CoeditModeActionResult(mFragment);
    /**
     * Group and space chosen by a space long press or by leaveSharedNote. They are consumed later
     * by the edit-menu dialog, onSpaceDelete and onSpaceLeave, and saved under "selected_group_id"
     * / "selected_space_id".
     */
    protected String mSelectedGroupId;
    protected String mSelectedSpaceId;
    /**
     * Posted on the main handler by onCoeditSessionConnected. The earlier removeCallbacks there
     * means several connects in a row leave only one pending run.
     */
    private final java.lang.Runnable mCoeditSessionConnected = new java.lang.Runnable() {
        @Override
        public void run() {
            MainCoeditLogger.d(TAG, "[CS1] onCoeditSessionConnected# request sync");

            // The sync request depends on auto sync being enabled, but
            // executeSyncForSessionConnected runs in both cases.
            if (AutoSyncManager.isAutoSyncEnabled(mContext)) {
                mSessionConnector.requestSync(actionResult);
            }

            executeSyncForSessionConnected();
        }
    };
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Executor on which executeSyncForSessionConnected issues its connector requests, instead of
     * doing them inside the main-handler runnable.
     */
    private final Executor mWorkerExecutor = ComposerLogger.createExecutor(TAG);
    /**
     * Actions from the space long-press menu. Each one first checks that both selected ids are
     * non-empty, logs and does nothing if either is empty, and otherwise hands off to the
     * base-mode delete, leave or rename helper.
     */
    private final CoeditSpaceEditMenuDialog.IGroupEditMenuDialog mSpaceMenuDialogContract
            = new CoeditSpaceEditMenuDialog.IGroupEditMenuDialog() {
        private boolean checkInvalidation() {
            return TextUtils.isEmpty(mSelectedGroupId) || TextUtils.isEmpty(mSelectedSpaceId);
        }

        @Override
        public void delete() {
            if (checkInvalidation()) {
                MainCoeditLogger.e(TAG, "delete# groupId or spaceId is empty");
                return;
            }
            deleteSpace();
        }

        @Override
        public void leave() {
            if (checkInvalidation()) {
                MainCoeditLogger.e(TAG, "leave# groupId or spaceId is empty");
                return;
            }
            // Leaving from the menu passes the real ownership flag from the resolver.
            // leaveSharedNote passes false instead.
            leaveSpace(mSelectedGroupId, mSelectedSpaceId,
                    SesCoeditShareReadResolver.getInstance().isSpaceOwner(mSelectedSpaceId));
        }

        @Override
        public void rename() {
            if (checkInvalidation()) {
                MainCoeditLogger.e(TAG, "rename# groupId or spaceId is empty");
                return;
            }
            renameSpace(mSelectedSpaceId);
        }
    };
    /**
     * Result of a space delete or leave request. Success and failure are handled the same way: the
     * delete dialog is dismissed, and edit mode is left through onBackKeyDown when the mode index
     * reports edit mode.
     */
    private final CoeditSessionConnector.ActionResult mSpaceRemoveResultListener = new CoeditSessionConnector.ActionResult() {
        private void releaseEditMode() {
            dismissDeleteDialog();
            if (FeatureUtils.isEditMode(getModeIndex())) {
                // Success, Fail 상관없이 EditMode 해제
                onBackKeyDown();
            }
        }

        @Override
        public void onSuccess() {
            MainCoeditLogger.i(TAG, "SpaceRemoveResultListener# onSuccess");
            releaseEditMode();
        }

        @Override
        public void onFail() {
            MainCoeditLogger.i(TAG, "SpaceRemoveResultListener# onFail");
            releaseEditMode();
        }
    };
    /**
     * Result of accepting an invitation from the first-join dialog or onInvitationAccepted. A
     * success with a group id lands on it with forced download and caller "noti". A failure
     * removes the progress dialog those paths showed.
     */
    private final CoeditSessionConnector.CoeditCreateResult mInvitationAcceptResultListener = new CoeditSessionConnector.CoeditCreateResult() {
        @Override
        public void onSuccess(String groupId, String spaceId, boolean isStandAlone) {
            MainCoeditLogger.d(TAG, "InvitationAcceptActionResult onSuccess# groupId: " + groupId + ", spaceId: " + spaceId
                    + ", isStandalone: " + isStandAlone);
            if (TextUtils.isEmpty(groupId)) {
                return;
            }

            landingInvitationLink(groupId, spaceId, isStandAlone, true, "noti");
        }

        @Override
        public void onFail() {
            removeCircleProgressDialog();
        }
    };
    /**
     * Called when the space-name dialog confirms. It builds a CreateSpace picker request from the
     * entered name. The progress dialog appears when the picker activity finishes, and is removed
     * when the creation result arrives. The other callback arguments are ignored.
     */
    private final IEditDialogResult mCreateSpaceDialogListener = new IEditDialogResult() {
        @Override
        public void onEditDialogResult(int i10, @Nullable String group, @Nullable String name, int i11) {
            final CoeditPickerInfo coeditPickerInfo = (new CoeditPickerInfo.CreateSpace(name))
                    .setActivityFinishedListener(new CoeditPickerInfo.ActivityFinishedListener() {
                        @Override
                        public void onActivityFinished(boolean isIconShown) {
                            showCircleProgressDialog();
                        }
                    });
            coeditPickerInfo.setResultCallback(new CoeditSessionConnector.CoeditCreateResult() {
                public void onSuccess(String groupId, String spaceId, boolean isStandAlone) {
                    removeCircleProgressDialog();

                    // Only when the picker produced an invitation link does the user get sent on
                    // to share it; with no link, creating the space just ends the flow.
                    if (coeditPickerInfo.getInvitationLink() != null) {
                        MainCoeditLogger.i(TAG, "createNewSpace# openShareViaInvitationLink");
                        OpenSessionApi openSessionApi = new OpenSessionApi();
                        // Builds a platform share intent that carries the new space's name and its
                        // invitation-link URL, and starts it from the fragment.
                        Intent intent = openSessionApi.getIntentForShareViaInvitationLink(
                                mContext,
                                501,
                                coeditPickerInfo.getSpaceName(),
                                coeditPickerInfo.getInvitationLink().getUrl());
                        mFragment.startActivity(intent);
                    }
                }

                @Override
                public void onFail() {
                    removeCircleProgressDialog();

                }
            });
            mSessionConnector.launchSocialPicker(coeditPickerInfo);

        }

        @Override
        public void onEditDialogDismiss() {

        }
    };
    /**
     * Handles "COEDIT_I_INVITE_EVENT". The event data is read as a group id and mapped to its
     * space id through the resolver. When no space is known for that group yet, nothing is
     * downloaded.
     */
    private final Listenable mEventListener = new Listenable() {
        @Override
        public String requestName() {
            return "COEDIT_I_INVITE_EVENT";
        }

        @Override
        public void run(Event event) {
            MainCoeditLogger.d(TAG, "[CS2] mEventListener coedit");

            String groupId = (String) event.getEventData();
            String spaceId = SesCoeditShareReadResolver.getInstance().getSpaceIdByGroupId(groupId);
            MainCoeditLogger.d(TAG, "[CS2] mEventListener coedit 1-1");
            if (!TextUtils.isEmpty(spaceId)) {
                MainCoeditLogger.d(TAG, "[CS2] mEventListener coedit 1-2");
                // Push-triggered download with the force flag false. goToInvitedNote passes true
                // for its forced download.
                requestDownloadByPush(spaceId, false);
            }
        }
    };
    /**
     * Handles "COEDIT_ITEM_EVENT". Here the event data itself is used as the space id, and data
     * that is not a String is ignored.
     */
    private final Listenable mEventListenerStandaloneReceive = new Listenable() {
        @Override
        public String requestName() {
            return "COEDIT_ITEM_EVENT";
        }

        @Override
        public void run(Event event) {
            if (event.getEventData() instanceof String) {
                requestDownloadByPush((String) event.getEventData(), false);
            }
        }
    };
    /**
     * Last known configuration orientation. onConfigurationChanged compares against it to decide
     * whether the empty-state layout must be rebuilt.
     */
    private int mOrientation;
    /**
     * Flag left by the previous setSubTitle call. It decides whether that call's successor writes
     * the space and note counts to the status log.
     */
    private boolean mIsNeedToOnLayoutLogging;
    /**
     * Non-null while a smart tip exists. It is cleared in the tip's dismiss listener, so a second
     * tip is not created while one is up.
     */
    private SmartTipPopup mSmartTipPopup = null;

    public CoeditMode(ModeParams parameter) {
        super(parameter);
    }

    /**
     * The old-shared-notebooks menu item is hidden when the MDE feature is off, or when there is
     * no invitation badge and no old shared spaces. Example: feature on, badge flag false, 0
     * spaces gives true (hide). Feature on, badge flag true, 0 spaces gives false (show).
     */
    private boolean isNeedToHideOldSharedNotebooksMenu() {
        final boolean isMdeNotSupported = !NotesUtils.isMDEFeatureEnabled();
        final boolean isInvitationListEmpty = !GcsInvitationMenuBadgeUpdater.getInvitationListHasBadgePref();
        final int oldSharedSpaceCount = SesShareReadResolver.getInstance().getSpaceCount();

        MainCoeditLogger.d(TAG, "isNeedToHideOldSharedNotebooksMenu#" +
                " isMDENotSupported: " + isMdeNotSupported +
                ", hasNoInvitation: " + isInvitationListEmpty +
                ", oldSharedSpaceCount: " + oldSharedSpaceCount);

        return isMdeNotSupported || (isInvitationListEmpty && oldSharedSpaceCount == 0);
    }

    /**
     * Lands on a group from an invitation or a link. With a space id it goes straight to
     * goToInvitedNote. Without one it asks for the group's space list and uses the first space. An
     * empty list, a null list or a thrown exception removes the progress dialog and ends any
     * live-sharing meeting.
     */
    private void landingInvitationLink(String groupId, String spaceId, boolean isStandalone, boolean isForceDownload, String api) {
        MainCoeditLogger.i(TAG, "landingInvitationLink# groupId : " + groupId
                + ", spaceId : " + spaceId
                + ", isStandalone : " + isStandalone
                + ", isForceDownload : " + isForceDownload
                + ", caller : " + api);

        if (TextUtils.isEmpty(spaceId)) {
            try {
                ShareApi.SpaceListResultCallback listener = new ShareApi.SpaceListResultCallback() {
                    @Override
                    public void onResult(SpaceListResult list) {
                        // The status code only goes into the log. Whether to continue depends
                        // solely on whether a space id was found.
                        boolean result = list.getStatus().getCode() == 1;
                        String spaceId = "";
                        List<Space> spaceList = list.getResult();
                        if (spaceList != null && !spaceList.isEmpty()) {
                            spaceId = spaceList.get(0).getSpaceId();
                        }
                        MainCoeditLogger.i(TAG, "landingInvitationLink#onResult result : " + result
                                + ", spaceId : " + spaceId
                                + ", isForceDownload : " + isForceDownload);
                        if (TextUtils.isEmpty(spaceId)) {
                            removeCircleProgressDialog();
                            disconnectLiveSharing();
                        } else {
                            goToInvitedNote(groupId, spaceId, isStandalone, isForceDownload, api);
                        }
                    }
                };
                ShareRequestHelper.getInstance().requestSpaceList(groupId, listener);
            } catch (Exception e) {
                MainCoeditLogger.e(TAG, "landingInvitationLink#onResult exception : " + e.getMessage());
                removeCircleProgressDialog();
                disconnectLiveSharing();
            }
        } else {
            goToInvitedNote(groupId, spaceId, isStandalone, isForceDownload, api);
        }
    }

    /**
     * Starts creating a standalone co-edit note through the social picker. When the account state
     * is marked invalid, it first launches the access-token request. On RESULT_OK it refreshes
     * account and auth info and calls itself again; any other result ends the flow.
     */
    @Override public void launchSocialPickerForNewStandaloneNote(int toolType) {
        if (!AccountInfoProvider.getInstance().invalidLoggedIn) {
            final String title = "Group://Standalone " + mContext.getString(R.string.co_edit_note_auto_title, UserNameProvider.getUserName(), "");
            final CoeditPickerInfo coeditPickerInfo = (new CoeditPickerInfo.CreateStandalone(title))
                    .setActivityFinishedListener(new CoeditPickerInfo.ActivityFinishedListener() {
                        @Override
                        public void onActivityFinished(boolean isIconShown) {
                            showCircleProgressDialog();
                        }
                    });
            mSessionConnector.launchSocialPicker(coeditPickerInfo);
            coeditPickerInfo.setResultCallback(new CoeditSessionConnector.CoeditCreateResult() {

                @Override
                public void onSuccess(String groupId, String spaceId, boolean isStandAlone) {
                    removeCircleProgressDialog();
                    // Hands the new group, space, optional invitation URL (null when the picker
                    // gave no link) and the caller's tool type to the fragment, which creates the
                    // note.
                    mFragmentContract.onNewCoeditNote(groupId, spaceId,
                            coeditPickerInfo.getInvitationLink() != null ? coeditPickerInfo.getInvitationLink().getUrl() : null, toolType);
                }

                @Override
                public void onFail() {
                    removeCircleProgressDialog();
                }
            });
        } else {
            MainCoeditLogger.d(TAG, "launchSocialPickerForNewStandaloneNote InvalidLoggedIn");
            mFragmentContract.launchActivity(AccountHelper.getRequestAccessTokenIntent(mContext),
                    new NotesActivityResultCallback() {
                        @Override
                        public void onActivityResult(int result, @Nullable Intent data) {
                            MainCoeditLogger.d(TAG, "launchSocialPickerForNewStandaloneNote result# " + result);
                            if (result == Activity.RESULT_OK) {
                                AccountManager.getInstance().updateAccountInfo();
                                TokenManager.requestAuthInfo();
                                launchSocialPickerForNewStandaloneNote(toolType);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the toolbar subtitle from the space and note counts plus a beta icon on its own line.
     * When the mode index is not 12 the subtitle is cleared; this class itself returns 12.
     */
    public void setSubTitle(boolean isNeedToOnLayoutLogging) {
        if (getModeIndex() != 12) {
            mActionMenuController.setToolbarSubTitle("");
            return;
        }

        if (mFragment.getContext() == null) {
            return;
        }
        final Resources res = mFragment.getResources();
        final int noteCount = mPresenter.getDocumentMap().getCoeditNoteCount();
        // A count of zero or less gives an empty part. The comma separator appears only when both
        // counts are positive. Example: 2 spaces and 3 notes gives "<2 spaces>, <3 notes>", while
        // 0 spaces and 3 notes gives just "<3 notes>".
        final String noteCountStr = noteCount <= 0 ? "" : res.getQuantityString(R.plurals.plurals_count_notes, noteCount, noteCount);
        final int spaceCount = mPresenter.getDocumentMap().getCoeditSpaceCount();
        final String spaceCountStr = spaceCount <= 0 ? "" : res.getQuantityString(R.plurals.plurals_count_spaces, spaceCount, spaceCount);
        final String divideStr = spaceCount > 0 && noteCount > 0 ? (res.getString(R.string.string_comma) + " ") : "";
        final String subTitle = spaceCountStr + divideStr + noteCountStr;
        MainCoeditLogger.i(TAG, "setSubTitle# " + subTitle);

        // 아이콘과 텍스트를 CharSequence 기반으로 구성
        Editable text = Editable.Factory.getInstance().newEditable(subTitle);
        // Index is the end of the count text, so the beta mark is added only when at least one
        // count produced text. An empty subtitle gets no icon.
        final int index = subTitle.length();
        if (index > 0) {
            // 1. Beta 자리 될 값 (방향 표시 문자)
            String betaWhere = LocaleUtils.isRTLMode() ? "\u200F" : "\u200E";
            // A direction mark that matches the locale is appended as the character the beta image
            // will replace.
            text.insert(index, betaWhere);
            // 2. Beta 아이콘
            Resources iconRes = mFragment.getResources();
            int margin = iconRes.getDimensionPixelSize(R.dimen.co_edit_beta_view_margin_top);
            Drawable beta = ResourcesCompat.getDrawable(iconRes, R.drawable.ic_beta, null);
            beta.setBounds(0, margin, beta.getIntrinsicWidth(), beta.getIntrinsicHeight() + margin);
            ImageSpan span = new ImageSpan(beta);
            // The span covers the one mark character. The newline is inserted at the same index
            // afterwards, and an exclusive span does not take in text inserted at its start, so
            // the span moves right and the image stays on the mark, now on the next line.
            text.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 3. Beta 를 다음 줄에 표시하기 위한 개행
            text.insert(index, "\n");
        }

        mActionMenuController.setToolbarSubTitle(text);
        mActionMenuController.setToolbarCoeditBetaView();

        // Logging trails by one call. onLayout calls setSubTitle(true), which only stores the
        // flag. The next call (for example setSubTitle(false) from onDataChanged) logs the counts
        // it just computed and then clears the flag.
        if (mIsNeedToOnLayoutLogging) {
            CommonSamsungAnalytics.insertStatusLog("7610", spaceCount);
            CommonSamsungAnalytics.insertStatusLog("7611", noteCount);
        }
        mIsNeedToOnLayoutLogging = isNeedToOnLayoutLogging;
    }

    /**
     * Removes the co-edit empty-state container from the no-holder layout, if present, and drops
     * the reference. Calling it again has no further effect.
     */
    private void clearCoeditNoNoteLayout() {
        if (mNoHolderLayout != null) {
            View coeditLayoutContainer = mNoHolderLayout.findViewById(R.id.coedit_nonote_layout_container);
            if (coeditLayoutContainer != null) {
                mNoHolderLayout.removeView(coeditLayoutContainer);
            }
        }
        mCoeditNoNoteLayout = null;
    }

    private void clearInvitationNotifications() {
        // [S Note] Co-edit 초대 알림을 모두 제거
        CoeditNotificationManager manager = new CoeditNotificationManager(mContext);
        // Called from onLayout and onResume, so the invitation notifications and the menu badge
        // are cleared each time this screen is laid out or comes back to the foreground.
        manager.cancelAllInvitationNotification();

        // [S Note] Invitation Menu(OldSharedNotebook) Badge 제거
        CoeditInvitationMenuBadgeUpdater.clearInvitationListHasBadgePref();
    }

    /**
     * The "add_notebook_dialog" tag is the key onSaveInstanceState and onRestoreInstanceState use
     * to find this dialog and reattach mCreateSpaceDialogListener after a rotation.
     */
    private void createNewSpace() {
        CoeditNameDialogFragment coeditNameDialogFragment = new CoeditNameDialogFragment();
        coeditNameDialogFragment.setAnchorViewId(R.id.action_create_notebook);
        coeditNameDialogFragment.setEditDialogResultListener(mCreateSpaceDialogListener);
        coeditNameDialogFragment.show(mFragment.getChildFragmentManager(), "add_notebook_dialog");
    }

    /**
     * Asks live sharing to leave the current meeting. The "join failed" toast is shown on the UI
     * thread only when the returned state is NONE.
     */
    private void disconnectLiveSharing() {
        ILiveSharingClient.ErrorState state = LiveSharingManager.getInstance().disconnectMeeting(null);
        if (state == ILiveSharingClient.ErrorState.NONE) {
            ViewModeUtils.runOnUiThread(mFragment.getActivity(), new java.lang.Runnable() {
                @Override
                public void run() {
                    ToastHandler.show(mContext, mContext.getString(R.string.live_sharing_fail_join), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Runs the post-connect requests in order: old shared notebooks, then the invitation list
     * (only with auto sync on and outside the search mode), then a download.
     */
    private void executeSyncForSessionConnected() {
        mWorkerExecutor.execute(new java.lang.Runnable() {
            @Override
            public void run() {
                MainCoeditLogger.d(TAG, "executeSyncForSessionConnected# execute");
                mSessionConnector.requestOldSharedNotebooks(mRequestOldSharedNotebooksResult);

                // MainSearch 에서는 Invitation Update 하지 않음
                if (AutoSyncManager.isAutoSyncEnabled(mContext) && !FeatureUtils.isCoeditSearchMode(getModeIndex())) {
                    mSessionConnector.requestInvitationList(mInvitationResult);
                }

                requestDownload("executeSyncForSessionConnected - runnable");
            }
        });
    }

    /**
     * Opens the invited target on the UI thread. With no activity it cleans up the progress dialog
     * and live sharing instead. For a space it opens the space. For a standalone note it opens the
     * note if its uuid is already known, and otherwise waits for that group's download event.
     */
    private void goToInvitedNote(String groupId, String spaceId, boolean isStandalone, boolean isForceDownload, String api) {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            removeCircleProgressDialog();
            disconnectLiveSharing();
            return;
        }

        activity.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                if (isStandalone) {
                    // The uuid is empty when the standalone note has not been downloaded yet,
                    // which is what decides between opening it now and waiting.
                    String uuid = DataManager.getInstance().getSyncNoteDataRepository().getUuidByGroupIdStandAlone(groupId);
                    MainCoeditLogger.d(TAG, "goToInvitedNote#onStandaloneSelected groupId : " + groupId
                            + ", spaceId : " + spaceId + ", uuid : " + uuid);

                    if (!TextUtils.isEmpty(uuid)) {
                        removeCircleProgressDialog();
                        onInvitedNoteSelected(uuid, api);
                    } else {
                        // 다운로드 완료 시 Uuid 획득을 위한 Listener 등록
                        CoeditNoteEventManager.getEventBus()
                                .register(new LinkInvitationEventLister(groupId, uuid1 -> {
                                    MainCoeditLogger.d(TAG, "goToInvitedNote#onDownloadFinished uuid : " + uuid1);
                                    removeCircleProgressDialog();
                                    if (TextUtils.isEmpty(uuid1)) {
                                        disconnectLiveSharing();
                                    } else {
                                        onInvitedNoteSelected(uuid1, api);
                                    }
                                }));

                        // The download is requested only after the listener above is registered,
                        // so a completion event raised during the request still finds it. Meet
                        // landings pass false here and depend on a download started elsewhere.
                        if (isForceDownload) {
                            requestDownloadByPush(spaceId, true);
                        }
                    }
                } else {
                    MainCoeditLogger.d(TAG, "goToInvitedNote#onSpaceSelected groupId : " + groupId + ", spaceId : " + spaceId);
                    removeCircleProgressDialog();
                    onSpaceSelected(groupId, spaceId);
                }
            }
        });
    }

    /**
     * Acts only on an activity intent with the co-edit start action and a group id in the
     * presenter state. First-time joiners get the join dialog; otherwise the group is landed with
     * forced download and caller "social".
     */
    private void handleLandingInvitationLinkAction() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }

        if (!"com.samsung.android.app.notes.coedit.action.COEDIT_START".equals(activity.getIntent().getAction())) {
            MainCoeditLogger.d(TAG, "handleLandingInvitationLinkAction# not matched action : " + activity.getIntent().getAction());
            return;
        }

        if (TextUtils.isEmpty(mPresenter.getStateInfo().getGroupId())) {
            MainCoeditLogger.d(TAG, "handleLandingInvitationLinkAction# not group id : " + activity.getIntent().getAction());
            return;
        }

        MainCoeditLogger.d(TAG, "handleLandingInvitationLinkAction#");

        // Replacing the action makes later onCoeditSessionConnected calls on the same intent skip
        // this branch, so the landing happens once per launch.
        activity.getIntent().setAction(Intent.ACTION_VIEW);

        String groupName = mPresenter.getStateInfo().getGroupName();
        // The same first-join test is used in onInvitationAccepted. Only when it returns false
        // does the code go directly to accepting and landing.
        if (FTUConstants.isFirstTimeToCoeditJoin(true)) {
            String groupId = mPresenter.getStateInfo().getGroupId();
            boolean isStandAlone = CoeditNoteHelper.isStandaloneGroup(groupName);
            showFirstJoinDialog(groupId, groupName, isStandAlone);
        } else {
            showCircleProgressDialog();
            String groupId = mPresenter.getStateInfo().getGroupId();
            String spaceId = mPresenter.getStateInfo().getSpaceId();
            boolean isStandAlone = CoeditNoteHelper.isStandaloneGroup(groupName);
            landingInvitationLink(groupId, spaceId, isStandAlone, true, "social");
        }
    }

    /**
     * Rebuilds the empty-state view. It removes any previous container first, so at most one is
     * attached, then inflates a fresh layout without a parent and wires the start button. The
     * caller attaches it to the no-holder layout.
     */
    private void initNoNoteLayout() {
        clearCoeditNoNoteLayout();
        MainCoeditLogger.d(TAG, "initNoNoteLayout# orientation : " + mOrientation);
        mCoeditNoNoteLayout = LayoutInflater.from(mContext).inflate(R.layout.coedit_nonote_layout, null);
        mCoeditNoNoteLayout.findViewById(R.id.coedit_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 반복적인 user input 에 의한 중복 동작 방지
                if (UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.OpenActivity)) {
                    // Clicks are ignored until the 1000 ms hold ends, so repeated taps open the
                    // picker once. The note is then created with tool type 1.
                    UserInputSkipper.setHoldingSingleActionEventTime(1000, UserInputSkipper.Tag.OpenActivity);
                    MainCoeditLogger.i(TAG, "startCoeditButton onClick#");
                    launchSocialPickerForNewStandaloneNote(1);
                }
            }
        });

        updateNoNoteLayout();
    }

    /**
     * Takes the orientation from the current resources. A null context leaves the previous value.
     */
    private void initOrientation() {
        if (mContext == null) {
            return;
        }
        mOrientation = mContext.getResources().getConfiguration().orientation;
    }

    /**
     * Shared teardown for onModeEnd and onDestroy: it removes the event listeners, the empty-state
     * view and any smart tip that is showing.
     */
    private void onCoeditModeEnd() {
        unregisterEventListeners();
        clearCoeditNoNoteLayout();
        if (mSmartTipPopup != null && mSmartTipPopup.isShowing()) {
            mSmartTipPopup.dismiss();
        }
    }

    /**
     * Opens a downloaded invited note. If the main list has no entry for the uuid, live sharing is
     * ended instead. The note opens through onNoteSelected with mode index 12 and tool type 1, so
     * the owner log in that override also runs.
     */
    private void onInvitedNoteSelected(String uuid, String caller) {
        MainCoeditLogger.d(TAG, "onInvitedNoteSelected# uuid : " + uuid
                + ", caller : " + caller);

        MainListEntry mainListEntry = mPresenter.getDocumentMap().getMainListRepository().get(uuid);
        if (mainListEntry == null) {
            MainCoeditLogger.e(TAG, "onInvitedNoteSelected# return - mainListEntry is null");
            disconnectLiveSharing();
            return;
        }

        // Meet 에서 진입한 경우 LiveSharing 에 노트 uuid 설정
        if ("meet".equals(caller)) {
            // Only a meet landing links the opened note's uuid to the live-sharing session.
            LiveSharingManager.getInstance().setCoEditNoteUuid(uuid);
        }

        MainEntryParam data = new MainEntryParam.Builder()
                .setMainListEntry(mainListEntry)
                .setGuid(AccountManager.getInstance().getGuid())
                .setModeIndex(12)
                .setToolType(1)
                .build();
        onNoteSelected(data);
    }

    /**
     * Maps each menu item id to its analytics code. Items without a mapping leave the code empty
     * and log nothing.
     */
    private void onOptionsItemSelectedSALogging(int itemId) {
        String logCode = "";
        if (itemId == R.id.action_old_shared_notebook) {
            logCode = "7515";
        } else if (itemId == R.id.action_create_notebook) {
            logCode = "7508";
        } else if (itemId == R.id.action_edit) {
            logCode = "7513";
        } else if (itemId == R.id.action_search) {
            logCode = "7512";
        } else if (itemId == R.id.action_viewby) {
            logCode = "7514";
        } else if (itemId == R.id.action_mark_all_as_read) {
            logCode = "7518";
        }

        if (!TextUtils.isEmpty(logCode)) {
            CommonSamsungAnalytics.insertLog("680", logCode);
        }
    }

    /**
     * Switches the notes view to mode 23 and selects the shared-notes folder. This is the path
     * behind the old-shared-notebooks menu item.
     */
    private void setGcsMode() {
        MainCoeditLogger.i(TAG, "setGcsMode");
        mNotesView.setMode(23);
        mPresenter.onFolderSelected(FolderConstants.SharedNotes.UUID, true);
    }

    /**
     * Asks a first-time joiner to accept or decline. A standalone invitation uses the shared-note
     * title and message, a space uses the group name. Accepting shows progress and goes through
     * mInvitationAcceptResultListener; declining only sends the decline request.
     */
    private void showFirstJoinDialog(final String groupId, String groupName, final boolean isStandAlone) {
        MainCoeditLogger.d(TAG, "showFirstJoinDialog# isStandalone: " + isStandAlone);

        String title = isStandAlone ? mContext.getString(R.string.co_edit_notification_shared_note) : groupName;
        int messageId = isStandAlone ? R.string.co_edit_invitations_join_dialog_message_for_standalone
                : R.string.co_edit_invitations_join_dialog_message_for_space;

        final CoeditFirstJoinDialogFragment dialogFragment = new CoeditFirstJoinDialogFragment(title, messageId);
        dialogFragment.setResultListener(new CoeditFirstJoinDialogFragment.DialogResultListener() {
            @Override
            public void onDecline() {
                CommonSamsungAnalytics.insertLog("680", "7594");
                mSessionConnector.requestInvitationDecline(groupId);
            }

            @Override
            public void onJoin() {
                showCircleProgressDialog();
                CommonSamsungAnalytics.insertLog("680", "7595");
                mSessionConnector.requestInvitationAccept(groupId, isStandAlone, mInvitationAcceptResultListener);
            }
        });
        dialogFragment.show(mFragment.getChildFragmentManager(), "CoeditFirstJoinDialogFragment");
    }

    /**
     * Shows a one-time tip on the overflow button. It returns early while a tip exists or when the
     * button is not found.
     */
    private void showSmartTipForOldSharedNotebooks() {
        if (mSmartTipPopup != null) {
            return;
        }

        View oldSharedNotebooksView = mFragment.getActivity().findViewById(R.id.sesl_action_bar_overflow_button);
        if (oldSharedNotebooksView == null) {
            MainCoeditLogger.d(TAG, "showSmartTipIfNeeded# target view is null");
            return;
        }

        // Posted to the anchor view so it runs after the pending layout pass. The activity and the
        // view are looked up again inside, because either may be gone by then.
        oldSharedNotebooksView.post(new java.lang.Runnable() {
            @Override
            public void run() {
                try {
                    if (CommonUtil.isNotAvailableActivity(mFragment.getActivity())) {
                        return;
                    }

                    View targetView = mFragment.getActivity().findViewById(R.id.sesl_action_bar_overflow_button);
                    if (targetView == null) {
                        MainCoeditLogger.d(TAG, "showSmartTipIfNeeded# target view is null");
                        return;
                    }

                    mSmartTipPopup = new OldSharedNotebooksSmartTipPopup(targetView,
                            mFragment.getActivity().getResources().getString(
                                    R.string.co_edit_smart_tip_for_old_shared_notebooks));

                    mSmartTipPopup.setOnDismissListener(new com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup.OnDismissListener() {
                        @Override
                        public void onDismissed() {
                            MainCoeditLogger.d(TAG, "showSmartTipIfNeeded# onDismissed");
                            mSmartTipPopup = null;
                        }
                    });
                    // The preference is set to false only after show() reports success, so a tip
                    // that could not be shown is tried again on a later menu preparation.
                    if (mSmartTipPopup.show()) {
                        MainCoeditLogger.d(TAG, "showSmartTipIfNeeded# show");
                        SharedPreferencesCompat.getInstance("MemoFragment").putBoolean("old_shared_notebooks_smart_tip", false);
                    }
                } catch (InstantiationException e) {
                    MainCoeditLogger.e(TAG, "showSmartTipIfNeeded " + e.getMessage());
                }
            }
        });
    }

    /**
     * Also calls unregisterAll on the co-edit note bus, which drops any LinkInvitationEventLister
     * still waiting for a download.
     */
    private void unregisterEventListeners() {
        EventManager.getEventBus().unregister(mEventListener);
        EventManager.getEventBus().unregister(mEventListenerStandaloneReceive);
        CoeditNoteEventManager.getEventBus().unregisterAll();
    }

    private void updateNoNoteLayout() {
        if (mCoeditNoNoteLayout == null) {
            return;
        }
        View imageLayout = mCoeditNoNoteLayout.findViewById(R.id.coedit_nonote_item_image_layout);
        // The illustration is hidden only on a non-tablet layout in multi-window mode. On tablets
        // it stays visible.
        imageLayout.setVisibility(!ResourceUtils.isTabletLayout(mContext)
                && WindowManagerCompat.getInstance().isMultiWindowMode(mFragment.getActivity()) ? View.GONE : View.VISIBLE);

        // Each text gets its base size in sp, capped by the helper at the large font scale.
        CharUtils.applyTextSizeUntilLargeSize(mContext, (TextView) mCoeditNoNoteLayout.findViewById(R.id.no_note), 17.0F);
        CharUtils.applyTextSizeUntilLargeSize(mContext, (TextView) mCoeditNoNoteLayout.findViewById(R.id.no_note_sub), 13.0F);
        CharUtils.applyTextSizeUntilLargeSize(mContext, (TextView) mCoeditNoNoteLayout.findViewById(R.id.coedit_start_button), 15.0F);
    }

    /**
     * Sends one standalone delete request per uuid that has note data. The space-id list is read
     * in step with found entries only. Example: uuids [a, b, c] where b is missing pair a with
     * spaceIdList[0] and c with spaceIdList[1]. A missing position gives "".
     */
    @Override public void deleteStandaloneSpace(List<String> uuidList, List<String> spaceIdList) {
        MainCoeditLogger.d(TAG, "[CS8] deleteStandaloneSpace# " + uuidList.size());

        int spaceIndex = 0;
        for (String uuid : uuidList) {
            MainListEntry mainListEntry = mPresenter.getDocumentMap().getNoteData(uuid);
            if (mainListEntry == null) {
                continue;
            }

            String spaceId = spaceIndex < spaceIdList.size() ? spaceIdList.get(spaceIndex) : "";
            mSessionConnector.requestSpaceDelete(mainListEntry.getMdeGroupId(), mainListEntry.getMdeSpaceId(), true,
                    null, spaceId, mainListEntry.getCreatedAt());
            spaceIndex++;
        }
    }

    @Override public int getModeIndex() {
        return 12;
    }

    @Override public String getTag() {
        return TAG;
    }

    /**
     * Handles a launch by meet URL. Each check that fails (unusable activity, no intent, another
     * action, empty group id) ends live sharing and returns. This includes ordinary launches,
     * because onCoeditSessionConnected always calls this method.
     */
    @Override public void handleMeetJoinAction() {
        Activity activity = mFragment.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            disconnectLiveSharing();
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            disconnectLiveSharing();
            return;
        }

        if (!"com.samsung.android.action.MDE_START_NOTES_BY_MEET_URL".equals(intent.getAction())) {
            MainCoeditLogger.d(TAG, "handleMeetJoinAction# not matched action : " + intent.getAction());
            disconnectLiveSharing();
            return;
        }

        String groupId = intent.getStringExtra("group_id");
        String spaceId = intent.getStringExtra("space_id");
        MainCoeditLogger.d(TAG, "handleMeetJoinAction# groupId : " + groupId + ", spaceId : " + spaceId);

        if (TextUtils.isEmpty(groupId)) {
            disconnectLiveSharing();
            return;
        }

        // Resetting the action keeps a later session reconnect from processing the same meet
        // launch again.
        intent.setAction(Intent.ACTION_VIEW);
        showCircleProgressDialog();
        // Meet landings are treated as standalone, do not force a download, and are tagged "meet"
        // so onInvitedNoteSelected can attach the note to the meeting.
        landingInvitationLink(groupId, spaceId, true, false, "meet");
    }

    @Override public void leaveSharedNote() {
        ArrayList<String> checkedUuidList = mPresenter.getCheckedNotesUUID();
        // Leaving acts on exactly one checked note. Zero or several checked notes do nothing.
        if (checkedUuidList.size() != 1) {
            return;
        }

        MainListEntry mainListEntry = mPresenter.getDocumentMap().getNoteData(checkedUuidList.get(0));
        if (mainListEntry == null) {
            return;
        }

        mSelectedGroupId = mainListEntry.getMdeGroupId();
        mSelectedSpaceId = mainListEntry.getMdeSpaceId();
        MainCoeditLogger.d(TAG, "leaveSharedNote# groupId: " + mSelectedGroupId + ", spaceId: " + mSelectedSpaceId);
        // The ownership flag is passed as false here, whereas the space menu's leave asks the
        // resolver.
        leaveSpace(mSelectedGroupId, mSelectedSpaceId, false);
    }

    @Override
    public boolean onBackKeyDown() {
        // On a tablet layout super.onBackKeyDown is not called at all and the folder switch always
        // happens. On other layouts the switch happens only when super did not handle the key.
        // Either way true is returned.
        if (!(!NotesUtils.isTabletLayout(mFragment.getContext())
                && super.onBackKeyDown())) {
            // 이전 폴더 히스토리가 없거나 폴더가 존재하지 않으면 All Notes 로 이동
            String lastUuid = mPresenter.getDocumentMap().getBackFolderHistory();
            MainCoeditLogger.d(TAG, "onBackKeyDown# nextFolderUuid: " + lastUuid);
            // A missing history entry, or a folder that no longer exists, falls back to All Notes.
            if (lastUuid == null || mPresenter.getDocumentMap().getFolderData(lastUuid) == null) {
                lastUuid = FolderConstants.AllNotes.UUID;
            }
            mNotesView.onFolderSelected(lastUuid);
        }
        return true;
    }

    /**
     * Adds co-edit decorations after the base binding: update warning, unopened marker, member
     * count and owner badge. Notes without co-edit data and fake notes get only the base binding.
     */
    @Override
    public void onBindViewHolder(CommonHolderInfo holderInfo, CheckBox checkBox, TextView textView) {
        super.onBindViewHolder(holderInfo, checkBox, textView);

        final String uuid = holderInfo.getUuid();
        final CoeditMainListEntry coeditData = mPresenter.getDocumentMap().getCoeditNoteData(uuid);
        if (coeditData == null) {
            return;
        }

        // Fake Note 예외처리
        if (decorateFakeNote(holderInfo, coeditData)) {
            return;
        }

        final boolean showUpdateWarning = coeditData.isSnapShotUpdateRequired();
        // A first-opened time of 0 means the note has never been opened on this device.
        final boolean isNotOpenedNote = coeditData.getMainListEntry().getFirstOpendAt() == 0;
        holderInfo.setCoeditExtraVisible(showUpdateWarning, isNotOpenedNote);
        // The member count is converted to digits for the locale before being shown.
        final String memberCount = LocaleUtils.convertToArabicNumber(coeditData.getMemberCount());
        final boolean isSpaceOwner = SesCoeditShareReadResolver.getInstance().isSpaceOwner(coeditData.getMainListEntry().getMdeSpaceId());
        holderInfo.setCoeditSpaceExtraVisible(memberCount, isSpaceOwner);
        // Rows that need a snapshot update register their uuid and space for an external snapshot.
        if (showUpdateWarning) {
            registerExternalSnap(uuid, coeditData.getMainListEntry().getMdeSpaceId());
        }
    }

    /**
     * Runs on every session connect. The sync runnable is posted instead of being run directly,
     * and both launch handlers check the activity intent again.
     */
    @Override
    public void onCoeditSessionConnected() {
        super.onCoeditSessionConnected();

        mMainHandler.removeCallbacks(mCoeditSessionConnected);
        mMainHandler.post(mCoeditSessionConnected);
        handleMeetJoinAction();
        handleLandingInvitationLinkAction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After an orientation change, the empty-state view is rebuilt to match the no-holder
        // visibility. For other changes it is only refreshed if it is visible, which covers the
        // image and text sizes.
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            setCoeditNoNoteVisibility();
        } else if (mIsCoeditNoNoteVisibility == View.VISIBLE) {
            updateNoNoteLayout();
        }

        // A visible smart tip is repositioned for the new configuration.
        if (mSmartTipPopup != null && mSmartTipPopup.isShowing()) {
            mSmartTipPopup.update();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notelist_coedit_menu, menu);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Ctrl + F: 검색 모드
            case KeyEvent.KEYCODE_F:
                // Ctrl+F and the search key both switch to view mode 26, the same mode the search
                // menu item uses.
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    return mNotesView.setMode(26);
                }
                break;

            // Ctrl + N: 키를 뗄 때 새 노트 생성
            case KeyEvent.KEYCODE_N:
                // Ctrl+N acts on key release. The down event and N without Ctrl return false. On
                // release with Ctrl it launches the picker and then still falls through to the
                // base handler.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        || (event.getMetaState() & KeyEvent.META_CTRL_ON) != KeyEvent.META_CTRL_ON) {
                    return false;
                }
                launchSocialPickerForNewStandaloneNote(1);
                break;

            case KeyEvent.KEYCODE_SEARCH:
                return mNotesView.setMode(26);

            default:
                break;
        }

        return super.onCustomKeyEvent(keyCode, event);
    }

    /**
     * Every list change re-evaluates the empty-state layout and rebuilds the subtitle counts with
     * logging turned off.
     */
    @Override
    public void onDataChanged(int listSize) {
        super.onDataChanged(listSize);
        setNoNotesLayoutVisibility();
        setSubTitle(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCoeditModeEnd();
    }

    /**
     * Fetches the invitation list again on each received invitation, whatever the auto-sync or
     * search-mode state, and reports the event as handled.
     */
    @Override
    public boolean onGroupInvitationReceived() {
        mSessionConnector.requestInvitationList(mInvitationResult);
        return true;
    }

    @Override
    public void onInvitationAccepted(String groupId, String groupName) {

        // The standalone flag is taken from the group name and is passed along to both the dialog
        // and the accept request.
        boolean isStandAlone = CoeditNoteHelper.isStandaloneGroup(groupName);
        if (FTUConstants.isFirstTimeToCoeditJoin(true)) {
            showFirstJoinDialog(groupId, groupName, isStandAlone);
        } else {
            showCircleProgressDialog();
            mSessionConnector.requestInvitationAccept(groupId, isStandAlone, mInvitationAcceptResultListener);
        }
    }

    @Override
    public void onInvitationDeclined(String groupId) {
        mSessionConnector.requestInvitationDecline(groupId);
    }

    /**
     * Edit mode is entered before the base class handles the long press, so the item is handled in
     * the already switched mode. The event is always consumed.
     */
    @Override
    public boolean onItemLongPressed(String uuid) {
        setEditMode(true);
        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public void onLayout() {
        super.onLayout();
        // Marking the co-edit empty-state as GONE makes the next visibility change in
        // setNoNoteLayoutVisibility differ from it, so the layout is added again.
        mIsCoeditNoNoteVisibility = View.GONE;
        clearInvitationNotifications();
        initOrientation();
        mActionMenuController.setToolbarTitle(R.string.co_edit_title);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        setSubTitle(true);
        // Listeners are registered here on each layout and removed in onCoeditModeEnd.
        EventManager.getEventBus().register(mEventListener);
        EventManager.getEventBus().register(mEventListenerStandaloneReceive);
    }

    /**
     * Ends the co-edit mode.
     */
    @Override public void onModeEnd() {
        super.onModeEnd();
        onCoeditModeEnd();
    }

    /**
     * After the base handling, logs the note open with owner code "a" for the space owner and "b"
     * otherwise.
     */
    @Override public void onNoteSelected(MainEntryParam data) {
        super.onNoteSelected(data);

        String log = "7511";
        String owner = "b";

        if (SesCoeditShareReadResolver.getInstance().isSpaceOwner(data.getSpaceId())) {
            owner = "a";
        }
        CommonSamsungAnalytics.insertLog("680", log, owner);
    }

    /**
     * Handles co-edit menu actions. Only the debounce rejection returns false; every other item
     * returns true, including ids with no branch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // 반복적인 user input 에 의한 중복 동작 방지
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }

        // Blocks further menu events for 300 ms so a double tap does not run the action twice.
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Menu);
        MainCoeditLogger.d(TAG, "onOptionsItemSelected# onClick : " + item.getTitle());
        int itemId = item.getItemId();
        onOptionsItemSelectedSALogging(itemId);

        if (itemId == R.id.action_old_shared_notebook) {
            setGcsMode();
            BadgeHelper.setGcsHasMoreBadge(false);
        } else if (itemId == R.id.action_create_notebook) {
            createNewSpace();
        } else if (itemId == R.id.action_edit) {
            setEditMode(true);
        } else if (itemId == R.id.action_search) {
            mNotesView.setMode(26);
        } else if (itemId == R.id.action_viewby) {
            mPresenter.showViewByPopupMenu();
        } else if (itemId == R.id.action_mark_all_as_read) {
            // The same timestamp is stored in the preference and used for the repository update,
            // so both record the same read-all time.
            long currentTime = System.currentTimeMillis();

            // '모두 읽음' 처리 시간 저장
            SharedPreferencesCompat.getInstance("CoeditPref")
                    .putLong("CoeditPrefKeyReadAllTime", currentTime);

            DataManager.getInstance().getSyncNoteDataRepository().updateAllCoeditNotesAsRead(currentTime);
        }
        return true;
    }

    /**
     * Prunes the inflated menu on every preparation: edit and view-by when the list is empty, the
     * old-shared-notebooks item when isNeedToHideOldSharedNotebooksMenu holds, and
     * mark-all-as-read when nothing is unread.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (mPresenter.getDocumentMap().getCommonDisplayListSize() == 0) {
            menu.removeItem(R.id.action_edit);
            menu.removeItem(R.id.action_viewby);
        }

        if (isNeedToHideOldSharedNotebooksMenu()) {
            menu.removeItem(R.id.action_old_shared_notebook);
        } else {
            // Smart tip 관리를 위함.
            boolean needToShowSmartTip =
                    SharedPreferencesCompat.getInstance("MemoFragment").getBoolean("old_shared_notebooks_smart_tip", true);
            MainCoeditLogger.d(TAG, "showSmartTipIfNeeded# needToShowSmartTip: " + needToShowSmartTip);

            // The smart tip is considered only while the menu item stays visible, and only until a
            // show succeeds.
            if (needToShowSmartTip) {
                showSmartTipForOldSharedNotebooks();
            }

            if (BadgeHelper.hasGcsMoreBadge()) {
                MenuItem activateBadgeItem = menu.findItem(R.id.action_old_shared_notebook);
                if (activateBadgeItem != null) {
                    SeslMenuItem seslMenuItem = ((SeslMenuItem) activateBadgeItem);
                    // An empty badge text shows the badge without a number. The item is cast to
                    // SeslMenuItem to set it.
                    seslMenuItem.setBadgeText("");
                }
            }
        }

        if (DataManager.getInstance().getSyncNoteDataRepository().getUnreadCoeditNoteCount() == 0) {
            menu.removeItem(R.id.action_mark_all_as_read);
        }
    }

    /**
     * Restores the selection ids and, when the name dialog survived a rotation, restores its state
     * and attaches the listener again, because the listener is not carried over with the fragment.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSelectedGroupId = savedInstanceState.getString("selected_group_id");
        mSelectedSpaceId = savedInstanceState.getString("selected_space_id");

        // 화면 회전 시 스페이스 생성 다이얼로그 복원
        CoeditNameDialogFragment fragment = (CoeditNameDialogFragment) mFragment.getChildFragmentManager()
                .findFragmentByTag("add_notebook_dialog");
        if (fragment != null) {
            fragment.onViewStateRestored(savedInstanceState);
            fragment.setEditDialogResultListener(mCreateSpaceDialogListener);
        }
    }

    /**
     * Clears invitation notifications and reads the orientation again each time the screen
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearInvitationNotifications();
        initOrientation();
    }

    /**
     * Keeps the selection ids and the open name dialog's state, so a delete, leave or create
     * started before a rotation can finish afterwards.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_group_id", mSelectedGroupId);
        outState.putString("selected_space_id", mSelectedSpaceId);

        // 화면 회전 시 스페이스 생성 다이얼로그 상태 저장
        CoeditNameDialogFragment fragment = (CoeditNameDialogFragment) mFragment.getChildFragmentManager()
                .findFragmentByTag("add_notebook_dialog");
        if (fragment != null) {
            fragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSpaceDelete() {
        // A group delete with no standalone space id and a creation time of 0. The dialog button
        // turns into a progress indicator only when the connector accepts the request.
        if (mSessionConnector.requestSpaceDelete(mSelectedGroupId, mSelectedSpaceId, false, mSpaceRemoveResultListener, null, 0)) {
            replaceDeleteBtnToProgress("delete_notebook_dialog");
        }
    }

    @Override public void onSpaceLeave() {
        // An owner is sent to member management instead of leaving. Non-owners leave directly,
        // with a progress indicator if the request is accepted.
        if (SesCoeditShareReadResolver.getInstance().isSpaceOwner(mSelectedSpaceId)) {
            showCoeditMemberManage(mSelectedGroupId, mSelectedSpaceId, true);
        } else if (mSessionConnector.requestSpaceLeave(mSelectedGroupId, mSelectedSpaceId, mSpaceRemoveResultListener)) {
            replaceDeleteBtnToProgress("leave_notebook_dialog");
        }
    }

    /**
     * Opens the rename/delete/leave menu for a space after storing it as the current selection.
     * Calls that come within the menu debounce window return false.
     */
    @Override
    public boolean onSpaceLongPressed(String groupId, String spaceId) {
        MainCoeditLogger.d(TAG, "onSpaceLongPressed# spaceId: " + spaceId);

        // 반복적인 user input 에 의한 중복 동작 방지
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Menu);
        mSelectedGroupId = groupId;
        mSelectedSpaceId = spaceId;
        String spaceName = SesCoeditShareReadResolver.getInstance().getSpaceTitle(spaceId);
        boolean isSpaceOwner = SesCoeditShareReadResolver.getInstance().isSpaceOwner(spaceId);
        // The dialog gets the space title and the ownership flag, and reports the chosen action
        // through mSpaceMenuDialogContract.
        CoeditSpaceEditMenuDialog groupEditDialog = new CoeditSpaceEditMenuDialog(mContext, spaceName, isSpaceOwner, mSpaceMenuDialogContract);
        groupEditDialog.show();
        return true;
    }

    @Override
    public void onSpaceSelected(String groupId, String spaceId) {
        MainCoeditLogger.d(TAG, "onSpaceSelected# spaceId: " + spaceId);

        String log = "7510";
        String owner;
        if (SesCoeditShareReadResolver.getInstance().isSpaceOwner(spaceId)) {
            owner = "a";
        } else {
            owner = "b";
        }

        CommonSamsungAnalytics.insertLog("680", log, owner);

        // Requests the space from the connector, scrolls the list to the top, and then lets the
        // coedit helper switch to the space.
        mSessionConnector.requestSpace(spaceId);
        mNotesView.setIsScrollToTop(true, 0);

        mPresenter.getCoeditHelper().onSpaceSelected(groupId, spaceId);
    }

    /**
     * Delegates with a null target, leaving the choice of what to download to the base
     * implementation.
     */
    @Override
    public void requestDownload(String caller) {
        requestDownload(null, caller);
    }

    /**
     * Syncs only the space ids that the base class reports as needing sync.
     */
    @Override
    public void requestSync(boolean manual, String caller) {
        requestSync(getSyncRequiredSpaceIds(), manual, caller);
    }

    /**
     * Makes the co-edit empty-state match the no-holder layout. When that layout is VISIBLE, a
     * fresh view is built and added; otherwise any attached view is removed.
     */
    public void setCoeditNoNoteVisibility() {
        if (mNoHolderLayout == null) {
            return;
        }
        // The visibility is stored so that setNoNoteLayoutVisibility and onConfigurationChanged
        // can skip redundant rebuilds.
        mIsCoeditNoNoteVisibility = mNoHolderLayout.getVisibility();

        if (mIsCoeditNoNoteVisibility == View.VISIBLE) {
            initNoNoteLayout();
            mNoHolderLayout.addView(mCoeditNoNoteLayout);
        } else {
            clearCoeditNoNoteLayout();
        }
    }

    @Override
    public boolean setEditMode(boolean editDataMode) {
        super.setEditMode(editDataMode);
        // The return value reflects the switch to view mode 13; the base result is ignored.
        return mNotesView.setMode(13);
    }

    /**
     * Hides the default empty-list texts, because this mode shows its own empty-state layout in
     * the same container.
     */
    @Override
    public void setNoHolderLayout() {
        TextView noteTextView = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noSearchResultView = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noResultView = mNoHolderLayout.findViewById(R.id.no_result);
        noteTextView.setVisibility(View.GONE);
        noSearchResultView.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
    }

    @Override
    public boolean setNoNoteLayoutVisibility(int visibility, String caller) {
        // The co-edit layout is rebuilt only when the base class reports the change and the
        // requested visibility differs from the one recorded last. Example: a VISIBLE request
        // after onLayout's GONE rebuilds it, and a repeated VISIBLE request does not.
        if (super.setNoNoteLayoutVisibility(visibility, caller) && mIsCoeditNoNoteVisibility != visibility) {
            setCoeditNoNoteVisibility();
            return true;
        }
        return false;
    }

    /**
     * Delegates with a null target, like requestDownload.
     */
    @Override
    public void startTitleAndDatePolling(String caller) {
        startTitleAndDatePolling(null, caller);
    }

    /**
     * One-shot bridge from a download-finished event to a callback, registered by goToInvitedNote
     * for a single group.
     */
    public static class LinkInvitationEventLister implements com.samsung.android.support.senl.nt.coedit.caller.Listenable {
        private final String mGroupId;
        @NonNull private final Callback mCallback;

        public interface Callback {
            /**
             * 다운로드가 완료되었을때 호출
             *
             * @param uuid 존재하지 않을 수 있다.
             */
            void onDownloadFinished(@Nullable String uuid);
        }

        public LinkInvitationEventLister(String groupId, @NonNull Callback callback) {
            this.mGroupId = groupId;
            this.mCallback = callback;
        }

        @Override
        public String requestName() {
            // Including the group id in the name means only the event for that group's download
            // reaches this listener.
            return "COEDIT_LINK_" + mGroupId;
        }

        @Override
        public void run(com.samsung.android.support.senl.nt.coedit.caller.Event event) {
            // The event data is cast to String and handed to the callback as the downloaded uuid.
            // It may be null or empty, and the callback then ends live sharing.
            mCallback.onDownloadFinished((String) event.getEventData());
        }
    }
}
