/*
 * Gives one subscriber, identified by a DocumentSubscriptionId, its own view of a shared document
 * service, and forwards open, close, reload, save and cache requests only while it is subscribed.
 * Being subscribed means nothing more than holding a non-null service reference. The constructor
 * sets that reference and announces the subscription. unsubscribe releases the user's documents,
 * notifies the subscription listener and drops the reference, after which forwarding calls do
 * nothing. Each caller's completion listener is wrapped in a LocalServiceListener, which drops
 * results that arrive after unsubscribe. Callbacks coming from the service go to at most one
 * service listener and one sync listener.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

public class DocumentServiceWrapper extends IDocumentServiceWrapper {
    private static final String TAG = ModelLogger.createTag("DocumentServiceWrapper");

    /**
     * 3 * 1000 = 3000, handed to release as the delay when this wrapper unsubscribes.
     */
    private static final long UNSUBSCRIBED_FORCE_CLOSE_DELAY = 3 * 1000;
    /**
     * Fixed for the wrapper's lifetime; the single-argument ask and exist overloads and most log
     * lines use it as the user.
     */
    private final DocumentSubscriptionId mUser;
    /**
     * Null means unsubscribed. Every forwarding method tests it through isSubscribed before use,
     * and once unsubscribe clears it nothing in this class sets it again.
     */
    private IDocumentService mService;
    /**
     * Cleared after onUnsubscribed, so that listener hears of the unsubscription at most once.
     */
    private DocumentSubscriptionListener mDocumentSubscriptionListener;
    /**
     * Single slot: registering a new listener replaces any earlier one.
     */
    private DocumentServiceListener mDocumentServiceListener;
    private SyncListener mSyncListener;

    /**
     * The service is stored before onSubscribed runs, so the listener already sees the wrapper as
     * subscribed and can call through it.
     */
    public DocumentServiceWrapper(@NonNull IDocumentService service,
            @NonNull DocumentSubscriptionId mUser,
            @Nullable DocumentSubscriptionListener documentSubscriptionListener) {
        LoggerBase.i(TAG, "DocumentServiceWrapper, user : " + mUser);
        mService = service;
        this.mUser = mUser;
        mDocumentSubscriptionListener = documentSubscriptionListener;

        if (documentSubscriptionListener != null) {
            documentSubscriptionListener.onSubscribed(this);
        }
        SepVersionLogger.appendAndLog(new StringBuilder("subscribe, user : ").append(mUser).append(", isSubscribed : "), isSubscribed(), TAG);
    }

    @Override
    public void unsubscribe() {
        // A second call finds mService null and returns at once. release must run before mService
        // is cleared because it calls through the service. It passes no completion listener, so
        // nobody is told when the release finishes.
        SepVersionLogger.appendAndLog(new StringBuilder("unsubscribe, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isSubscribed()) {
            return;
        }

        mService.release(getUser(), UNSUBSCRIBED_FORCE_CLOSE_DELAY, null);
        if (mDocumentSubscriptionListener != null) {
            mDocumentSubscriptionListener.onUnsubscribed(this);
            mDocumentSubscriptionListener = null;
        }
        // From here on, forwarding calls return early and pending LocalServiceListener callbacks
        // stay silent.
        mService = null;
    }

    @Override
    public void registerDocumentServiceListener(DocumentServiceListener listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("registerDocumentServiceListener, user : ").append(getUser()).append(", listener : ").append(listener).append(", isSubscribed : "), isSubscribed(), TAG);
        this.mDocumentServiceListener = listener;
    }

    @Override
    public void unregisterDocumentServiceListener(DocumentServiceListener listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("unregisterDocumentServiceListener, user : ").append(getUser()).append(", listener : ").append(listener).append(", isSubscribed : "), isSubscribed(), TAG);
        mDocumentServiceListener = null;
    }

    @Override
    public void registerSyncListener(SyncListener listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("registerSyncListener, user : ").append(getUser()).append(", listener : ").append(listener).append(", isSubscribed : "), isSubscribed(), TAG);
        mSyncListener = listener;
    }

    @Override
    public void unregisterSyncListener(SyncListener listener) {
        // As with the service listener, the argument is ignored and the single slot is cleared.
        SepVersionLogger.appendAndLog(new StringBuilder("unregisterSyncListener, user : ").append(getUser()).append(", listener : ").append(listener).append(", isSubscribed : "), isSubscribed(), TAG);
        mSyncListener = null;
    }

    @Override
    public void openCache(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> repository,
                          DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("openCache, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        // Unlike the data-source operations, a call made while unsubscribed returns without
        // telling the listener.
        if (!isSubscribed()) {
            return;
        }

        // The repository is checked by DocumentRepository.checkNonNullObjects only after the
        // subscription test passes.
        DocumentRepository.checkNonNullObjects(repository);
        mService.openCache(repository, createLocalServiceListener(listener));
    }

    @Override
    public void open(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> repository,
                     DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("open, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isSubscribed()) {
            return;
        }

        DocumentRepository.checkNonNullObjects(repository);
        mService.open(repository, createLocalServiceListener(listener));
    }

    @Override
    public void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                      DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("close, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        // isValid itself reports a rejected call to the listener, so the caller still gets a
        // failed callback when nothing is forwarded.
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.close(dataSource, createLocalServiceListener(listener));
    }

    @Override
    public void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                      long delay, DocumentCompletionListener<? extends ISpenDocument> listener) {
        // Same checks as the plain close; the delay is forwarded to the service unchanged.
        SepVersionLogger.appendAndLog(new StringBuilder("close, user : ").append(getUser()).append(", delay : ").append(delay).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.close(dataSource, delay, createLocalServiceListener(listener));
    }

    @Override
    public void reload(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                       DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("reload, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.reload(dataSource, createLocalServiceListener(listener));
    }

    @Override
    public void saveCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                          boolean async, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("saveCache, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.saveCache(dataSource, async, createLocalServiceListener(listener));
    }

    @Override
    public void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                     boolean async, DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("save, user : ").append(getUser()).append(", sync : ").append(async).append(", isSubscribed : "), isSubscribed(), TAG);
        // Delegates with doNotShowSavedToast set to false. The call is logged twice, once here and
        // once in the overload.
        save(dataSource, async, false, listener);
    }

    @Override
    public void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                     boolean async, boolean doNotShowSavedToast, DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("save, user : ").append(getUser()).append(", sync : ").append(async).append(", doNotShowSavedToast : ").append(doNotShowSavedToast).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.save(dataSource, async, doNotShowSavedToast, createLocalServiceListener(listener));
    }

    @Override
    public void snapSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                         boolean async, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("snapSave, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        // Snap saves pass through the same validation as the other data-source operations.
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.snapSave(dataSource, async, createLocalServiceListener(listener));
    }

    @Override
    public void discardQuickSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
                                 DocumentCompletionListener<? extends ISpenDocument> listener) {
        SepVersionLogger.appendAndLog(new StringBuilder("discardQuickSave, user : ").append(getUser()).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isValid(dataSource, listener)) {
            return;
        }
        mService.discardQuickSave(dataSource, createLocalServiceListener(listener));
    }

    @Override
    public void release(@NonNull DocumentSubscriptionId user, long delay,
                        DocumentCompletionListener<? extends ISpenDocument> listener) {
        // The user may differ from this wrapper's own user. Unlike the other operations, the
        // listener goes to the service unwrapped, so it can still fire after this wrapper
        // unsubscribes.
        SepVersionLogger.appendAndLog(new StringBuilder("unsubscribe, user : ").append(user).append(", delay : ").append(delay).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isSubscribed()) {
            return;
        }
        mService.release(user, delay, listener);
    }

    /**
     * Static helper that LocalServiceListener uses to test the state of the wrapper that created
     * it.
     */
    public static boolean isWrapperSubscribed(DocumentServiceWrapper model) {
        return model.isSubscribed();
    }

    /**
     * Inner class bound to its creating wrapper through DocumentServiceWrapper.this. It checks the
     * subscription when each callback arrives, not when it is created. An operation started before
     * unsubscribe therefore delivers nothing if it finishes afterwards.
     */
    public final class LocalServiceListener<T extends ISpenDocument> implements DocumentCompletionListener<T> {
        private static final String TAG = ModelLogger.createTag("DocumentServiceWrapper$LocalServiceListener");
        private final DocumentCompletionListener<T> mListener;

        public LocalServiceListener(DocumentCompletionListener<T> mListener) {
            LoggerBase.i(TAG, "LocalServiceListener, user : "
                    + DocumentServiceWrapper.this.getUser() + ", listener : " + mListener + ", isSubscribed : " + isWrapperSubscribed(DocumentServiceWrapper.this));
            this.mListener = mListener;
        }

        @Override
        public void completed(DocumentDataSource<T, ? extends DocumentEntityContainer> dataSource,
                              String discardFileToReplaceAsyncResult) {
            LoggerBase.i(TAG, "completed, user : " + getUser() + ", uuid : " + discardFileToReplaceAsyncResult + ", isSubscribed : " + isWrapperSubscribed(DocumentServiceWrapper.this));
            // A null caller listener is allowed; the result is then dropped after logging.
            if (isWrapperSubscribed(DocumentServiceWrapper.this) && mListener != null) {
                mListener.completed(dataSource, discardFileToReplaceAsyncResult);
            }
        }

        @Override
        public void failed(Throwable e, String discardFileToReplaceAsyncResult) {
            LoggerBase.i(TAG, "failed, user : " + getUser() + ", uuid : " + discardFileToReplaceAsyncResult + ", exc : " + e + ", isSubscribed : " + isWrapperSubscribed(DocumentServiceWrapper.this));
            // Failures are filtered the same way as completions, so a failure after unsubscribe is
            // also silent.
            if (isWrapperSubscribed(DocumentServiceWrapper.this) && mListener != null) {
                mListener.failed(e, discardFileToReplaceAsyncResult);
            }
        }
    }

    /**
     * Makes a new wrapper for each call and wraps even a null listener, so the service always
     * receives a non-null listener.
     */
    private <T extends ISpenDocument> LocalServiceListener<T> createLocalServiceListener(
            DocumentCompletionListener<T> listener) {
        LoggerBase.i(TAG, "createLocalServiceListener, user : " + getUser()
                + ", listener : " + listener + ", isSubscribed : " + isSubscribed());
        return new LocalServiceListener<>(listener);
    }

    @Override
    public DocumentSubscriptionId getUser() {
        return mUser;
    }

    @Override
    public void notifyForceClosedDocument() {
        // Notifications from the service are dropped when no service listener is registered.
        if (mDocumentServiceListener != null) {
            mDocumentServiceListener.onForceClosedDocument();
        }
    }

    @Override
    public boolean askForReadyToDownloadDocument(@NonNull String docUuid) {
        // Convenience overload that asks on behalf of this wrapper's own user.
        return askForReadyToDownloadDocument(getUser(), docUuid);
    }

    @Override
    public boolean askForReadyToReplaceOriginalDocument(@NonNull String docUuid) {
        return askForReadyToReplaceOriginalDocument(getUser(), docUuid);
    }

    @Override
    public void notifyOnChangedWorkingState(@NonNull String docUuid,
                                            @NonNull SchedulerDataSource.WorkingState state,
                                            @NonNull DocumentSubscriptionId user) {
        if (mDocumentServiceListener != null) {
            mDocumentServiceListener.onChangedWorkingState(docUuid, state, user);
        }
    }

    @Override
    public boolean notifyOnReadyToDownloadDocument(@NonNull DocumentSubscriptionId user,
                                                   @NonNull String docUuid) {
        // With no sync listener registered the answer defaults to true.
        if (mSyncListener != null) {
            return mSyncListener.onReadyToDownloadDocument(user, docUuid);
        }
        return true;
    }

    @Override
    public boolean notifyOnReadyToReplaceDocument(@NonNull DocumentSubscriptionId user,
                                                  @NonNull String docUuid) {
        // Same default as the download check: true when no sync listener is set.
        if (mSyncListener != null) {
            return mSyncListener.onReadyToReplaceDocument(user, docUuid);
        }
        return true;
    }

    @Override
    public boolean existUsingDocument(@NonNull String docUuid) {
        return existUsingDocument(getUser(), docUuid);
    }

    @Override
    public void sendBroadcastMessage(@NonNull DocumentSubscriptionId user, @NonNull Intent intent) {
        LoggerBase.i(TAG, "sendBroadcastMessage, sender : " + user + ", isSubscribed : " + isSubscribed() + ", intent : " + intent);
        if (!isSubscribed()) {
            return;
        }

        mService.sendBroadcastMessage(user, intent);
    }

    @Override
    public void notifyOnReceiveBroadcastMessage(@NonNull DocumentSubscriptionId sender, @NonNull Intent intent) {
        LoggerBase.w(TAG, "notifyOnReceiveBroadcastMessage, sender : " + sender + ", intent : " + intent);
        if (mDocumentServiceListener != null) {
            mDocumentServiceListener.onReceiveBroadcastMessage(sender, intent);
        }
    }

    @Override
    public boolean askForReadyToDownloadDocument(@NonNull DocumentSubscriptionId user,
                                                 @NonNull String docUuid) {
        LoggerBase.i(TAG, "askForReadyToDownloadDocument, user : " + user + ", isSubscribed : " + isSubscribed() + ", uuid : " + docUuid);
        // While unsubscribed the answer is true without asking the service; existUsingDocument
        // answers false in that state instead.
        if (!isSubscribed()) {
            return true;
        }

        return mService.askForReadyToDownloadDocument(user, docUuid);
    }

    @Override
    public boolean askForReadyToReplaceOriginalDocument(@NonNull DocumentSubscriptionId user,
                                                        @NonNull String docUuid) {
        LoggerBase.i(TAG, "askForReadyToReplaceOriginalDocument, user : " + user + ", isSubscribed : " + isSubscribed() + ", uuid : " + docUuid);
        if (!isSubscribed()) {
            return true;
        }

        return mService.askForReadyToReplaceOriginalDocument(user, docUuid);
    }

    @Override
    public boolean existUsingDocument(@NonNull DocumentSubscriptionId user, @NonNull String docUuid) {
        LoggerBase.i(TAG, "existUsingDocument, user : " + user + ", isSubscribed : " + isSubscribed() + ", uuid : " + docUuid);
        // Unsubscribed wrappers report that no such document is in use.
        if (!isSubscribed()) {
            return false;
        }
        return mService.existUsingDocument(user, docUuid);
    }

    @Override
    public void notifyOnChangedDocumentListener(@NonNull DocumentSubscriptionId user, @NonNull String docUuid) {
        SepVersionLogger.appendAndLog(new StringBuilder("notifyOnChangedDocumentListener, user : ").append(getUser()).append(", uuid : ").append(docUuid).append(", isSubscribed : "), isSubscribed(), TAG);
        // This method and notifyDocumentOpenedListener also require a subscription before reaching
        // the listener, whereas notifyForceClosedDocument and notifyOnChangedWorkingState do not.
        if (!isSubscribed()) {
            return;
        }

        if (mDocumentServiceListener != null) {
            mDocumentServiceListener.onChangedDocumentByUser(user, docUuid);
        }
    }

    @Override
    public void notifyDocumentOpenedListener(@NonNull DocumentSubscriptionId user, @NonNull String docUuid) {
        SepVersionLogger.appendAndLog(new StringBuilder("notifyDocumentOpenedListener, user : ").append(user).append(", uuid : ").append(docUuid).append(", isSubscribed : "), isSubscribed(), TAG);
        if (!isSubscribed()) {
            return;
        }

        if (mDocumentServiceListener != null) {
            mDocumentServiceListener.onOpenedByUser(user, docUuid);
        }
    }

    /**
     * The only test of subscription state in the class; it reads the service reference that
     * unsubscribe clears.
     */
    private boolean isSubscribed() {
        return mService != null;
    }

    /**
     * Checks run in order: subscribed, data source present, data source UUID present, and the
     * first failing check supplies the message. For example, with mService null and dataSource
     * null the message is "service is null.". On failure the caller's own listener, not a
     * LocalServiceListener, receives failed with a new Exception and a null second argument, and
     * the method returns false.
     */
    private boolean isValid(
            @NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> dataSource,
            DocumentCompletionListener<? extends ISpenDocument> listener) {
        boolean isFailed = true;
        String msg = "";
        if (!isSubscribed()) {
            msg = "service is null.";
        } else if (dataSource == null) {
            msg = "DocumentDataSource must be passed.";
        } else if (dataSource.getUuid() == null) {
            msg = "DocUuid is null.";
        } else {
            isFailed = false;
        }

        if (isFailed) {
            LoggerBase.e(TAG, "isValid, e: " + msg);
            if (listener != null) {
                listener.failed(new Exception(msg), null);
            }
        }
        return !isFailed;
    }

    /**
     * Shows only the user, not the service or the listeners.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "mUser : " + mUser +
                '}';
    }
}
