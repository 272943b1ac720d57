/*
 * Binds the activity to the word-document service and runs the composer's note through it: open,
 * reload, save, discard and close, while passing service events on to the ServiceContract. connect
 * starts the binding, and DocumentServiceConnection.onServiceConnected subscribes and registers
 * this object as the document and sync listener. openDocument, save, saveCache and snapSave use
 * mService without a null check, so they need a connected service. Opening tries the cache first
 * and falls back to a full open, and both paths end in onLoadDocCompleted or onLoadDocFailed.
 * During a note change the previous document waits in mOldDocState until closeOldDoc or
 * resetOldNote settles it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

public class DocumentServiceManager implements
        OpenDocListener.Contract<SpenWordDocument>,
        ReloadDocListener.Contract<SpenWordDocument>,
        IDocumentServiceWrapper.DocumentServiceListener,
        IDocumentServiceWrapper.SyncListener {
    private static final String TAG = Logger.createTag(DocumentServiceManager.class.getSimpleName());

    protected final ServiceContract<SpenWordDocument> mContract;
    /**
     * The note currently shown. It is replaced on a load or reload and set to null once a close
     * for it has been issued.
     */
    private NotesDocument<SpenWordDocument> mDocState;
    /**
     * Null on the first subscribe, then the id the service returned, so a later subscribe hands
     * the same id back.
     */
    private DocumentSubscriptionId mSubscriptionId;
    private ServiceConnection mConnection;
    protected CustomSaveStrategy mSaveStrategy;
    private IDocumentServiceWrapper mService;
    /**
     * The note that was shown before a note change. It is held here instead of being closed, so
     * that it can still be restored.
     */
    private NotesDocument<SpenWordDocument> mOldDocState;

    public DocumentServiceManager(ServiceContract<SpenWordDocument> contract) {
        mContract = contract;
        mSaveStrategy = createCustomSaveStrategy();
    }

    /**
     * Returns false and does nothing when the requested uuid is already open. Otherwise it records
     * the changing uuid on the contract before the open starts, so the contract already holds it
     * when the open's callbacks arrive.
     */
    public boolean changeDocument(String changingUuid, String changingDocPath) {
        String currentUuid = mContract.getUuid();
        if (currentUuid.equals(changingUuid)) { // do not change
            return false;
        }
        mContract.setChangingUuid(changingUuid);
        openDocument(changingUuid, changingDocPath);
        return true;
    }

    /**
     * Clears mDocState only when closeDocument actually issued a close, that is when both docState
     * and the service are non-null. The field is cleared even if docState is a different object.
     */
    public void closeDoc(NotesDocument<SpenWordDocument> docState) {
        if (closeDocument(docState)) {
            mDocState = null;
        }
    }

    public void closeOldDoc() {
        if (mOldDocState != null) {
            if (closeDocument(mOldDocState)) {
                mOldDocState = null;
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. mService is only set later, in
     * onServiceConnected.
     */
    public void connect(Activity activity) {
        mConnection = new DocumentServiceConnection();
        activity.bindService(new Intent(activity, NotesWordDocumentService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public CustomSaveStrategy createCustomSaveStrategy() {
        return new CustomSaveStrategy();
    }

    /**
     * Does nothing when no service is connected. The current note is discarded with no completion
     * listener.
     */
    public void discard() {
        if (mService != null) {
            mService.discardQuickSave(mDocState, null);
        }
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound. Catching it
     * lets the listener teardown below still run. The listeners are unregistered before
     * unsubscribe, so no callback reaches this object afterwards.
     */
    public void disconnect(Context context) {
        if (mConnection != null) {
            try {
                context.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                LoggerBase.e(TAG, "disconnect unbindService", e);
            }
            mConnection = null;
        }

        if (mService != null) {
            LoggerBase.d(TAG, "disconnect# unsubscribe service");
            mService.unregisterSyncListener(this);
            mService.unregisterDocumentServiceListener(this);
            mService.unsubscribe();
            mService = null;
        }
    }

    @Override
    public void onChangedDocumentByUser(@NonNull DocumentSubscriptionId sender, @NonNull String uuid) {
        LoggerBase.d(TAG, "onChangedDocumentByUser# modifier : " + sender + ", uuid : " + uuid);

        String currentUuid = mContract.getUuid();
        if (!currentUuid.equals(uuid)) {
            LoggerBase.d(TAG, "onChangedDocumentByUser# uuid id not matched.");
            return;
        }

        Runnable reloadTask = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs rather than when it is built, because the note may
                // have been closed in between.
                if (mDocState != null) {
                    // Adds save strategy 128 before the reload; resetOldNote removes the same
                    // value.
                    mDocState.getDocumentRepository().addSaveStrategy(128);
                    mService.reload(mDocState, new ReloadDocListener<>(DocumentServiceManager.this));
                }
            }
        };
        mContract.onReadyReload(reloadTask);
    }

    @WorkerThread
    @Override
    public void onChangedWorkingState(@NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
        LoggerBase.d(TAG, "onChangedWorkingState, uuid : " + uuid + ", workingState : " + workingState + ", owner : " + owner);
        mContract.onChangedWorkingState(uuid, workingState, owner);
    }

    @Override
    public void onOpenedByUser(@NonNull DocumentSubscriptionId sender, @NonNull String uuid) {
    }

    @Override
    public void onFailedToReload() {
        LoggerBase.f(TAG, "onFailedToReload");
        mContract.onReloadedDocument(null);
    }

    @Override
    public void onForceClosedDocument() {
        // empty
    }

    @Override
    public void onLoadDocCompleted(NotesDocument<SpenWordDocument> docState) {
        Logger.endTime(TAG, TAG, "onLoadDocCompleted doc open :");
        if (mContract.isInProgressNoteChange()) {
            mOldDocState = mDocState;
            mDocState = docState;
            mContract.onChangedDoc(docState);
        } else {
            mDocState = docState;
            mContract.onLoadDocCompleted(docState);
        }
    }

    @Override
    public void onLoadDocFailed(Throwable throwable, String message) {
        LoggerBase.e(TAG, "onLoadDocFailed# " + (throwable == null ? null : throwable.getMessage()));
        boolean isInProgressNoteChange = mContract.isInProgressNoteChange();
        if (isInProgressNoteChange) {
            LoggerBase.e(TAG, "fail to open a selected note. Restore a previous status");
            mOldDocState = null;
            mContract.clearChangingInfo();
        }
        mContract.onLoadDocFailed(throwable, isInProgressNoteChange);
    }

    @Override
    public boolean onReadyToReplaceDocument(@NonNull DocumentSubscriptionId sender, @NonNull String uuid) {
        return !mContract.needToConflictSyncForComposerEdit(uuid);
    }

    @Override
    public boolean onReadyToDownloadDocument(@NonNull DocumentSubscriptionId sender, @NonNull String uuid) {
        return !mContract.needToPendingSyncForComposerBusy(uuid);
    }

    @Override
    public void onReceiveBroadcastMessage(@NonNull DocumentSubscriptionId sender, @NonNull Intent intent) {
        LoggerBase.w(TAG, "onReceiveBroadcastMessage, sender : " + sender + ", intent : " + intent);
        mContract.onReceiveBroadcastMessage(sender, intent);
    }

    @Override
    public void onReloaded(NotesDocument<SpenWordDocument> docState) {
        mDocState = docState;
        mContract.onReloadedDocument(docState);
    }

    /**
     * The open parameters depend on whether the uuid is a co-edit uuid. The uuid and path are then
     * written into the returned object. OpenDocCacheListener wraps the plain OpenDocListener so
     * that a failed cache open falls back to a full open. It captures mService as it is at this
     * moment.
     */
    public void openDocument(String uuid, String docPath) {
        Logger.startTime(TAG);

        OpenParam openParam = mContract.getOpenParam(UUIDUtils.isCoeditUuid(uuid));
        openParam.setUuid(uuid);
        openParam.setDocPath(docPath);

        OpenDocListener<SpenWordDocument> openDocListener = new OpenDocListener<>(this);
        OpenDocCacheListener<SpenWordDocument> openDocCacheListener = new OpenDocCacheListener<>(mService, this, openDocListener, openParam, mSaveStrategy);

        DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> docRepository = openParam.makeDocRepository(DocumentServiceConnection.class.getSimpleName(), mService.getUser());
        // The save strategy is told about the new repository before openCache starts.
        mSaveStrategy.onOpen(docRepository);
        mService.openCache(docRepository, openDocCacheListener);
    }

    /**
     * Undoes a note change: it removes save strategy 128 from the current note, closes it and
     * makes the previous note current again. closeDoc may null mDocState, but the field is
     * overwritten straight after.
     */
    public void resetOldNote() {
        mDocState.getDocumentRepository().removeSaveStrategy(128);
        closeDoc(mDocState);
        mDocState = mOldDocState;
        mOldDocState = null;
    }

    /**
     * Each save variant first tells the save strategy about the document's repository, then calls
     * the service. snapSave reports to onSaveCache as well.
     */
    public void save(final NotesDocument<SpenWordDocument> docState, NotesDocumentCompletionListener<SpenWordDocument> listener, boolean isAppClose) {
        LoggerBase.d(TAG, "save#");
        mSaveStrategy.onSave(docState.getDocumentRepository());
        mService.save(docState, isAppClose, listener);
        mContract.showDebugMessageToast("save#");
    }

    public void saveCache(final NotesDocument<SpenWordDocument> docState, boolean isAppClose, NotesDocumentCompletionListener<SpenWordDocument> listener) {
        LoggerBase.d(TAG, "saveCache# ");
        mSaveStrategy.onSaveCache(docState.getDocumentRepository());
        mService.saveCache(docState, isAppClose, listener);
        mContract.showDebugMessageToast("saveCache#");
    }

    public void snapSave(final NotesDocument<SpenWordDocument> docState, boolean isPreviewRequested, NotesDocumentCompletionListener<SpenWordDocument> completionListener) {
        LoggerBase.d(TAG, "snapSave# ");
        mSaveStrategy.onSaveCache(docState.getDocumentRepository());
        mService.snapSave(docState, isPreviewRequested, completionListener);
        mContract.showDebugMessageToast("snapSave#");
    }

    /**
     * Returns false when there is nothing to close or no service. True means a close was
     * requested, not that it finished; the completion callback only logs.
     */
    private boolean closeDocument(NotesDocument<SpenWordDocument> docState) {
        if (docState == null || mService == null) {
            LoggerBase.d(TAG, "closeDocument# state is null");
            return false;
        }
        mSaveStrategy.onClose(docState.getDocumentRepository(), docState);
        mService.close(docState, new NotesDocumentCompletionListener<SpenWordDocument>() {
            @Override
            public void failed(Throwable throwable, String message) {
                LoggerBase.d(TAG, "failed# close");
            }

            @Override
            public void completed(@NonNull NotesDocument<SpenWordDocument> document, @NonNull String uuid) {
                LoggerBase.d(TAG, "completed# close");
            }
        });

        return true;
    }

    /**
     * The constructor is private, so instances come only from connect.
     */
    public class DocumentServiceConnection implements ServiceConnection {

        private DocumentServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LoggerBase.d(TAG, "onServiceConnected");

            if (!mContract.isAttachedToActivity()) {
                LoggerBase.e(TAG, "isAttachedToActivity false");
                return;
            }

            if (service instanceof IDocumentServiceBinder) {
                IDocumentServiceBinder binder = (IDocumentServiceBinder) service;
                mService = binder.subscribe(DocumentSubscriptionId.COMPOSER_SERVICE_ID.getUser(), mSubscriptionId);
                mSubscriptionId = mService.getUser();
                mService.registerDocumentServiceListener(DocumentServiceManager.this);
                mService.registerSyncListener(DocumentServiceManager.this);
                mContract.onServiceConnected();
            } else {
                LoggerBase.e(TAG, "wrong type" + service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LoggerBase.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    }
}
