/*
 * Declares the document operations a client can ask of the document service: open a document or
 * its cache, save, snap-save, save the cache, reload, discard a quick save, close, release, and
 * send broadcasts. Calls are keyed by a DocumentSubscriptionId owner and a document uuid, or by a
 * repository or data source that carries them. The three query methods return a boolean answer.
 * Every other operation returns nothing and reports its outcome through the
 * DocumentCompletionListener it is given. The open variants take a DocumentRepository, while the
 * save, close, reload and discard variants take a DocumentDataSource.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;

public interface IDocumentService {

    /**
     * Both ask methods take the asking owner plus the document uuid. IDocumentServiceWrapper adds
     * one-argument overloads that take no owner.
     */
    boolean askForReadyToDownloadDocument(@NonNull DocumentSubscriptionId owner, @NonNull String uuid);

    boolean askForReadyToReplaceOriginalDocument(@NonNull DocumentSubscriptionId owner, @NonNull String uuid);

    void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
               DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    /**
     * This overload adds a timeout to close. The signature does not fix the timeout's unit, so
     * implementations define it.
     */
    void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
               long timeout,
               DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    void discardQuickSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                          DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    /**
     * Answers whether a document with this uuid is in use, asked on behalf of the given owner.
     */
    boolean existUsingDocument(@NonNull DocumentSubscriptionId owner, @NonNull String uuid);

    void open(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository,
              DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    void openCache(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository,
                   DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    /**
     * release is keyed only by owner, with no data source or uuid, so it covers the owner's
     * documents as a group. NotesDocumentHandler.release records this under the label "All
     * Documents".
     */
    void release(@NonNull DocumentSubscriptionId owner,
                 long threadTimeout,
                 DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    void reload(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    /**
     * Carries two flags, immediately and doNotShowSavedToast. IDocumentServiceWrapper adds a
     * three-argument save without the toast flag.
     */
    void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
              boolean immediately,
              boolean doNotShowSavedToast,
              DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    void saveCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                   boolean immediately, @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    void snapSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource,
                  boolean immediately,
                  @Nullable DocumentCompletionListener<? extends ISpenDocument> documentCompletionListener);

    /**
     * Pairs an owner with an Intent. IDocumentServiceWrapper declares
     * notifyOnReceiveBroadcastMessage with the same argument pair for the receiving side.
     */
    void sendBroadcastMessage(@NonNull DocumentSubscriptionId owner, @NonNull Intent intent);
}
