/*
 * Abstract per-subscriber handle onto the document service. It implements IDocumentService and
 * adds overloads without an owner argument, a getUser accessor for the subscriber's id, and notify
 * methods that deliver service events. Three nested listener interfaces receive those events.
 * DocumentServiceListener covers document changes, working-state changes, forced closes and
 * broadcasts. SyncListener covers readiness to download or replace a document, and
 * DocumentSubscriptionListener covers subscribe and unsubscribe. Listeners are attached and
 * detached through the matching register and unregister methods. DocumentServiceWrapperManager
 * matches wrappers to subscribers by comparing getUser results.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

public abstract class IDocumentServiceWrapper implements IDocumentService {
    /**
     * Unlike the IDocumentService forms, these one-argument ask and exist overloads take no owner.
     * Each takes a single string only.
     */
    public abstract boolean askForReadyToDownloadDocument(@NonNull String filePath);

    public abstract boolean askForReadyToReplaceOriginalDocument(@NonNull String packageName);

    public abstract boolean existUsingDocument(@NonNull String uuid);

    /**
     * DocumentServiceWrapperManager.exist compares this value with equals. A wrapper is found only
     * while getUser returns an id equal to the one queried.
     */
    public abstract DocumentSubscriptionId getUser();

    public abstract void notifyDocumentOpenedListener(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

    public abstract void notifyForceClosedDocument();

    public abstract void notifyOnChangedDocumentListener(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

    public abstract void notifyOnChangedWorkingState(@NonNull String uuid,
                                                     @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner);

    /**
     * Both readiness notifications return a boolean, matching the boolean results of
     * SyncListener's onReadyToDownloadDocument and onReadyToReplaceDocument.
     */
    public abstract boolean notifyOnReadyToDownloadDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

    public abstract boolean notifyOnReadyToReplaceDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

    public abstract void notifyOnReceiveBroadcastMessage(@NonNull DocumentSubscriptionId subscriptionId, @NonNull Intent intent);

    public abstract void registerDocumentServiceListener(DocumentServiceListener documentServiceListener);

    public abstract void registerSyncListener(SyncListener syncListener);

    /**
     * Three-argument save overload with no doNotShowSavedToast flag, alongside the four-argument
     * form inherited from IDocumentService.
     */
    public abstract void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                              boolean immediately,
                              DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    public abstract void unregisterDocumentServiceListener(DocumentServiceListener documentServiceListener);

    public abstract void unregisterSyncListener(SyncListener syncListener);

    /**
     * Takes no arguments, so the wrapper ends its own subscription rather than naming one.
     */
    public abstract void unsubscribe();

    public interface DocumentServiceListener {
        void onChangedDocumentByUser(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

        @WorkerThread
        void onChangedWorkingState(@NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner);

        void onForceClosedDocument();

        void onOpenedByUser(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

        void onReceiveBroadcastMessage(@NonNull DocumentSubscriptionId subscriptionId, @NonNull Intent intent);
    }

    /**
     * Receives the wrapper on both subscribe and unsubscribe, so one listener can track wrappers
     * coming and going.
     */
    public interface DocumentSubscriptionListener {
        void onSubscribed(@NonNull IDocumentServiceWrapper documentServiceWrapper);

        void onUnsubscribed(@NonNull IDocumentServiceWrapper documentServiceWrapper);
    }

    public interface SyncListener {
        boolean onReadyToDownloadDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);

        boolean onReadyToReplaceDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull String uuid);
    }
}
