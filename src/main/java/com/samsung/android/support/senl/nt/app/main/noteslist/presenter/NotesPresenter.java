/*
 * Runs the notes list screen. It joins a host fragment, recycler view and dialog creator to an
 * inherited model, document map, state info and a set of helper holders. It reacts to folder,
 * preference, sync and background-task events, and it turns user actions into dialogs, tasks or
 * helper calls. Those actions include checking items, deleting, exporting, converting old notes
 * and duplicating notes to the device. initPresenter must run first, because it stores the
 * fragment and view and builds the adapter manager and checkbox animator that most other methods
 * use. registerNoteListListener and onDestroy pair their registrations with matching teardown, and
 * helper holders are reached through getInstance and freed through release.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import account.AccountManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.samsung.android.app.notes.receiver.OneDriveAccountLinkReceiver;
import com.samsung.android.app.notes.sync.SyncController;
import com.samsung.android.app.notes.sync.migration.MigrationService;
import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.app.notes.sync.synchronization.managers.SyncPermissionManager;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.EdpManager;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.livesharing.LiveSharingUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.BixbyNoteListInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.controller.CheckBoxAnimatorController;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.cover.CoverHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.DialogViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog.UnlockConfirmDialogHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.SOMRecognizeHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common.SOMRecognizeUtil;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataSearchTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareDialogTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.app.main.noteslist.task.TaskFactory;
import com.samsung.android.support.senl.nt.app.settings.common.dialog.GDPRDialogFragment;
import com.samsung.android.support.senl.nt.app.settings.externalsearch.SettingsSearchIndexingManager;
import com.samsung.android.support.senl.nt.app.updater.connector.MarketConnectorFactory;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncErrorCode;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ExternalAccessCallback;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AIFeatureInfoManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.model.securefolder.domain.ImportFromSecureSpaceUseCase;

import sync.SyncManager;

import importer.ImportDocumentManager;

import util.SyncUtils;

import autosync.AutoSyncManager;

import session.AccountSessionManager;

import syncprogress.UiSyncProgressListener;

import smartswitch.ActivityClassHolder;

import smartswitch.SmartSwitchIntentHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Every field used here but not declared below, such as mNotesModel, mDocumentMap, mStateInfo,
 * mAdapterManager, mRecyclerView and the helper holders, is inherited. Holders offer isValid,
 * getInstance and release.
 */
public class NotesPresenter extends DataMapper {
    /**
     * Item-count threshold for setFastScroller: 69 items keeps the fast scroller off, while 70 or
     * more turns it on unless the layout is a staggered grid.
     */
    private static final int FAST_SCROLLER_ENABLED = 70;
    /**
     * Size of the fixed thread pool given to each duplicate-to-device import, so at most two
     * import threads run for one call.
     */
    private static final int MAX_DUPLICATE_THREAD_POOL_COUNT = 2;
    private static final String TAG = "NotesPresenter";
    /**
     * Host fragment, set in initPresenter. It supplies the context, activity, arguments, resources
     * and child fragment manager for almost every method, so it is null and unusable before
     * initPresenter runs.
     */
    private AbsFragment mFragment;
    /**
     * View contract. Its getMode() returns the current mode object, which handles long presses and
     * the post-resume hook, and onDataChanged receives the item count after a folder change.
     */
    private ViewContract.IView mNotesView;
    /**
     * Receiver returned by the static registerReceiver call. It is kept so that
     * unRegisterNoteListListener can pass the same instance back, and it stays null when
     * registration threw or after it has been released.
     */
    private BroadcastReceiver mOneDriveLinkReceiver = null;
    /**
     * Set only on foldable models during registerNoteListListener, and cleared during
     * unregistration so the same instance is removed that was added.
     */
    private SettingsSearchIndexingManager.SPenSettingStateChangeListener mSPenSettingStateChangeListener;

    /**
     * Must be called before any other method. Besides copying the view objects, it registers the
     * sync progress listener, a task status listener keyed by the activity's hashCode, and the
     * invite receiver. onDestroy unregisters the task listener with the hashCode it is given, so
     * callers must pass the same activity hash code there.
     */
    public void initPresenter(final ViewParams viewParams) {
        MainLogger.i(TAG, "initPresenter");
        mFragment = viewParams.getAbsFragment();
        mNotesView = viewParams.getNotesView();
        mRecyclerView = viewParams.getNotesRecyclerView();
        mDialogCreator = viewParams.getDialogCreator();
        mViewParams = viewParams;

        // After a checkbox transition ends, auto scroll is rechecked normally. During a long press
        // it is instead only switched back on, so scrolling is not re-evaluated mid-press.
        mCheckBoxAnimatorController = new CheckBoxAnimatorController(mRecyclerView, mNotesModel, mDocumentMap,
                new CheckBoxAnimatorController.CheckBoxAnimatorControllerListener() {
                    @Override
                    public void onTransitionEnd() {
                        if (!mRecyclerView.isLongPressed()) {
                            mRecyclerViewHelper.getInstance().checkAutoScroll();
                        } else {
                            mRecyclerViewHelper.getInstance().setAutoScrollEnabled(true);
                        }
                    }

                    @Override
                    public int getModeIndex() {
                        return mViewParams.getModeIndex();
                    }
                });

        // The adapter manager gets no direct handle to this presenter. Every callback it needs is
        // forwarded through this IPresenter to the model, to a helper holder's instance or to a
        // presenter method.
        mAdapterManager = new AdapterManager(mViewParams, mDocumentMap, mNotesModel, mStateInfo,
                new AdapterManager.IPresenter() {
                    @Override
                    public void setLastOpenedSDocXDataChanged(boolean isDataChanged) {
                        mNotesModel.setLastOpenedSDocXDataChanged(isDataChanged);
                    }

                    @Override
                    public boolean getLastOpenedSDocXDataChanged() {
                        return NotesPresenter.this.getLastOpenedSDocXDataChanged();
                    }

                    @Override
                    public void setPostNotifyDataSetChanged() {
                        mNotesModel.postNotifyDataSetChanged();
                    }

                    @Override
                    public void setCheckedDimNotes() {
                        // Re-reads the fragment arguments each time, so the checked and dimmed
                        // state follows whatever the fragment currently holds.
                        NotesPresenter.this.setCheckedDimNotes(mFragment.getArguments());
                    }

                    @Override
                    public void onItemLongPressed(String uuid) {
                        // Only in view mode 1 is the long-pressed uuid remembered as the last
                        // checked item view before the mode handles the press.
                        if (ContentUtils.getViewMode() == 1) {
                            mRecyclerViewHelper.getInstance().setLastCheckedItemView(uuid);
                        }

                        // Drag and drop starts later when the current mode handled the long press
                        boolean isPrevented = mNotesView.getMode().onItemLongPressed(uuid);

                        // The delay is 1000 ms when the mode reported that it handled the long
                        // press, otherwise 500 ms.
                        mDragAndDropHelper.getInstance().postStartDragAndDrop(uuid, isPrevented ? 1000L : 500L);
                    }

                    @Override
                    public void searchCoverData(final String query) {
                        mSearchHelper.getInstance().searchCoverData(query);
                    }

                    @Override
                    public void searchNotesData(final String query) {
                        mSearchHelper.getInstance().searchNotesData(query);
                    }

                    @Override
                    public void searchTagNotesData(final Set<String> tags) {
                        mSearchHelper.getInstance().searchTagNotesData(tags);
                    }

                    @Override
                    public void updateRecentSearchCover() {
                        mSearchHelper.getInstance().updateRecentSearchCover();
                    }

                    @Override
                    public void setDragListener(CommonHolderInfo holderInfo) {
                        mDragAndDropHelper.getInstance().setDragListener(holderInfo);
                    }

                    @Override
                    public void showSortTypeDialog() {
                        mDialogManager.getInstance().showSortTypeDialog();
                    }

                    @Override
                    public List<SOMRecognizedInfo> getSOMRecognizedInfo() {
                        return mSOMRecognizeHelper.getInstance().getSOMRecognizedInfo();
                    }

                    @Override
                    public void setNoteAccessedBySOMRecognizedCard(final String uuid) {
                        // Hides the floating collapse button first, then records in the model that
                        // this note was opened from the recognized card.
                        mSOMRecognizeHelper.getInstance().setFloatingCollapseBtnVisibility(false, "setNoteAccessedBySOMRecognizedCard");
                        mNotesModel.setLastOpenedSDocxUuidBySOMRecognizedCard(uuid);
                    }

                    @Override
                    public boolean isSOMDataChangeNotifyPendingRequired() {
                        return mSOMRecognizeHelper.getInstance().isDataChangeNotifyPendingRequired();
                    }

                    @Override
                    public void onSOMDataChanged() {
                        mSOMRecognizeHelper.getInstance().onDataChanged("onSOMDataChanged");
                    }

                    @Override
                    public void onSOMRecognizedCardAttachedToWindow() {
                        mSOMRecognizeHelper.getInstance().onSOMRecognizedCardAttachedToWindow();
                    }

                    @Override
                    public void onSOMRecognizedCardDetachedFromWindow() {
                        mSOMRecognizeHelper.getInstance().onSOMRecognizedCardDetachedFromWindow();
                    }

                    @Override
                    public void toggleSOMRecognizedCardExpandCollapseState() {
                        mSOMRecognizeHelper.getInstance().toggleSOMRecognizedCardExpandCollapseState();
                    }

                    @Override
                    public void onTipCardBindViewHolder(CommonHolderInfo holderInfo) {
                        NotesPresenter.this.onTipCardBindViewHolder(holderInfo);
                    }
                });

        // This listener is removed from the registry and the field is nulled in onDestroy.
        SyncManager.getInstance().mListenerRegistry.addListener(mUiSyncProgressListener);
        // Keyed by the activity's hashCode. onDestroy must receive that same value, or the
        // listener stays registered.
        ApplicationManager.getInstance().getAsyncTaskManager().registerTaskStatusListener(mFragment.getActivity().hashCode(), mTaskStatusListener);
        mCoeditHelper.getInstance().registerInviteReceiver();
    }

