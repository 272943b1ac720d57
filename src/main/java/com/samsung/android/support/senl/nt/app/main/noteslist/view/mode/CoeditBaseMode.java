/*
 * Base for the co-edit note list modes: it connects a co-edit session, fetches and syncs shared
 * notes, and follows network changes while the mode is shown. onLayout connects the session
 * connector, queues a delayed auto sync on a private single-thread executor and registers a
 * network callback. onModeEnd and onDestroy disconnect the session and unregister that callback,
 * and onDestroy also shuts the executor down. Downloads, syncs and polling all go through the
 * CoeditNoteUpDownloader singleton, but only after checks for feature support, Wi-Fi-only mode and
 * a connected session. The rename, leave and delete space dialogs report back through listener
 * fields, which are reattached by fragment tag when state is restored.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.GcsConstants;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnectorImpl;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditNameDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditSpaceLeaveAndDeleteDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoeditSpaceLeaveDialogFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.DeleteDialogFragment;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadResponse;
import com.samsung.android.support.senl.nt.coedit.common.CoeditNetworkManager;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.service.RestoreCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import autosync.AutoSyncManager;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.IntentHelper;

public abstract class CoeditBaseMode extends BaseMode {

    /**
     * Delay in milliseconds (5 × 1000 = 5000) that mCoeditSyncRunnable sleeps before it asks for
     * an auto sync.
     */
    private static final long AUTO_REFRESH_DELAY = 1000 * 5;

    /**
     * Its hashCode, as a string, is the key for the network callback. onLayout registers under it
     * and onModeEnd and onDestroy unregister under it, so each mode instance has its own entry.
     */
    private final Object mKey = new Object();

    /**
     * Download callback that only logs the outcome. mTag picks the log tag and mCaller names which
     * request kind started the download.
     */
    public static class DownloadResponseWithLogging implements DownloadResponse {
        @NonNull
        private final String mTag;
        @NonNull private final String mCaller;

        @Override
        public void onCompleted(String mdeSpaceId, @NonNull String caller, boolean success) {
            // The callback's caller argument is logged as the uuid, and mCaller names the request
            // kind.
            MainCoeditLogger.d(mTag, mCaller + ", onCompleted, uuid: " + caller + ", isSuccess: " + success);
        }

        public DownloadResponseWithLogging( @NonNull String tag,  @NonNull String caller) {
            mTag = tag;
            mCaller = caller;
        }
    }

    /**
     * Only success is acted on, through the onSpaceRenameSuccess hook. A failed rename is ignored
     * here.
     */
    private CoeditSessionConnector.ActionResult mSpaceRenameResultListener = new CoeditSessionConnector.ActionResult() {
        @Override
        public void onSuccess() {
            MainCoeditLogger.i(getTag(), "SpaceUpdateResultListener# onSuccess");
            onSpaceRenameSuccess();
        }
        @Override
        public void onFail() {
        }
    };
    /**
     * Hook that subclasses override. The default does nothing.
     */
    public void onSpaceRenameSuccess() {}

    /**
     * Result listener for the rename dialog. A dismiss does nothing; a result sends the id and the
     * entered name to the session connector.
     */
    private IEditDialogResult mSpaceRenameDialogResultListener = new IEditDialogResult() {
        @Override
        public void onEditDialogDismiss() {
        }

        @Override
        public void onEditDialogResult(int type, String notebookId, String notebookName, int pos) {
            // The dialog's type and pos arguments are not used; only the id and the new name
            // travel to requestSpaceUpdate.
            mSessionConnector.requestSpaceUpdate(notebookId, notebookName, mSpaceRenameResultListener);
        }
    };

    /**
     * Contract for the leave dialog. Only confirm has an effect, and the checkbox state is
     * ignored.
     */
    private DialogViewContract.IDeleteDialog mSpaceLeaveDialogResultListener = new DialogViewContract.IDeleteDialog() {
        @Override
        public void onConfirm(boolean checkBoxChecked) {
            onSpaceLeave();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onBackPressed() {
        }
    };
    /**
     * Hook that subclasses override. The default does nothing.
     */
    public void onSpaceLeave() {}

    /**
     * Contract shared by the plain delete dialog and the leave-and-delete dialog, since both are
     * shown under the "delete_notebook_dialog" tag. Confirming either one calls onSpaceDelete.
     */
    private DialogViewContract.IDeleteDialog mSpaceDeleteDialogResultListener = new DialogViewContract.IDeleteDialog() {
        @Override
        public void onConfirm(boolean checkBoxChecked) {
            onSpaceDelete();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onBackPressed() {
        }
    };
    /**
     * Hook that subclasses override. The default does nothing.
     */
    public void onSpaceDelete() {}

    /**
     * Queued on mCoeditExecutor at every onLayout that gets past the version check. It runs off
     * the main thread, waits, then checks the mode again before it syncs.
     */
    private final Runnable mCoeditSyncRunnable = new Runnable() {
        @Override
        public void run() {
            // wait before requesting the auto sync
            try {
                // Because the executor has a single thread, several queued runs go one after
                // another, and each one sleeps 5 s on its own.
                Thread.sleep(AUTO_REFRESH_DELAY);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the mode check and sync still go ahead.
                MainCoeditLogger.e(getTag(), "CoeditSyncRunnable, InterruptedException, " + e.getMessage());
            }

            // check coedit modes
            int currentMode = mPresenter.getStateInfo().getModeIndex();
            // The user may have left the co-edit modes during the wait. If so, nothing is
            // requested.
            if (!FeatureUtils.isCoeditMode(currentMode) && !FeatureUtils.isCoeditSpaceMode(currentMode)) {
                MainLogger.w(getTag(), "CoeditSyncRunnable, mode is change to " + currentMode + " ignore requestSync");
                return;
            }

            // isAuto is true, so requestSync will not close an open co-edit composer.
            requestSync(true, "CoeditSyncRunnable");
        }
    };

    /**
     * Created lazily in onLayout and set back to null on mode end and destroy, so the next
     * onLayout builds a new one.
     */
    @Nullable
    private CoeditNetworkManager.Callback mCoeditNetworkManagerCallback = null;

    /**
     * Thread named after the mode's tag. It is shut down in onDestroy only, not in onModeEnd.
     */
    @NonNull
    private final Executor mCoeditExecutor = Executors.newSingleThreadExecutor(new SenlThreadFactory(getTag()));

    /**
     * Created once in the constructor. Connected in onLayout and disconnected in onModeEnd and
     * onDestroy.
     */
    @NonNull protected final CoeditSessionConnector mSessionConnector;

    public CoeditBaseMode(ModeParams params) {
        super(params);
        // mFragment must already have an activity at this point, because the application context
        // is read from it. The contract routes session events back into this mode and its
        // fragment.
        mSessionConnector = new CoeditSessionConnectorImpl(mFragment.getActivity().getApplicationContext(), getTag(), new CoeditSessionConnector.ActivityContract() {

            @Override
            public void onSessionConnected(boolean isConnected) {
                // Only a new connection does anything. A report of not connected is ignored.
                if (isConnected) {
                    onCoeditSessionConnected();
                }
            }

            @Override
            public FragmentActivity getActivity() {
                return mFragment.getActivity();
            }

            @Override
            public void finishActivity() {
                // Routed to finishCoeditMode, which switches the list to all notes rather than
                // finishing the activity.
                finishModeFor(CoeditBaseMode.this);
            }

            @Override
            public void launchActivity(Intent intent, NotesActivityResultCallback callback) {
                mFragmentContract.launchActivity(intent, callback);
            }
        });
        NotificationUtils.checkedNotificationPermissions(mFragment);
    }

    /**
     * requestDownload is skipped while the session is down, so the connection event starts polling
     * and downloading again.
     */
    public void onCoeditSessionConnected() {
        MainCoeditLogger.i(getTag(), "onCoeditSessionConnected#");
        startTitleAndDatePolling("onCoeditSessionConnected");
        requestDownload( "onSessionConnected");
    }

    /**
     * Subclasses pick which space, if any, to download, usually by calling
     * requestDownload(mdeSpaceId, caller).
     */
    public abstract void requestDownload(String caller);

    public abstract void startTitleAndDatePolling(String caller);

    /**
     *
     * @param mdeSpaceId This can be NULL or empty, then a standalone download is requested.
     * @param caller action caller name
     */
    public void requestDownload(@Nullable final String mdeSpaceId, final String caller) {
        // The three checks run in this order, and any one of them failing drops the request with
        // only a warning log.
        if(!AutoSyncManager.isCoeditSupported(mContext)) {
            MainLogger.w(getTag(), "requestDownload, caller: " + caller + ", ignore, coedit feature is not supported");
            return;
        }
        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            MainLogger.w(getTag(), "requestDownload, caller: " + caller + ", ignore, wifi only mode");
            return;
        }

        if(!mSessionConnector.isConnected()){
            MainLogger.w(getTag(), "requestDownload, caller: " + caller + ", ignore, session is not connected");
            return;
        }

        // The download request is made on DataTask's shared single-thread executor, away from the
        // main thread.
        new DataTask(new DataTask.Runnable() {
            @Override
            public void run() {
                // A null or empty id, such as "", asks for a standalone download. Any other value
                // asks for a download of that one space.
                if (TextUtils.isEmpty(mdeSpaceId)) {
                    MainCoeditLogger.d(getTag(), "[CS2] requestDownload, requestDownloadStandalone, caller: " + caller);
                    CoeditNoteUpDownloader.getInstance().requestDownloadStandalone( new DownloadResponseWithLogging(getTag(), "requestDownloadStandalone"));
                } else {
                    MainCoeditLogger.d(getTag(), "[CS2] requestDownload, spaceId: " + mdeSpaceId + ", caller: " + caller);
                    CoeditNoteUpDownloader.getInstance().requestDownload(mdeSpaceId, new DownloadResponseWithLogging(getTag(), "requestDownload"));
                }

            }
        }, null) {
            @Override
            public String getTag() {
                return "Coedit#RequestDownload";
            }
        }.executeOnExecutor(DataTask.SINGLE_THREAD_EXECUTOR);
    }

    /**
     * Get listed spaces which has new updates.
     *
     * @return The list of mdeSpaceId
     */
    public List<String> getSyncRequiredSpaceIds() {
        // Iterates a copy of the display list taken at call time. Because the result is a list, a
        // space id appears once for each note in that space that needs an update: two such notes
        // in one space add its id twice.
        List<String> requestUpdateNotebookUuids = new ArrayList<>();

        List<Common> listItems = new ArrayList<>(mPresenter.getDocumentMap().getCommonDisplayList());
        for (Common itemData : listItems) {
            // Only items of type 32 carry co-edit notes. All other item types are skipped.
            if (itemData.type != 32) {
                continue;
            }
            // type 2 marks a fake note that is still being loaded
            CoeditMainListEntry coeditNote = itemData.coeditNotes;
            // Notes still being loaded (type 2) are left out even if their snapshot is flagged for
            // update.
            if (coeditNote != null && coeditNote.getType() != 2 && itemData.coeditNotes.isSnapShotUpdateRequired()) {
                requestUpdateNotebookUuids.add(itemData.coeditNotes.getMainListEntry().getMdeSpaceId());
            }
        }
        return requestUpdateNotebookUuids;
    }

    public Set<String> getSyncRequiredUuid() {
        // Unlike getSyncRequiredSpaceIds, this collects note uuids into a set, so duplicates
        // collapse. It also iterates the live display list, not a copy.
        Set<String> requestUpdateNotebookUuids = new HashSet<>();

        List<Common> listItems = mPresenter.getDocumentMap().getCommonDisplayList();
        for (Common itemData : listItems) {
            if (itemData.type != 32) {
                continue;
            }
            CoeditMainListEntry coeditNote = itemData.coeditNotes;
            if (coeditNote != null && coeditNote.getType() != 2 && itemData.coeditNotes.isSnapShotUpdateRequired()) {
                requestUpdateNotebookUuids.add(itemData.coeditNotes.getMainListEntry().getUuid());
            }
        }
        return requestUpdateNotebookUuids;
    }

    /**
     * The given noteUuidList is passed through unchanged. The second list is always rebuilt from
     * the display list, and when that set is empty nothing is sent, whatever noteUuidList holds.
     */
    public void requestSync(@NonNull List<String> noteUuidList, boolean isAuto, String caller) {
        if(!AutoSyncManager.isCoeditSupported(mContext)) {
            MainLogger.w(getTag(), "requestSync, caller: " + caller + ", ignore, coedit feature is not supported");
            return;
        }
        if (CoeditUtils.isWiFiSyncOnlyAndNotWiFiConnected()) {
            MainLogger.w(getTag(), "requestSync, caller: " + caller + ", ignore, wifi only mode");
            return;
        }

        if(!mSessionConnector.isConnected()){
            MainLogger.w(getTag(), "requestSync, caller: " + caller + ", ignore, session is not connected");
            return;
        }
        Set<String> syncUuidList = getSyncRequiredUuid();
        if(syncUuidList.isEmpty()){
            MainLogger.w(getTag(), "requestSync, caller: " + caller + ", ignore, syncRequiredUuids is empty");
            return;
        }

        // A manual sync closes an open co-edit composer first. An auto sync leaves the composer
        // alone.
        if (!isAuto && CoeditHandlerManager.getInstance().isCoeditWithComposerRunning()) {
            MainCoeditLogger.i(getTag(), "requestSync, close coeditComposer before, request sync, caller: " + caller);
            ComposerManager.getInstance().closeCoeditComposer(null, null);
        }

        MainCoeditLogger.d(getTag(), "requestSync, auto: " + isAuto + ", caller: " + caller);
        CoeditNoteUpDownloader.getInstance().requestSync(noteUuidList, syncUuidList);
    }

    public abstract void requestSync(boolean isAutoSync, String caller);

    @Override
    public void onLayout() {
        // When this check fails the whole layout step is skipped: the session is not connected,
        // super.onLayout is not called, no auto sync is queued and no network callback is
        // registered.
        if(!mSessionConnector.isLatestNotesVersion()){
            MainCoeditLogger.i(getTag(), "onLayout# isLatestNotesVersion false");
            return;
        }
        // Mode indexes 12 and 14 count as space modes. Only they get the permission check and
        // pull-to-refresh.
        boolean isSpaceMode = (getModeIndex() == 12
                || getModeIndex() == 14);
        if (isSpaceMode) {
            checkPermission();
        }
        // The session connects before the base layout runs. Until it connects, download and sync
        // requests are ignored.
        mSessionConnector.connect();
        super.onLayout();
        mCoeditExecutor.execute(mCoeditSyncRunnable);
        mNotesView.setSwipeRefreshLayoutEnabled(isSpaceMode);
        setTipCard();
        // A callback that already exists is reused, so repeated layouts register the same object
        // under the same key.
        if (mCoeditNetworkManagerCallback == null) {
            mCoeditNetworkManagerCallback = createCallback();
        }
        CoeditNetworkManager.getInstance().registerNetworkCallback(String.valueOf(mKey.hashCode()), mCoeditNetworkManagerCallback);
    }

    /**
     * Only applies on API 28 (Android P) and lower. On newer releases it returns at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return;
        }
        // The runnable given to isPermissionGranted requests READ_PHONE_STATE with request code
        // 204.
        PermissionHelper.isPermissionGranted(mFragment.getActivity(), new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(mFragment, 204, new String[]{
                        Manifest.permission.READ_PHONE_STATE});
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Builds the network callback. onAvailable restarts download, auto sync and polling; onLost
     * cancels pending sync and download and stops polling. Both then refresh the list.
     */
    private CoeditNetworkManager.Callback createCallback() {
        return new CoeditNetworkManager.Callback() {
            public void onAvailable() {
                CoeditLogger.d(getTag(), "onAvailable");
                requestDownload( "CoeditNetworkManagerCallback, onAvailable");
                // Auto sync, so an open composer is not closed when the network comes back.
                requestSync(true, "CoeditNetworkManagerCallback, onAvailable");
                startTitleAndDatePolling( "CoeditNetworkManagerCallback, onAvailableNetwork");
                updateNoteList( "CoeditNetworkManagerCallback, onAvailableNetwork");
            }


            public void onLost() {
                CoeditLogger.d(getTag(), "onLost");
                cancelSyncOnLostNetwork(CoeditBaseMode.this);
                cancelDownloadOnLostNetwork(CoeditBaseMode.this);
                finishTitleAndDatePolling("CoeditNetworkManagerCallback, onLostNetwork");
                updateNoteList( "CoeditNetworkManagerCallback, onLostNetwork");
            }


            // Posts the refresh to the main looper, so notifyDataSetChanged runs on the main
            // thread whichever thread delivers the callback.
            private void updateNoteList( final String caller) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        mPresenter.notifyDataSetChanged("CoeditNetworkManagerCallback ["+ caller+ "]");
                    }
                });
            }
        };
    }

    /**
     * Static entry that lets the anonymous callback reach the private cancel method of a given
     * mode.
     */
    public static void cancelSyncOnLostNetwork(CoeditBaseMode mode) {
        mode.cancelRequestedSync( "CoeditNetworkManagerCallback, onLostNetwork");
    }

    public static void cancelDownloadOnLostNetwork(CoeditBaseMode mode) {
        mode.cancelRequestedDownload( "CoeditNetworkManagerCallback, onLostNetwork");
    }

    /**
     * Only the feature-support check guards the cancel. Session state and Wi-Fi mode are not
     * checked, unlike the request methods.
     */
    private void cancelRequestedDownload(String caller) {
        if (!AutoSyncManager.isCoeditSupported(mContext)) {
            MainCoeditLogger.d(getTag(), "cancelRequestedDownload, caller: " +caller+ ", ignore, coedit feature is not supported");
            return;
        }
        MainLogger.w(getTag(), "cancelRequestedDownload, caller: "+ caller);
        CoeditNoteUpDownloader.getInstance().cancelRequestedDownload();
    }

    private void cancelRequestedSync(String caller) {
        if (!AutoSyncManager.isCoeditSupported(mContext)) {
            MainCoeditLogger.d(getTag(), "cancelRequestedSync, caller: " +caller+ ", ignore, coedit feature is not supported");
            return;
        }
        MainLogger.w(getTag(), "cancelRequestedSync, caller: " + caller );
        CoeditNoteUpDownloader.getInstance().cancelRequestedSync();
    }

    /**
     * Tears down what onLayout set up, except the executor, which stays alive so a later onLayout
     * can queue again.
     */
    @Override
    public void onModeEnd() {
        super.onModeEnd();
        mSessionConnector.disconnect();
        mNotesView.setSwipeRefreshLayoutEnabled(false);
        CoeditNetworkManager.getInstance().unregisterNetworkCallback(String.valueOf(mKey.hashCode()));
        // Cleared so the next onLayout creates and registers a new callback.
        mCoeditNetworkManagerCallback = null;
        finishTitleAndDatePolling("onModeEnd");
    }

    /**
     * Polls the space's title and date while the list shows it; finishTitleAndDatePolling stops it.
     */
    protected void startTitleAndDatePolling(String spaceId, String caller) {
        // Polling is keyed by spaceId, which is passed to the downloader unchanged.
        MainCoeditLogger.d(getTag(), "startTitleAndDatePolling, caller: " + caller);
        CoeditNoteUpDownloader.getInstance().startPolling(spaceId);
    }

    public void finishTitleAndDatePolling(String caller ) {
        MainCoeditLogger.d(getTag(), "finishTitleAndDatePolling, caller: " + caller);
        // Stops polling with no space id, so whatever polling the downloader holds is stopped.
        CoeditNoteUpDownloader.getInstance().finishPolling();
    }

    @Override
    public boolean onContextClick(final CommonHolderInfo holderInfo) {

        // A null menu means no context menu for this item, and the click is reported as not
        // handled.
        PopupMenu menu = createContextPopupMenu(holderInfo);

        if (menu == null) {
            return false;
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The long-pressed item is marked checked first, so the presenter actions below
                // work on that item.
                mPresenter.updateCheckedData(holderInfo, true);
                int menuId = item.getItemId();
                if (menuId == R.id.action_delete) {
                    mPresenter.showDeleteCoeditNotesDialog();
                } else if (menuId == R.id.action_save_to_device) {
                    mPresenter.duplicateToDevice();
                } else if (menuId == R.id.action_save_as_file) {
                    mPresenter.showExportOptionPopup(true);
                } else if (menuId == R.id.action_share) {
                    mPresenter.showExportOptionPopup(false);
                } else if (menuId == R.id.action_leave_shared_note) {
                    leaveSharedNote();
                } else {
                    // Any other menu id is reported as not handled.
                    return false;
                }
                return true;
            }
        });

        menu.show();
        return true;
    }

    /**
     * Hook that subclasses override. The default does nothing.
     */
    public void leaveSharedNote() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open rename, leave and delete dialogs are closed before the session goes away.
        dismissDeleteDialog();
        mSessionConnector.disconnect();
        CoeditNetworkManager.getInstance().unregisterNetworkCallback(String.valueOf(mKey.hashCode()));
        mCoeditNetworkManagerCallback = null;
        ((ExecutorService) mCoeditExecutor).shutdown();
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // Checks run from most to least blocking. Each failing check shows a toast and returns
        // without opening the note.
        String uuid = mainEntryParam.getUuid();

        if (CoeditHandlerManager.getInstance().isCoeditWithExternalRunning(uuid)) {
            ToastHandler.show(mFragment.getContext(), R.string.co_edit_can_not_open_note_try_again_later, Toast.LENGTH_SHORT);
            return;
        }

        // If a composer already has this note open, its task is brought to the front instead of
        // opening the note again. If that composer activity is gone or finishing, a toast is shown
        // instead.
        if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning(uuid)) {
            MainCoeditLogger.d(getTag(), "onNoteSelected# try to open running coedit note");
            Activity composerActivity = ComposerManager.getInstance().getComposerActivity(uuid);
            if (composerActivity != null && !composerActivity.isFinishing() && !composerActivity.isDestroyed()) {
                AppTaskCompat.getInstance().moveToFront(mContext, composerActivity.getTaskId());
                return;
            } else {
                ToastHandler.show(mFragment.getContext(), R.string.co_edit_can_not_open_note_try_again_later, Toast.LENGTH_SHORT);
                return;
            }
        }

        // A note that is being uploaded or downloaded, updated or restored cannot be opened yet.
        if (CoeditHandlerManager.getInstance().isCoeditWithUpDownloaderRunning(uuid)
                || CoeditNoteHelper.isUpdating(uuid)
                || RestoreCacheManager.isRestoring(uuid)) {
            ToastHandler.show(mFragment.getContext(), R.string.updating_note_try_again_later, Toast.LENGTH_SHORT);
            return;
        }

        CoeditMainListEntry dummyNote = mPresenter.getDocumentMap().getCoeditNoteData(uuid);
        // A fake entry (type 2) is still loading and cannot be opened.
        if (dummyNote != null && dummyNote.getType() == 2) {
            ToastHandler.show(mFragment.getContext(), R.string.co_edit_can_not_open_note_try_again_later, Toast.LENGTH_SHORT);
            return;
        }

        // Pending downloads and syncs are cancelled before the base implementation opens the note.
        cancelRequestedDownload("onNoteSelected");
        cancelRequestedSync("onNoteSelected");
        super.onNoteSelected(mainEntryParam);
    }

    /**
     * Download started by a push message for one note. When asked to, it first closes the co-edit
     * composer with this fragment.
     */
    public void requestDownloadByPush(@NonNull String uuid, boolean closeComposerBefore) {
        if (closeComposerBefore) {
            MainCoeditLogger.i(getTag(), "requestDownloadByPush, closeComposer Before requestDownloadByPush");
            ComposerManager.getInstance().closeCoeditComposer(mFragment, null);
        }
        CoeditNoteUpDownloader.getInstance().requestDownloadByPush(uuid, new DownloadResponseWithLogging(getTag(), "requestDownloadByPush"));
    }

    /**
     * The empty-list layout is inflated on first use. The result is false only when that layout
     * cannot be found in the fragment's view.
     */
    @Override
    public boolean setNoNoteLayoutVisibility(int i, String caller) {
        boolean success = false;
        if (mNoHolderLayout == null) {
            mNoHolderLayout = (ViewGroup) ViewModeUtils.getInflatedView(mFragment.getView(), R.id.no_note_layout, R.id.inflate_no_note_layout);
        }
        if (mNoHolderLayout != null) {
            mActionMenuController.setVerticalView(mNoHolderLayout);
            mNoHolderLayout.setVisibility(i);
            success = true;
        }
        return success;
    }

    /**
     * Clears the current tip card, then shows the meeting tip card only when LiveSharingManager
     * reports a type other than NONE.
     */
    private void setTipCard() {
        mPresenter.getTipCardHelper().clearTipCard(false);
        int cardType = LiveSharingManager.getInstance().getTipCardType();
        if (cardType != LiveSharingManager.NONE) {
            mPresenter.getTipCardHelper().setMeetTipCard(cardType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NotesUtils.isCoeditFeatureEnabled(mContext)) {
            MainCoeditLogger.i(getTag(), "onResume# CoeditFeatureEnabled false");
            // With the feature turned off, the mode steps out of co-edit by switching to all
            // notes. Polling and download are not restarted.
            finishCoeditMode();
        } else {
            startTitleAndDatePolling( "onResume");
            requestDownload("onResume");
        }
    }

    /**
     * Uses the same tag as leaveAndDeleteSpace, so one restore step reattaches
     * mSpaceDeleteDialogResultListener to either dialog.
     */
    public void deleteSpace() {
        DeleteDialogFragment deleteDialog = new DeleteDialogFragment(R.string.co_edit_delete_space_dialog_title,
                R.string.co_edit_delete_space_dialog_message, R.string.dialog_delete,
                1, 0, 0,
                false, getModeIndex(), true);
        deleteDialog.setContract(mSpaceDeleteDialogResultListener);
        deleteDialog.show(mFragment.getChildFragmentManager(), "delete_notebook_dialog");
    }

    public void renameSpace(String mdeSpaceId) {
        // The dialog starts with the space's current title read from the share resolver.
        CoeditNameDialogFragment nameDialog = new CoeditNameDialogFragment(mdeSpaceId, SesCoeditShareReadResolver.getInstance().getSpaceTitle(mdeSpaceId));
        nameDialog.setEditDialogResultListener(mSpaceRenameDialogResultListener);
        nameDialog.show(mFragment.getChildFragmentManager(), "rename_notebook_dialog");
    }

    public void registerExternalSnap(@NonNull String snapUuid, @NonNull String noteUuid) {
        CoeditNoteUpDownloader.getInstance().registerExternalSnap(snapUuid, noteUuid);
    }

    public void showCoeditMemberManage(final String groupId, final String notebookId, final boolean isLeaveNotebook) {
        // A null or empty group or space id aborts with an error log, and no screen is opened.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(notebookId)) {
            MainCoeditLogger.e(getTag(), "showCoeditMemberManage# groupId or spaceId is empty");
            return;
        }
        MainCoeditLogger.i(getTag(), "showCoeditMemberManage#");
        // Any open space dialog is closed before the member screen opens.
        dismissDeleteDialog();
        String spaceTitle = SesCoeditShareReadResolver.getInstance().getSpaceTitle(notebookId);
        Intent intent = IntentHelper.getMemberManageIntent(groupId, spaceTitle, isLeaveNotebook);

        try {
            mFragmentContract.launchPopOverActivity(intent, 0, new NotesActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // Only a leave flow that returns RESULT_OK goes on to leave the space. In mode
                    // 14 the mode then also handles a back key.
                    if (isLeaveNotebook && resultCode == Activity.RESULT_OK) {
                        mSessionConnector.requestSpaceLeaveAfterLeaderAssignSuccess(groupId, notebookId, null);
                        if(getModeIndex() == 14){
                            onBackKeyDown();
                        }
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            MainCoeditLogger.e(getTag(), "showCoeditMemberManage# ActivityNotFoundException " + e.getMessage());
        }
    }

    public void dismissDeleteDialog() {
        // Returns early when the fragment is not added, so its child fragment manager is not used
        // then.
        if (!mFragment.isAdded()) {
            return;
        }

        CoeditNameDialogFragment nameDialogFragment = (CoeditNameDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("rename_notebook_dialog");
        if (nameDialogFragment != null) {
            // dismissAllowingStateLoss still works after the fragment's state has been saved.
            nameDialogFragment.dismissAllowingStateLoss();
        }
        DeleteDialogFragment leaveNotebookDialog = (DeleteDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("leave_notebook_dialog");
        if (leaveNotebookDialog != null) {
            leaveNotebookDialog.dismissAllowingStateLoss();
        }
        DeleteDialogFragment deleteNotebookDialog = (DeleteDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("delete_notebook_dialog");
        if (deleteNotebookDialog != null) {
            deleteNotebookDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Dialog fragments recreated by the fragment manager are new instances without their
        // listeners, so each one found by tag gets its listener set again.
        CoeditNameDialogFragment nameDialogFragment = ((CoeditNameDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("rename_notebook_dialog"));
        if (nameDialogFragment != null) {
            nameDialogFragment.setEditDialogResultListener(mSpaceRenameDialogResultListener);
        }
        DeleteDialogFragment leaveNotebookDialog = (DeleteDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("leave_notebook_dialog");
        if (leaveNotebookDialog != null) {
            leaveNotebookDialog.setContract(mSpaceLeaveDialogResultListener);
        }
        DeleteDialogFragment deleteNotebookDialog = (DeleteDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("delete_notebook_dialog");
        if (deleteNotebookDialog != null) {
            deleteNotebookDialog.setContract(mSpaceDeleteDialogResultListener);
        }
    }

    /**
     * Swaps the dialog's action button for a progress view. Nothing happens if no dialog has that
     * tag.
     */
    public void replaceDeleteBtnToProgress(String fragmentTag) {
        DialogViewContract.IDialogFragment deleteDialogFragment = (DialogViewContract.IDialogFragment) mFragment.getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (deleteDialogFragment == null) {
            return;
        }

        deleteDialogFragment.replaceBtnToProgress();
    }

    public void leaveSpace(String groupId, String mdeSapceId, boolean isOnlyPersonalizedSpaceCreated) {
        int groupCount = SesCoeditGroupReadResolver.getInstance().getGroupCount(groupId);
        // With a group count of 1 the user cannot simply leave, so the leave-and-delete dialog is
        // shown instead. Any other count shows the plain leave dialog.
        if (groupCount == 1) {
            MainCoeditLogger.d(getTag(), "leaveSpace# can't leave because I'm the only member.");
            leaveAndDeleteSpace(mdeSapceId);
        } else {
            CoeditSpaceLeaveDialogFragment leaveDialog = new CoeditSpaceLeaveDialogFragment(isOnlyPersonalizedSpaceCreated, getModeIndex());
            leaveDialog.setContract(mSpaceLeaveDialogResultListener);
            leaveDialog.show(mFragment.getChildFragmentManager(), "leave_notebook_dialog");
        }
    }

    private void leaveAndDeleteSpace(String mdeSpaceId) {
        // The dialog is titled with the space name and uses the delete listener, so confirming
        // calls onSpaceDelete.
        CoeditSpaceLeaveAndDeleteDialogFragment deleteDialog = new CoeditSpaceLeaveAndDeleteDialogFragment(SesCoeditShareReadResolver.getInstance().getSpaceTitle(mdeSpaceId), getModeIndex());
        deleteDialog.setContract(mSpaceDeleteDialogResultListener);
        deleteDialog.show(mFragment.getChildFragmentManager(), "delete_notebook_dialog");
    }

    @Override
    public boolean onSwipeRefresh() {
        super.onSwipeRefresh();
        // The refresh is reported as not done (false) when the co-edit network check fails.
        if (!GcsGroupNetworkUtils.checkCoeditNetworkConnection(mFragment.getActivity(), GcsConstants.RequestType.Invite, false)) {
            return false;
        }
        // The refresh is also declined while the downloader is still working on any note.
        if (CoeditNoteUpDownloader.getInstance().isExistRunningNoteUuids()) {
            return false;
        }

        // A swipe is a manual sync, so an open co-edit composer is closed first.
        requestSync(false, "onSwipeRefresh");
        return true;
    }

    /**
     * Static entry used by the session contract to reach the private finishCoeditMode.
     */
    public static void finishModeFor(CoeditBaseMode mode) {
        mode.finishCoeditMode();
    }

    private void finishCoeditMode() {
        MainCoeditLogger.d(getTag(), "finishCoeditMode#");
        // Moves the list to the all-notes folder.
        mNotesView.onFolderSelected(FolderConstants.AllNotes.UUID);
        Bundle args = mFragment.getArguments();
        if (args != null) {
            // When no folder is stored, the last selected folder is used. If the result is the
            // co-edit folder, the argument is rewritten to all notes, so a recreated fragment does
            // not return to co-edit.
            String folderUuid = args.getString("folderUuid", NotesUtils.getLastSelectedFolder());
            if (folderUuid.equals(FolderConstants.Coedit.UUID)) {
                args.putString("folderUuid", FolderConstants.AllNotes.UUID);
            }
        }
    }

    public boolean decorateFakeNote(CommonHolderInfo holderInfo, @NonNull CoeditMainListEntry noteData) {
        // Type 2 marks a fake, still-loading note. Its progress view is shown, given the current
        // co-edit network state, and true is returned.
        boolean isFakeNote = noteData.getType() == 2;
        holderInfo.setCoeditLoadProgressVisible(isFakeNote, GcsGroupNetworkUtils.checkCoeditNetworkConnection(mFragment.getActivity(), GcsConstants.RequestType.None, false));
        return isFakeNote;
    }

    public void finishActivity() {
        // Nothing happens without a fragment, or when its activity is not available.
        if (mFragment == null) {
            return;
        }
        Activity activity = mFragment.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.finish();
    }
}
