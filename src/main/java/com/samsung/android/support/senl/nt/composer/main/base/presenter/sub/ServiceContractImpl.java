/*
 * Connects the document service to the composer. It opens the note when the service connects,
 * attaches loaded and reloaded documents, switches the shown note, and turns load failures into
 * restore attempts or a closed composer. It reaches the model, controllers and presenters through
 * BaseSubManager, and it hands the actual close, attach and open work to the owning Contract.
 * While a note switch is in progress, mChangingUuid and mChangingNoteWorkingState hold the
 * incoming note's working state until onChangedDoc applies it. mPendingReload keeps a reload
 * requested too early, and doPendingReload replays it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.MemoryLogger;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.framework.support.DeveloperMode;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.ServiceContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.restore.RestoreSaveFailedNote;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.DocumentServiceConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves both as the service contract for SpenWordDocument and as CoeditStarter's contract, so
 * each CoeditStarter built here gets this object as its callback target.
 */
public class ServiceContractImpl implements ServiceContract<SpenWordDocument>, CoeditStarter.Contract {
    private static final String TAG = Logger.createTag("ServiceContractImpl");

    /**
     * Ends the composer with a reason string whenever loading cannot recover.
     */
    private final ComposerCloser mComposerCloser;
    private final Contract mContract;
    /**
     * Gates every restore path in controlSpenDocException. When false, bound-file and
     * invalid-cache errors skip restoring and fall through to the generic toast-and-finish path in
     * onLoadDocFailed.
     */
    private final boolean mRestoreEnabled;
    private final BaseSubManager mSubManager;

    /**
     * Uuid of the note being switched to. A non-null value is what isInProgressNoteChange reports
     * as a change in progress, and onChangedWorkingState compares incoming uuids against it.
     */
    private String mChangingUuid = null;
    /**
     * Reload runnable that onReadyReload could not run yet because there was no doc state or the
     * activity was finishing. Only the latest one is kept, and doPendingReload replays it.
     */
    private Runnable mPendingReload;
    /**
     * Working state that arrived for mChangingUuid before that note became current. onChangedDoc's
     * runnable copies it into the save model, then clearChangingInfo drops it.
     */
    private SchedulerDataSource.WorkingState mChangingNoteWorkingState = null;

    /**
     * Callbacks into the owning presenter, which performs the real document close, attach and
     * open, and exposes the composer view.
     */
    public interface Contract {
        void closeOldDoc();

        void attachLoadedDoc(NotesDocument<SpenWordDocument> notesDocument);

        void resetOldNote();

        void setUuidToHandoffSender();

        void connectCoeditService(boolean openPickerAfterConnected);

        ComposerSubContract.IView getView();

        /**
         * open document with uuid & path.
         *
         * @param uuid  docinfo uuid
         * @param path  docinfo path
         */
        void openDocument(String uuid, String path);
    }

    public ServiceContractImpl(BaseSubManager subManager, ComposerCloser composerCloser, boolean restoreEnabled,
            Contract contract) {
        mSubManager = subManager;
        mComposerCloser = composerCloser;
        mRestoreEnabled = restoreEnabled;
        mContract = contract;
    }

    @Override
    public void setChangingUuid(String uuid) {
        mChangingUuid = uuid;
    }

    @Override
    public boolean isInProgressNoteChange() {
        return mChangingUuid != null;
    }

    @Override
    public boolean needToPendingSyncForComposerBusy(String serviceUuid) {
        if (mSubManager.getComposerModel() != null) {
            return mSubManager.getComposerModel().needToPendingSyncForComposerBusy(serviceUuid);
        }
        return false;
    }

    @Override
    public boolean needToConflictSyncForComposerEdit(String serviceUuid) {
        if (mSubManager.getComposerModel() != null) {
            return mSubManager.getComposerModel().needToConflictSyncForComposerEdit(serviceUuid);
        }
        return false;
    }

    @Override
    public void clearChangingInfo() {
        mChangingUuid = null;
        mChangingNoteWorkingState = null;
    }

    public DocInfo createByIntent(Activity activity) {
        return new FactoryDocInfo().createByIntent(activity);
    }

    /**
     * Asks the model first, passing the saved instance state. If that yields nothing, it builds
     * the info from the launching intent and stores it in the model so later calls reuse the same
     * object.
     */
    public DocInfo getDocInfo() {
        DocInfo docInfo = mSubManager.getComposerModel().getDocInfo(mSubManager.getComposerLifeState().getSavedInstanceState());
        if (docInfo == null) {
            docInfo = createByIntent(mSubManager.getComposerLifeState().getActivity());
            mSubManager.getComposerModel().setDocInfo(docInfo);
        }
        return docInfo;
    }

