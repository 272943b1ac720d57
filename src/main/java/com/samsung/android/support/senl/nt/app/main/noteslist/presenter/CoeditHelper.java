/*
 * Runs the co-edit flows for a notes list: checks network and storage before a shared note is
 * created, moves the checked notes into a chosen space, and keeps invitation badges and
 * notifications current. A presenter passed in through IPresenter shows the unlock dialogs,
 * launches the picker activities and refreshes the list, while this helper calls it and reacts to
 * the results. An import follows this path: startCoeditWithUnlock, then startCoedit, then the
 * picker result, then requestImport, then importNotesToCoedit on the IO thread, then the
 * completion handler on the main thread. Progress is reported through a static ImportCallback that
 * every instance shares, and it is cleared after one import ends. The invitation link and the
 * standalone flag are saved across instance state so that a progress dialog still showing after
 * re-creation gets its listener back.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditShareController;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.sdk.mobileservice.social.social.OpenSessionApi;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.CoeditInvitationMenuBadgeUpdater;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.app.sync.receiver.CoeditInviteReceivedReceiver;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.CoeditLaunchNotification;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import importer.ImportCallback;
import app.sync.misc.MultiTypeHolder;
import util.SyncUtils;
import sharing.ContentSharingManager;
import y.ShareRequestHelper;

/**
 * Holds no threads of its own; each UI call reads the fragment passed in through ViewParams, so
 * the helper should live no longer than that fragment.
 */
public class CoeditHelper {
    private static final String TAG = "CoeditHelper";
    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState.
     */
    private static final String KEY_PROGRESS_STATE = "progress_state";
    private static final String KEY_INVITATION_LINK = "invitation_link";
    private static final String KEY_STANDALONE = "standalone";

    /**
     * Saved under KEY_PROGRESS_STATE only while the import progress dialog is showing; a missing
     * key reads back as 0 and does not match.
     */
    private static final int START_COEDIT = 1;

    private final ViewParams mViewParams;
    private final IPresenter mPresenter;
    private final AbsFragment mFragment;
    private final DocumentMap mDocumentMap;
    private final NotesModel mNotesModel;
    private final StateInfo mStateInfo;
    /**
     * Built lazily by setNoteDeleteProgressListener and set back to null by its own onEnded or by
     * release, so it is registered with the share controller at most while a delete is running.
     */
    private ImportCallback mDeleteProgressListener;
    /**
     * Static, so a listener set by one CoeditHelper is seen and cleared by every other instance,
     * and by the IO-thread import that receives it as its progress callback.
     */
    private static ImportCallback mImportProgressListeners;
    /**
     * Filled from the picker result in startCoedit and used once by the start listener's onEnded,
     * which resets both this and mIsStandalone afterwards.
     */
    private String mInvitationLink;
    private boolean mIsStandalone;

    /**
     * The fragment is taken from viewParams once here, so later calls use that same fragment even
     * if the view params change.
     */
    public CoeditHelper(ViewParams viewParams, StateInfo stateInfo, DocumentMap documentMap,
                        NotesModel notesModel, IPresenter presenter) {
        mViewParams = viewParams;
        mStateInfo = stateInfo;
        mDocumentMap = documentMap;
        mNotesModel = notesModel;
        mPresenter = presenter;
        mFragment = viewParams.getAbsFragment();
    }

    /**
     * Callbacks into the list presenter; the helper never opens activities or dialogs for locked
     * notes by itself and always goes through these.
     */
    public interface IPresenter {
        void onTaskFinished();

        void verifyLockedNote(int result, Intent data, String... checkedNotesUUID);

        void launchActivity(Intent intent, NotesActivityResultCallback callback);

        void launchPopOverActivity(Intent reqIntent, int requestCode, NotesActivityResultCallback callback);

        void createUnlockConfirmDialog(Context context, int selectedNotesCount, DialogViewContract.IUnlockConfirmDialog listener);

        void removeCoeditInvitation(String groupId);

        void notifyDataSetChanged(String reason);
    }

