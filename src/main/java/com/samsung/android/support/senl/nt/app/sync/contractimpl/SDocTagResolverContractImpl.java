/*
 * Reads and writes hashtag data in the notes database for the sync layer, using the "hashtag"
 * table (one row per tag) and the "hashtagContent" table, whose rows link a note's sdocUUID to a
 * hashtagUUID. Getters run one query through NotesDatabaseManager, fall back to 0, "" or an empty
 * list when no row matches, and close each cursor even when reading throws. Every writer runs
 * inside synchronized(NotesEntityFactory.lock), the same object synchronizeTag hands out, so
 * writers here exclude one another and any caller holding that lock. A note with no tags is
 * represented by a link to the reserved tag id "NOTAG", which setNoteTagContent removes before
 * adding a real tag and deleteTag creates when a note loses its last tag. Several writers finish
 * by calling NotesTagRepository.notifyTagBoard.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.samsung.android.app.notes.sync.db.HashTagQueryHelper;
import com.samsung.android.app.notes.sync.db.NotesEntityFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.access.hashtag.HashTagAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.sync.TagContentItem;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import app.soldanor.SyncServiceUtil;
import tagsync.TagDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both the hash-tag access contract and TagDao on one object that holds no fields, so
 * all state lives in the database and in the shared NotesEntityFactory.lock.
 */