    @Override
    public String getUuid() {
        // Returns an empty string instead of null when doc info is missing, so callers can still
        // call equals on the result.
        if (mSubManager.getComposerModel().getDocInfo() == null) {
            LoggerBase.e(TAG, "getUuid# doc info null");
            return "";
        }
        return mSubManager.getComposerModel().getDocInfo().getUuid();
    }

    @Override
    public boolean isAttachedToActivity() {
        return CommonUtil.isAvailableActivity(mSubManager.getComposerLifeState().getActivity());
    }

    @Override
    public void clearStateForChangeDoc(boolean isChangedNote, boolean needCloseOldService) {
        if (isChangedNote) {
            mContract.closeOldDoc();
        } else if (needCloseOldService) {
            mContract.resetOldNote();
        }

        mSubManager.getControllerManager().getProgressController().hideProgress(3,
                true);
        mSubManager.getControllerManager().getProgressController().hideProgress(
                1, true);
    }

    @Override
    public OpenParam getOpenParam(boolean useCoedit) {
        // The lock account guid and the page type both come from the activity's launching intent.
        // The page width depends on whether the open uses coedit.
        return new OpenParam.Builder()
                .setLockAccountGuid(mSubManager.getComposerLifeState().getActivity().getIntent().getStringExtra(
                        "lock_account_guid"))
                .setPageWidth(mSubManager.getOpenPageWidth(useCoedit))
                .setPageType(getPageType(mSubManager.getComposerLifeState().getActivity().getIntent()))
                .done();
    }

    @Override
    public void onServiceConnected() {
        // Stops early when the activity is unavailable. Otherwise it resolves doc info, and any
        // missing, invalid or empty-uuid info makes notifyInvalidDocInfo toast and close instead
        // of opening.
        if (CommonUtil.isNotAvailableActivity(mSubManager.getComposerLifeState().getActivity())) {
            LoggerBase.e(TAG, "onServiceConnected# activity is invalid");
            return;
        }

        DocInfo docInfo = getDocInfo();
        if (docInfo == null || docInfo.isInvalid() || TextUtils.isEmpty(docInfo.getUuid())) {
            notifyInvalidDocInfo();
            return;
        }

        mContract.openDocument(docInfo.getUuid(), docInfo.getDocPath());
    }

    @Override
    public void onReloadedDocument(NotesDocument<SpenWordDocument> docState) {
        // Saving is unblocked and the removed listener detached before either outcome. A null
        // result only tears down the reload UI: the sync waiting dialog, progress id 3 and the
        // quick save timer.
        mSubManager.getComposerModel().getComposerSaveModel().setBlockedSave(false);
        mSubManager.getComposerModel().getNotesDocEntityManager().setOnRemovedListener(null);

        if (docState == null) {
            mSubManager.getDialogPresenterManager().hideSyncWaitingProgressDialog();
            mSubManager.getControllerManager()
                    .getProgressController()
                    .hideProgress(3, true);
            mSubManager.getControllerManager()
                    .getQuickSaveTimer()
                    .reset("reload");
            return;
        }

        LoggerBase.f(TAG, "onReloadedDocument");

        // Deleted flag value 2 on the reloaded entity means the note was removed. The changed flag
        // is cleared, saving is blocked again and save strategy 128 is removed before finish, so
        // the closing composer sees no pending change and saving disabled.
        if (docState.getDocumentEntityContainer()
                .getEntity()
                .getIsDeleted() == 2) {
            LoggerBase.e(TAG, "onReloadedDocument# deleted note finish");
            Activity activity = mSubManager.getComposerLifeState().getActivity();
            ToastHandler.show(activity, activity.getString(R.string.composer_sync_delete_note), Toast.LENGTH_LONG);
            docState.getDoc().clearChangedFlag();
            mSubManager.getComposerModel().getComposerSaveModel().setBlockedSave(true);
            mSubManager.getComposerModel()
                    .getDocState()
                    .getDocumentRepository()
                    .removeSaveStrategy(128);
            mComposerCloser.finish("onReloadedDocument# deleted note finish");
            return;
        }

        // Passes resetData as false, so the current doc's page data is not cleared here, unlike
        // the note-change path in onChangedDoc.
        initStateToChangeDoc(docState, false);

        // The doc state must be set before updateUuidData, which reads the uuid back from the
        // model's doc state.
        mSubManager.getComposerModel().setDocState(docState);
        updateUuidData();

        // Attaching and the UI refresh are posted to the composer view, so they run after this
        // callback returns. Progress is hidden and the quick save timer reset only once the new
        // doc is attached.
        mSubManager.getCompViewPresenter()
                .getView()
                .post(() -> {
                    mContract.attachLoadedDoc(docState);
                    mSubManager.getMenuPresenterManager().getVoiceRecordMenuPresenter().reloadVoiceMenu();
                    mSubManager.getControllerManager()
                            .getProgressController()
                            .hideProgress(3, true);
                    mSubManager.getControllerManager().getQuickSaveTimer().reset("reload");
                    mContract.getView().removeCaptureComposerView();
                });

    }

