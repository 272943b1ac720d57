/*
 * Links the composer's note document to its database records. A NotesDocEntityManager built on the
 * context's repository holds the document entity, and a BookmarkEntityManager is created lazily.
 * Methods attach the entity and page repositories to a LifecycleOwner, keep the entity's corrupted
 * bit flags current in the repository, and carry a few entity fields across recreation through a
 * Bundle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.common.IModelParent;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class EntityManager {
    private static final String TAG = Logger.createTag("EntityManager");

    private static final String KEY_INSTANCE_STATE = "key_instance_entity";

    private final NotesDocEntityManager mNotesDocEntityManager;
    /**
     * Stays null until initDataRepository receives a non-null document, and every use checks for
     * null.
     */
    private BookmarkEntityManager mBookmarkEntityManager;
    private final IModelParent mModelParent;


    /**
     * Ignores a null document. Otherwise it sets the document state and connects the entity
     * observer only when owner is non-null. The bookmark manager is built once, from the current
     * page repository and owner, and later calls reuse it.
     */
    public void initDataRepository(LifecycleOwner owner, NotesDocument<SpenWordDocument> newDoc) {
        if (newDoc == null) {
            return;
        }
        mNotesDocEntityManager.setDocState(newDoc);
        if (owner != null) {
            mNotesDocEntityManager.connectObserver(newDoc.getUuid(), owner);
        }
        if (mBookmarkEntityManager == null) {
            mBookmarkEntityManager = new BookmarkEntityManager(mModelParent,
                    mNotesDocEntityManager.getPageRepository(), owner);
        }
    }

    /**
     * file Entity의 CORRUPT state를 수정함
     */
    public Pair<String, Boolean> updateCorruptedState(String uuid) {
        Pair<String, Boolean> corruptedInfo;
        // Without a loaded entity nothing is written and the result is an empty label with false.
        if (mNotesDocEntityManager.getNotesDocumentEntity() == null) {
            LoggerBase.e(TAG, "updateCorruptedState fail");
            corruptedInfo = new Pair<>("", false);
            return corruptedInfo;
        }
        int corrupted = mNotesDocEntityManager.getNotesDocumentEntity().getCorrupted();
        boolean isFileCorrupted = false;
        String corruptedState = "";

        // Bit value 1 is cleared in the repository, while bit value 2 is only reported. For
        // example, corrupted 3 writes 2 and returns both labels with true, corrupted 1 writes 0
        // and returns false, and corrupted 0 writes nothing. The flags come from the loaded entity
        // but the write uses uuid, so both must refer to the same note.
        int newCorrupted = corrupted;
        if ((newCorrupted & 1) == 1) {
            newCorrupted = newCorrupted & ~1;
            mNotesDocEntityManager.getNotesDocumentRepository().updateCorrupted(uuid, newCorrupted);
            corruptedState += " removed CORRUPTED_OCCURED ";
        }

        if ((newCorrupted & 2) == 2) {
            corruptedState = MessageLogUtils.concat(corruptedState, " CORRUPTED_MAX_OBJECT_LIMIT ");
            isFileCorrupted = true;
        }

        corruptedInfo = new Pair<>(corruptedState, isFileCorrupted);

        return corruptedInfo;
    }

    public void initDataRepository(String uuid) {
        mNotesDocEntityManager.setNotesDocumentEntity(uuid);
    }

    public EntityManager(Context context, IModelParent modelParent) {
        mNotesDocEntityManager = new NotesDocEntityManager(
                NotesDataRepositoryFactory.newInstance(context));
        mModelParent = modelParent;
    }

    /**
     * Unlike initDataRepository, newDoc must be non-null. The entity is reinitialized for the new
     * uuid before its observer connects, and bookmark pages are reset only if the manager already
     * exists.
     */
    public void changeDocState(LifecycleOwner owner, NotesDocument<SpenWordDocument> newDoc) {
        LoggerBase.d(TAG, "changeDocState#");

        mNotesDocEntityManager.initNoteDocEntity(newDoc.getUuid(), owner);
        mNotesDocEntityManager.connectObserver(newDoc.getUuid(), owner);

        if (mBookmarkEntityManager != null) {
            mBookmarkEntityManager.resetPageRepository(owner);
        }
    }

    public BookmarkModel getBookmarkModel() {
        if (mBookmarkEntityManager != null) {
            return mBookmarkEntityManager.getBookmarkModel();
        }
        return null;
    }

    public NotesDocEntityManager getNotesDocEntityManager() {
        return mNotesDocEntityManager;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the loaded entity so that restoreEntity can read it back under the same key.
        outState.putParcelable(KEY_INSTANCE_STATE, mNotesDocEntityManager.getNotesDocumentEntity());
    }

    public void release() {
        mNotesDocEntityManager.release();
    }

    public void restoreEntity(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        NotesDocumentEntity notesDocumentEntity = savedInstanceState
                .getParcelable(KEY_INSTANCE_STATE);
        if (notesDocumentEntity == null) {
            return;
        }
        // Returns early when the saved uuid is still found in the repository, so only an entity
        // missing from it is restored.
        if (mNotesDocEntityManager.getNotesDocumentRepository()
                .get(notesDocumentEntity.getUuid()) != null) {
            return;
        }

        LoggerBase.e(TAG, "restoreEntity#");

        // Copies just the widget id and folder uuid onto the currently loaded entity, which must
        // be non-null at this point.
        mNotesDocEntityManager.getNotesDocumentEntity()
                .setWidgetId(notesDocumentEntity.getWidgetId());
        mNotesDocEntityManager.setFolderUuid(notesDocumentEntity.getCategoryUuid());
    }

    /**
     * 손상된 파일 Entity의 corruptedState 수정
     */
    public void setCorruptedState(String uuid) {
        // Loads the entity for uuid first, so the flags read below belong to that note.
        mNotesDocEntityManager.setNotesDocumentEntity(uuid);
        if (mNotesDocEntityManager.getNotesDocumentEntity() == null) {
            LoggerBase.e(TAG, "setCorruptedState fail");
            return;
        }
        int corrupted = mNotesDocEntityManager.getNotesDocumentEntity().getCorrupted();
        // If bit value 1 is already set there is nothing to write; otherwise, for example, 2
        // becomes 3 and is stored.
        if ((corrupted & 1) == 1) {
            return;
        }
        corrupted = corrupted | 1;
        mNotesDocEntityManager.getNotesDocumentRepository().updateCorrupted(uuid, corrupted);
    }

    public void setDocState(NotesDocument<SpenWordDocument> docState) {
        mNotesDocEntityManager.setDocState(docState);
    }

    public void updateDataRepository(LifecycleOwner owner) {
        // Connects only once. It is skipped when there is no owner, when an observer is already
        // attached, or when no entity exists. The uuid comes from the model parent's document
        // state.
        if (owner == null || mNotesDocEntityManager.isObserving()
                || !mNotesDocEntityManager.isExist()) {
            return;
        }

        LoggerBase.d(TAG, "updateDataRepository# set observer for new document ");
        mNotesDocEntityManager.connectObserver(mModelParent.getDocState().getUuid(), owner);

        if (mBookmarkEntityManager != null) {
            mBookmarkEntityManager.updatePageRepositoryObserver(owner);
        }
    }
}