public class SDocTagResolverContractImpl implements HashTagAccessHandler.HashTagAccessContract, TagDao {
    @Override
    public int getNoteTagDeleted(String sdocUuid, String tagUuid) {
        // Returns 0 without querying when either id is null or empty; 0 is also the answer when no
        // link row matches, so a missing link reads the same as a live one.
        if (TextUtils.isEmpty(tagUuid) || TextUtils.isEmpty(sdocUuid)) {
            return 0;
        }
        // SQLite's IS compares like = for the bound non-null ids; only the isDeleted column is
        // fetched, and only the first matching row is read.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").columns(new String[]{"isDeleted"}).selection("sdocUUID IS ? AND hashtagUUID IS ? ", new String[]{sdocUuid, tagUuid}).create());
        try {
            int isDeleted = query.moveToFirst() ? query.getInt(query.getColumnIndex("isDeleted")) : 0;
            query.close();
            return isDeleted;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public String getNoteTagExtraInfo(String sdocUuid, String tagUuid) {
        String extraInfo;
        // There is no empty-id guard here: the query runs with the given ids over all columns, and
        // extraInfo is read from the first row, or "" when nothing matches.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{sdocUuid, tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                extraInfo = query.getString(query.getColumnIndex("extraInfo"));
            } else {
                extraInfo = "";
            }
            query.close();
            return extraInfo;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public long getNoteTagModifiedTime(String sdocUuid, String tagUuid) {
        long lastModifiedAt;
        // Same lookup as getNoteTagExtraInfo but reads lastModifiedAt, giving 0 when the note has
        // no link to this tag.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{sdocUuid, tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                lastModifiedAt = query.getLong(query.getColumnIndex("lastModifiedAt"));
            } else {
                lastModifiedAt = 0;
            }
            query.close();
            return lastModifiedAt;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public long getNoteTagServerTimestamp(String sdocUuid) {
        long serverTimestamp = 0;
        // The SQL text comes from SyncServiceUtil.buildHashtagGroupQuery with the note filter as
        // its condition and the note id bound to it; serverTimestampMax is read from the first
        // row, and the result stays 0 when there is no row.
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(SyncServiceUtil.buildHashtagGroupQuery("sdocUUID IS ?"), new Object[]{sdocUuid}));
        try {
            if (query.moveToFirst()) {
                serverTimestamp = query.getLong(query.getColumnIndex("serverTimestampMax"));
            }
            query.close();
            return serverTimestamp;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public List<HashTagData> getHashTagData(String sdocUuid) {
        return HashTagQueryHelper.getHashTagData(sdocUuid);
    }

    @Override
    public List<String> getNoteTagUUIDList(String sdocUuid) {
        return HashTagQueryHelper.getTagUuidsBySdoc(sdocUuid);
    }

    @Override
    public List<String> getSDocUUIDListByTag(String tagUuid, boolean includeDeleted) {
        return HashTagQueryHelper.getSdocUuidsByTag(tagUuid, includeDeleted);
    }

    @Override
    public HashMap<String, Long> getSDocUuidAndNoteTagTimeList() {
        HashMap<String, Long> hashMap = new HashMap<>();
        // An empty condition string is passed, so the grouped query has no note filter, and each
        // row gives one sdocUUID with its serverTimestampMax.
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(SyncServiceUtil.buildHashtagGroupQuery("")));
        try {
            if (query.moveToFirst()) {
                // The DAO is fetched once, outside the loop, and only when at least one row
                // exists.
                SyncDocumentDAO syncDocumentDAO = NotesDatabaseManager.getInstance().syncDocumentDAO();
                do {
                    String sdocUuid = query.getString(query.getColumnIndex("sdocUUID"));
                    long serverTimestamp = query.getLong(query.getColumnIndex("serverTimestampMax"));
                    // A note is left out only when both checks are non-zero: getNoteDeleted 1 with
                    // getDontSyncOldNote 0 keeps the note, while 1 and 1 drops it. A repeated
                    // sdocUUID would overwrite the earlier entry in the map.
                    if (syncDocumentDAO.getNoteDeleted(sdocUuid) == 0 || SyncState.getDontSyncOldNote(sdocUuid) == 0) {
                        hashMap.put(sdocUuid, Long.valueOf(serverTimestamp));
                    }
                } while (query.moveToNext());
            }
            query.close();
            return hashMap;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public int getTagDeleted(String tagUuid) {
        // The tag-table getters share one shape: an empty id returns the default without a query,
        // and a missing row yields the same default (0, "" or 0).
        if (TextUtils.isEmpty(tagUuid)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"isDeleted"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            int isDeleted = query.moveToFirst() ? query.getInt(query.getColumnIndex("isDeleted")) : 0;
            query.close();
            return isDeleted;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public String getTagExtraInfo(String tagUuid) {
        String extraInfo;
        if (TextUtils.isEmpty(tagUuid)) {
            return "";
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"extraInfo"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                extraInfo = query.getString(query.getColumnIndex("extraInfo"));
            } else {
                extraInfo = "";
            }
            query.close();
            return extraInfo;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public long getTagLastModifiedTime(String tagUuid) {
        long lastModifiedAt;
        if (TextUtils.isEmpty(tagUuid)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"lastModifiedAt"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                lastModifiedAt = query.getLong(query.getColumnIndex("lastModifiedAt"));
            } else {
                lastModifiedAt = 0;
            }
            query.close();
            return lastModifiedAt;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public String getTagName(String tagUuid) {
        String name;
        if (TextUtils.isEmpty(tagUuid)) {
            return "";
        }
        // The query does not filter on isDeleted, so a tag that deleteTag has only flagged as
        // deleted still returns its name.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"name"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                name = query.getString(query.getColumnIndex("name"));
            } else {
                name = "";
            }
            query.close();
            return name;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public long getTagServerTimestamp(String tagUuid) {
        long serverTimestamp;
        if (TextUtils.isEmpty(tagUuid)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"serverTimestamp"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                serverTimestamp = query.getLong(query.getColumnIndex("serverTimestamp"));
            } else {
                serverTimestamp = 0;
            }
            query.close();
            return serverTimestamp;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public String getTagUUID(String tagName, boolean includeDeleted) {
        // Unlike the other getters, an empty name yields null rather than ""; the name lookup is
        // left to the hashtag DAO, with includeDeleted passed through and the last argument fixed
        // to false.
        if (TextUtils.isEmpty(tagName)) {
            return null;
        }
        return NotesDatabaseManager.getInstance().notesHashtagDAO().getHashTagUuid(tagName, includeDeleted, false);
    }

    @Override
    public List<String> getTagUUIDList() {
        ArrayList arrayList = new ArrayList();
        // There is no selection, so every tag row is listed, deleted ones included; the list is
        // empty, not null, when the table has no rows.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).create());
        try {
            if (query.moveToFirst()) {
                do {
                    arrayList.add(query.getString(query.getColumnIndex("UUID")));
                } while (query.moveToNext());
            }
            query.close();
            return arrayList;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public List<String> getTagUUIDListByDeleted(boolean includeDeleted) {
        String selection;
        String[] selectionArgs;
        ArrayList arrayList = new ArrayList();
        // The two branches choose the filter together: includeDeleted false gives "isDeleted IS ?"
        // with the argument "0", keeping live tags, while true passes null for both and lists
        // every row, as getTagUUIDList does.
        if (!includeDeleted) {
            selection = "isDeleted IS ? ";
        } else {
            selection = null;
        }
        if (!includeDeleted) {
            selectionArgs = new String[]{Integer.toString(0)};
        } else {
            selectionArgs = null;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection(selection, selectionArgs).create());
        try {
            if (query.moveToFirst()) {
                do {
                    arrayList.add(query.getString(query.getColumnIndex("UUID")));
                } while (query.moveToNext());
            }
            query.close();
            return arrayList;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public List<String> getTagUUIDListByDirty(int isDirty) {
        ArrayList arrayList = new ArrayList();
        // isDirty is bound as its decimal text, so 1 becomes "1", and it is matched with IS
        // against the column.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection("isDirty IS ?", new String[]{Integer.toString(isDirty)}).create());
        try {
            if (query.moveToFirst()) {
                do {
                    arrayList.add(query.getString(query.getColumnIndex("UUID")));
                } while (query.moveToNext());
            }
            query.close();
            return arrayList;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public boolean isExistTag(String tagUuid) {
        if (TextUtils.isEmpty(tagUuid)) {
            return false;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection("UUID IS ?", new String[]{tagUuid}).create());
        try {
            boolean exists = false;
            // Existence is judged by the row count rather than by moving the cursor, so no column
            // is read.
            if (query.getCount() > 0) {
                exists = true;
            }
            query.close();
            return exists;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public Object synchronizeTag() {
        // Returns the lock object that every writer below synchronizes on; because Java monitors
        // are reentrant, a caller can hold it across several of these calls and keep them from
        // interleaving with other writers.
        return NotesEntityFactory.lock;
    }

    /**
     * lastModifiedAt comes from the device clock, while serverTimestamp comes from TimeManager.
     * The stored UUID is the one passed in, so the return value equals tagUuid on success.
     */
    @Override
    public String addTag(Context context, String tagUuid, String tagName, boolean z10) {
        // The upsert and the read-back of the UUID both happen inside the lock. On
        // SQLiteFullException the error is logged, the not-enough-storage dialog is shown for this
        // context, and null is returned, so callers see null when the database is full.
        String uuid;
        synchronized (NotesEntityFactory.lock) {
            NotesHashtagEntity notesHashtagEntity = new NotesHashtagEntity();
            notesHashtagEntity.setName(tagName);
            notesHashtagEntity.setUuid(tagUuid);
            notesHashtagEntity.setExtraInfo("");
            notesHashtagEntity.setLastModifiedAt(System.currentTimeMillis());
            notesHashtagEntity.setServerTimestamp(TimeManager.getCurrentTime(context));
            try {
                NotesDatabaseManager.getInstance().notesHashtagDAO().upsert(notesHashtagEntity);
                uuid = notesHashtagEntity.getUuid();
            } catch (SQLiteFullException e) {
                Debugger.e("HashTagWriteResolver", e.getMessage());
                DialogUtils.showNotEnoughStorageDialog(context, null);
                return null;
            }
        }
        return uuid;
    }

    @Override
    public void deleteTag(Context context, String tagUuid, long serverTimestamp, int isDirty, boolean z10) {
        synchronized (NotesEntityFactory.lock) {
            // getEntity's result is used directly, so the tag row must already exist. The row is
            // kept and only flagged as deleted, taking the given dirty flag and server time.
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(tagUuid);
            entity.setIsDirty(isDirty);
            entity.setServerTimestamp(serverTimestamp);
            entity.setIsDeleted(1);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
            // Notes are found with includeDeleted true, so links already flagged as deleted are
            // checked too. This loop runs before the tag's links are removed below, so each note's
            // tag list still contains tagUuid when its size is tested.
            Iterator it = HashTagQueryHelper.getSdocUuidsByTag(tagUuid, true).iterator();
            while (it.hasNext()) {
                String sdocUuid = (String) it.next();
                ArrayList tagUuidsBySdoc = HashTagQueryHelper.getTagUuidsBySdoc(sdocUuid);
                // The note loses its only tag, so it becomes untagged
                if (tagUuidsBySdoc.size() == 1) {
                    // The marker is created dirty (1), taking the TimeManager time as its server
                    // time and the device clock as its modified time.
                    NotesEntityFactory.createNoTagEntity(sdocUuid, 1, TimeManager.getCurrentTime(context), System.currentTimeMillis(), "");
                }
            }
            // The tag's links are removed only after the markers exist, and the tag board is
            // notified once, still under the lock.
            NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByHashtagUuid(tagUuid);
            new NotesTagRepository(context).notifyTagBoard();
        }
    }

    @Override
    public void deleteTagSync(String tagUuid) {
        synchronized (NotesEntityFactory.lock) {
            // This removes the tag row itself, whereas deleteTag only flags it; an empty id does
            // nothing.
            if (!TextUtils.isEmpty(tagUuid)) {
                NotesDatabaseManager.getInstance().notesHashtagDAO().deleteByUuid(tagUuid);
            }
        }
    }

    @Override
    public int getDirtyCountOfNoteTag() {
        Debugger.d("HashTagReadResolver", "getDirtyCountOfNoteTag 1");
        // The literal passed to TextUtils.isEmpty is non-empty, so the WHERE clause on isDirty IS
        // 1 is always part of the query. Grouping by sdocUUID gives one row per note, holding that
        // note's count of dirty links.
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(" SELECT COUNT(hashtagContent.sdocUUID) AS sdocCount   FROM hashtagContent "
                + (TextUtils.isEmpty("hashtagContent.isDirty IS 1") ? "" : " WHERE (hashtagContent.isDirty IS 1) ")
                + "  GROUP BY hashtagContent.sdocUUID "));
        try {
            LoggerBase.d("HashTagReadResolver", "getDirtyCountOfNoteTag 2");
            int count = 0;
            // Only the first row's sdocCount is read. For example, dirty links on note A (2) and
            // note B (1) give rows of 2 and 1, and the result is whichever row SQLite returns
            // first; it is 0 when no link is dirty.
            if (query.moveToFirst()) {
                count = query.getInt(query.getColumnIndex("sdocCount"));
                LoggerBase.d("HashTagReadResolver", "getDirtyCountOfNoteTag 3 result : " + count);
            }
            query.close();
            return count;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public void recoveryTag(Context context, String tagUuid, long serverTimestamp, int isDirty) {
        synchronized (NotesEntityFactory.lock) {
            // This clears deleteTag's flag on the tag row only; this method does not recreate any
            // links.
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(tagUuid);
            entity.setIsDirty(isDirty);
            entity.setServerTimestamp(serverTimestamp);
            entity.setIsDeleted(0);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
        }
        // The tag-board notice and the sync request both run after the lock has been released.
        new NotesTagRepository(context).notifyTagBoard();
        RequestToSyncManager.requestSyncByModification();
    }

    /**
     * All three ids must be non-empty. The link found by note UUID and content UUID is moved to
     * tag tagUuid, and that link must already exist.
     */
    @Override
    public void setNoteTag(Context context, String sdocUuid, String contentUuid, String tagUuid) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(sdocUuid) && !TextUtils.isEmpty(contentUuid) && !TextUtils.isEmpty(tagUuid)) {
                NotesHashtagContentEntity entity = NotesDatabaseManager.getInstance().notesHashtagContentDAO().getEntityBySdocUuidAndContentUuid(sdocUuid, contentUuid);
                entity.setHashtagUuid(tagUuid);
                NotesDatabaseManager.getInstance().notesHashtagContentDAO().update(entity);
                // The board is notified while the lock is still held, and only when all three ids
                // were non-empty.
                new NotesTagRepository(context).notifyTagBoard();
            }
        }
    }

    /**
     * serverTimestamp comes after lastModifiedAt here, while createNoTagEntity takes it first. Note
     * the two content factories take them in different positions.
     */
    @Override
    public void setNoteTagContent(Context context, String sdocUuid, String tagUuid, int isDeleted, long lastModifiedAt, long serverTimestamp, String extraInfo, int isDirty) {
        synchronized (NotesEntityFactory.lock) {
            // A null tagUuid makes the whole call do nothing.
            if (tagUuid != null) {
                // "NOTAG" marks a note with no tags. All of the note's links are removed first, so
                // the marker is its only row. When sdocUuid is empty, the delete is skipped but the
                // marker is still created.
                if (tagUuid.equals("NOTAG")) {
                    if (!TextUtils.isEmpty(sdocUuid)) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByUuid(sdocUuid);
                    }
                    NotesEntityFactory.createNoTagEntity(sdocUuid, isDirty, serverTimestamp, lastModifiedAt, extraInfo);
                } else {
                    boolean written = false;
                    // The note's NOTAG marker is removed before the branches below, whichever of
                    // them then runs.
                    NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteBySdocUuidAndContentUuid(sdocUuid, "NOTAG");
                    ArrayList tagUuidsBySdoc = HashTagQueryHelper.getTagUuidsBySdoc(sdocUuid);
                    ArrayList insertList = new ArrayList();
                    ArrayList updateList = new ArrayList();
                    // The note's current tag list decides the branch. If the tag is already
                    // linked, the link is updated whatever isDeleted says; if it is not linked, a
                    // link is inserted only when isDeleted is not 1. For example, isDeleted 1 on
                    // an unlinked tag writes nothing and sends no notice.
                    if (tagUuidsBySdoc.indexOf(tagUuid) != -1) {
                        updateList.add(NotesEntityFactory.createExistingContentEntity(tagUuid, sdocUuid, serverTimestamp, lastModifiedAt, isDirty, extraInfo));
                    } else if (isDeleted != 1) {
                        insertList.add(NotesEntityFactory.createContentEntity(tagUuid, sdocUuid, serverTimestamp, isDirty, lastModifiedAt, extraInfo));
                    }
                    if (!updateList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateBySdocUuidAndContentUuid(updateList);
                        written = true;
                    }
                    if (!insertList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(insertList);
                        written = true;
                    }
                    // written records whether either list reached the DAO, so the board is told
                    // only when a write happened.
                    if (written) {
                        new NotesTagRepository(context).notifyTagBoard();
                    }
                }
            }
        }
    }

    @Override
    public int setNoteTagContentList(Context context, String sdocUuid, List<TagContentItem> list, int isDirty) {
        boolean updated;
        synchronized (NotesEntityFactory.lock) {
            // Returns -1 without touching the database when sdocUuid is empty or the list is null.
            if (!TextUtils.isEmpty(sdocUuid)) {
                if (list != null) {
                    boolean written = true;
                    if (!TextUtils.isEmpty(sdocUuid)) {
                        // This runs before the loop, so every getTagUuidsBySdoc lookup inside the
                        // loop sees the table after this delete.
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByUuid(sdocUuid);
                    }
                    ArrayList insertList = new ArrayList();
                    ArrayList updateList = new ArrayList();
                    for (TagContentItem item : list) {
                        String tagUUID = item.getTagUUID();
                        long tagServerTime = item.getTagServerTime();
                        long tagModifiedTime = item.getTagModifiedTime();
                        int isDeleted = item.getIsDeleted();
                        String extraInfo = item.getExtraInfo();
                        // Each item must carry a non-null tag id, because equals is called on it.
                        // A NOTAG item ends the call at once, before either list is written or the
                        // board is notified: it returns 1 when createNoTagEntity gives an entity
                        // and -1 when it gives null. Earlier items are only collected into the
                        // lists, and later items are not read.
                        if (tagUUID.equals("NOTAG")) {
                            if (NotesEntityFactory.createNoTagEntity(sdocUuid, isDirty, tagServerTime, tagModifiedTime, extraInfo) == null) {
                                written = false;
                            }
                            return written ? 1 : -1;
                        }
                        // Inserts are only queued until the loop ends, so an item's lookup does
                        // not see tags queued by earlier items in the same list.
                        if (HashTagQueryHelper.getTagUuidsBySdoc(sdocUuid).indexOf(tagUUID) != -1) {
                            updateList.add(NotesEntityFactory.createExistingContentEntity(tagUUID, sdocUuid, tagServerTime, tagModifiedTime, isDirty, extraInfo));
                        } else if (isDeleted != 1) {
                            insertList.add(NotesEntityFactory.createContentEntity(tagUUID, sdocUuid, tagServerTime, isDirty, tagModifiedTime, extraInfo));
                        }
                    }
                    if (!updateList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateBySdocUuidAndContentUuid(updateList);
                        updated = true;
                    } else {
                        updated = false;
                    }
                    // Any insert keeps written true. Otherwise written takes the update flag, so the board
                    // is notified only if something was written.
                    if (!insertList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(insertList);
                    } else {
                        written = updated;
                    }
                    if (written) {
                        new NotesTagRepository(context).notifyTagBoard();
                    }
                    // 0 is returned on this path whether or not anything was written; 1 comes only
                    // from the NOTAG branch.
                    return 0;
                }
            }
            return -1;
        }
    }

    @Override
    public void setNoteTagDirty(String sdocUuid, int isDirty) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(sdocUuid)) {
                // The dirty flag is set through one DAO call keyed by the note id; an empty id is
                // ignored, and no board notice follows.
                NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateDirtyBySdocUuid(sdocUuid, isDirty);
            }
        }
    }

    @Override
    public void setTagDirty(String tagUuid, int isDirty) {
        synchronized (NotesEntityFactory.lock) {
            // Works like setNoteTagDirty but keys on the tag id; no board notice follows this
            // change either.
            if (!TextUtils.isEmpty(tagUuid)) {
                NotesDatabaseManager.getInstance().notesHashtagDAO().updateDirtyByHashtagUuid(tagUuid, isDirty);
            }
        }
    }

    /**
     * The argument order of the two times is the reverse of the setter calls.
     */
    @Override
    public void setTagModifiedAndServerTimestampAndExtraInfo(String tagUuid, long lastModifiedAt, long serverTimestamp, String extraInfo) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(tagUuid)) {
                // getEntity's result is used directly, so the tag row must already exist before
                // the three fields are overwritten.
                NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(tagUuid);
                entity.setServerTimestamp(serverTimestamp);
                entity.setLastModifiedAt(lastModifiedAt);
                entity.setExtraInfo(extraInfo);
                NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
            }
        }
    }

    @Override
    public void setTagServerTimestamp(String tagUuid, long serverTimestamp) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(tagUuid)) {
                // Only the server time is written, through a targeted DAO update, without loading
                // the entity as setTagModifiedAndServerTimestampAndExtraInfo does.
                NotesDatabaseManager.getInstance().notesHashtagDAO().updateServerTimestampByHashtagUuid(tagUuid, serverTimestamp);
            }
        }
    }

    @Override
    public void updateTagName(String tagUuid, String tagName) {
        synchronized (NotesEntityFactory.lock) {
            // Unlike the other writers there is no empty-id check, and getEntity's result is used
            // directly, so the tag must exist; the tag board is not notified of the rename.
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(tagUuid);
            entity.setName(tagName);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
        }
    }

    @Override
    public long getNoteTagServerTimestamp(String sdocUuid, String tagUuid) {
        long serverTimestamp;
        // Reads serverTimestamp from the link row for this note and tag, or 0 when there is none;
        // the one-argument overload instead reads serverTimestampMax from the grouped query for
        // the whole note.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{sdocUuid, tagUuid}).create());
        try {
            if (query.moveToFirst()) {
                serverTimestamp = query.getLong(query.getColumnIndex("serverTimestamp"));
            } else {
                serverTimestamp = 0;
            }
            query.close();
            return serverTimestamp;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }
}
