/*
 * Serves lookups and updates on mapped documents, keyed by an original document UUID and a mapped
 * document UUID. Each call goes to the mapped-document DAO, most after logging their arguments.
 * Both DAOs are taken once from the NotesDatabaseManager singleton in the constructor. The list
 * delete and insert are the only methods that also pass the document DAO to the mapped-document
 * DAO.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesMappedDocumentEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotesMappedDocumentRepository {
    private final static String TAG = DataLogger.createTag("NotesMappedDocumentRepository");

    /**
     * Protected, so subclasses share these same DAO instances.
     */
    protected final NotesDocumentDAO mNotesDocumentDAO;
    protected final NotesMappedDocumentDAO mNotesMappedDocumentDAO;

    public NotesMappedDocumentRepository() {
        NotesDatabase databaseManager = NotesDatabaseManager.getInstance();

        mNotesDocumentDAO = databaseManager.sdocDAO();
        mNotesMappedDocumentDAO = databaseManager.notesMappedDocumentDAO();
    }

    /**
     * Passes minMappedAt straight to the DAO with the original UUID; how that time limits the
     * removed rows is set by the DAO's query.
     */
    public void delete(@NonNull final String originalDocumentUuid, final long minMappedAt) {
        LoggerBase.i(TAG, "delete, originalDocumentUuid : " + originalDocumentUuid + " , minMappedAt : " + minMappedAt);
        mNotesMappedDocumentDAO.deleteMappedEntity(originalDocumentUuid, minMappedAt);
    }

    /**
     * Overload of the DAO's deleteMappedEntity that takes only the mapped UUID, with no time
     * bound.
     */
    public void deleteMappedEntity(@NonNull final String mappedDocumentUuid) {
        ComposerLogger.logString("delete, mappedDocumentUuid : ", mappedDocumentUuid, TAG);
        mNotesMappedDocumentDAO.deleteMappedEntity(mappedDocumentUuid);
    }

    /**
     * Nullable, so callers must handle a null result coming back from the DAO.
     */
    @Nullable
    public String findLatestConvertedMappedUuid(@NonNull final String originalDocumentUuid) {
        ComposerLogger.logString("findLatestConvertedMappedUuid, originalDocumentUuid : ", originalDocumentUuid, TAG);
        return mNotesMappedDocumentDAO.findLatestConvertedMappedUuid(originalDocumentUuid);
    }

    @Nullable
    public String findLatestMappedUuid(@NonNull final String originalDocumentUuid) {
        ComposerLogger.logString("findLatestMappedUuid, originalDocumentUuid : ", originalDocumentUuid, TAG);
        return mNotesMappedDocumentDAO.findLatestMappedUuid(originalDocumentUuid);
    }

    public String findOriginalDocumentUuid(@NonNull final String mappedDocumentUuid) {
        ComposerLogger.logString("findOriginalDocumentUuid, mappedDocumentUuid : ", mappedDocumentUuid, TAG);
        return mNotesMappedDocumentDAO.findOriginalDocumentUuid(mappedDocumentUuid);
    }

    /**
     * The DAO returns the flag as an int, and any nonzero value reads as true, so 1 gives true and
     * 0 gives false.
     */
    public boolean getConverted(@NonNull final String mappedDocumentUuid) {
        ComposerLogger.logString("getConverted, mappedDocumentUuid : ", mappedDocumentUuid, TAG);
        return mNotesMappedDocumentDAO.getConverted(mappedDocumentUuid) != 0;
    }

    public long getMappedAt(@NonNull final String mappedDocumentUuid) {
        ComposerLogger.logString("getMappedAt, mappedDocumentUuid : ", mappedDocumentUuid, TAG);
        return mNotesMappedDocumentDAO.getMappedAt(mappedDocumentUuid);
    }

    /**
     * Picks the DAO call by extension: ".sdocx" treats uuid as the mapped UUID, and any other
     * value, including null, treats it as the original UUID. The boolean is stored as 1 or 0,
     * which matches the nonzero test in getConverted. For example, (".sdocx", id, true) calls
     * setConvertedByMappedUuid(id, 1).
     */
    public void setConverted(@DocumentExtension final String documentExtension, @NonNull final String uuid, final boolean converted) {
        LoggerBase.i(TAG, "setConverted, documentExtension : " + documentExtension + ", uuid : " + uuid + ", converted : " + converted);
        if (".sdocx".equals(documentExtension)) {
            mNotesMappedDocumentDAO.setConvertedByMappedUuid(uuid, converted ? 1 : 0);
        } else {
            mNotesMappedDocumentDAO.setConvertedByOriginalUuid(uuid, converted ? 1 : 0);
        }
    }

    /**
     * Hands both DAOs to one DAO call; the list holds DocumentData, not plain UUID strings.
     */
    public void delete(@NonNull final List<DocumentData> documentUuidList) {
        LoggerBase.i(TAG, "delete, documentUuidList : " + documentUuidList);
        mNotesMappedDocumentDAO.delete(mNotesDocumentDAO, documentUuidList);
    }

    /**
     * Returns every mapped-document entity the DAO dumps, with no filter applied here.
     */
    public List<NotesMappedDocumentEntity> dumpMappedDocument() {
        LoggerBase.i(TAG, "getAllMappedAtEntity");
        return mNotesMappedDocumentDAO.dumpMappedDocumentList();
    }

    /**
     * Looks up by original UUID plus a server timestamp, unlike the other finders, which take a
     * single UUID.
     */
    public String findMappedDocumentUuid(@NonNull final String originalDocumentUuid, final long serverTimestamp) {
        LoggerBase.i(TAG, "findMappedDocumentUuid, originalDocumentUuid : " + originalDocumentUuid + ", serverTimestamp : " + serverTimestamp);
        return mNotesMappedDocumentDAO.findMappedDocumentUuid(originalDocumentUuid, serverTimestamp);
    }

    /**
     * Not logged, unlike the other methods; the pair of counters is whatever the DAO insert
     * returns.
     */
    public Pair<AtomicInteger, AtomicInteger> insert(@NonNull final String originalDocumentUuid, @NonNull final String mappedDocumentUuid, final boolean converted) {
        return mNotesMappedDocumentDAO.insert(mNotesDocumentDAO, originalDocumentUuid, mappedDocumentUuid, converted);
    }

    /**
     * Returns false without a query when either UUID is null or empty, since TextUtils.isEmpty
     * treats both alike. Only two non-empty UUIDs reach the DAO.
     */
    public boolean verifyMappedUuid(@NonNull final String originalDocumentUuid, @NonNull final String mappedDocumentUuid) {
        LoggerBase.i(TAG, "verifyMappedUuid, originalDocumentUuid : " + originalDocumentUuid + ", mappedDocumentUuid : " + mappedDocumentUuid);
        if (TextUtils.isEmpty(mappedDocumentUuid) || TextUtils.isEmpty(originalDocumentUuid)) return false;
        return mNotesMappedDocumentDAO.verifyMappedUuid(originalDocumentUuid, mappedDocumentUuid);
    }
}
