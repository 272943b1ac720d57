/*
 * Forwards document use cases (open, close, save, cache, reload and release) to a single
 * NotesDocumentInteractor, which is built in the constructor around the same SchedulerDataSource
 * and a main-looper Handler. Each data-source operation logs its uuid and listener, reads the
 * subscription id from the data source or repository, and passes it along with the other
 * arguments. Reading the working state and setting the working-state listener bypass the
 * interactor and lock the scheduler object directly. The overload of close that takes an id and a
 * uuid has no data source, so it builds one through NotesDocumentInjector.provideDummy and then
 * takes the normal close path.
 */
package com.samsung.android.support.senl.nt.model.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.injector.NotesDocumentInjector;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

import java.util.concurrent.TimeUnit;

public class NotesDocumentUsecaseExecutorImpl implements DocumentUsecaseExecutor {
    private static final String TAG = ModelLogger.createTag("NotesDocumentUsecaseExecutorImpl");
    private final Context mContext;
    /**
     * Shared with the interactor and also used as the lock monitor in getState and
     * setOnWorkingStateListener, so those two calls cannot interleave with each other.
     */
    private final SchedulerDataSource mSchedulerDataSource;
    /**
     * Created once per executor and never replaced; every operation except the scheduler state and
     * working-state listener calls is delegated to it.
     */
    private final NotesDocumentInteractor mNotesDocumentInteractor;

    public NotesDocumentUsecaseExecutorImpl(@NonNull Context context, @NonNull SchedulerDataSource schedulerDataSource) {
        mContext = context;
        mSchedulerDataSource = schedulerDataSource;

        // The Handler is bound to the main looper rather than the constructing thread's looper, so
        // anything the interactor posts through it runs on the UI thread no matter which thread
        // creates this executor.
        mNotesDocumentInteractor = new NotesDocumentInteractor(
                context,
                schedulerDataSource,
                new Handler(Looper.getMainLooper())
        );
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        LoggerBase.i(TAG, "awaitTermination, timeout : " + timeout + ", unit : " + unit);
        // Blocks for at most timeout in the given unit, and returns whatever the interactor
        // reports for all its pending work.
        return mNotesDocumentInteractor.awaitTerminationAll(timeout, unit);
    }

