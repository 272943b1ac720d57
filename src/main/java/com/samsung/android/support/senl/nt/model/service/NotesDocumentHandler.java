/*
 * Main-looper Handler that fronts a DocumentUsecaseExecutor. Each document operation first records
 * a handler-level working state through setState, then passes the same data source and completion
 * listener to the executor. Two listeners carry states out. mDocumentHandlerStateListener hears
 * each state setState accepts, always with a null executor. mOnWorkingStateListener hears states
 * the executor reports, forwarded by the adapter that setOnWorkingStateListener installs. That
 * adapter also overwrites mState, so mState holds whichever of the two paths wrote last.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.DocumentUsecaseExecutor;
import com.samsung.android.support.senl.nt.model.executor.NotesDocumentInteractor;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NotesDocumentHandler extends Handler {
    private static final String TAG = ModelLogger.createTag("NotesDocumentHandler");

    protected final Context mContext;
    private final DocumentUsecaseExecutor mDocumentUsecaseExecutor;
    private final NotesDocumentServiceIntentHandler mDocumentIntentHandler;
    /**
     * Starts as IDLE. setState writes it when a request arrives, and the executor adapter writes
     * it when the executor reports a state.
     */
    private SchedulerDataSource.WorkingState mState = SchedulerDataSource.WorkingState.IDLE;
    /**
     * Receives executor-reported states together with the executor that reported them.
     */
    private SchedulerDataSource.OnWorkingStateListener mOnWorkingStateListener;
    /**
     * Receives the request-time states accepted by setState; its executor argument is null.
     */
    private SchedulerDataSource.OnWorkingStateListener mDocumentHandlerStateListener;

    private NotesDocumentHandler(@NonNull final Context context,
                                 @NonNull final DocumentUsecaseExecutor executor,
                                 @NonNull final NotesDocumentServiceIntentHandler intentHandler) {
        // Bound to the main looper, so anything posted to this handler runs on the UI thread,
        // matching the @UiThread operations below.
        super(Looper.getMainLooper());

        mContext = context;
        mDocumentUsecaseExecutor = executor;
        mDocumentIntentHandler = intentHandler;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    @NonNull
    public static NotesDocumentHandler provideNotesDocumentHandler(@NonNull final Context context,
                                                                   @NonNull final DocumentUsecaseExecutor executor,
                                                                   @NonNull final NotesDocumentServiceIntentHandler intentHandler) {
        return new NotesDocumentHandler(context, executor, intentHandler);
    }

    @UiThread
    public void close(@NonNull DocumentSubscriptionId owner, @NonNull String uuid, String caller,
                      @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "close" +
                ", uuid : " + uuid +
                ", caller : " + caller +
                ", listener : " + documentCompletionListener);

        // If mState is SAVING, setState drops this CLOSING and notifies no one, but the executor
        // close below still runs.
        setState(uuid, SchedulerDataSource.WorkingState.CLOSING, owner);
        getDocumentUsecaseExecutor().close(owner, uuid, caller, documentCompletionListener);
    }

    @UiThread
    public void close(@NonNull DocumentSubscriptionId owner,
                      @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                      @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "close" +
                ", documentDataSource : " + documentDataSource +
                ", listener : " + documentCompletionListener);

        setState(documentDataSource.getUuid(), SchedulerDataSource.WorkingState.CLOSING, owner);
        getDocumentUsecaseExecutor().close(documentDataSource, documentCompletionListener);
    }

    /**
     * Writes mState directly, skipping setState's CLOSING-after-SAVING check and the handler-state
     * listener. The executor adapter calls it for every reported state.
     */
    public static void setHandlerState(NotesDocumentHandler notesDocumentHandler, SchedulerDataSource.WorkingState workingState) {
        notesDocumentHandler.mState = workingState;
    }

    /**
     * Passes an executor-reported state, with its ThreadPoolExecutor, on to
     * mOnWorkingStateListener.
     */
    public static void forwardWorkingState(NotesDocumentHandler notesDocumentHandler, ThreadPoolExecutor threadPoolExecutor, String uuid, SchedulerDataSource.WorkingState workingState,
                                           DocumentSubscriptionId documentSubscriptionId) {
        notesDocumentHandler.notifyOnWorkingStateListener(threadPoolExecutor, uuid, workingState, documentSubscriptionId);
    }

    public static String getTag() {
        return TAG;
    }

    private void notifyOnDocumentHandlerStateListener(@NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if the setter runs in between.
        SchedulerDataSource.OnWorkingStateListener listener = mDocumentHandlerStateListener;
        if (listener != null) {
            listener.onState(null, uuid, workingState, owner);
        }
    }

    private void notifyOnWorkingStateListener(@Nullable ThreadPoolExecutor executor, @NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
        SchedulerDataSource.OnWorkingStateListener listener = mOnWorkingStateListener;
        if (listener != null) {
            listener.onState(executor, uuid, workingState, owner);
        }
    }

    /**
     * Stores the new state and notifies mDocumentHandlerStateListener, with one exception: CLOSING
     * is ignored while a save is recorded. For example, with mState SAVING, close leaves mState
     * SAVING and sends nothing. LOADING then CLOSING, or SAVING then LOADING, both store the new
     * state and notify.
     */
    private void setState(@NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
        SchedulerDataSource.WorkingState previousState = mState;
        LoggerBase.d(TAG, "setState" +
                ", uuid : " + uuid +
                ", previousState : " + previousState +
                ", state : " + workingState +
                ", owner : " + owner);
        if (workingState == SchedulerDataSource.WorkingState.CLOSING && previousState == SchedulerDataSource.WorkingState.SAVING) {
            return;
        }
        mState = workingState;
        notifyOnDocumentHandlerStateListener(uuid, workingState, owner);
    }

    /**
     * Records CLOSING for the label "All Documents" under DOCUMENT_SERVICE_ID, then returns
     * whatever the executor's awaitTermination returns. An InterruptedException propagates to the
     * caller.
     */
    public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        LoggerBase.i(TAG, "awaitTermination" +
                ", timeout : " + timeout +
                ", unit : " + timeUnit);

        setState("All Documents", SchedulerDataSource.WorkingState.CLOSING, DocumentSubscriptionId.DOCUMENT_SERVICE_ID);
        return getDocumentUsecaseExecutor().awaitTermination(timeout, timeUnit);
    }

    @UiThread
    public void discardCache(@NonNull DocumentSubscriptionId owner,
                             @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                             @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "discardCache" +
                ", documentDataSource : " + documentDataSource +
                ", listener : " + documentCompletionListener);

        // Reported as CLOSING, so this request too is ignored at handler level while mState is
        // SAVING.
        setState(documentDataSource.getUuid(), SchedulerDataSource.WorkingState.CLOSING, owner);
        getDocumentUsecaseExecutor().discardCache(documentDataSource, documentCompletionListener);
    }

    public boolean existUsingDocument(@NonNull DocumentSubscriptionId inquirer, @NonNull String uuid) {
        LoggerBase.i(TAG, "existUsingDocument, inquirer : " + inquirer + ", uuid : " + uuid);

        return getDocumentUsecaseExecutor().existUsingDocument(inquirer, uuid);
    }

    @NonNull
    public NotesDocumentServiceIntentHandler getDocumentIntentHandler() {
        return mDocumentIntentHandler;
    }

    @NonNull
    public DocumentUsecaseExecutor getDocumentUsecaseExecutor() {
        return mDocumentUsecaseExecutor;
    }

    /**
     * This is the handler-level state. getTaskState asks the executor instead, and the two can
     * differ, for example after a CLOSING ignored during SAVING.
     */
    public SchedulerDataSource.WorkingState getState() {
        LoggerBase.d(TAG, "getState, state : " + mState);
        return mState;
    }

    public SchedulerDataSource.WorkingState getTaskState() {
        return getDocumentUsecaseExecutor().getState();
    }

    /**
     * Asks the executor, not mState.
     */
    public boolean isIdle() {
        return getDocumentUsecaseExecutor().isIdle();
    }

    @UiThread
    public void open(@NonNull DocumentSubscriptionId owner,
                     DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> document, 
                     @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        // Reads document.getUuid() before delegating, so document must not be null even though it
        // carries no annotation.
        setState(document.getUuid(), SchedulerDataSource.WorkingState.LOADING, owner);
        getDocumentUsecaseExecutor().open(document, documentCompletionListener);
    }

    @UiThread
    public void openCache(@NonNull DocumentSubscriptionId owner,
                          @NonNull final DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository,
                          @Nullable final DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "openCache" +
                ", documentRepository : " + documentRepository +
                ", listener : " + documentCompletionListener);

        setState(documentRepository.getUuid(), SchedulerDataSource.WorkingState.LOADING, owner);
        getDocumentUsecaseExecutor().openCache(documentRepository, documentCompletionListener);
    }

    /**
     * Uses the same service-wide label and owner as awaitTermination. The immediately flag goes to
     * the executor's quit unchanged.
     */
    public void quit(boolean immediately) {
        LoggerBase.i(TAG, "quit#");
        setState("All Documents", SchedulerDataSource.WorkingState.CLOSING, DocumentSubscriptionId.DOCUMENT_SERVICE_ID);
        getDocumentUsecaseExecutor().quit(immediately);
    }

    @UiThread
    public void release(@NonNull DocumentSubscriptionId owner,
                        @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "release, user : " + owner + ", listener : " + documentCompletionListener);

        // Acts on an owner rather than one document, so the state is recorded under "All
        // Documents" with the caller's owner.
        setState("All Documents", SchedulerDataSource.WorkingState.CLOSING, owner);
        getDocumentUsecaseExecutor().release(owner, documentCompletionListener);
    }

    @UiThread
    public void reload(@NonNull DocumentSubscriptionId owner,
                       @NonNull final DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                       @Nullable final DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "reload" +
                ", documentDataSource : " + documentDataSource +
                ", listener : " + documentCompletionListener);

        setState(documentDataSource.getUuid(), SchedulerDataSource.WorkingState.RELOADING, owner);
        getDocumentUsecaseExecutor().reload(documentDataSource, documentCompletionListener);
    }

    @UiThread
    public void save(@NonNull DocumentSubscriptionId owner,
                     @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                     boolean immediately,
                     boolean doNotShowSavedToast,
                     @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "save" +
                ", documentDataSource : " + documentDataSource +
                ", immediately : " + immediately +
                ", doNotShowSavedToast : " + doNotShowSavedToast +
                ", listener : " + documentCompletionListener);

        // Once SAVING is recorded, later CLOSING requests from close, discardCache, release, quit
        // or awaitTermination are ignored by setState. This lasts until another state replaces
        // SAVING, for instance one the executor reports through the adapter.
        setState(documentDataSource.getUuid(), SchedulerDataSource.WorkingState.SAVING, owner);
        getDocumentUsecaseExecutor().save(documentDataSource, immediately, doNotShowSavedToast, documentCompletionListener);
    }

    @UiThread
    public void saveCache(@NonNull DocumentSubscriptionId owner,
                          @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                          boolean immediately, @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "saveCache" +
                ", documentDataSource : " + documentDataSource +
                ", immediately : " + immediately +
                ", listener : " + documentCompletionListener);

        // saveCache does not call setState, so neither mState nor the handler-state listener
        // changes for it.
        getDocumentUsecaseExecutor().saveCache(documentDataSource, immediately, documentCompletionListener);
    }

    public void setOnDocumentHandlerStateListener(@Nullable SchedulerDataSource.OnWorkingStateListener onWorkingStateListener) {
        mDocumentHandlerStateListener = onWorkingStateListener;
    }

    /**
     * The adapter is installed even when the argument is null. It still updates mState, and
     * forwardWorkingState then finds no listener to call.
     */
    public void setOnWorkingStateListener(@Nullable SchedulerDataSource.OnWorkingStateListener onWorkingStateListener) {
        mOnWorkingStateListener = onWorkingStateListener;
        getDocumentUsecaseExecutor().setOnWorkingStateListener(new SchedulerDataSource.OnWorkingStateListener() {
            @Override
            @WorkerThread
            public void onState(@Nullable ThreadPoolExecutor executor, @NonNull String uuid,
                                @NonNull SchedulerDataSource.WorkingState workingState,
                                @NonNull DocumentSubscriptionId owner) {
                LoggerBase.d(NotesDocumentHandler.getTag(), "onState" +
                        ", uuid : " + uuid +
                        ", state : " + workingState +
                        ", owner : " + owner);

                // mState is updated before forwarding, so a listener that calls getState during
                // onState sees the state it was just told about.
                NotesDocumentHandler.setHandlerState(NotesDocumentHandler.this, workingState);
                NotesDocumentHandler.forwardWorkingState(NotesDocumentHandler.this, executor, uuid, workingState, owner);
            }
        });
    }

    public void setTaskProgressListener(@Nullable NotesDocumentInteractor.DocumentInteractorListener documentInteractorListener) {
        getDocumentUsecaseExecutor().setTaskProgressListener(documentInteractorListener);
    }

    @UiThread
    public void snapSave(@NonNull DocumentSubscriptionId owner,
                         @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                         boolean immediately,
                         @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener) {
        LoggerBase.i(TAG, "snapSave" +
                ", documentDataSource : " + documentDataSource +
                ", immediately : " + immediately +
                ", listener : " + documentCompletionListener);

        // Like saveCache, snapSave records no handler-level state before delegating.
        getDocumentUsecaseExecutor().snapSave(documentDataSource, immediately, documentCompletionListener);
    }
}
