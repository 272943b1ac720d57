/*
 * Declares what ComposerSaveModel delegates to: full, cache, snapshot and to-device saves,
 * discard, path changes, a saving-state query, a success listener and a runnable run after a
 * completed save.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.data;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.common.ExecuteCallback;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public interface DocContract {

    void addSavedListener(SavedListener listener);

    void changeDocument(String oldPath, String newPath);

    boolean isSavingState();

    void requestDiscard();

    /**
     * Requests a save of the given document.
     *
     * @param docState document to be saved
     */
    void requestSave(@NonNull NotesDocument<SpenWordDocument> docState, boolean saveLastMessage, boolean updateTitle);

    /**
     * ComposerSaveModel passes isSync as realSave and its inverse as resetMetadata; for
     * requestSave it passes isSync and isUserAction as the second and third arguments.
     */
    void requestSaveCache(@NonNull NotesDocument<SpenWordDocument> docState, boolean realSave, boolean resetMetadata);

    void requestSaveToDevice(ExecuteCallback cb, String copyPath);

    /**
     * snapSave passes skipLastModifyUpdate and its inverse as resetMetadata.
     */
    void requestSnapSave(@NonNull NotesDocument<SpenWordDocument> docState, boolean skipLastModifyUpdate, boolean resetMetadata);

    void setRunnableAfterCompletedSave(Runnable runnable);

    /**
     * Registered through ComposerSaveModel.addSaveListener.
     */
    interface SavedListener {

        void onSuccess();
    }
}