    /**
     * Reloads the folder's display list and refreshes adapter and view. Search mode returns at
     * once, so search results are never rebuilt by a folder change. initCommonDisplayList rebuilds
     * the list and reports whether its items differ from before.
     */
    public void onDataChangedByFolder(final boolean isStateRefresh) {
        int modeIndex = mViewParams.getModeIndex();
        if (FeatureUtils.isSearchMode(modeIndex)) {
            return;
        }
        boolean isItemsChanged = mDocumentMap.initCommonDisplayList();
        MainLogger.i(TAG, "onDataChangedByFolder# needDataChange : " + isStateRefresh
                + ", isDataChanged : " + isItemsChanged
                + ", getLastOpenedSDocXDataChanged : " + getLastOpenedSDocXDataChanged());
        // All work is skipped only when no refresh was asked for, the items are unchanged and the
        // last-opened document flag is already true. For example, false, false and true skips
        // everything, while an unchanged list with the flag false still refreshes.
        if (isStateRefresh || isItemsChanged || !getLastOpenedSDocXDataChanged()) {
            // Only mode 24 reapplies checked and dimmed notes from the fragment arguments on each
            // refresh.
            if (modeIndex == 24) {
                setCheckedDimNotes(mFragment.getArguments());
            }

            // Pick-edit and coedit modes always renotify the whole adapter. Other modes notify
            // only when the items really changed, and then also set the last-opened flag to true
            // and pass the SOM helper the previous folder (top of the back history, or "" when the
            // history is empty) and the current folder.
            if (FeatureUtils.isPickEditMode(modeIndex)
                    || FeatureUtils.isCoeditMode(modeIndex)) {
                mAdapterManager.notifyDataSetChanged("onDataChangedByFolder");
            } else if (isItemsChanged) {
                mAdapterManager.notifyDataSetChanged("onDataChangedByFolder");
                mNotesModel.setLastOpenedSDocXDataChanged(true);
                mSOMRecognizeHelper.getInstance().onFolderChanged(mStateInfo.getFolderBackHistory().empty() ? ""
                        : mStateInfo.getFolderBackHistory().peek(), mStateInfo.getFolderUuid());
            }
            // When the card may not be shown for this folder and mode, both the card and its
            // floating collapse button are removed.
            if (!SOMRecognizeUtil.canShowSOMRecognizedCard(mStateInfo.getFolderUuid(), mStateInfo.getModeIndex(), "onDataChangedByFolder")) {
                mSOMRecognizeHelper.getInstance().removeSOMRecognizedCard("onDataChangedByFolder");
                mSOMRecognizeHelper.getInstance().setFloatingCollapseBtnVisibility(false, "onDataChangedByFolder");
            }
            // Edit modes count the display list for the ScreenOffMemo folder UUID, and all other
            // modes count the whole display list. That count is what the view receives.
            int count = FeatureUtils.isEditMode(modeIndex) ? mDocumentMap.getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID) : mDocumentMap.getCommonDisplayListSize();
            mNotesView.onDataChanged(count, "onDataChangedByFolder");
        }

    }

    /**
     * Tears down what initPresenter and registerNoteListListener set up. Each helper holder is
     * released only if it is valid. Some holders first release or destroy their instance, then the
     * holder itself. Listener fields are nulled last, after unRegisterNoteListListener has used
     * them.
     */
    public void onDestroy(int hashCode) {
        MainLogger.d(TAG, "onDestroy# hashCode : " + hashCode);
        mAdapterManager.removeObserver();
        if (mTipCardHelper.isValid()) {
            mTipCardHelper.getInstance().release();
            mTipCardHelper.release();
        }
        if (mLockHelper.isValid()) {
            mLockHelper.release();
        }
        if (mDialogManager.isValid()) {
            mDialogManager.release();
        }
        if (mMicrosoftHelper.isValid()) {
            mMicrosoftHelper.release();
        }
        if (mRecyclerViewHelper.isValid()) {
            mRecyclerViewHelper.getInstance().unregisterListener();
            mRecyclerViewHelper.release();
        }
        if (mPdfImportHelper.isValid()) {
            mPdfImportHelper.release();
        }
        if (mSearchHelper.isValid()) {
            mSearchHelper.release();
        }
        if (mCoeditHelper.isValid()) {
            mCoeditHelper.getInstance().release();
            mCoeditHelper.release();
        }
        if (mDragAndDropHelper.isValid()) {
            mDragAndDropHelper.getInstance().onDestroy();
            mDragAndDropHelper.release();
        }
        if (mCoverHelper.isValid()) {
            mCoverHelper.release();
        }
        // Must run before the listener fields below are cleared, because it unregisters the
        // observer, receivers and preference listeners that are still referenced here.
        unRegisterNoteListListener();
        // Uses the hashCode argument rather than recomputing it, so it only unregisters if it
        // matches the value used in initPresenter.
        ApplicationManager.getInstance().getAsyncTaskManager().unregisterTaskStatusListener(hashCode, mTaskStatusListener);
        MigrationManager migrationManager = MigrationManager.getInstance();
        Debugger.d(MigrationManager.TAG, "setProgressListener listener null");
        // MigrationManager is a singleton, so its progress listener field outlives this presenter
        // unless it is explicitly cleared here.
        migrationManager.mProgressListener = null;
        SyncManager.getInstance().mListenerRegistry.removeListener(mUiSyncProgressListener);
        mUiSyncProgressListener = null;
        mMigrationListener = null;
        mTaskStatusListener = null;
    }

    /**
     * Delegates to the adapter manager, which owns the data observer.
     */
    public void initDataObserver() {
        mAdapterManager.initDataObserver();
    }

    /**
     * Groups mode indexes for observer purposes into groups 0 to 8. Checks run in order and the
     * first matching predicate wins. Modes 22 and 23 share group 8, and any mode matching none of
     * the checks falls into group 0.
     */
    private int getUpdateDataIndex(int modeIndex) {
        if (FeatureUtils.isOldMode(modeIndex)) {
            return 1;
        }
        if (FeatureUtils.isRecyclebinMode(modeIndex)) {
            return 2;
        }
        if (FeatureUtils.isSearchMode(modeIndex)) {
            return 3;
        }
        if (FeatureUtils.isGcsSpaceMode(modeIndex)) {
            return 4;
        }
        if (FeatureUtils.isCoeditMode(modeIndex)) {
            return 5;
        }
        if (FeatureUtils.isCoeditSpaceMode(modeIndex)) {
            return 6;
        }
        if (FeatureUtils.isHashTagMode(modeIndex)) {
            return 7;
        }
        if (modeIndex == 23 || modeIndex == 22) {
            return 8;
        }
        return 0;
    }

    /**
     * Re-observes data only when the mode group changes. For example, two modes that are both
     * recycle-bin modes both map to 2 and return early, while going from an old-notes mode (1) to
     * a search mode (3) triggers updateDataObserverToCurrentMode.
     */
    public void updateDataObserverToCurrentMode(int oldModeIndex, int newModeIndex) {
        if (getUpdateDataIndex(oldModeIndex) == getUpdateDataIndex(newModeIndex)) {
            return;
        }
        mAdapterManager.updateDataObserverToCurrentMode();
    }

    /**
     * Pairs with onResume: live-sharing checks stop and the floating collapse button is hidden
     * while the screen is paused.
     */
    public void onPause() {
        LiveSharingUtils.stopCheckLiveSharing(mFragment.getContext());
        mSOMRecognizeHelper.getInstance().setFloatingCollapseBtnVisibility(false, "onPause");
    }

    /**
     * Registers screen-wide listeners on the application context: the 12/24-hour setting observer,
     * a receiver for system time changes and a local force-update action, the recycler helper's
     * listener, the account-link receiver, preference listeners on "APP_LAUNCH" and "Settings",
     * and the SOM badge listener. The null checks matter because unRegisterNoteListListener nulls
     * the observer and receiver, so registering again afterwards skips them.
     */
    public void registerNoteListListener() {
        MainLogger.i(TAG, "registerNoteListListener#");
        Context context = BaseUtils.getApplicationContext();
        if (mContentObserver != null) {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, mContentObserver);
        }
        if (mUpdateBroadcastReceiver != null) {
            context.registerReceiver(mUpdateBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
            LocalBroadcastManager.getInstance(context).registerReceiver(mUpdateBroadcastReceiver,
                    new IntentFilter("com.samsung.android.app.notes.memolist.ACTION_FORCE_UPDATE"));
        }
        mRecyclerViewHelper.getInstance().registerListener();
        try {
            // Failures are caught and logged so the remaining registrations below still run. The
            // field then stays null, and unregistration skips it.
            mOneDriveLinkReceiver = OneDriveAccountLinkReceiver.registerReceiver(context);
        } catch (Exception e) {
            MainLogger.e(TAG, "registerNoteListListener# OneDriveAccountLinkReceiver error " + e);
        }
        // The same listener watches two preference files, so its key switch must handle keys from
        // either file.
        SharedPreferencesCompat.getInstance("APP_LAUNCH").registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        SharedPreferencesCompat.getInstance("Settings").registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        BadgeHelper.registerSOMBadgeChangeListener(mSOMSharedPreferenceChangeListener);
        // Foldable models request settings-search indexing now and again each time the S Pen
        // setting state changes. The listener is kept in a field so the same instance can be
        // unregistered later.
        if (ModelFeature.getFeature().isFoldableModel()) {
            SettingsSearchIndexingManager.requestIndexing();
            SettingsSearchIndexingManager.registerSPenSettingStateChangeListener(mSPenSettingStateChangeListener = new SettingsSearchIndexingManager.SPenSettingStateChangeListener() {
                @Override
                public void onChanged() {
                    SettingsSearchIndexingManager.requestIndexing();
                }
            });
        }
    }

    /**
     * Mirrors registerNoteListListener. Unregistering a receiver that the system no longer knows
     * throws IllegalArgumentException, which is caught and logged instead of aborting the rest of
     * the teardown.
     */
    private void unRegisterNoteListListener() {
        Context context = BaseUtils.getApplicationContext();
        context.getContentResolver().unregisterContentObserver(mContentObserver);
        try {
            context.unregisterReceiver(mUpdateBroadcastReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mUpdateBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            MainLogger.e(TAG, e.getMessage());
        }
        // Nulling these makes a later registerNoteListListener skip the observer and receiver,
        // because it checks them for null.
        mContentObserver = null;
        mUpdateBroadcastReceiver = null;
        try {
            // Only unregistered when registration succeeded, and the field is cleared afterwards
            // so a second teardown does nothing.
            if (mOneDriveLinkReceiver != null) {
                OneDriveAccountLinkReceiver.unregisterReceiver(context, mOneDriveLinkReceiver);
                mOneDriveLinkReceiver = null;
            }
        } catch (Exception e) {
            MainLogger.e(TAG, "unRegisterNoteListListener# OneDriveAccountLinkReceiver error " + e);
        }
        SharedPreferencesCompat.getInstance("APP_LAUNCH").unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        SharedPreferencesCompat.getInstance("Settings").unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        BadgeHelper.unregisterSOMBadgeChangeListener(mSOMSharedPreferenceChangeListener);
        if (ModelFeature.getFeature().isFoldableModel()) {
            SettingsSearchIndexingManager.unregisterSPenSettingStateChangeListener(mSPenSettingStateChangeListener);
            mSPenSettingStateChangeListener = null;
        }
    }

    /**
     * Shared by the "APP_LAUNCH" and "Settings" files. Sort, order and pinning keys rebuild the
     * data observer. view_mode switches the recycler layout and then re-evaluates the fast
     * scroller, since the threshold rule depends on the layout. The sync key refreshes the leading
     * items, and mde_feature_enabled notifies the view only when the coedit feature is enabled.
     * Other keys are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            switch (key) {
                case "sortby":
                case "orderby":
                case "pin_favorites":
                    mAdapterManager.updateDataObserverToCurrentMode();
                    break;
                case "view_mode":
                    mRecyclerViewHelper.getInstance().updateRecyclerViewLayoutMode();
                    setFastScroller(mDocumentMap.getCommonDisplayList().size());
                    break;
                case "settings_sync_to_microsoft":
                    msSyncChanged();
                    break;
                case "mde_feature_enabled":
                    if (NotesUtils.isCoeditFeatureEnabled(mFragment.getContext())) {
                        mNotesView.changedGcsDisable();
                    }
                    break;
            }
        }
    };

    /**
     * Key holding the time in milliseconds of the last in-app review request, read and written in
     * the "APP_LAUNCH" preferences.
     */
    private static final String KEY_REVIEW_REQUEST_TIME_STAMP = "review_request_time_stamp";
    /**
     * Fourteen days in milliseconds: 14 × 86,400,000 = 1,209,600,000.
     */
    private static final long REVIEW_REQUEST_PERIOD = 14 * (24 * 60 * 60 * 1000L);

    /**
     * Requests a review only when at least REVIEW_REQUEST_PERIOD has passed since the stored time
     * stamp and review_request_count is at least 15. For example, a count of 15 with stamp 0
     * qualifies at any current time, while a count of 14 never does. This method only reads and
     * resets the count.
     */
    public void requestInAppReview() {
        SharedPreferencesCompat sp = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        int requestCount = sp.getInt("review_request_count", 0);
        long requestTimeStamp = sp.getLong(KEY_REVIEW_REQUEST_TIME_STAMP, 0);
        long curTimeStamp = System.currentTimeMillis();

        MainLogger.i(TAG, "requestInAppReview# count : " + requestCount + ", timeStamp : " + requestTimeStamp);
        if (requestTimeStamp + REVIEW_REQUEST_PERIOD <= curTimeStamp &&
                15 <= requestCount) {
            // Count and time stamp are reset before the asynchronous flow starts, so a failed or
            // dismissed review still waits another full period and 15 more counts.
            sp.putInt("review_request_count", 0);
            sp.putLong(KEY_REVIEW_REQUEST_TIME_STAMP, curTimeStamp);
            // The activity is held weakly, and the reference is read again inside the completion
            // callback when the review flow is launched.
            WeakReference<Activity> activityWeakReference = new WeakReference(mFragment.getActivity());
            final ReviewManager reviewManager = ReviewManagerFactory.create(activityWeakReference.get());
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    // On success the review flow is launched with the ReviewInfo from this task.
                    // Neither outcome changes app state; both are only logged.
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        MainLogger.i(TAG, "requestInAppReview# requestReviewFlow successful, launchReviewFlow");
                        Task<Void> flow = reviewManager.launchReviewFlow(activityWeakReference.get(), reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                MainLogger.i(TAG, task.isSuccessful() ?
                                        "requestInAppReview# onComplete success" :
                                        "requestInAppReview# onComplete fail");
                            }
                        });
                    } else {
                        MainLogger.i(TAG, "requestInAppReview# There was some error while accessing review info, isComplete : " + task.isComplete());
                    }
                }
            });
        } else {
            MainLogger.i(TAG, "requestInAppReview# not enough conditions");
        }
    }

    /**
     * -----------------------------------------------------
     * onResume
     * -----------------------------------------------------
     */
    public void onResume() {
        Log.i("VerificationLog", "Executed");
        // All resume work is queued with PostResumeManager under the fragment's post-resume token
        // and value 2 instead of running inline. Inside, it runs the mode's post-resume hook and
        // records the display type on foldables. It then starts the secure-space import, logs sync
        // state and either starts sync or tracks permission changes, and finishes with the update,
        // restore, live-sharing, AI and notification checks.
        PostResumeManager.getInstance().addLogic(mFragment.getPostResumeToken(), 2,
                new Runnable() {
                    @Override
                    public void run() {
                        Context context = BaseUtils.getApplicationContext();
                        mNotesView.getMode().onPostResume();
                        if (ModelFeature.getFeature().isFoldableModel()) {
                            setLastDisplay(DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(context));
                        }
                        // The import runs on TaskFactory's SINGLE_THREAD_EXECUTOR rather than
                        // AsyncTask's default executor.
                        AsyncTask<Void, Void, Integer> importTask = new ImportFromSecureSpaceUseCase(context);
                        Executor executor = TaskFactory.SINGLE_THREAD_EXECUTOR;
                        importTask.executeOnExecutor(executor);

                        // Logs the general sync state, then starts sync or rechecks the sync permissions
                        Context syncContext = SyncController.getInstance(context).mContext;
                        // Without the sync controller's context, only a log line is written: no
                        // sync state is printed, sync is not started and permissions are not
                        // rechecked.
                        if (syncContext == null) {
                            Debugger.i("GeneralManager", "onResumeAction() : mContext == null");
                        } else {
                            StringBuilder builder = new StringBuilder("printGeneralInfo() : isSyncing = ");
                            builder.append(!SyncManager.getInstance().isIdle());
                            if (!AccountManager.getInstance().isLoggedIn()) {
                                builder.append(", Not logged in");
                            }
                            if (!SyncUtils.isDataNetworkAvailable(syncContext)) {
                                builder.append(", Not connected");
                            }
                            if (SyncUtils.isWiFiSyncOnly(syncContext) && !SyncUtils.isWiFiConnected(syncContext)) {
                                builder.append(", Not WiFi connected");
                            }
                            Map<String, ?> notDownSyncedNotes = SharedPreferencesCompat.getInstance("SyncNotDownSyncedNotes").getAll();
                            if (!notDownSyncedNotes.isEmpty()) {
                                builder.append(", Not down-synced notes = ");
                                builder.append(notDownSyncedNotes.size());
                            }
                            // -1 is treated as no error for both the internal and the external
                            // code. When both are -1 the summary ends with the last sync time and
                            // is logged at info level. Otherwise each non -1 code is added as its
                            // error string and the line is logged as an error.
                            if (SyncUtils.getInternalLastSyncError(syncContext) == -1
                                    && SyncUtils.getLastSyncError(syncContext) == -1) {
                                Debugger.i("GeneralManager",
                                        builder.append(", last syncTimeStamp = ").append(SyncUtils.getSDocLastSyncTime()).toString());
                            } else {
                                if (SyncUtils.getInternalLastSyncError(syncContext) != -1) {
                                    builder.append(", internalLastSyncError = ");
                                    builder.append(SyncErrorCode.getErrorCodesString(SyncUtils.getInternalLastSyncError(syncContext)));
                                }
                                if (SyncUtils.getLastSyncError(syncContext) != -1) {
                                    builder.append(", externalLastSyncError = ");
                                    builder.append(SyncErrorCode.getErrorCodesString(SyncUtils.getLastSyncError(syncContext)));
                                }
                                Debugger.e("GeneralManager", builder.toString());
                            }
                            // When sync is ready, base logic 301 runs before sync starts.
                            // Otherwise the permission path below runs instead.
                            if (SyncUtils.isSyncReady(syncContext)) {
                                PostLaunchManager.getInstance().executeBaseLogic(301);
                                SyncManager.getInstance().startSync(syncContext);
                            } else {
                                // The permission manager singleton is created lazily under its
                                // class lock, so concurrent callers get one instance.
                                SyncPermissionManager permissionManager;
                                synchronized (SyncPermissionManager.class) {
                                    if (SyncPermissionManager.sInstance == null) {
                                        SyncPermissionManager.sInstance = new SyncPermissionManager();
                                    }
                                    permissionManager = SyncPermissionManager.sInstance;
                                }
                                boolean isPermissionGranted = AccountSessionManager.getInstance().areAllPermissionsGranted();
                                // mIsPermissionGranted keeps the last observed state, and only the
                                // change from not granted to granted acts. For example, false to
                                // true sets the flag and requests sync only when auto sync is
                                // enabled. True to false just clears the flag, and an unchanged
                                // state does nothing.
                                if (!permissionManager.mIsPermissionGranted) {
                                    if (isPermissionGranted) {
                                        AccountManager.getInstance().isLoggedIn();
                                        if (AutoSyncManager.getInstance().isAutoSyncEnabled()) {
                                            Debugger.i("SyncPermissionManager",
                                                    "request sync now after all permissions are granted!");
                                            SyncManager.getInstance().requestSync(null);
                                        }
                                        permissionManager.mIsPermissionGranted = true;
                                    }
                                } else if (!isPermissionGranted) {
                                    permissionManager.mIsPermissionGranted = false;
                                }
                            }
                        }
                        // Base logic 2 runs only if it was registered.
                        if (PostLaunchManager.getInstance().hasBaseLogic(2)) {
                            PostLaunchManager.getInstance().executeBaseLogic(2);
                        }
                        MarketConnectorFactory.createMarketConnector().initLastCheckedMarketVersionCode();
                        // The app-update-needed flag is set by the sync listener when a sync ends
                        // with error 2048. Each resume shows the dialog again while the flag stays
                        // set.
                        if (SyncState.isAppUpdateNeeded(context)) {
                            mDialogManager.getInstance().showAppUpdateDialog("FOR_UNSUPPORTED_FORMAT_SYNC");
                        }

                        mMicrosoftHelper.getInstance().checkMeridianDialog(context);
                        mSOMRecognizeHelper.getInstance().checkFloatingCollapseBtn(true);
                        runSmartSwitchSelfRestore(context);
                        checkLiveSharingStatus();
                        AIFeatureInfoManager.checkAIFeatureInfo();
                        if (EdpManager.getInstance().hasFtuNotification()) {
                            EdpManager.getInstance().notifyEdpFtu();
                        }
                    }
                });
    }

    /**
     * --------------------------
     * Data Changed Related
     * --------------------------
     */
    private void msSyncChanged() {
        // Refreshes only the leading block of items affected by the sync preference. endIndex
        // starts at the list size, so a run reaching the end covers the rest of the list. For
        // example, types [10, 12, 40, 5] give start 0 and end 2, so items 0 and 1 are notified and
        // the later 5 is ignored. An empty list notifies nothing.
        List<Common> dataList = mDocumentMap.getCommonDisplayList();
        int startIndex = -1;
        int endIndex = dataList.size();
        // Finds the first run of adjacent items whose type is 16 or lower
        for (int i = 0; i < dataList.size(); i++) {
            int type = dataList.get(i).type;
            if (type <= 16) {
                if (startIndex == -1) {
                    startIndex = i;
                }
            } else if (startIndex != -1) {
                endIndex = i;
                break;
            }
        }
        if (startIndex != -1 && startIndex < endIndex) {
            mAdapterManager.notifyItemRangeChanged(startIndex, endIndex - startIndex);
        }
    }

    /**
     * --------------
     * Sync Method
     * --------------
     */
    private UiSyncProgressListener mUiSyncProgressListener = new UiSyncProgressListener() {
        @Override
        public void onStarted() {
        }

        // Error 2048 sets the app-update-needed flag once, and onResume then shows the update
        // dialog. Error 1024 shows the GDPR dialog only while the fragment is resumed, using a
        // commit that allows state loss. The two EDP flags are recomputed from the code on every
        // end, so any other code clears them, and the EDP tip card is refreshed each time.
        @Override
        public void onEnded(int error) {
            MainLogger.d(TAG, "Sync ProgressListener# onEnded errorCode : " + error);
            if (error == 2048) {
                Context context = mFragment.getContext();
                if (!SyncState.isAppUpdateNeeded(context)) {
                    SyncState.setAppUpdateNeeded(context, true);
                }
            } else if (error == 1024 && mFragment.isResumed()) {
                GDPRDialogFragment.newInstance().showAllowingStateLoss(mFragment.getChildFragmentManager(), "GDPRDialogFragment");
            }
            EdpManager.getInstance().setUnsupportedEdpDevice(error == 268435456);
            EdpManager.getInstance().setKeyErrorEdpDevice(error == 536870912);
            mTipCardHelper.getInstance().addEdpNotifyTipCard();
        }

        public void onProgress(final int progress) {
        }
    };

    /**
     * --------------------------------------
     * Check Box Method
     * --------------------------------------
     */
    public void updateSubHeaderCheckBox(long viewType) {
        // Finds the sub-header holder for the given view type and sets its checkbox from
        // isSubHeaderChecked. The boolean passed says whether the view type is -16. When no holder
        // info is found nothing changes.
        CommonHolder holder = mRecyclerViewHelper.getInstance().findCommonHolder(viewType);
        CommonHolderInfo info = mRecyclerViewHelper.getInstance().findCommonHolderInfo(holder, null);

        if (info != null) {
            info.getCheckBox().setChecked(isSubHeaderChecked(viewType == -16L));
        }
    }

    /**
     * Updates the model's checked sets, not the UI. Null info, the ScreenOffMemo item and holder
     * types of 64 or more are ignored. Type 32 is handled as a note and looked up in the document
     * map, and is skipped if absent. Every other type is handled as a folder by uuid.
     */
    public void updateCheckedData(CommonHolderInfo info, boolean isChecked) {
        if (info == null || FolderConstants.ScreenOffMemo.UUID.equals(info.getUuid()) || info.getHolderType() >= 64) {
            return;
        }

        MainLogger.i(TAG, "updateCheckedData# uuid: " + info.getUuid() + " isChecked: " + isChecked);
        if (info.getHolderType() == 32) {
            MainListEntry noteData = mDocumentMap.getNoteData(info.getUuid());
            if (noteData == null) {
                return;
            }
            if (isChecked) {
                mNotesModel.addCheckedNote(noteData);
            } else {
                mNotesModel.removeCheckedNote(noteData.getUuid());
            }
        } else if (isChecked) {
            mNotesModel.addCheckedFolder(info.getUuid());
        } else {
            mNotesModel.removeCheckedFolder(info.getUuid());
        }
    }

    /**
     * The model is updated first, then the checkbox is animated. The drag shadow then shows the
     * new checked count, so the shadow count follows this change.
     */
    public void setCheck(String uuid, boolean isChecked, boolean anim) {
        MainLogger.i(TAG, "setCheck# uuid: " + uuid + " isChecked: " + isChecked);
        CommonHolder holder = mRecyclerViewHelper.getInstance().findCommonHolder(uuid);
        CommonHolderInfo info = mRecyclerViewHelper.getInstance().findCommonHolderInfo(holder, uuid);
        updateCheckedData(info, isChecked);
        mCheckBoxAnimatorController.setCheck(info, isChecked, anim);
        mDragAndDropHelper.getInstance().updateDragShadow(mNotesModel.getCheckedDataCount());
    }

    /**
     * Only calls the setter when the state must change. For example, 120 items in list layout
     * enable it. Switching that list to a staggered grid, or dropping to 30 items, disables it.
     */
    public void setFastScroller(int count) {
        boolean isFastScrollerEnabled = mRecyclerView.seslIsFastScrollerEnabled();
        // The fast scroller is shown only for long lists outside the staggered grid layout
        if (count >= FAST_SCROLLER_ENABLED && !NotesUtils.isStaggeredGridLayout(mRecyclerView.getLayoutMode())) {
            if (!isFastScrollerEnabled) {
                mRecyclerView.seslSetFastScrollerEnabled(true);
            }
        } else if (isFastScrollerEnabled) {
            mRecyclerView.seslSetFastScrollerEnabled(false);
        }
    }

    /**
     * --------------------------------------
     * Data Search Method
     * --------------------------------------
     */
    public void searchCoverData(String val) {
        // Forwards to the adapter manager.
        mAdapterManager.searchCoverData(val);
    }

    /**
     * --------------------------------------
     * ShareNoteAndExport Method
     * --------------------------------------
     */
    public void showExportOptionPopup(boolean isSaveAs) {
        // Three guards stop silently or with a dialog: too little storage shows the storage
        // dialog, save-as without the PDF menu only logs, and no checked notes only logs. The
        // sharable checked notes are then sent down one of three paths chosen by the locked-note
        // count and file-provider support.
        if (!StorageUtils.isAvailableMinimumMemory()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(), mFragment.getChildFragmentManager());
            return;
        }

        Context context = mFragment.getContext();
        if (isSaveAs && !ContentPickerUtils.canAddPdfFileMenu(context)) {
            MainLogger.e(TAG, "showExportOptionPopup# isSaveAs, canAddPdfFileMenu fail");
            return;
        }

        if (mNotesModel.getCheckedNotesCount() == 0) {
            MainLogger.d(TAG, "showExportOptionPopup# checkCount 0");
            return;
        }

        Map<String, CheckedNoteInfo> sharableNoteMap = mNotesModel.getSharableCheckedNoteMap();
        MainLogger.i(TAG, "showExportOptionPopup# isSaveAs : " + isSaveAs + ", selectedSize: " + sharableNoteMap.size());
        int affectSecuredNoteCount = mNotesModel.getCheckNotesCountInfo().getDeletableCheckedLockNotesCount();
        boolean isSupportedFileProvider = DeviceUtils.isSupportedFileProvider();
        // Locked notes with file-provider support go through an unlock dialog and then lock
        // verification. The list goes into the intent under key_save_list with request 103 for
        // save-as, or under key_share_list with request 102 for sharing, and the note uuids are
        // passed for verification.
        if (affectSecuredNoteCount != 0 && isSupportedFileProvider) {
            mDialogCreator.createUnlockConfirmDialog(context,
                    new UnlockConfirmDialogHelper(context, UnlockConfirmDialogHelper.Caller.SHARE, affectSecuredNoteCount, isSaveAs),
                    new DialogViewContract.IUnlockConfirmDialog() {
                        @Override
                        public void unLock() {
                            Intent intent = new Intent();
                            int reqId;
                            if (isSaveAs) {
                                intent.putParcelableArrayListExtra("key_save_list", new ArrayList<>(sharableNoteMap.values()));
                                reqId = 103;
                            } else {
                                intent.putParcelableArrayListExtra("key_share_list", new ArrayList<>(sharableNoteMap.values()));
                                reqId = 102;
                            }
                            mLockHelper.getInstance().verifyLockedNote(reqId, intent, sharableNoteMap.keySet().toArray(new String[0]));
                        }
                    }).show();
        } else {
            // With no locked notes the export menu opens directly. With locked notes but no file
            // provider, an unlock confirmation is shown and confirming opens the same menu without
            // a lock verification step.
            if (affectSecuredNoteCount == 0) {
                mExportHelper.getInstance().showExportShareTypeMenu(new ArrayList<>(sharableNoteMap.values()), isSaveAs);
            } else {
                mDialogCreator.createUnlockConfirmDialog(context,
                        new UnlockConfirmDialogHelper(context, UnlockConfirmDialogHelper.Caller.SHARE_NO_PROVIDER, affectSecuredNoteCount, isSaveAs),
                        new DialogViewContract.IUnlockConfirmDialog() {
                            @Override
                            public void unLock() {
                                mExportHelper.getInstance().showExportShareTypeMenu(new ArrayList<>(sharableNoteMap.values()), isSaveAs);
                            }
                        }).show();

            }
        }
    }

    /**
     * Runs the share task with the given export type, then resets the model's saved export type to
     * -1.
     */
    public void shareNoteBySavedShareType(int externalExportType, ArrayList<CheckedNoteInfo> checkedNoteList) {
        executeShareTask(checkedNoteList, externalExportType);
        mNotesModel.setSaveExportType(-1);
    }

    /**
     * Shares old notes with the fixed export type 6. An empty sharable list does nothing.
     */
    public void shareOldNotes() {
        if (!StorageUtils.isAvailableMinimumMemory()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mFragment.getActivity(), mFragment.getChildFragmentManager());
            return;
        }
        ArrayList<CheckedNoteInfo> checkedNoteList = mNotesModel.getSharableCheckedOldNotes();
        if (checkedNoteList.isEmpty()) {
            return;
        }
        executeShareTask(checkedNoteList, 6);
    }

    /**
     * A checked-note count of zero or less does nothing. The delete progress listener is set
     * before the dialog is shown.
     */
    public void showDeleteCoeditNotesDialog() {
        int deleteCount = mNotesModel.getCheckedNotesCount();
        if (deleteCount <= 0) {
            return;
        }

        mCoeditHelper.getInstance().setNoteDeleteProgressListener();
        mDialogManager.getInstance().showCoeditDeleteNotesDialog(deleteCount, mViewParams.getModeIndex());
    }

    /**
     * --------------------------------------
     * Convert Method
     * --------------------------------------
     */
    private boolean needVerifyOldNote(MainListEntry entity, ArrayList<String> UuidList) {
        // Returns true only for a locked entity, and then starts lock verification with request
        // 111 for every uuid in the list, not just this entity. A null entity returns false.
        if (entity == null) {
            MainLogger.i(TAG, "startConvertNotes# entity is null");
            return false;
        }

        if (LockUtils.isLockedSdocType(entity.getIsLock())) {
            MainLogger.i(TAG, "startConvertNotes# locked sdoc");
            mLockHelper.getInstance().verifyLockedNoteForConvert(111, null, UuidList.toArray(new String[0]));
            return true;
        }
        return false;
    }

    /**
     * Skipped in pick modes. A request-sync contract is installed if none exists, then the
     * live-sharing status check reports through a callback: show passes its status to the meet tip
     * card and dismiss sets it to NONE.
     */
    private void checkLiveSharingStatus() {
        int modeIndex = mViewParams.getModeIndex();
        if (FeatureUtils.isPickMode(modeIndex)) {
            return;
        }

        if (RequestToSyncManager.getInstance().getRequestSyncContract() == null) {
            MainLogger.d(TAG, "checkLiveSharingStatus#setRequestSyncContract");
            RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());
        }
        LiveSharingUtils.checkLiveSharingStatus(mFragment.getActivity(), LiveSharingManager.Caller.MAIN_LIST, new LiveSharingManager.TipCardCallback() {
            @Override
            public void show(int status) {
                mTipCardHelper.getInstance().setMeetTipCard(status);
            }

            @Override
            public void dismiss() {
                mTipCardHelper.getInstance().setMeetTipCard(LiveSharingManager.NONE);
            }
        });
    }

    /**
     * Moves checked items to trash after picking a message. Too little memory for a new memo shows
     * the storage dialog instead. Locked notes are counted from the checked notes plus folder
     * children that need verification. When any are locked, the child notes are added to the note
     * count and one of two locked-note messages is used. Otherwise the message depends on the
     * folder and note counts.
     */
    private void showDeleteItemsDialog() {
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            DialogUtils.showNotEnoughStorageDialogFragment(mViewParams.getContext(),
                    mViewParams.getAbsFragment().getActivity().getSupportFragmentManager());
            return;
        }

        int deleteNotesCount = mNotesModel.getCheckedNotesCount();
        int deleteFolderCount = mNotesModel.getCheckedFoldersCount();
        int affectSecuredNoteCount = mNotesModel.getCheckNotesCountInfo().getLockedNotesCount();
        NotesModel.ChildDeletableList childDeletableList = new NotesModel.ChildDeletableList();
        for (String folderUuid: mNotesModel.getCheckedFoldersUUID()) {
            childDeletableList.addAll(mDocumentMap.getChildDeletableList(folderUuid));
        }
        int lockedNoteCount = affectSecuredNoteCount + childDeletableList.getDeletableWithVerifyCount();
        boolean containChildDataForCommonTextId;
        int stringId;
        boolean isSimpleTextMessage = false;
        // True when the selected note and folder count differs from the children total. For
        // example, 1 folder and 2 notes give 3, so a children total of 3 picks the plain
        // one-folder-and-n-notes message and 5 picks the has-child variant.
        containChildDataForCommonTextId = (deleteNotesCount + deleteFolderCount != childDeletableList.getTotalItems());
        if (lockedNoteCount > 0) {
            deleteNotesCount += childDeletableList.getTotalNotes();
            // For example, 1 checked locked note with no children needing verification gives 1 and
            // the single-locked plural. 1 checked plus 2 children gives 3 and the generic
            // locked-notes string.
            stringId = (lockedNoteCount == 1) ? R.plurals.plurals_move_to_trash_n_note_including_1_locked_note_dialog_msg : R.string.notes_deleted_include_locked_notes;
        } else {
            // With no locked notes, three message groups follow: notes only, folders only, and a
            // mix. Only the notes-only and folders-only messages are marked as simple text for the
            // dialog.
            if (deleteFolderCount == 0) {
                stringId = R.plurals.plurals_move_to_trash_n_note_dialog_msg;
                isSimpleTextMessage = true;
            } else {
                if (deleteNotesCount == 0) {
                    stringId = containChildDataForCommonTextId ? R.plurals.plurals_move_to_trash_n_folder_has_child_dialog_msg : R.plurals.plurals_move_to_trash_n_folder_dialog_msg;
                    isSimpleTextMessage = true;
                } else {
                    if (deleteFolderCount == 1 && deleteNotesCount == 1) {
                        stringId = containChildDataForCommonTextId ? R.string.move_to_trash_one_folder_has_child_and_one_note_q : R.string.move_to_trash_one_folder_and_one_note_q;
                    } else if (deleteFolderCount == 1) {
                        stringId = containChildDataForCommonTextId ? R.string.move_to_trash_one_folder_has_child_and_n_note_q : R.string.move_to_trash_one_folder_and_n_note_q;
                    } else if (deleteNotesCount == 1) {
                        stringId = containChildDataForCommonTextId ? R.string.move_to_trash_n_folder_has_child_and_one_note_q : R.string.move_to_trash_n_folder_and_one_note_q;
                    } else {
                        stringId = containChildDataForCommonTextId ? R.string.move_to_trash_n_folder_has_child_and_n_note_q : R.string.move_to_trash_n_folder_and_n_note_q;
                    }
                }
            }
        }
        MainLogger.i(TAG, "showDeleteItemsDialog# deleteNotesCount : " + deleteNotesCount + "# deleteFolderCount : " + deleteFolderCount);
        mDialogManager.getInstance().showDeleteDialog(0, stringId, R.string.move_to_trash_btn, deleteNotesCount, deleteFolderCount, lockedNoteCount, isSimpleTextMessage, mViewParams.getModeIndex(), false);
    }

    /**
     * Nothing happens on an empty display list. The no-cloud message is used when cloud sync is
     * off and power-manage mode is off. isEmptyAction is only logged, and locked count 0 and
     * simple text are always passed.
     */
    private void showPermanentlyDeleteItemsDialog(boolean isEmptyAction) {
        if (mDocumentMap.getCommonDisplayListSize() <= 0) {
            return;
        }

        int deleteNotesCount = mNotesModel.getCheckedNotesCount();
        int deleteFolderCount = mNotesModel.getCheckedFoldersCount();
        int stringId = R.plurals.plurals_permanently_delete_dialog_msg;

        if (!AutoSyncManager.getInstance().isCloudSyncEnabled() && !DeviceUtils.isPowerManageMode(mFragment.getContext())) {
            stringId = R.plurals.plurals_permanently_delete_no_cloud_dialog_msg;
        }
        MainLogger.f(TAG, "showPermanentlyDeleteItemsDialog# deleteNotesCount : " + deleteNotesCount + ", deleteFolderCount : " + deleteFolderCount + ", isEmptyAction: " + isEmptyAction);
        mDialogManager.getInstance().showDeleteDialog(0, stringId, R.string.action_delete, deleteNotesCount, deleteFolderCount, 0, true, mViewParams.getModeIndex(), true);
    }

    @Override
    public void startConvertNotes(ArrayList<MainListEntry> entities) {
        // A null argument means convert all: every old note is loaded with the current sort and
        // the tip card is marked convert-all. The first locked entity found stops the loop, starts
        // verification for the whole uuid list and clears convert-all, so no tip card is added in
        // that case.
        if (entities == null) {
            entities = (ArrayList<MainListEntry>) mDocumentMap.getOldNoteRepository().getAll_OldNotes(0, NotesUtils.getSortParam());
            mTipCardHelper.getInstance().setConvertAll(true);
        }
        MainLogger.i(TAG, "startConvertNotes# size : " + entities.size());
        ArrayList<String> uuidList = new ArrayList<>();
        for (MainListEntry entity : entities) {
            uuidList.add(entity.getUuid());
        }

        ArrayList<MainListEntry> convertEntities = new ArrayList<>();
        for (MainListEntry entity : entities) {
            if (needVerifyOldNote(entity, uuidList)) {
                mTipCardHelper.getInstance().setConvertAll(false);
                return;
            } else {
                convertEntities.add(entity);
            }
        }
        mTipCardHelper.getInstance().addConvertNoteTipCard(convertEntities);
    }

    /**
     * -----------------------
     * Delete
     * -----------------------
     */
    public void showDeleteDialog() {
        // Defaults to a non-empty action.
        showDeleteDialog(false);
    }

    public void showDeleteDialog(boolean isEmptyAction) {
        // Permanent deletion is used when the mode needs it or the model has no recycle bin.
        // Otherwise items go to trash.
        if (NotesUtils.isNeedToDeletePermanently(mViewParams.getModeIndex())
                || FloatingFeature.getInstance().isDisableRecycleBinModel()) {
            showPermanentlyDeleteItemsDialog(isEmptyAction);
        } else {
            showDeleteItemsDialog();
        }
    }

    public void showDeleteGcsSpaceNotesDialog(int deleteNotesCount) {
        // The dialog is given the old-notes count among the checked notes as well as the delete
        // count.
        mDialogManager.getInstance().showDeleteGcsSpaceDialog(0, R.plurals.plurals_permanently_delete_n_note_erased_dialog_msg,
                R.string.action_delete, deleteNotesCount, 0, mNotesModel.getCheckNotesCountInfo().getOldNotesCount(), true, mViewParams.getModeIndex());
    }


    /**
     * --------------------------
     * Smart Switch
     * -------------------------
     */
    public void runSmartSwitchSelfRestore(Context context) {
        // The restore intent is left in SmartSwitchIntentHolder before MigrationService is started
        // with the application context.
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SELF");
        ServiceManager.getInstance().startService(BaseUtils.getApplicationContext(),
                new Intent(context.getApplicationContext(), MigrationService.class));
    }

    public void runSmartSwitchSelfRestoreWithTarget(Activity activity) {
        // Like runSmartSwitchSelfRestore, but it uses a refresh-target action and records the
        // calling activity's class in the lazily created ActivityClassHolder singleton before the
        // service starts.
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SELF_WITH_REFRESH_TARGET");
        ActivityClassHolder activityClassHolder;
        synchronized (ActivityClassHolder.class) {
            if (ActivityClassHolder.sInstance == null) {
                ActivityClassHolder.sInstance = new ActivityClassHolder();
            }
            activityClassHolder = ActivityClassHolder.sInstance;
        }
        activityClassHolder.mTargetClass = activity.getClass();
        ServiceManager.getInstance().startService(BaseUtils.getApplicationContext(),
                new Intent(BaseUtils.getApplicationContext(), MigrationService.class));
    }

    /**
     * -----------------------
     * SOM
     * -----------------------
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSOMSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only key_som_folder_has_badge matters. The MyFolders folder refreshes its sub-folder
            // badge, the ScreenOffMemo folder refreshes its recognized-card badge, and any other
            // folder ignores the change.
            if ("key_som_folder_has_badge".equals(key)) {
                if (FolderConstants.MyFolders.UUID.equals(mStateInfo.getFolderUuid())) {
                    mAdapterManager.onSOMSubFolderNewBadgeChanged();
                } else if (FolderConstants.ScreenOffMemo.UUID.equals(mStateInfo.getFolderUuid())) {
                    mAdapterManager.onSOMRecognizedCardNewBadgeChanged();
                }
            }
        }
    };

    /**
     * -----------------------
     * Data handling
     * -----------------------
     */
    public void duplicateToDevice() {
        // Coedit and coedit-space modes first ask the uploader, from a background task, which
        // checked notes are externally accessible. An empty result, or a false return when the
        // service cannot connect, reports failure. Otherwise the filtered uuids are duplicated
        // with categories cleared. Other modes duplicate the checked notes at once and clear
        // categories only in Gcs space mode.
        if (FeatureUtils.isCoeditMode(mViewParams.getModeIndex()) || FeatureUtils.isCoeditSpaceMode(mViewParams.getModeIndex())) {
            mDialogManager.getInstance().showSaveToDeviceDialog();
            new DataSearchTask(new DataTask.Runnable() {
                @Override
                public void run() {
                    if (!CoeditNoteUpDownloader.getInstance().requestExternalAccessibleNotes(
                            mFragment.getContext(), getCheckedNotesUUID(), new ExternalAccessCallback() {
                                @Override
                                public void filtered(List<String> result) {
                                    if (result.isEmpty()) {
                                        duplicateToDeviceFailed("duplicateToDeviceFailed empty");
                                    } else {
                                        duplicateToDevice(true, result);
                                    }
                                }
                            })) {
                        duplicateToDeviceFailed("service connect fail");
                    }
                }
            }, null).execute();
        } else {
            duplicateToDevice(FeatureUtils.isGcsSpaceMode(mViewParams.getModeIndex()), getCheckedNotesUUID());
        }
    }

    /**
     * Builds one ImportDocument per uuid. Uuids with no note data or an empty file path are
     * skipped. The category becomes null when clearing is requested or the category is a
     * predefined folder, and the coedit flag comes from the note's uuid.
     */
    private void duplicateToDevice(boolean isClearCategoryUuid, List<String> uuidList) {
        ArrayList<ImportDocument> list = new ArrayList<>();
        for (String uuid : uuidList) {
            MainListEntry noteData = mDocumentMap.getNoteData(uuid);
            if (noteData == null) {
                continue;
            }

            String path = noteData.getFilePath();
            String categoryUuid = noteData.getCategoryUuid();
            if (isClearCategoryUuid || FeatureUtils.isPreDefinedFolderUuid(categoryUuid)) {
                categoryUuid = null;
            }

            if (!TextUtils.isEmpty(path)) {
                list.add(new ImportDocument(path, categoryUuid, UUIDUtils.isCoeditUuid(noteData.getUuid())));
            }
        }

        duplicateToDevice(list);
    }

    /**
     * An empty list returns before the DUPLICATE_NOTES task flag is set, so no dialog appears and
     * the flag is left untouched.
     */
    @Override
    public void duplicateToDevice(final ArrayList<ImportDocument> list) {
        MainLogger.i(TAG, "duplicateToDevice# documentList size : " + list.size());
        if (list.isEmpty()) {
            return;
        }

        TaskState.getInstance().setIsRunning("DUPLICATE_NOTES", true);
        mDialogManager.getInstance().showSaveToDeviceDialog();
        final Context context = mFragment.getContext();
        ImportDocumentManager importDocumentManager = new ImportDocumentManager(mFragment.getContext(),
                "CALLER_DUPLICATE_NOTE", list);
        // Kept in a field until onFinish or duplicateToDeviceFailed clears it on the UI thread.
        mImportDocumentManager = importDocumentManager;
        // Executor and task listener are assigned on the manager before queryCategories(false) is
        // called below.
        importDocumentManager.executorService = Executors.newFixedThreadPool(MAX_DUPLICATE_THREAD_POOL_COUNT, new SenlThreadFactory(TAG));
        importDocumentManager.taskListener = new ImportDocumentManagerContract.ImportTaskListener() {
            @Override
            public void onStart(String taskId, String folderPath) {
                MainLogger.i(TAG, "duplicateToDevice# onStart, import document uuid : " + taskId);
            }

            @Override
            public void onProgress(final int current, final int total) {
                MainLogger.i(TAG, "duplicateToDevice# onProgress, " + current + " / " + total);
            }

            @Override
            public void onEnd(String contentPath, String taskId, String folderPath, Pair<String, String> pair) {
                MainLogger.i(TAG, "duplicateToDevice# onEnd, import document uuid : " + taskId);
            }

            @Override
            public void onError(String folderUuid, String folderPath, int errCode, String errMsg) {
                MainLogger.e(TAG, "duplicateToDevice# onError, errCode : " + errCode + ", " + errMsg);
                // Any single document error runs the failure path: the save dialog is dismissed, a
                // failure toast is shown and the manager field is cleared.
                duplicateToDeviceFailed(errMsg);
            }

            @Override
            public void onFinish(final int totalCount, int failCount, @NonNull Map<String, Integer> resultMap, final int successCount) {
                MainLogger.i(TAG, "duplicateToDevice# onFinish, total : " + totalCount + ", errorCount : " + failCount
                        + ", successCount : " + successCount);
                // The running flag is cleared on the calling thread right away, before the dialog
                // dismissal and toast are posted to the UI thread.
                TaskState.getInstance().setIsRunning("DUPLICATE_NOTES", false);
                ViewModeUtils.runOnUiThread(mFragment.getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        mDialogManager.getInstance().dismissSaveToDeviceDialog();
                        // A success toast appears only in MDE mode when at least one note
                        // succeeded. For example, 3 successes show the plural message for 3, and 0
                        // successes show nothing.
                        if (successCount > 0 && FeatureUtils.isMDEMode(mViewParams.getModeIndex())) {
                            String message = context.getResources().getQuantityString(
                                    R.plurals.plural_base_toast_download_shared_notes_success, successCount, successCount);
                            MainLogger.i(TAG, "duplicateToDevice# onFinish, isSpaceMode, message : " + message);
                            ToastHandler.show(context, message, 1, false);
                        }
                        mImportDocumentManager = null;
                    }
                });
            }

            @Override
            public boolean onUnsupportedVersionError(String taskId, String folderPath) {
                return false;
            }
        };
        importDocumentManager.queryCategories(false);
        onTaskFinished();
    }

    /**
     * Runs on the UI thread. The save dialog is dismissed and a short toast is shown, with its
     * text chosen by whether the mode is MDE. errMsg only goes to the log.
     */
    public void duplicateToDeviceFailed(String errMsg) {
        final Context context = mFragment.getContext();
        ViewModeUtils.runOnUiThread(mFragment.getActivity(), new Runnable() {
            @Override
            public void run() {
                mDialogManager.getInstance().dismissSaveToDeviceDialog();
                String failMsg;
                if (FeatureUtils.isMDEMode(mViewParams.getModeIndex())) {
                    failMsg = context.getResources().getString(com.samsung.android.support
                            .senl.nt.model.R.string.base_toast_download_shared_notes_fail);
                } else {
                    failMsg = context.getResources().getString(R.string.duplicate_note_fail_toast);
                }
                MainLogger.d(TAG, "duplicateToDevice# onError, message : " + errMsg);
                ToastHandler.show(context, failMsg, 0, false);
                mImportDocumentManager = null;

            }
        });
    }

    /** NoteListInfo for Galaxy Bixby */
    @Nullable
    public BixbyNoteListInfo getNoteListInfo() {
        // Returns null without a recycler, a layout manager or folder data. The visible range
        // comes from the layout-specific manager. A staggered grid returns one position per span,
        // which the recycler reduces to a single first and last item.
        if (null == mRecyclerView || null == mRecyclerView.getLayoutManager()) {
            return null;
        }

        int viewMode = mRecyclerView.getLayoutMode();
        int firstVisiblePosition;
        int lastVisiblePosition;

        if (NotesUtils.isGridLayout(viewMode)) {
            firstVisiblePosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (NotesUtils.isStaggeredGridLayout(viewMode)) {
            firstVisiblePosition = mRecyclerView.getFirstVisibleItem(((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null));
            lastVisiblePosition = mRecyclerView.getLastVisibleItem(((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPositions(null));
        } else {
            firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        BixbyNoteListInfo bixbyNoteListInfo = new BixbyNoteListInfo();
        NotesFolder folderData = mDocumentMap.getFolderData(mStateInfo.getFolderUuid());

        bixbyNoteListInfo.setFolderUuid(mStateInfo.getFolderUuid());

        String folderDisplayName = null != folderData ? folderData.getDisplayName() : null;

        if (null == folderData) {
            return null;
        }

        Resources res = mFragment.getResources();
        // Known folder view types get a localized title. For example, 1002 becomes the all_notes
        // string. Unlisted types keep the folder's own display name.
        switch (folderData.getViewType()) {
            case 2:
                folderDisplayName = res.getString(R.string.settings_my_folders);
                break;
            case 1004:
                folderDisplayName = res.getString(R.string.favorite_notes);
                break;
            case 1:
                folderDisplayName = res.getString(R.string.string_screen_off_memo);
                break;
            case 1005:
                folderDisplayName = res.getString(R.string.locked_notes);
                break;
            case 1010:
                folderDisplayName = res.getString(R.string.recycle_bin_title);
                break;
            case 1002:
                folderDisplayName = res.getString(R.string.all_notes);
                break;
            case 1003:
                folderDisplayName = res.getString(R.string.upgradable_notes);
                break;
            case 1001:
                folderDisplayName = res.getString(R.string.action_settings);
                break;
            case 1006:
                folderDisplayName = res.getString(R.string.folder_recently_imported);
                break;
            case 1008:
                folderDisplayName = res.getString(R.string.co_edit_title);
                break;
            case 1007:
                folderDisplayName = res.getString(R.string.shared_notebooks);
                break;
            case 4:
                folderDisplayName = res.getString(R.string.manage_folder);
                break;
            case 1009:
                folderDisplayName = res.getString(R.string.tags_title);
                break;
        }

        bixbyNoteListInfo.setFolderDisplayName(folderDisplayName);

        CommonHolderInfo commonHolderInfo;

        // A negative position means nothing is laid out, so the info carries only the folder uuid
        // and name.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            return bixbyNoteListInfo;
        }

        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
            CommonHolder commonHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            // Only holders of type 32 are added, each looked up by uuid in the document map.
            if (commonHolder != null && commonHolder.getHolderType() == 32) {

                commonHolderInfo = ((NotesHolder) commonHolder).getNotesHolderInfo();
                String sdocUuid = commonHolderInfo.getUuid();
                MainListEntry entity = mDocumentMap.getNoteData(sdocUuid);
                bixbyNoteListInfo.addEntry(entity);
            }
        }

        return bixbyNoteListInfo;
    }

    /**
     * The model moves the checked items to path. When some notes were not moved, counted in
     * duplCount, a long plural toast reports them. For example, 2 gives the message for 2 notes.
     * The moved note uuids are returned.
     */
    public ArrayList<String> showToastForMove(String path) {
        NotesModel.MovingFolder movingFolder = mNotesModel.moveFolder(path);

        final Context context = mFragment.getContext();

        if (movingFolder.duplCount > 0) {
            String duplToastMessage = mFragment.getResources().getQuantityString(
                    R.plurals.plurals_note_not_moved, movingFolder.duplCount, movingFolder.duplCount);
            ToastHandler.show(context, duplToastMessage, Toast.LENGTH_LONG);
        }

        return movingFolder.sdocUuidList;
    }

    /**
     * Checks running tasks in a fixed order: lock, restore, then share dialog. True means one is
     * running. A running share dialog task is also reattached to the export helper as its result
     * listener.
     */
    public boolean onRestoreProgressCircle() {
        if (checkRunningTask("LockTask")) {
            MainLogger.i(TAG, "onRestoreProgressCircle : " + "LockTask");
            return true;
        }
        if (checkRunningTask("RestoreTask")) {
            MainLogger.i(TAG, "onRestoreProgressCircle : " + "RestoreTask");
            return true;
        }
        if (checkRunningTask("ShareDialogTask")) {
            MainLogger.i(TAG, "onRestoreProgressCircle : " + "ShareDialogTask");
            mExportHelper.getInstance().setShareDialogTaskResultListener((ShareDialogTask) getRunningTask("ShareDialogTask"));
            return true;
        }
        return false;
    }

    /**
     * Needs a coedit data network. Caller 6 also logs an analytics event before the import is
     * delegated. Without a network a short toast is shown and true is returned, the same as a
     * handled import.
     */
    public boolean importNoteToSpace() {
        if (CoeditUtils.isCoeditDataNetworkAvailable()) {
            boolean isOldShareNoteBook = mStateInfo.getCaller() == 6;
            MainLogger.v(TAG, "importNoteToSpace# isOldSharedNotebook: " + isOldShareNoteBook);
            if (isOldShareNoteBook) {
                CommonSamsungAnalytics.insertLog("667", "6634");
            }
            return mCoeditHelper.getInstance().importNoteToSpace(mFragment.getContext(), mStateInfo.getSpaceId(),
                    isOldShareNoteBook);
        } else {
            MainLogger.i(TAG, "importNoteToSpace# fail - network is not connected");
            ToastHandler.show(mFragment.getActivity(), mFragment.getString(R.string.co_edit_connect_to_wifi_or_allow_mobile_data), 0, false);
            return true;
        }
    }

    public boolean canCreateNewCoeditNote() {
        return mCoeditHelper.getInstance().canCreateNewCoeditNote();
    }

    /**
     * These getters return the current instance from each helper holder.
     */
    public TipCardHelper getTipCardHelper() {
        return mTipCardHelper.getInstance();
    }

    public LockHelper getLockHelper() {
        return mLockHelper.getInstance();
    }

    public CoeditHelper getCoeditHelper() {
        return mCoeditHelper.getInstance();
    }

    public SearchHelper getSearchHelper() {
        return mSearchHelper.getInstance();
    }

    public SOMRecognizeHelper getSOMRecognizeHelper() {
        return mSOMRecognizeHelper.getInstance();
    }

    public CoverHelper getCoverHelper() {
        return mCoverHelper.getInstance();
    }

    /**
     * Stores the folder in the document map and as the last selected folder. Only a refresh
     * scrolls to the top and reloads. Passing true to onDataChangedByFolder makes that reload run
     * even when the items are unchanged.
     */
    public void onFolderSelected(String folderUuid, boolean isStateRefresh) {
        MainLogger.i(TAG, "onFolderSelected# needDataChange : " + isStateRefresh
                + ", needDataChange : " + isStateRefresh);
        mDocumentMap.setFolderUuid(folderUuid);
        NotesUtils.setLastSelectedFolder(folderUuid);
        if (isStateRefresh) {
            mNotesView.setIsScrollToTop(true, 0);
            onDataChangedByFolder(true);
        }
    }

    /**
     * A null tag set is logged and ignored, while an empty set is passed on.
     */
    public void onHashTagSelected(Set<String> selectedTags) {
        if (selectedTags == null) {
            MainLogger.e(TAG, "onHashTagSelected# selectedTags is null");
            return;
        }

        MainLogger.d(TAG, "onHashTagSelected# selectedTags : " + selectedTags);
        mAdapterManager.onHashTagSelected(selectedTags);
    }

    /**
     * One checked note uses the singular title and description, and any other count uses the
     * plural ones. The _jp_ description variants are used when CscFeature reports
     * isSecBrandAsGalaxy().
     */
    public void showConvertNotesDialog() {
        int title;
        int description;
        if (mNotesModel.getCheckedNotesCount() == 1) {
            title = R.string.convert_note_title;
            description = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.convert_note_jp_desctiption
                    : R.string.convert_note_desctiption;
        } else {
            title = R.string.convert_notes_title;
            description = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.convert_notes_jp_desctiption
                    : R.string.convert_notes_desctiption;
        }
        mDialogManager.getInstance().showConvertDialog(title, description);
    }

    public void runPendingShareDialogTask() {
        // Forwards to the export helper, which holds any share dialog task still waiting to run.
        mExportHelper.getInstance().runPendingShareDialogTask();
    }
}
