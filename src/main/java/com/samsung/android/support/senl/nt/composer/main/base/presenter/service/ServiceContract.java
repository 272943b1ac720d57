/*
 * Callbacks and queries through which DocumentServiceManager reaches the composer. The composer
 * supplies the current uuid, the note-change state and the open parameters, and it receives load,
 * reload, change, sync and broadcast events.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public interface ServiceContract<T extends ISpenDocument> {
    void clearChangingInfo();
    String getUuid();
    boolean isInProgressNoteChange();
    void onChangedDoc(NotesDocument<T> newDocState);
    /**
     * A true result makes the manager refuse to let the service replace the document.
     */
    boolean needToConflictSyncForComposerEdit(String uuid);
    void onChangedWorkingState(@NonNull String uuid, SchedulerDataSource.WorkingState workingState, DocumentSubscriptionId owner);
    /**
     * A true result makes the manager refuse a download for this uuid.
     */
    boolean needToPendingSyncForComposerBusy(String uuid);
    void onLoadDocCompleted(NotesDocument<T> docState);
    /**
     * The flag tells whether the failure happened during a note change. The changing info has
     * already been cleared by then.
     */
    void onLoadDocFailed(Throwable throwable, boolean isInProgressNoteChange);
    /**
     * Receives the reload task and decides when to run it.
     */
    void onReadyReload(Runnable reloadTask);
    void onReceiveBroadcastMessage(@NonNull DocumentSubscriptionId sender, @NonNull Intent intent);
    /**
     * Gets null when the reload failed.
     */
    void onReloadedDocument(NotesDocument<T> docState);
    void setChangingUuid(String changingUuid);
    /**
     * The flag comes from checking for a co-edit uuid. The manager then writes the uuid and path
     * into the returned object.
     */
    OpenParam getOpenParam(boolean isCoeditDoc);
    void onServiceConnected();
    boolean isAttachedToActivity();
    void showDebugMessageToast(String message);
}