    @Override
    public void onReceiveBroadcastMessage(@NonNull DocumentSubscriptionId subscriptionId, @NonNull Intent intent) {
        // Messages are dropped when there is no activity or when their sdocx_uuid extra differs
        // from the current note's uuid.
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        if (activity == null) {
            LoggerBase.e(TAG, "activity is null");
            return;
        }
        String uuid = intent.getStringExtra("sdocx_uuid");
        if (!mSubManager.getComposerModel().getDocInfo().getUuid().equals(uuid)) {
            return;
        }

        int documentStateType = intent.getIntExtra("state_type", -1);
        LoggerBase.w(TAG, "onReceiveBroadcastMessage : documentStateType = " + documentStateType);
        // State type 1 only shows a newer-format toast, and 2 finishes the composer as deleted
        // from the server. Any other value, including the -1 default for a missing extra, is only
        // logged.
        if (documentStateType == 1) {
            executeSyncConflictInvalidVersionType(activity);

        } else if (documentStateType == 2) {
            executeFinishComposerBySyncForDeletedFromServer(activity);
        }
    }

    @Override
    public void onChangedDoc(NotesDocument<SpenWordDocument> docState) {
        // A note change means there was no previous state or the states are not equal. A doc
        // change further requires a different SpenWordDocument reference. Example: a new
        // NotesDocument wrapping the same SpenWordDocument gives isChangedNote true and
        // isChangedDoc false, so the model switches state but nothing is reattached.
        NotesDocument<SpenWordDocument> oldDocState = mSubManager.getComposerModel().getDocState();
        boolean isChangedNote = oldDocState == null || !oldDocState.equals(docState);
        boolean isChangedDoc = isChangedNote && (oldDocState == null || oldDocState.getDoc() != docState.getDoc());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only a different underlying doc resets page and intent state, reloads MDE info
                // from the database entry, updates the handoff uuid and fetches the last pen info.
                if (isChangedDoc) {
                    initStateToChangeDoc(docState, true);
                    initMdeInfo(docState);
                    mContract.setUuidToHandoffSender();
                    mSubManager.getComposerModel().getLastPenInfoOnlyOnce();
                }

                if (isChangedNote) {
                    // Applies the working state that onChangedWorkingState buffered for the
                    // incoming uuid before the model switches to it.
                    if (mChangingNoteWorkingState != null) {
                        LoggerBase.d(TAG, "onChangedDoc, newNoteWorkingState: " + mChangingNoteWorkingState);
                        mSubManager.getComposerModel()
                                .getComposerSaveModel()
                                .setDocServiceWorkingState(mChangingNoteWorkingState);
                    }
                    mSubManager.getComposerModel().changeDocState((LifecycleOwner) mContract.getView(), docState);
                    updateUuidData();

                } else {
                    LoggerBase.d(TAG, "onChangedDoc# same docState");
                }

                // For the same doc only progress is hidden. For a new doc the cover is shown, and
                // attaching happens later in changeNote's posted runnable or through
                // CoeditStarter.
                if (!isChangedDoc) {
                    LoggerBase.d(TAG, "onChangedDoc# same doc");
                    clearStateForChangeDoc(false, false);
                } else {
                    mContract.getView().showComposerCover();
                }
                clearChangingInfo();
            }
        };

        // A new doc with a coedit uuid goes to CoeditStarter, which receives the runnable. Every
        // other case runs it through changeNote.
        if (isChangedDoc && UUIDUtils.isCoeditUuid(docState.getUuid())) {
            CoeditStarter coeditStarter = new CoeditStarter(mSubManager, mComposerCloser, this);
            coeditStarter.startCoeditWithChangedNote(docState, runnable);
            return;
        }

        changeNote(docState, isChangedDoc, runnable);
    }

    @Override
    public void connectCoeditService(boolean openPickerAfterConnected) {
        mContract.connectCoeditService(openPickerAfterConnected);
    }

    @Override
    public ComposerSubContract.IView getView() {
        return mContract.getView();
    }

    @Override
    public void onLoadDocFailed(Throwable throwable, boolean progressOnly) {
        // Handlers are tried in order: first the service-already-closed exception, then the Spen
        // document errors, which may start a restore. If neither claims the error, a toast is
        // shown and finishComposer either hides progress or closes, depending on progressOnly.
        LoggerBase.f(TAG, "onLoadDocFailed# failed to load doc " + throwable);
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        boolean handleByService = controlDocServiceException(throwable, activity);
        if (handleByService) {
            return;
        }

        boolean handleBySpan = controlSpenDocException(throwable, progressOnly, activity);
        if (handleBySpan) {
            return;
        }

        ToastHandler.show(activity, R.string.unable_to_open_note, Toast.LENGTH_LONG);
        finishComposer(progressOnly);
    }

    @Override
    public void onReadyReload(Runnable runnable) {
        // Ignored while a reload is already underway, because readyReload sets the reloading
        // state.
        if (mSubManager.getComposerModel().isReloading()) {
            LoggerBase.e(TAG, "Composer is already reloading");
            return;
        }
        Activity activity = mSubManager.getComposerLifeState().getActivity();

        // With no doc state or a finishing activity, the runnable is kept only once the lifecycle
        // is initialized. Before that it is dropped, and any earlier pending runnable is
        // overwritten.
        if (mSubManager.getComposerModel().getDocState() == null || ((activity != null) && activity.isFinishing())) {
            LoggerBase.w(TAG, "onReadyReload# model or docState is null");
            if (mSubManager.getComposerLifeState().isInitialized()) {
                mPendingReload = runnable;
            }
            return;
        }

        // When the task controller refuses a reload now, the work is queued as a pending job of
        // type 1 that calls readyReload later with the same runnable.
        if (mSubManager.getControllerManager().getTaskController().isAvailableToReload()) {
            readyReload(runnable);
        } else {
            mSubManager.getControllerManager().getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.i(TAG, "reloadPendingJobWrapper#");
                    readyReload(runnable);
                }
            }, 1);
        }
    }

    @Override
    public void onChangedWorkingState(@NonNull String uuid, SchedulerDataSource.WorkingState workingState,
            DocumentSubscriptionId documentSubscriptionId) {
        // Returns early when no doc info exists yet.
        if (mSubManager.getComposerModel().getDocInfo() == null) {
            LoggerBase.e(TAG, "onChangedWorkingState docInfo is null");
            return;
        }

        // The current note's state goes to the save model and the menus. The changing note's state
        // is only buffered, and other uuids are ignored.
        if (uuid.equals(getUuid())) {
            mSubManager.getComposerModel().getComposerSaveModel().setDocServiceWorkingState(workingState);
            mSubManager.getMenuPresenterManager().onChangedWorkingState(workingState);
        } else if (uuid.equals(mChangingUuid)) {
            mChangingNoteWorkingState = workingState;
        }
    }

    @Override
    public void onLoadDocCompleted(NotesDocument<SpenWordDocument> notesDocument) {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        // Records a timing mark keyed by the activity hash. attachLoadedDoc records the matching
        // end mark.
        Logger.midTime(String.valueOf(activity.hashCode()), "CPLog$StartTime", "onLoadDocCompleted# start");

        if (checkFailToLoad(notesDocument, activity)) {
            return;
        }

        // For a coedit note, CoeditStarter may take over. When it reports that it did not start,
        // the normal attach below still runs.
        if (mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            CoeditStarter coeditStarter = new CoeditStarter(mSubManager, mComposerCloser, this);
            boolean coeditStarted = coeditStarter.startCoedit(activity, notesDocument);
            if (coeditStarted) {
                return;
            }
        }

        attachLoadedDoc(activity, notesDocument);
    }

    @Override
    public void attachLoadedDoc(Activity activity, NotesDocument<SpenWordDocument> notesDocument) {
        // After attaching, the entity manager updates the corrupted state for the current uuid.
        // The second value of the pair triggers the too-many-strokes toast, and the first value is
        // appended to the load log line.
        mContract.attachLoadedDoc(notesDocument);
        ComposerModel model = mSubManager.getComposerModel();
        Pair<String, Boolean> corruptedState =
                model.getEntityManager().updateCorruptedState(model.getDocInfo().getUuid());

        if (corruptedState.second) {
            ToastHandler.show(activity, R.string.too_many_pen_strokes, Toast.LENGTH_LONG);
        }
        printLoadDocCompleted(activity, corruptedState.first);
        Logger.midTime(String.valueOf(activity.hashCode()), "CPLog$StartTime", "onLoadDocCompleted# end");
    }

    /**
     * sub methods for service contract
     */
    private void changeNote(NotesDocument<SpenWordDocument> docState, boolean isChangedDoc, Runnable runnable) {
        // Runs the state-switch runnable synchronously first. For a different doc, it then posts
        // the attach and clearStateForChangeDoc(true, false), so closeOldDoc runs only after the
        // new doc is attached.
        LoggerBase.d(TAG, "changeNote# closed: " + docState.getDoc().isClosed());
        runnable.run();
        if (!isChangedDoc) {
            return;
        }

        mSubManager.getCompViewPresenter().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mContract.attachLoadedDoc(docState);
                clearStateForChangeDoc(true, false);
            }
        });
    }

    private boolean controlDocServiceException(Throwable throwable, Activity activity) {
        // Claims only DocumentServiceAlreadyClosedException: it toasts through the application
        // context, closes the composer and reports the error as handled.
        if (throwable instanceof DocumentServiceConstants.DocumentServiceAlreadyClosedException) {
            ToastHandler.show(activity.getApplicationContext(), R.string.updating_note_try_again_later, Toast.LENGTH_LONG);
            mComposerCloser.finish("DocumentServiceAlreadyClosedException");
            return true;
        }
        return false;
    }

    private boolean controlSpenDocException(Throwable throwable, boolean progressOnly, Activity activity) {
        // A null throwable is left to the generic failure path.
        if (throwable == null) {
            return false;
        }

        ComposerModel model = mSubManager.getComposerModel();
        String uuid = mSubManager.getComposerModel().getDocInfo().getUuid();
        // A coedit note whose bound file is missing is not restored locally. Its data is deleted
        // and downloaded again for its space, and the composer closes.
        if (mRestoreEnabled && isSpenBoundFileNotFoundException(throwable) && UUIDUtils.isCoeditUuid(uuid)) {
            model.getMdeManager().deleteCoeditNoteDataAndDownload(mSubManager.getComposerLifeState().getActivity(),
                    model.getMdeInfo().getSpaceId(), uuid);
            mComposerCloser.finish("E_BOUND_FILE_NOT_FOUND in coeditNote");
            return true;
        }
        // Every error that reaches this point marks the note corrupted, including those that go on
        // to restore or return false.
        model.getEntityManager().setCorruptedState(uuid);

        // Detected either by exception type or by the E_UNSUPPORTED_VERSION message. The
        // app-update-needed flag is written only if it is not already set.
        if ((throwable instanceof SpenUnsupportedVersionException) || "E_UNSUPPORTED_VERSION".equals(throwable.getMessage())) {
            ToastHandler.show(activity.getApplicationContext(), R.string.unsupported_format_note, Toast.LENGTH_LONG);
            if (!SyncState.isAppUpdateNeeded(activity)) {
                SyncState.setAppUpdateNeeded(activity, true);
            }
            finishComposer(progressOnly);
            return true;
        }

        if (isSpenBoundFileNotFoundException(throwable)) {

            // Restoring requires restore to be enabled, a non-MDE note and no earlier recovery. A
            // successful save-failed restore sets the recovered flag, so a second bound-file
            // failure on the reopened note falls through to the generic failure instead of
            // restoring again.
            boolean allowServiceRestore = mRestoreEnabled && !model.getMdeInfo().isMde() && !model.isRecoveredOnCorrupted();
            if (allowServiceRestore) {
                restoreNoteSaveFailed(activity, model);
                return true;
            }
        } else if (isSpenInvalidCacheException(throwable)) {
            boolean allowRestore = mRestoreEnabled && !model.getMdeInfo().isMde() && !model.isRecoveredOnCorrupted();
            if (allowRestore) {
                restoreNote(activity, model);
                return true;
            }
        }
        return false;
    }

    private void initMdeInfo(NotesDocument<SpenWordDocument> notesDocument) {
        ComposerModel model = mSubManager.getComposerModel();

        // Without a main list entry, the coedit flag and MDE info keep their previous values.
        MainListEntry mainListEntry =
                model.getNotesDocEntityManager().getNotesDocumentRepository().get(notesDocument.getUuid());
        if (mainListEntry == null) {
            LoggerBase.w(TAG, "initMdeInfo# entity is null");
            return;
        }
        
        boolean isCoeditNote = UUIDUtils.isCoeditUuid(notesDocument.getUuid());
        model.getCoeditAdapter().setCoeditNote(isCoeditNote);
        
        // Owner check: 0 none, 1 creator, 2 member
        int mdeOwnerState = 0;
        // An empty owner id means the note is not MDE. Otherwise the resolver is initialized
        // before the creator check, which picks between states 1 and 2.
        if (TextUtils.isEmpty(mainListEntry.getMdeOwnerId())) { // not mde
            mdeOwnerState = 0;
        } else {
            model.getMdeManager().initMdeInfoResolver(isCoeditNote);
            if (model.getMdeManager().isCreator(mainListEntry.getMdeOwnerId())) {
                mdeOwnerState = 1;
            } else {
                mdeOwnerState = 2;
            }
        }

        mSubManager.getComposerModel().getMdeInfo().setData(mainListEntry.getMdeSpaceId(), mainListEntry.getMdeGroupId(),
                mainListEntry.getMdeOwnerId(), mdeOwnerState);
    }

    private void initStateToChangeDoc(NotesDocument<SpenWordDocument> notesDocument, boolean resetData) {
        // Clear page data of the current doc.
        if (resetData) {
            if (mSubManager.getComposerModel().getDoc() != null) {
                mSubManager.getCompViewPresenter().getPageManager().clearData(mSubManager.getComposerModel().getDoc());
            }
        }

        // Clears the saved instance state that getDocInfo hands to the model, and sets new
        // Open-type doc info, so later lookups use the switched note.
        mSubManager.getComposerLifeState().setSavedInstanceState(null);
        mSubManager.getComposerLifeState().setChangingDocState(true);
        mSubManager.getComposerModel().setDocInfo(
                new DocInfo(DocInfo.OpenType.Open, notesDocument.getPath(), notesDocument.getUuid()));

        Activity activity = mSubManager.getComposerLifeState().getActivity();
        // Marks the intent as an existing note. printLoadDocCompleted reads this flag for its log
        // line.
        activity.getIntent().putExtra("new_doc", false);
        boolean isCoeditNote = UUIDUtils.isCoeditUuid(notesDocument.getUuid());
        // Page and thumbnail cache directories are keyed by the new uuid and by the page width,
        // which differs for coedit notes.
        mSubManager.getCompViewPresenter()
                .getPageManager()
                .setCacheDirPath(
                        PageCacheUtils.getCacheDirectory(activity, notesDocument.getUuid(),
                                mSubManager.getOpenPageWidth(isCoeditNote)),
                        PageCacheUtils.createPageThumbnailCacheDirectory(activity, notesDocument.getUuid(),
                                mSubManager.getOpenPageWidth(isCoeditNote)));
    }

    private boolean isSpenBoundFileNotFoundException(Throwable throwable) {
        // Matching the message string as well as the type treats errors that only carry the
        // E_BOUND_FILE_NOT_FOUND code the same way.
        return throwable instanceof SpenBoundFileNotFoundException ||
                "E_BOUND_FILE_NOT_FOUND".equals(throwable.getMessage());
    }

    private boolean isSpenInvalidCacheException(Throwable throwable) {
        return (throwable instanceof SpenInvalidCacheException) || "E_INVALID_CACHE".equals(throwable.getMessage());
    }

    private void notifyInvalidDocInfo() {
        LoggerBase.e(TAG, "notifyInvalidDocInfo");
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        // The toast is skipped for an unavailable activity, but the composer is closed either way.
        if (CommonUtil.isAvailableActivity(activity)) {
            ToastHandler.show(activity, R.string.unable_to_open_note, Toast.LENGTH_LONG);
        }
        mComposerCloser.finish("notifyInvalidDocInfo");
    }

    private void executeFinishComposerBySyncForDeletedFromServer(@NonNull Activity activity) {
        // Runs on the UI thread and fetches the activity again when it runs, returning early if it
        // is gone by then.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = mSubManager.getComposerLifeState().getActivity();
                if (context == null) {
                    return;
                }

                mSubManager.getControllerManager()
                        .getProgressController()
                        .hideProgressToCancelOfChangingConflictNote();
                ToastHandler.show(context, context.getResources().getString(R.string.screenoff_already_deleted), Toast.LENGTH_LONG);
                // Closes through the menu presenter manager rather than mComposerCloser.
                mSubManager.getMenuPresenterManager().finish("executeFinishComposerBySyncForDeletedFromServer");
            }
        });
    }

    private void executeSyncConflictInvalidVersionType(@NonNull Activity activity) {
        // Notify user that the note has a newer format
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the deleted-note case, this path only informs the user and leaves the
                // composer open.
                Context context = mSubManager.getComposerLifeState().getActivity();

                if (context == null) {
                    return;
                }

                mSubManager.getControllerManager()
                        .getProgressController()
                        .hideProgressToCancelOfChangingConflictNote();
                boolean isSecBrandAsGalaxy = CscFeature.getInstance().isSecBrandAsGalaxy();
                // The message variant is chosen by the CSC brand feature flag.
                int messageResId = isSecBrandAsGalaxy ? R.string.sync_new_format_content_jp : R.string.sync_new_format_content;
                ToastHandler.show(context, context.getResources().getString(messageResId), Toast.LENGTH_LONG);
            }
        });
    }

    private void readyReload(Runnable runnable) {
        // The delay is 500 ms while the soft keyboard or the list presenter is showing, and 0
        // otherwise. Preparation runs immediately, and after the delay the composer view is
        // released and the caller's runnable runs.
        int duration = 0;
        if (mSubManager.getControllerManager().getSoftInputManager().isInputMethodShown() ||
                mSubManager.getMenuPresenterManager().getListPresenter().isShowing()) {
            LoggerBase.i(TAG, "readyReload# delay");
            duration = 500;
        }
        readyReload();
        mSubManager.getCompViewPresenter().getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContract.getView().releaseComposerView(null);
                runnable.run();
            }
        }, duration);
    }

    private void readyReload() {
        LoggerBase.i(TAG, "onReadyReload#");
        // Sets the reloading flag first, which makes further onReadyReload calls return early
        // until it is reset elsewhere.
        mSubManager.getComposerModel().setReloadingState(true);
        mSubManager.getCompViewPresenter().getHandoffManager().disableHandoffTemporary();

        // Skips the progress indicator while the sync waiting dialog is already showing.
        if (!mSubManager.getDialogPresenterManager().isShowingSyncWaitingProgressDialog()) {
            mSubManager.getControllerManager()
                    .getProgressController()
                    .showProgress(0, 3);
        }

        mSubManager.getControllerManager().getSoftInputManager().hide(null);
        mSubManager.getMenuPresenterManager().onReadyReload();
        // Page data is cleared, the quick save timer paused, voice playback stopped and thumbnail
        // updates blocked, so the old doc is not saved or rendered during the reload.
        mSubManager.getCompViewPresenter().getPageManager().clearData(mSubManager.getComposerModel().getDoc());

        mSubManager.getControllerManager().getQuickSaveTimer().pause("reload");
        mSubManager.getComposerModel().getVoiceModel().stopPlaying();
        mSubManager.getCompViewPresenter().getThumbnailUpdateHandler().setBlockToUpdate(true, true);
        mSubManager.getMenuPresenterManager().invalidateOptionsMenu();
    }

    private void updateUuidData() {
        // Requires a doc state in the model. It writes that state's uuid into the intent's
        // sdoc_uuid extra.
        mSubManager.getComposerLifeState()
                .getActivity()
                .getIntent()
                .putExtra("sdoc_uuid", mSubManager.getComposerModel().getDocState().getUuid());
    }

    public boolean checkFailToLoad(NotesDocument<SpenWordDocument> notesDocument, Activity activity) {
        // A null document or a null inner doc counts as a failed load: it shows a fixed toast
        // text, logs it, closes the composer and returns true.
        if (notesDocument == null || notesDocument.getDoc() == null) {
            ToastHandler.show(activity, "Fail to load the document.", Toast.LENGTH_LONG);
            LoggerBase.f(TAG, "onLoadDocCompleted# Fail to load the document.");
            mComposerCloser.finish("checkFailToLoad");
            return true;
        }
        return false;
    }

    private void printLoadDocCompleted(Activity activity, String corruptedLog) {
        // Collects the intent action, new_doc flag, change state, model state, window mode, native
        // heap and night mode into a single log line.
        String action = activity.getIntent().getAction();
        boolean isNewDoc = activity.getIntent().getBooleanExtra("new_doc", false);
        boolean isChangingDoc = mSubManager.getComposerLifeState().isChangingDoc();
        String modelLog = mSubManager.getComposerModel().getState(false);
        int windMode = WindowManagerCompat.getInstance().getMultiWindowMode(activity);
        int nativeHeap = Logger.getNativeHeapAllocatedSize();
        boolean isNightMode = ContextUtils.isNightMode(activity);
        LoggerBase.f(TAG,
                "onLoadDocCompleted. action: " + action
                        + ", isNew: " + isNewDoc
                        + ", changeDoc: " + isChangingDoc + modelLog
                        + ", wind:" + windMode
                        + ", NHeap: " + nativeHeap + " MB, night: " + isNightMode
                        + corruptedLog);
    }

    public void restoreNoteSaveFailed(Activity activity, ComposerModel model) {
        // Uuid and path are read before the background task starts, so the restore targets the
        // note current at call time.
        String uuid = model.getDocInfo().getUuid();
        String path = model.getDocInfo().getDocPath();
        SenlThreadFactory threadFactory = new SenlThreadFactory(TAG + "_restore");
        // Creates a single-thread executor for each call. Calling shutdown right after execute
        // still lets the submitted task finish, and then the thread ends.
        ExecutorService restoreExecutor = Executors.newSingleThreadExecutor(threadFactory);
        restoreExecutor.execute(() -> {
            RestoreSaveFailedNote.Callback callback = new RestoreSaveFailedNote.Callback() {
                @Override
                public void onPreRestore() {
                    // The recovering flag stays set for the whole restore, and onPostRestore
                    // clears it whatever the result.
                    model.setIsRecoveringNote(true);
                }
                
                @Override
                public void onPostRestore(boolean success) {
                    model.setIsRecoveringNote(false);
                    if (success) {
                        success();
                    } else {
                        fail();
                    }
                }

                // Reopens the note, then marks it recovered, which stops controlSpenDocException
                // from attempting another restore for it.
                private void success() {
                    mContract.openDocument(uuid, path);
                    model.setIsRecoveredOnCorrupted(true);
                    model.setCanShowRecoveredOnCorrupted(false);
                }

                private void fail() {
                    // The activity is checked before posting and again on the UI thread, because
                    // it may become unavailable in between.
                    if (CommonUtil.isNotAvailableActivity(activity)) {
                        return;
                    }
                    // show error
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtil.isNotAvailableActivity(activity)) {
                                return;
                            }
                            model.getEntityManager().setCorruptedState(uuid);
                            ToastHandler.show(activity, R.string.unable_to_open_note, Toast.LENGTH_LONG);
                            mComposerCloser.finish("failed to RestoreSaveFailedNote");
                        }
                    });
                }
            };
            try {
                // Any exception from building or running the restore is turned into
                // onPostRestore(false). The recovering flag is cleared and the failure path runs
                // just as for a reported failure.
                RestoreSaveFailedNote restoreSaveFailedNote =
                        new RestoreSaveFailedNote(activity.getApplicationContext(), uuid, path,
                                1000, callback);
                restoreSaveFailedNote.setDiscardSnapSavedData(true)
                        .setCreateThumbnail(true)
                        .call();
            } catch (Exception e) {
                LoggerBase.e(TAG, "fail to call RestoreSaveFailedNote");
                callback.onPostRestore(false);
            }
        });
        restoreExecutor.shutdown();
    }

    public void restoreNote(Activity activity, ComposerModel model) {
        // RestoreNote does its work on its own thread. A failure closes the composer with
        // RestoreNote's cause string, and a success opens the uuid and path it reports.
        new RestoreNote(model, new RestoreNote.ResultCallback() {
            @Override
            public void fail(String cause) {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtil.isNotAvailableActivity(activity)) {
                            return;
                        }
                        ToastHandler.show(activity, R.string.unable_to_open_note, Toast.LENGTH_LONG);
                        mComposerCloser.finish(cause);
                    }
                });
            }

            @Override
            public void success(String uuid, String path) {
                mContract.openDocument(uuid, path);
            }
        }).runRestoreNoteOnThread(activity);
    }

    @Override
    public void showDebugMessageToast(String message) {
        // Shown only in developer mode and only when called on the main thread. The message is
        // followed by the total PSS in MB.
        if (DeveloperMode.isOnDeveloperMode() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(mSubManager.getComposerLifeState().getActivity()
                            .getApplicationContext(), message + MemoryLogger.getTotalPss() + "MB",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void attachLoadedDoc(NotesDocument<SpenWordDocument> notesDocument) {
        mContract.attachLoadedDoc(notesDocument);
    }

    public void doPendingReload() {
        // Replays the stored reload through onReadyReload, so all of its checks apply again, then
        // clears the field.
        if (mPendingReload != null) {
            onReadyReload(mPendingReload);
            mPendingReload = null;
        }
    }

    public int getPageType(Intent intent) {
        // Coedit notes always use page type 1. Other notes take the intent's page_type, falling
        // back to the settings_preferred_note_style preference and then to 1.
        if (mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            return 1;
        } else {
            return intent.getIntExtra("page_type",
                    SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style",
                            1));
        }
    }

    public void finishComposer(boolean progressOnly) {
        // With progressOnly set, only progress id 3 is hidden and the composer stays open.
        // Otherwise the composer closes.
        if (progressOnly) {
            mSubManager.getControllerManager()
                    .getProgressController()
                    .hideProgress(3, true);
        } else {
            mComposerCloser.finish("failed to load doc. doc is null or already closed.");
        }
    }
}