    /**
     * Runs three checks in order and stops at the first one that fails: data network, then
     * Wi-Fi-only sync without Wi-Fi, then full storage. Each failure shows its own toast or dialog
     * before returning false, so the caller should not show another message.
     */
    public boolean canCreateNewCoeditNote() {
        if (!SyncUtils.isDataNetworkAvailable(mFragment.getContext())) {
            MainCoeditLogger.d(TAG, "canCreateNewCoeditNote# false - network is not available");
            ToastHandler.show(mFragment.getContext(),
                    GcsConstants.RequestType.Create.standaloneNetworkFail, Toast.LENGTH_LONG);
            return false;
        }
        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            MainCoeditLogger.d(TAG, "canCreateNewCoeditNote# false - wifi only");
            GcsGroupNetworkUtils.showGoToSettingsDialog(
                    new WeakReference<>(mFragment.getActivity()));
            return false;
        }
        if (ShareRequestHelper.isStorageFull()) {
            MainCoeditLogger.d(TAG, "canCreateNewCoeditNote# false - storage full");
            ToastHandler.show(mFragment.getContext(),
                    R.string.co_edit_cannot_create_shared_note_storage_full, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the import has actually been requested. With no checked notes, with
     * locked notes (the unlock dialog is shown instead), or with low memory it returns false.
     */
    public boolean importNoteToSpace(Context context, String spaceId, boolean isOldSharedNotebook) {
        if (!StorageUtils.isAvailableMinimumMemory()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(),
                    mFragment.getChildFragmentManager());
            return false;
        }
        int selectedNotesCount = mNotesModel.getCheckedNotesCount();
        final int lockedNotesCount = mNotesModel.getCheckNotesCountInfo().getLockedNotesCount();
        final ArrayList<String> importNotesUuid = mNotesModel.getCheckedNotesUUID();
        // The counts and UUIDs are read before this check; the UUID list is captured here and used
        // later by the unlock callback even if the selection changes in the meantime.
        if (selectedNotesCount == 0) {
            return false;
        }

        MainCoeditLogger.d(TAG, "importNoteToSpace# checkedCount : " + selectedNotesCount
                + ", lockedNotesCount : " + lockedNotesCount);
        if (lockedNotesCount != 0) {
            mPresenter.createUnlockConfirmDialog(context, lockedNotesCount, new DialogViewContract.IUnlockConfirmDialog() {
                @Override
                public void unLock() {
                    // The tag passed to verifyLockedNote depends on the notebook type, and the
                    // result intent carries spaceId so the import can continue once the notes are
                    // verified.
                    int tagId = isOldSharedNotebook ? 115 : 114;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("spaceId", spaceId);
                    mPresenter.verifyLockedNote(tagId, resultIntent, importNotesUuid.toArray(new String[0]));
                }
            });
            return false;
        }

        // Example: 3 notes checked and 0 locked, with enough memory, reaches this call and returns
        // true; with 1 of them locked it stops at the dialog above and returns false.
        requestImport(context, spaceId, importNotesUuid, isOldSharedNotebook);
        return true;
    }

    /**
     * Does nothing unless the view is in co-edit mode; the display list is rebuilt first so that
     * both notifications see the new size.
     */
    public void onCoeditInvitationUpdate() {
        if (!FeatureUtils.isCoeditMode(mViewParams.getModeIndex())) {
            return;
        }
        boolean hasInvitation = mDocumentMap.initCommonDisplayList();
        if (hasInvitation) {
            mPresenter.notifyDataSetChanged("Space Invitation Received");
        }
        // Called even when initCommonDisplayList reports no invitation, so an invitation that was
        // removed also updates the view.
        mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(), "onCoeditInvitationUpdate");
    }

    /**
     * A null bundle means a fresh start, and the fields keep their defaults.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mInvitationLink = savedInstanceState.getString(KEY_INVITATION_LINK);
            mIsStandalone = savedInstanceState.getBoolean(KEY_STANDALONE, false);

            // The static listener may have been lost along with the old instance, so a new one is
            // set to dismiss the progress dialog that was restored and to show the result toast
            // once the import ends.
            if (START_COEDIT == savedInstanceState.getInt(KEY_PROGRESS_STATE)) {
                setStartCoeditProgressListener();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_INVITATION_LINK, mInvitationLink);
        outState.putBoolean(KEY_STANDALONE, mIsStandalone);

        FragmentManager fm = mFragment.getChildFragmentManager();
        // Only the dialog's tag shows that an import is running; without this check
        // onRestoreInstanceState would have no way to know it must rebuild the listener.
        if (fm.findFragmentByTag("ImportNoteToCoeditProgressDialog") != null) {
            outState.putInt(KEY_PROGRESS_STATE, START_COEDIT);
        }
    }

    /**
     * Returns false and changes no state if either id is empty; otherwise it stores both ids in
     * StateInfo before switching the notes view to mode 14 and writing the analytics event.
     */
    public boolean onSpaceSelected(String groupId, String spaceId) {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(groupId)) {
            return false;
        }

