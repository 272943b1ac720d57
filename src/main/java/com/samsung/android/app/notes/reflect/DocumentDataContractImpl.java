/*
 * Each call builds fresh repositories through NotesDataRepositoryFactory for the given context,
 * and no state is kept between calls. Deletes and saves go through DocumentWriteResolver, while
 * lookups, favorites and locks go to the document, category tree and lock repositories. saveDoc is
 * the involved path: it takes the builder's SpenSDoc or opens one from the file, fills a
 * NotesDocumentEntity from the builder's optional fields, hands both to the resolver, and then
 * closes the document if it opened it.
 */
package com.samsung.android.app.notes.reflect;

import android.content.Context;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.document.contract.DocumentDataContract;
import com.samsung.android.support.senl.document.contract.DocumentSaveParamBuilder;
import com.samsung.android.support.senl.document.delegator.DocumentSaveSDoc;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes database behind the document module's storage calls (AppDelegator): notes and folders
 * are read and written through the data repositories.
 */
public class DocumentDataContractImpl implements DocumentDataContract {
    private static final String TAG = DataLogger.createTag("DocumentDataContractImpl");
    /** What getCategoryUUID gives for a name that no folder has; callers then add the folder. */
    private static final String NO_CATEGORY = "1";

    @Override
    public void deleteSDoc(Context context, String uuid, boolean isRealDelete) {
        // isRealDelete picks DELETED; otherwise the note goes to TO_RECYCLE_BIN.
        DocumentWriteResolver.delete(context, uuid, isRealDelete ? DeleteType.DELETED : DeleteType.TO_RECYCLE_BIN, TAG);
    }

    /**
     * Adds a folder of that name under the uncategorized root and returns its uuid.
     */
    @Override
    public String addCategory(Context context, String categoryName) {
        NotesCategoryTreeRepository repository = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository();
        // The path is the uncategorized root's path with the name appended, looked up against the
        // whole category tree read here.
        return repository.findAndMakeCategory(repository.getAllDocumentCategoryTree(false),
                PredefinedCategory.UNCATEGORIZED.getPath() + categoryName);
    }

    @Override
    public boolean isExistingNote(Context context, String uuid) {
        // A null uuid gives false without a query; otherwise the note exists when its row can be
        // read.
        return uuid != null && documents(context).get(uuid) != null;
    }

    @Override
    public String getCategoryUUID(Context context, String categoryName, boolean isTrash) {
        List<String> uuids = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository()
                .findUuidListByDisplayName(categoryName, isTrash);
        // A null or empty list gives NO_CATEGORY; when several folders share the name, the first
        // one listed wins.
        return uuids == null || uuids.isEmpty() ? NO_CATEGORY : uuids.get(0);
    }

    @Override
    public int setNoteFavorite(Context context, String uuid, boolean isFavorite) {
        // Passes the repository's int straight through, with no existence check, unlike
        // setNoteLock.
        return documents(context).updateFavorite(uuid, isFavorite);
    }

    @Override
    public boolean setNoteLock(Context context, String uuid, boolean isLock) {
        // An unknown or null uuid returns false before any lock write.
        if (!isExistingNote(context, uuid)) {
            return false;
        }
        // true maps to LOCK_TYPE_SDOC and false to LOCK_TYPE_NONE.
        NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository()
                .lockByUuid(uuid, isLock ? LockType.LOCK_TYPE_SDOC : LockType.LOCK_TYPE_NONE);
        return true;
    }

    /**
     * Writes the note's row from the document of the builder, or from its file when the builder
     * holds no document; the document is saved to the file first when the builder asks for it.
     */
    @Override
    public boolean saveDoc(Context context, DocumentSaveParamBuilder paramBuilder) {
        DocumentSaveSDoc.Builder builder = (DocumentSaveSDoc.Builder) paramBuilder;
        String path = builder.getDocFilePath();
        SpenSDoc doc = builder.getSPenSDoc();
        // Records that this method opens the document itself, so the finally block closes it
        // whatever the builder asks.
        boolean opened = doc == null;
        try {
            if (opened) {
                // With no document in the builder, the file at path is opened with the locker's
                // user code, and isSaveDoc is not consulted, since the document comes from that
                // file.
                doc = DocumentConstructor.makeSpenSDoc(context, path, null, ToolConstructor.makeSDocLocker(context).getUserCode());
            } else if (builder.isSaveDoc()) {
                doc.save(path, null);
            }
            // A new note skips the lookup, and an existing uuid with no row also falls to a fresh
            // entity filed under uncategorized.
            NotesDocumentEntity entity = builder.isNew() ? null : documents(context).get(builder.getUuid());
            if (entity == null) {
                entity = new NotesDocumentEntity();
                entity.setUuid(builder.getUuid());
                entity.setCategoryUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
            }
            // Each optional builder field overrides the entity only when non-null, so an update
            // keeps the stored folder, lock and favorite wherever the builder leaves them unset.
            if (builder.getCategoryUuid() != null) {
                entity.setCategoryUuid(builder.getCategoryUuid());
            }
            if (builder.getLockType() != null) {
                entity.setIsLock(builder.getLockType());
            }
            if (builder.getFavorite() != null) {
                entity.setIsFavorite(builder.getFavorite() ? 1 : 0);
            }
            // When either time is given, both are set as the builder holds them, one possibly
            // null, and the resolver's flag gets false; with no times it gets true.
            boolean keepTimes = builder.getCreatedAtTime() != null || builder.getLastModifiedAtTime() != null;
            if (keepTimes) {
                entity.getTimeSaveParam().setTime(builder.getCreatedAtTime(), builder.getLastModifiedAtTime());
            }
            return DocumentWriteResolver.save(context, builder.isNew(), path, entity, doc, null, !keepTimes, TAG);
        } catch (Exception e) {
            // Any failure, including opening or saving the file, is logged and reported as false;
            // the finally block still runs.
            LoggerBase.e(TAG, "saveDoc, e : " + e.getMessage());
            return false;
        } finally {
            // A document that the builder supplied stays open unless isCloseDocAfterSave; one
            // opened here is always closed, and doc can still be null if opening threw.
            if (doc != null && (opened || builder.isCloseDocAfterSave())) {
                doc.close(true);
            }
        }
    }

    @Override
    public ArrayList<String> getNoteFilePathList(Context context, boolean isTrash) {
        // The trash flag picks recycle-bin paths over those in use, copied into a new ArrayList.
        return new ArrayList<>(documents(context).getPathList(isTrash ? DeleteType.TO_RECYCLE_BIN : DeleteType.USED));
    }

    @Override
    public String getSDocUUID(Context context, String filePath) {
        return documents(context).getUuid(filePath);
    }

    private static NotesDocumentRepository documents(Context context) {
        // A new factory and repository on every call; nothing is cached.
        return NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
    }
}