    @Override
    public void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                      @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "close, uuid : " + dataSource.getUuid()
                + ", listener : " + completionListener);
        // The subscription id is taken from the data source itself, so the interactor files the
        // close under the id that the data source carries.
        mNotesDocumentInteractor.close(dataSource.getSubscriptionId(), dataSource, completionListener);
    }

    @Override
    public void close(@NonNull DocumentSubscriptionId id, @NonNull String uuid, @NonNull String caller,
                      @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "close, uuid : " + uuid + ", caller : " + caller + ", listener : " + completionListener);
        // The lookup is by uuid only; provideDummy accepts a null result and then builds a fresh
        // document on a new SpenWordDocRepository for the given id instead of cloning a loaded
        // one.
        SpenSDocDataSource spenSDocDataSource = mNotesDocumentInteractor.getSpenSDocDataSource(uuid);
        // The id argument becomes the dummy repository's subscription id, and the call re-enters
        // the data-source overload above, so this close is logged twice: once with the caller and
        // once with the dummy's uuid.
        close(NotesDocumentInjector.provideDummy(mContext, spenSDocDataSource, caller, id), completionListener);
    }

    @Override
    public void discardCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                             @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "discardCache, uuid : " + dataSource.getUuid()
                + ", listener : " + completionListener);
        mNotesDocumentInteractor.discardCache(dataSource.getSubscriptionId(), dataSource, completionListener);
    }

    @Override
    public boolean existUsingDocument(@NonNull DocumentSubscriptionId id, @NonNull String uuid) {
        return mNotesDocumentInteractor.existUsingDocument(id, uuid);
    }

    @Override
    public SchedulerDataSource.WorkingState getState() {
        // Reads under the same monitor that setOnWorkingStateListener holds, so a state read never
        // overlaps a listener swap made through this class.
        synchronized (mSchedulerDataSource) {
            return mSchedulerDataSource.getCurrentState();
        }
    }

    @Override
    public void init() {
        mNotesDocumentInteractor.init();
    }

    @Override
    public boolean isIdle() {
        return mNotesDocumentInteractor.isIdle();
    }

    @Override
    public void open(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                     @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "open, uuid : " + dataSource.getUuid()
                + ", listener : " + completionListener);
        mNotesDocumentInteractor.open(dataSource.getSubscriptionId(), dataSource, completionListener);
    }

    @Override
    public void openCache(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository,
                          @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "openCache, documentRepository : " + documentRepository
                + ", listener : " + completionListener);
        // Unlike the other operations, openCache has no data source yet, so the id comes from the
        // repository's getDocumentSubscriptionId.
        mNotesDocumentInteractor.openCache(documentRepository.getDocumentSubscriptionId(),
                documentRepository, completionListener);
    }

    @Override
    public void quit(boolean close) {
        ComposerLogger.logWithFlag("quit#, close: ", close, TAG);
        // The close flag is passed through unchanged, and the interactor decides what quitting
        // with or without closing means.
        mNotesDocumentInteractor.quit(close);
    }

    @Override
    public void release(@NonNull DocumentSubscriptionId user, @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "release, user : " + user + ", listener : " + completionListener);
        // Release is keyed only by the subscriber id, not by a document, so it reaches whatever
        // the interactor holds for that user.
        mNotesDocumentInteractor.release(user, completionListener);
    }

    @Override
    public void reload(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                       @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "reload, uuid : " + dataSource.getUuid()
                + ", listener : " + completionListener);
        mNotesDocumentInteractor.reload(dataSource.getSubscriptionId(), dataSource, completionListener);
    }

    @Override
    public void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                     boolean forceSave, boolean doNotShowSavedToast,
                     @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        // forceSave appears in the log under the label "immediately"; both flags reach the
        // interactor unchanged.
        LoggerBase.i(TAG, "save, uuid : " + dataSource.getUuid() + ", immediately : " + forceSave
                + ", doNotShowSavedToast : " + doNotShowSavedToast + ", listener : " + completionListener);
        mNotesDocumentInteractor.save(dataSource.getSubscriptionId(), dataSource, forceSave, doNotShowSavedToast, completionListener);
    }

    @Override
    public void saveCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                          boolean cacheOnly,
                          @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        // cacheOnly is not logged here but is still forwarded to the interactor.
        LoggerBase.i(TAG, "saveCache, uuid : " + dataSource.getUuid() + ", listener : " + completionListener);
        mNotesDocumentInteractor.saveCache(dataSource.getSubscriptionId(), dataSource, cacheOnly, completionListener);
    }

    @Override
    public void setOnWorkingStateListener(@Nullable SchedulerDataSource.OnWorkingStateListener active) {
        synchronized (mSchedulerDataSource) {
            // A null listener is passed through as is, which lets callers detach their listener.
            mSchedulerDataSource.setOnWorkingStateListener(active);
        }
    }

    @Override
    public void setTaskProgressListener(@Nullable NotesDocumentInteractor.DocumentInteractorListener taskProgressListener) {
        // Unlike the working-state listener, this setter takes no lock and hands the listener
        // straight to the interactor.
        mNotesDocumentInteractor.setDocumentInteractorListener(taskProgressListener);
    }

    @Override
    public void snapSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                         boolean immediately,
                         @Nullable DocumentCompletionListener<? extends ISpenDocument> completionListener) {
        LoggerBase.i(TAG, "snapSave, uuid : " + dataSource.getUuid() + ", listener : " + completionListener);
        // Forwarded as snapSave with the immediately flag; the timing it controls is decided by
        // the interactor.
        mNotesDocumentInteractor.snapSave(dataSource.getSubscriptionId(), dataSource, immediately, completionListener);
    }
}
