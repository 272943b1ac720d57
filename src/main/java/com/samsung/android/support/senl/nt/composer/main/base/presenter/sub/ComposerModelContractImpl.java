/*
 * Connects the composer's save model to the document service. Save, cache-save and snap-save
 * requests set a shared saving flag and pass the document to DocumentServiceManager with a
 * completion listener that is built once. They can also show a progress indicator. When the
 * service reports back, the listener runs a one-shot runnable, clears the flag, refreshes the
 * repository, notifies and drops the registered SavedListeners, and hides the progress. Once
 * onDestroy has cleared mInitialized, it skips the view-facing steps. The constructor registers
 * this object with the save model, and setComposerViewPresenter must be called before any save
 * request because those requests dereference that presenter. A separate path copies the document
 * to device storage through an import task.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.sync.SyncAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.common.ExecuteCallback;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.DocContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.DocumentServiceManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

public class ComposerModelContractImpl implements DocContract {

    private static final String TAG = Logger.createTag("ComposerModelContractImpl");

    /**
     * Passed as the first argument to showProgress by all three save requests.
     */
    private static final int DELAYTIME_SHOW_PROGRESS_TO_SAVE = 1000;
    private final ComposerLifeState mComposerLifeState;
    private final ComposerModel mComposerModel;
    private final DocumentServiceManager mDMServiceManager;
    private final ControllerManager mControllerManager;
    private final MenuPresenterManager mMenuPresenterManager;
    private ComposerViewPresenter mCompViewPresenter;

    private boolean mInitialized;
    /**
     * Guarded by its own monitor in isSavingState and setSavingState, so a reader on another
     * thread sees the latest value written under that lock.
     */
    private final BOOLEAN mIsSavingState;
    /**
     * One-shot action run when a save completes; setSavingState clears it on every call, so it
     * only survives if it is set after the save request has raised the flag.
     */
    private Runnable mRunnableAfterCompletedSave;
    private NotesDocumentCompletionListener<SpenWordDocument> mSavingListener;
    private NotesDocumentCompletionListener<SpenWordDocument> mSavingTempListener;
    /**
     * Only the regular saving listener reads and resets this, so a snap save's completion leaves
     * it set until a later regular or cache save completes.
     */
    private boolean mShouldCallRequestSyncFirst = false;
    /**
     * One-shot observers: each is told of success once and then dropped, while a failure drops
     * them without notice; the list is not synchronized.
     */
    private List<DocContract.SavedListener> mSaveListeners;

    @Override
    public void requestSaveToDevice(ExecuteCallback listener, String sdocUuid) {
        // The import source is the current document path, and the uuid override applies only when
        // a non-empty one is given.
        ImportDocument importDoc = new ImportDocument(mComposerModel.getDocState().getPath(), null, ExceptionLogger.getImportInfo(mComposerModel));
        if (!TextUtils.isEmpty(sdocUuid)) {
            importDoc.setUuid(sdocUuid);
        }

        SyncAccessHandler.createImportDocumentManager(mComposerLifeState.getActivity().getApplicationContext(), Collections.singletonList(importDoc), TAG)
                .setImportTaskListener(
                new ImportDocumentManagerContract.ImportTaskListener() {
                    @Override
                    public void onFinish(int i, int i1, @NonNull Map<String, Integer> map, int i2) {
                        ComposerLogger.logAppended(androidx.constraintlayout.core.parser.MessageFormatUtils.builder("requestSaveToDevice# onFinish t = ",
                                i, " / errCnt = ", i1, " / successCnt = "), i2, TAG);
                        // A null callback still lets the import run; only its outcome is
                        // discarded.
                        if (listener == null) {
                            return;
                        }
                        // Success means a positive last count, which the log labels as the success
                        // count; importing the single document, 1 gives onSuccess and 0 gives
                        // onFail.
                        if (i2 > 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }

                }
        ).execute();
    }

    public ComposerModelContractImpl(DocumentServiceManager serviceManager, BaseSubManager subManager) {
        mDMServiceManager = serviceManager;
        mComposerLifeState = subManager.getComposerLifeState();
        mControllerManager = subManager.getControllerManager();
        mComposerModel = subManager.getComposerModel();
        // Registers this object as the save model's contract before the remaining fields are
        // assigned.
        mComposerModel.getComposerSaveModel().setContract(this);
        mMenuPresenterManager = subManager.getMenuPresenterManager();
        mInitialized = true;
        mIsSavingState = new BOOLEAN(false);
        mSaveListeners = new ArrayList<>();
    }


    /**
     * Built once and cached in mSavingListener. getSavingTempListener caches its own listener
     * separately.
     */
    private NotesDocumentCompletionListener<SpenWordDocument> getSavingListener() {
        if (mSavingListener != null) {
            return mSavingListener;
        }
        // The cached instance is reused across saves, so its callbacks read this object's fields
        // at completion time, not at request time.
        return mSavingListener = new NotesDocumentCompletionListener<SpenWordDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<SpenWordDocument> notesDocument, @NonNull String sdocUuid) {
                LoggerBase.d(TAG, "completed# getSavingListener");
                handleCompletedSave();

                // A sync-up that had to wait is requested only after the document is written, and
                // the flag is reset so it fires once.
                if (mShouldCallRequestSyncFirst) {
                    RequestToSyncManager.requestSyncUpFirst(sdocUuid);
                    mShouldCallRequestSyncFirst = false;
                }
                // Handoff data is sent only while the composer is alive; after onDestroy the view
                // presenter is not touched.
                if (mInitialized) {
                    mCompViewPresenter.getHandoffManager().sendHandoffData();
                }
            }

            @Override
            public void failed(Throwable exc, String sdocUuid) {
                LoggerBase.f(TAG, "failed# getSavingListener exc : " + exc);
                handleFailedSave();
                // Failures are also passed with the document uuid to the menu presenters.
                mMenuPresenterManager.onSaveFailed(exc, sdocUuid);
            }
        };
    }

    /**
     * Cached like getSavingListener, but completion skips the sync-up and handoff steps; only
     * requestSnapSave uses it.
     */
    private NotesDocumentCompletionListener<SpenWordDocument> getSavingTempListener() {
        if (mSavingTempListener != null) {
            return mSavingTempListener;
        }
        return mSavingTempListener = new NotesDocumentCompletionListener<SpenWordDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<SpenWordDocument> notesDocument, @NonNull String sdocUuid) {
                LoggerBase.d(TAG, "completed# getSavingTempListener");
                handleCompletedSave();
            }

            @Override
            public void failed(Throwable exc, String sdocUuid) {
                LoggerBase.f(TAG, "failed# getSavingTempListener exc : " + exc);
                handleFailedSave();
                mMenuPresenterManager.onSaveFailed(exc, sdocUuid);
            }
        };
    }

    private void handleCompletedSave() {
        // The runnable runs before the saving flag is cleared, so it still sees isSavingState()
        // return true.
        if (mRunnableAfterCompletedSave != null) {
            mRunnableAfterCompletedSave.run();
            mRunnableAfterCompletedSave = null;
        }

        setSavingState(false);
        // After onDestroy only the flag and runnable are handled; the repository, listeners and
        // progress are left alone.
        if (!mInitialized) {
            return;
        }

        mComposerModel.getEntityManager().updateDataRepository(mComposerLifeState.getFragment());

        if (!mSaveListeners.isEmpty()) {
            for (DocContract.SavedListener listener : mSaveListeners) {
                listener.onSuccess();
            }
            mSaveListeners.clear();
        }

        // Hides the progress for every completed save, whether or not the request asked to show
        // it.
        mControllerManager.getProgressController().hideProgress(2, true);
    }

    /**
     * Unlike success, failure does not run the pending runnable; setSavingState discards it
     * instead.
     */
    private void handleFailedSave() {
        setSavingState(false);
        if (!mInitialized) {
            return;
        }

        if (!mSaveListeners.isEmpty()) {
            mSaveListeners.clear();
        }

        mControllerManager.getProgressController().hideProgress(2, true);
    }

    @Override
    public void addSavedListener(DocContract.SavedListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice on the next success.
        mSaveListeners.add(listener);
    }

    @Override
    public void changeDocument(String sdocPath, String coeditUuid) {
        // The null checks here and in requestDiscard make these calls no-ops without a service
        // manager, while the save requests assume one exists.
        if (mDMServiceManager != null) {
            mDMServiceManager.changeDocument(sdocPath, coeditUuid);
        }
    }

    @Override
    public boolean isSavingState() {
        synchronized (mIsSavingState) {
            return mIsSavingState.booleanValue();
        }
    }

    public void onDestroy() {
        mInitialized = false;
    }

    @Override
    public void requestDiscard() {
        if (mDMServiceManager != null) {
            mDMServiceManager.discard();
        }
    }

    @Override
    public void requestSave(@NonNull NotesDocument<SpenWordDocument> document, boolean isClosing, boolean showProgress) {
        // The view is prepared before the flag is raised; the service later reports to the shared
        // saving listener, with the closing hint passed through.
        mCompViewPresenter.requestReadyForSave();
        setSavingState(true);
        mDMServiceManager.save(document, getSavingListener(), isClosing);
        if (showProgress) {
            mControllerManager.getProgressController().showProgress(DELAYTIME_SHOW_PROGRESS_TO_SAVE, 2);
        }
    }

    @Override
    public void requestSaveCache(@NonNull NotesDocument<SpenWordDocument> document, boolean isClosing, boolean showProgress) {
        mCompViewPresenter.updateBodyTextPage();
        setSavingState(true);
        mDMServiceManager.saveCache(document, isClosing, getSavingListener());
        if (showProgress) {
            mControllerManager.getProgressController().showProgress(DELAYTIME_SHOW_PROGRESS_TO_SAVE, 2);
        }
    }

    @Override
    public void requestSnapSave(@NonNull NotesDocument<SpenWordDocument> document, boolean isClosing, boolean showProgress) {
        // The snap save rewrites the repository's save strategies before saving, removing two and
        // adding two, and nothing here restores them afterward.
        document.getDocumentRepository().removeSaveStrategy(8);
        document.getDocumentRepository().removeSaveStrategy(2048);
        document.getDocumentRepository().addSaveStrategy(1024);
        document.getDocumentRepository().addSaveStrategy(4096);
        mCompViewPresenter.updateBodyTextPage();
        setSavingState(true);
        mDMServiceManager.snapSave(document, isClosing, getSavingTempListener());
        if (showProgress) {
            mControllerManager.getProgressController().showProgress(DELAYTIME_SHOW_PROGRESS_TO_SAVE, 2);
        }
    }

    public void setComposerViewPresenter(ComposerViewPresenter composerViewPresenter) {
        mCompViewPresenter = composerViewPresenter;
    }

    @Override
    public void setRunnableAfterCompletedSave(Runnable runnableAfterCompletedSave) {
        mRunnableAfterCompletedSave = runnableAfterCompletedSave;
    }

    /**
     * Shares the monitor with isSavingState and also clears any pending runnable, for both true
     * and false.
     */
    public void setSavingState(boolean state) {
        synchronized (mIsSavingState) {
            mIsSavingState.setValue(state);
            mRunnableAfterCompletedSave = null;
        }
    }

    /**
     * Set when a sync-up must wait for the current save; the saving listener's completed callback
     * sends it and resets it.
     */
    public void setShouldCallRequestSyncFirst(boolean should) {
        mShouldCallRequestSyncFirst = should;
    }
}