        MainLogger.d(TAG, "onSpaceSelected# groupId: " + groupId + ", spaceId: " + spaceId);
        mStateInfo.setGroupId(groupId);
        mStateInfo.setSpaceId(spaceId);
        mViewParams.getNotesView().setMode(14);
        CommonSamsungAnalytics.insertLog("681");
        return true;
    }

    /**
     * Must be paired with unregisterInviteReceiver, which release calls, because the same receiver
     * instance is registered with the fragment's context.
     */
    public void registerInviteReceiver() {
        CoeditInviteReceivedReceiver.registerReceiver(mFragment.getContext(), mCoeditInviteReceivedReceiver);
    }

    /**
     * Receiver for invitation events; each callback reaches the activity's toolbar through the
     * fragment, so it expects the fragment to be attached while registered.
     */
    protected final CoeditInviteReceivedReceiver mCoeditInviteReceivedReceiver = new CoeditInviteReceivedReceiver() {

        // All three extras must be present; if any is empty only a log line is written, and no
        // badge or notification appears.
        private void notifyAcceptInviteNotification(Context context, Intent intent) {
            String groupId = intent.getStringExtra("group_id");
            String groupName = intent.getStringExtra("group_name");
            String requesterName = intent.getStringExtra("group_requester_name");
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(requesterName)) {
                MainCoeditLogger.d(TAG, "notifyAcceptInviteNotification# Null " + groupId + " " + groupName + " " + requesterName);
                return;
            }

            MainCoeditLogger.d(TAG, "notifyAcceptInviteNotification#");
            // The badge preference for this group is set before the drawer icon is redrawn from
            // the toolbar.
            CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(groupId, true);
            Toolbar toolbar = mViewParams.getAbsFragment().getActivity().findViewById(R.id.toolbar);
            BadgeHelper.updateDrawerIconWithBadge(toolbar);

            CoeditLaunchNotification mCoeditLaunchNotification = new CoeditLaunchNotification(context);
            mCoeditLaunchNotification.launchInvitationNotification(groupId, groupName, requesterName);
        }

        @Override
        public void onGroupInvitationReceived(Context context, Intent intent) {
            MainCoeditLogger.i(TAG, "onGroupInvitationReceived");
            // If the space view reports that it handled the invitation, no badge or system
            // notification is posted.
            if (mViewParams.getNotesView().getSpaceImpl().onGroupInvitationReceived()) {
                return;
            }

            notifyAcceptInviteNotification(context, intent);
        }

        @Override
        public void onNotificationOperated(final String groupId) {
            MainCoeditLogger.i(TAG, "onNotificationOperated# groupId: " + groupId);
            mPresenter.removeCoeditInvitation(groupId);
            CoeditInvitationMenuBadgeUpdater.setInvitationListHasBadgePref(groupId, false);
            Toolbar toolbar = mViewParams.getAbsFragment().getActivity().findViewById(R.id.toolbar);
            BadgeHelper.updateDrawerIconWithBadge(toolbar);
        }
    };

    public void unregisterInviteReceiver() {
        CoeditInviteReceivedReceiver.unregisterReceiver(mFragment.getContext(), mCoeditInviteReceivedReceiver);
    }

    /**
     * Replaces any listener that is already set; the log only records whether one was there
     * before.
     */
    public static void setImportProgressListener(ImportCallback importProgressListeners) {
        MainCoeditLogger.d(TAG, "setImportProgressListener# Already has a registered listener: "
                + (mImportProgressListeners != null));
        CoeditHelper.mImportProgressListeners = importProgressListeners;
    }

    /**
     * The callback is created once and reused, but it is added to the controller on every call.
     * Its onEnded removes it and sets the field to null, so the next delete builds a fresh one.
     */
    public void setNoteDeleteProgressListener() {
        if (mDeleteProgressListener == null) {
            mDeleteProgressListener = new ImportCallback() {
                @Override
                public void onStarted(String s) {
                    MainCoeditLogger.i(TAG, "DeleteProgressListener# onStarted " + s);
                    replaceDeleteBtnToProgress();
                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onEnded(String s, int errorCode) {
                    MainCoeditLogger.i(TAG, "DeleteProgressListener# onEnded " + s + " errorCode " + errorCode);
                    dismissDeleteDialog();
                    // release may already have removed the listener and set it to null; this check
                    // stops it from being removed twice.
                    if (mDeleteProgressListener != null) {
                        ((CoeditShareController) MultiTypeHolder.getInstance().value)
                                .removeProgressListener(mDeleteProgressListener);
                        mDeleteProgressListener = null;
                    }
                }
            };
        }
        ((CoeditShareController) MultiTypeHolder.getInstance().value).addProgressListener(mDeleteProgressListener);
    }

    /**
     * Returns early when the fragment is not added, because getChildFragmentManager throws on a
     * fragment that has no host.
     */
    private void dismissDeleteDialog() {
        if (!mFragment.isAdded()) {
            return;
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        DialogViewContract.IDialogFragment fragment = (DialogViewContract.IDialogFragment)
                fm.findFragmentByTag("DeleteCoeditNoteDialog");
        if (fragment == null) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Finds the delete dialog by the same tag as dismissDeleteDialog; if that dialog is not
     * showing, the start event is only logged.
     */
    private void replaceDeleteBtnToProgress() {
        FragmentManager fm = mFragment.getChildFragmentManager();
        DialogViewContract.IDialogFragment fragment = (DialogViewContract.IDialogFragment)
                fm.findFragmentByTag("DeleteCoeditNoteDialog");
        if (fragment == null) {
            return;
        }
        fragment.replaceBtnToProgress();
    }

    /**
     * The dialog cannot be cancelled, so it stays until removeImportProgress runs. Its tag is the
     * one onSaveInstanceState looks for to decide whether to save the progress state.
     */
    private void showImportProgress() {
        if (mFragment == null) {
            MainCoeditLogger.d(TAG, "showImportProgress# fragment is null");
            return;
        }

        FragmentManager fm = mFragment.getChildFragmentManager();
        final DialogFragment progressBar = DialogUtils.createProgressDialogFragment();
        progressBar.setCancelable(false);
        ((DialogUtils.ProgressDialogFragment) progressBar).showAllowingStateLoss(fm,
                "ImportNoteToCoeditProgressDialog");
    }

    /**
     * Uses dismissAllowingStateLoss because it can run from an import completion after the state
     * has already been saved.
     */
    private void removeImportProgress() {
        FragmentManager fm = mFragment.getChildFragmentManager();
        DialogFragment progressBar = (DialogFragment) fm.findFragmentByTag("ImportNoteToCoeditProgressDialog");
        if (progressBar != null) {
            MainCoeditLogger.d(TAG, "removeImportProgress#");
            progressBar.dismissAllowingStateLoss();
        }
    }

    /**
     * Both pickers share one result callback; only the picker class, its extras and the launch
     * method differ between standalone and space mode.
     */
    public void startCoedit(final boolean isStandalone) {
        NotesActivityResultCallback callback = new NotesActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // A cancelled picker, or one that returns no data, leaves all state untouched.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                final String spaceId = data.getStringExtra("mde_space_id");
                if (TextUtils.isEmpty(spaceId)) {
                    MainCoeditLogger.i(TAG, "importNoteToCoedit# fail - spaceId is null or empty.");
                    return;
                }
                // The link and flag are stored before the listener is set because that listener's
                // onEnded reads them when the import finishes.
                mInvitationLink = data.getStringExtra("mde_coedit_invite_url");
                mIsStandalone = isStandalone;
                setStartCoeditProgressListener();
                // The checked UUIDs are read when the picker returns, not when it was opened.
                requestImport(mFragment.getContext(), spaceId, mNotesModel.getCheckedNotesUUID(), false);
            }
        };

        if (isStandalone) {
            Intent reqIntent = new Intent(mFragment.getContext(), NoteListAccessHandler.getSocialPickerClass());
            reqIntent.putExtra("key_anchor_type", 102);
            mPresenter.launchActivity(reqIntent, callback);
        } else {
            Intent reqIntent = new Intent(mFragment.getContext(), NoteListAccessHandler.getCoeditSpacePickerClass());
            reqIntent.putExtra("key_opened_by_list", true);
            mPresenter.launchPopOverActivity(reqIntent, 102, callback);
        }
    }

    /**
     * Checks the network first and then memory, and stops at the first failure. Locked notes go to
     * the unlock dialog, and only a selection with no locked notes moves straight on to
     * startCoedit.
     */
    public void startCoeditWithUnlock(boolean isStandalone) {
        if (!GcsGroupNetworkUtils.checkCoeditNetworkConnection(mFragment.getActivity(), GcsConstants.RequestType.Create, true)) {
            MainCoeditLogger.i(TAG, "startCoedit# fail - network is not connected");
            return;
        }
        if (!StorageUtils.isAvailableMinimumMemory()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(),
                    mFragment.getChildFragmentManager());
            return;
        }
        final int lockedNotesCount = mNotesModel.getCheckNotesCountInfo().getLockedNotesCount();
        if (lockedNotesCount != 0) {
            mPresenter.createUnlockConfirmDialog(mFragment.getContext(), lockedNotesCount, new DialogViewContract.IUnlockConfirmDialog() {
                @Override
                public void unLock() {
                    // The standalone flag goes into the verification result under key_standalone
                    // so the flow can resume in the same mode after the notes are unlocked.
                    Intent data = new Intent();
                    data.putExtra("key_standalone", isStandalone);
                    mPresenter.verifyLockedNote(116,
                            data, mNotesModel.getCheckedNotesUUID().toArray(new String[0]));
                }
            });
            return;
        }

        startCoedit(isStandalone);
    }

    /**
     * The static listener gets onStarted at once on the caller's thread, the import runs on the IO
     * executor, and the completion handler runs on the main thread. onTaskFinished is called as
     * soon as the work is scheduled, not when it finishes.
     */
    public void requestImport(Context context, String spaceId, List<String> importNotesUuid, boolean isOldSharedNotebook) {
        if (isOldSharedNotebook) {
            // Old shared notebooks are handled by the content sharing controller
            ((ShareController) ContentSharingManager.getInstance().controller).importNotes(spaceId, importNotesUuid);
            return;
        }

        // Copied into a local so a clear from another thread between the check and the call cannot
        // turn it null.
        ImportCallback importProgressListener = mImportProgressListeners;
        if (importProgressListener != null) {
            importProgressListener.onStarted(spaceId);
        }

        DataRepositoryScheduler.callable(() -> importNotesToCoedit(context, spaceId, importNotesUuid))
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                .observe(new OnCompletionListener<ImportResult>() {
                    @Override
                    public void onComplete(@Nullable ImportResult importResult) {
                        ImportCallback importProgressListener = mImportProgressListeners;
                        if (importProgressListener != null) {
                            // A null result is reported as 201, the same code importNotesToCoedit
                            // returns when it has no UUIDs.
                            int errCode = (importResult != null) ? importResult.ret : 201;
                            importProgressListener.onEnded(spaceId, errCode);
                            // Clearing the listener here means it sees at most one onEnded, even
                            // if another import starts later.
                            mImportProgressListeners = null;
                        }
                        // The error toast does not depend on a listener, so failures are shown
                        // even when nobody was tracking progress.
                        importErrorHandler(importResult);
                    }
                })
                .observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
                .execute();
        mPresenter.onTaskFinished();
    }

    /**
     * Runs on the IO thread. It passes the static listener as the progress callback, and uses the
     * application context so the fragment's context is not held during the import.
     */
    private static ImportResult importNotesToCoedit(Context context, String spaceId, List<String> importNotesUuid) {
        if (importNotesUuid == null || importNotesUuid.get(0) == null) {
            MainCoeditLogger.e(TAG, "requestImport# importNotesUuid is null");
            return new ImportResult(null, null, 201);
        }
        return CoeditNoteUpDownloader.getInstance().importNoteToCoedit(context.getApplicationContext(),
                importNotesUuid, spaceId, mImportProgressListeners);
    }

    /**
     * Maps result codes to one of four toasts; a null result and any code not listed, including
     * the success path, show nothing.
     */
    private void importErrorHandler(ImportResult result) {
        if (null == result) {
            return;
        }

        MainCoeditLogger.i(TAG, "importErrorHandler# result : " + result.ret);
        switch (result.ret) {
            case 110:
            case 202:
                ToastHandler.show(BaseUtils.getApplicationContext(), R.string.composer_failed_to_copy, Toast.LENGTH_SHORT);
                break;
            case 111:
            case 112:
            case 113:
            case 205:
                ToastHandler.show(BaseUtils.getApplicationContext(), R.string.coedit_fail_to_share_as_too_big, Toast.LENGTH_SHORT);
                break;
            case 203:
                ToastHandler.show(BaseUtils.getApplicationContext(), R.string.co_edit_connect_to_wifi_or_allow_mobile_data, Toast.LENGTH_SHORT);
                break;
            case 204:
                ToastHandler.show(BaseUtils.getApplicationContext(), R.string.sync_import_dialog_server_error, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Should be called when the owning view is torn down: it detaches any pending delete listener
     * from the controller and unregisters the invitation receiver.
     */
    public void release() {
        if (mDeleteProgressListener != null) {
            ((CoeditShareController) MultiTypeHolder.getInstance().value)
                    .removeProgressListener(mDeleteProgressListener);
            mDeleteProgressListener = null;
        }
        unregisterInviteReceiver();
    }

    /**
     * Also called by the start listener's onEnded, so it clears whatever listener is currently
     * set, even one set by another instance.
     */
    public static void removeImportProgressListener() {
        MainCoeditLogger.d(TAG, "removeImportProgressListener#");
        mImportProgressListeners = null;
    }

    // Only replaces a listener that is already registered
    public static void restoreImportProgressListener(ImportCallback listener) {
        if (mImportProgressListeners == null) {
            return;
        }
        MainCoeditLogger.d(TAG, "restoreImportProgressListener#");
        mImportProgressListeners = listener;
    }

    /**
     * The listener shows the progress dialog on start. On end it removes itself and the dialog,
     * then on success shows a toast and, if a link exists, launches the share intent.
     */
    private void setStartCoeditProgressListener() {
        MainLogger.d(TAG, "setStartCoeditProgressListener");
        setImportProgressListener(new ImportCallback() {
            @Override
            public void onStarted(String spaceId) {
                MainCoeditLogger.d(TAG, "setStartCoeditProgressListener#onStarted# " + spaceId);
                showImportProgress();
            }

            @Override
            public void onProgress(int i, int i1) {
                MainCoeditLogger.d(TAG, "setStartCoeditProgressListener#onProgress# currentCount: "
                        + i + " totalCount: " + i1);
            }

            @Override
            public void onEnded(String spaceId, int errorCode) {
                MainCoeditLogger.d(TAG, "setStartCoeditProgressListener#onEnded# spaceId : "
                        + spaceId + ", errorCode: " + errorCode + ", hashCode " + hashCode());
                // The listener clears itself before anything else, so a failed import still leaves
                // no listener behind for the next one.
                removeImportProgressListener();
                removeImportProgress();
                // Any code other than 200, including 201 for a null result, ends quietly here once
                // the dialog is gone; importErrorHandler shows the failure toast.
                if (errorCode != 200) {
                    return;
                }

                final Context context = mFragment.getContext();
                // The success message depends on which picker started the flow, standalone or
                // space.
                int messageId = mIsStandalone
                        ? R.string.co_edit_start_success
                        : R.string.co_edit_start_with_space_success;
                ToastHandler.show(context, messageId, Toast.LENGTH_SHORT);

                // With no invitation link the flow ends after the toast, and mInvitationLink and
                // mIsStandalone keep their values.
                if (TextUtils.isEmpty(mInvitationLink)) {
                    return;
                }

                String title = SesCoeditShareReadResolver.getInstance().getSpaceTitleWithPrefix(spaceId);
                Intent intent = new OpenSessionApi().getIntentForShareViaInvitationLink(BaseUtils.getApplicationContext(),
                        501, title, mInvitationLink);

                // Both fields are reset before the share activity opens, so a later start cannot
                // reuse this link.
                mInvitationLink = null;
                mIsStandalone = false;
                mFragment.startActivity(intent);
            }
        });
    }
}
