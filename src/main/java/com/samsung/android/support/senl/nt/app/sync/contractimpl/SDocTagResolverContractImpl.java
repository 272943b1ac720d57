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
 * Serves tag reads and writes for sync against the hashtag and hashtagContent tables. Every write
 * holds NotesEntityFactory.lock, the same object synchronizeTag hands out, so sync code can hold
 * it across several calls.
 */
public class SDocTagResolverContractImpl implements HashTagAccessHandler.HashTagAccessContract, TagDao {
    @Override
    public int getNoteTagDeleted(String str, String str2) {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str)) {
            return 0;
        }
        // "IS ?" is used instead of "= ?" so a NULL bind value also matches NULL columns.
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").columns(new String[]{"isDeleted"}).selection("sdocUUID IS ? AND hashtagUUID IS ? ", new String[]{str, str2}).create());
        try {
            // A missing row reads as 0, the same as a link that exists and is not deleted.
            int i10 = query.moveToFirst() ? query.getInt(query.getColumnIndex("isDeleted")) : 0;
            query.close();
            return i10;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Unlike the tag lookups below, there is no empty-argument guard here; an empty id simply
     * finds no row and gives "".
     */
    @Override
    public String getNoteTagExtraInfo(String str, String str2) {
        String str3;
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{str, str2}).create());
        try {
            if (query.moveToFirst()) {
                str3 = query.getString(query.getColumnIndex("extraInfo"));
            } else {
                str3 = "";
            }
            query.close();
            return str3;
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
    public long getNoteTagModifiedTime(String str, String str2) {
        long j10;
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{str, str2}).create());
        try {
            if (query.moveToFirst()) {
                j10 = query.getLong(query.getColumnIndex("lastModifiedAt"));
            } else {
                j10 = 0;
            }
            query.close();
            return j10;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Reads serverTimestampMax, the aggregate column from SyncServiceUtil's hashtag query, not the
     * per-link serverTimestamp read by the two-argument overload at the end of the class.
     */
    @Override
    public long getNoteTagServerTimestamp(String str) {
        long j10 = 0;
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(SyncServiceUtil.buildHashtagGroupQuery("sdocUUID IS ?"), new Object[]{str}));
        try {
            // Only the first result row is used.
            if (query.moveToFirst()) {
                j10 = query.getLong(query.getColumnIndex("serverTimestampMax"));
            }
            query.close();
            return j10;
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
    public List<HashTagData> getHashTagData(String str) {
        return HashTagQueryHelper.getHashTagData(str);
    }

    @Override
    public List<String> getNoteTagUUIDList(String str) {
        return HashTagQueryHelper.getTagUuidsBySdoc(str);
    }

    @Override
    public List<String> getSDocUUIDListByTag(String str, boolean z10) {
        return HashTagQueryHelper.getSdocUuidsByTag(str, z10);
    }

    @Override
    public HashMap<String, Long> getSDocUuidAndNoteTagTimeList() {
        HashMap<String, Long> hashMap = new HashMap<>();
        // An empty filter passes no WHERE condition to the shared hashtag query.
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(SyncServiceUtil.buildHashtagGroupQuery("")));
        try {
            if (query.moveToFirst()) {
                SyncDocumentDAO syncDocumentDAO = NotesDatabaseManager.getInstance().syncDocumentDAO();
                do {
                    String string = query.getString(query.getColumnIndex("sdocUUID"));
                    long j10 = query.getLong(query.getColumnIndex("serverTimestampMax"));
                    // A note is left out only when both values are non-zero, that is, when it is
                    // marked deleted and also flagged DontSyncOldNote. If sdocUUID repeats, the
                    // later row overwrites the earlier one in the map.
                    if (syncDocumentDAO.getNoteDeleted(string) == 0 || SyncState.getDontSyncOldNote(string) == 0) {
                        hashMap.put(string, Long.valueOf(j10));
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

    /**
     * Every single-tag getter below returns a neutral value (0 or "") both for an empty UUID and
     * for an unknown one, so callers cannot tell the two cases apart.
     */
    @Override
    public int getTagDeleted(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"isDeleted"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            int i10 = query.moveToFirst() ? query.getInt(query.getColumnIndex("isDeleted")) : 0;
            query.close();
            return i10;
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
    public String getTagExtraInfo(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"extraInfo"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            if (query.moveToFirst()) {
                str2 = query.getString(query.getColumnIndex("extraInfo"));
            } else {
                str2 = "";
            }
            query.close();
            return str2;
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
    public long getTagLastModifiedTime(String str) {
        long j10;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"lastModifiedAt"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            if (query.moveToFirst()) {
                j10 = query.getLong(query.getColumnIndex("lastModifiedAt"));
            } else {
                j10 = 0;
            }
            query.close();
            return j10;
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
    public String getTagName(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"name"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            if (query.moveToFirst()) {
                str2 = query.getString(query.getColumnIndex("name"));
            } else {
                str2 = "";
            }
            query.close();
            return str2;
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
    public long getTagServerTimestamp(String str) {
        long j10;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"serverTimestamp"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            if (query.moveToFirst()) {
                j10 = query.getLong(query.getColumnIndex("serverTimestamp"));
            } else {
                j10 = 0;
            }
            query.close();
            return j10;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Returns null, not "", for an empty name, unlike the other getters.
     */
    @Override
    public String getTagUUID(String str, boolean z10) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return NotesDatabaseManager.getInstance().notesHashtagDAO().getHashTagUuid(str, z10, false);
    }

    /**
     * Includes soft-deleted tags, since there is no isDeleted filter.
     */
    @Override
    public List<String> getTagUUIDList() {
        ArrayList arrayList = new ArrayList();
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

    /**
     * true returns every tag, including deleted ones; false returns only rows with isDeleted 0. A
     * null selection adds no WHERE clause.
     */
    @Override
    public List<String> getTagUUIDListByDeleted(boolean z10) {
        String str;
        String[] strArr;
        ArrayList arrayList = new ArrayList();
        if (!z10) {
            str = "isDeleted IS ? ";
        } else {
            str = null;
        }
        if (!z10) {
            strArr = new String[]{Integer.toString(0)};
        } else {
            strArr = null;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection(str, strArr).create());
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

    /**
     * Matches the exact dirty value given, so 0 returns the tags that are not dirty.
     */
    @Override
    public List<String> getTagUUIDListByDirty(int i10) {
        ArrayList arrayList = new ArrayList();
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection("isDirty IS ?", new String[]{Integer.toString(i10)}).create());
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

    /**
     * A soft-deleted tag (isDeleted 1) still counts as existing.
     */
    @Override
    public boolean isExistTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtag").columns(new String[]{"UUID"}).selection("UUID IS ?", new String[]{str}).create());
        try {
            boolean z10 = false;
            if (query.getCount() > 0) {
                z10 = true;
            }
            query.close();
            return z10;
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
        return NotesEntityFactory.lock;
    }

    /**
     * lastModifiedAt comes from the device clock, while serverTimestamp comes from TimeManager.
     * The stored UUID is the one passed in, so the return value equals str on success.
     */
    @Override
    public String addTag(Context context, String str, String str2, boolean z10) {
        String uuid;
        synchronized (NotesEntityFactory.lock) {
            NotesHashtagEntity notesHashtagEntity = new NotesHashtagEntity();
            notesHashtagEntity.setName(str2);
            notesHashtagEntity.setUuid(str);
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

    /**
     * Soft delete: the hashtag row stays with isDeleted 1, so it syncs as a deletion, but its note
     * links are removed. The tag row must already exist.
     */
    @Override
    public void deleteTag(Context context, String str, long j10, int i10, boolean z10) {
        synchronized (NotesEntityFactory.lock) {
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(str);
            entity.setIsDirty(i10);
            entity.setServerTimestamp(j10);
            entity.setIsDeleted(1);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
            // This has to run before deleteByHashtagUuid below. Once the links are gone, the count
            // would no longer include this tag, and notes left without tags would get no NOTAG
            // marker.
            Iterator it = HashTagQueryHelper.getSdocUuidsByTag(str, true).iterator();
            while (it.hasNext()) {
                String str2 = (String) it.next();
                ArrayList tagUuidsBySdoc = HashTagQueryHelper.getTagUuidsBySdoc(str2);
                // The note loses its only tag, so it becomes untagged
                if (tagUuidsBySdoc.size() == 1) {
                    NotesEntityFactory.createNoTagEntity(str2, 1, TimeManager.getCurrentTime(context), System.currentTimeMillis(), "");
                }
            }
            NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByHashtagUuid(str);
            new NotesTagRepository(context).notifyTagBoard();
        }
    }

    /**
     * Hard delete of the hashtag row only; hashtagContent rows are not touched here.
     */
    @Override
    public void deleteTagSync(String str) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                NotesDatabaseManager.getInstance().notesHashtagDAO().deleteByUuid(str);
            }
        }
    }

    @Override
    public int getDirtyCountOfNoteTag() {
        Debugger.d("HashTagReadResolver", "getDirtyCountOfNoteTag 1");
        // The isEmpty test is on a constant string, so the WHERE clause is always added. GROUP BY
        // yields one count per note and only the first row is read. With no dirty rows the result
        // is 0.
        Cursor query = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(" SELECT COUNT(hashtagContent.sdocUUID) AS sdocCount   FROM hashtagContent "
                + (TextUtils.isEmpty("hashtagContent.isDirty IS 1") ? "" : " WHERE (hashtagContent.isDirty IS 1) ")
                + "  GROUP BY hashtagContent.sdocUUID "));
        try {
            LoggerBase.d("HashTagReadResolver", "getDirtyCountOfNoteTag 2");
            int i10 = 0;
            if (query.moveToFirst()) {
                i10 = query.getInt(query.getColumnIndex("sdocCount"));
                LoggerBase.d("HashTagReadResolver", "getDirtyCountOfNoteTag 3 result : " + i10);
            }
            query.close();
            return i10;
        } catch (Throwable th) {
            try {
                query.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Restores only the hashtag row. Links removed by deleteTag are not recreated. The
     * notification and sync request run after the lock is released.
     */
    @Override
    public void recoveryTag(Context context, String str, long j10, int i10) {
        synchronized (NotesEntityFactory.lock) {
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(str);
            entity.setIsDirty(i10);
            entity.setServerTimestamp(j10);
            entity.setIsDeleted(0);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
        }
        new NotesTagRepository(context).notifyTagBoard();
        RequestToSyncManager.requestSyncByModification();
    }

    /**
     * All three ids must be non-empty. The link found by note UUID and content UUID (str2) is
     * moved to tag str3, and that link must already exist.
     */
    @Override
    public void setNoteTag(Context context, String str, String str2, String str3) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
                NotesHashtagContentEntity entityBySdocUuidAndContentUuid = NotesDatabaseManager.getInstance().notesHashtagContentDAO().getEntityBySdocUuidAndContentUuid(str, str2);
                entityBySdocUuidAndContentUuid.setHashtagUuid(str3);
                NotesDatabaseManager.getInstance().notesHashtagContentDAO().update(entityBySdocUuidAndContentUuid);
                new NotesTagRepository(context).notifyTagBoard();
            }
        }
    }

    /**
     * j11 is the server time and j10 the modified time, matching createNoTagEntity's argument
     * order. Note the two content factories take them in different positions.
     */
    @Override
    public void setNoteTagContent(Context context, String str, String str2, int i10, long j10, long j11, String str3, int i11) {
        synchronized (NotesEntityFactory.lock) {
            if (str2 != null) {
                // "NOTAG" marks a note with no tags. All of the note's links are removed first, so
                // the marker is its only row. When str is empty, the delete is skipped but the
                // marker is still created.
                if (str2.equals("NOTAG")) {
                    if (!TextUtils.isEmpty(str)) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByUuid(str);
                    }
                    NotesEntityFactory.createNoTagEntity(str, i11, j11, j10, str3);
                } else {
                    boolean z10 = false;
                    // A real tag replaces the NOTAG marker, so the marker is removed before the
                    // tag is linked.
                    NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteBySdocUuidAndContentUuid(str, "NOTAG");
                    ArrayList tagUuidsBySdoc = HashTagQueryHelper.getTagUuidsBySdoc(str);
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    if (tagUuidsBySdoc.indexOf(str2) != -1) {
                        NotesHashtagContentEntity createExistingContentEntity = NotesEntityFactory.createExistingContentEntity(str2, str, j11, j10, i11, str3);
                        arrayList2.add(createExistingContentEntity);
                    } else if (i10 != 1) {
                        NotesHashtagContentEntity createContentEntity = NotesEntityFactory.createContentEntity(str2, str, j11, i11, j10, str3);
                        arrayList.add(createContentEntity);
                    }
                    if (!arrayList2.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateBySdocUuidAndContentUuid(arrayList2);
                        z10 = true;
                    }
                    if (!arrayList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(arrayList);
                        z10 = true;
                    }
                    // The tag board is notified only when a row was actually updated or inserted.
                    if (z10) {
                        new NotesTagRepository(context).notifyTagBoard();
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for an empty note UUID or a null list, 0 after a normal pass, and 1 or -1 when a
     * NOTAG item is met, depending on whether the marker was created.
     */
    @Override
    public int setNoteTagContentList(Context context, String str, List<TagContentItem> list, int i10) {
        boolean z10;
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                if (list != null) {
                    boolean z11 = true;
                    if (!TextUtils.isEmpty(str)) {
                        // All of the note's existing links are cleared before the list is applied.
                        // An empty list therefore leaves the note with no rows, sends no
                        // notification and returns 0.
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByUuid(str);
                    }
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    for (TagContentItem next : list) {
                        String tagUUID = next.getTagUUID();
                        long tagServerTime = next.getTagServerTime();
                        long tagModifiedTime = next.getTagModifiedTime();
                        int isDeleted = next.getIsDeleted();
                        String extraInfo = next.getExtraInfo();
                        // A NOTAG item returns immediately. Items after it are ignored, and
                        // entities already collected from earlier items are never written.
                        if (tagUUID.equals("NOTAG")) {
                            if (NotesEntityFactory.createNoTagEntity(str, i10, tagServerTime, tagModifiedTime, extraInfo) == null) {
                                z11 = false;
                            }
                            return z11 ? 1 : -1;
                        }
                        // The database is queried again for each item. Rows collected in this loop
                        // are written only after it, so duplicate UUIDs in the list take the same
                        // branch.
                        if (HashTagQueryHelper.getTagUuidsBySdoc(str).indexOf(tagUUID) != -1) {
                            NotesHashtagContentEntity existingContentEntity = NotesEntityFactory.createExistingContentEntity(tagUUID, str, tagServerTime, tagModifiedTime, i10, extraInfo);
                            arrayList2.add(existingContentEntity);
                        } else if (isDeleted != 1) {
                            NotesHashtagContentEntity createContentEntity = NotesEntityFactory.createContentEntity(tagUUID, str, tagServerTime, i10, tagModifiedTime, extraInfo);
                            arrayList.add(createContentEntity);
                        }
                    }
                    if (!arrayList2.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateBySdocUuidAndContentUuid(arrayList2);
                        z10 = true;
                    } else {
                        z10 = false;
                    }
                    // Any insert keeps z11 true. Otherwise z11 takes the update flag, so the board
                    // is notified only if something was written.
                    if (!arrayList.isEmpty()) {
                        NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(arrayList);
                    } else {
                        z11 = z10;
                    }
                    if (z11) {
                        new NotesTagRepository(context).notifyTagBoard();
                    }
                    return 0;
                }
            }
            return -1;
        }
    }

    @Override
    public void setNoteTagDirty(String str, int i10) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                NotesDatabaseManager.getInstance().notesHashtagContentDAO().updateDirtyBySdocUuid(str, i10);
            }
        }
    }

    @Override
    public void setTagDirty(String str, int i10) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                NotesDatabaseManager.getInstance().notesHashtagDAO().updateDirtyByHashtagUuid(str, i10);
            }
        }
    }

    /**
     * j10 becomes lastModifiedAt and j11 serverTimestamp. The argument order is the reverse of the
     * setter calls.
     */
    @Override
    public void setTagModifiedAndServerTimestampAndExtraInfo(String str, long j10, long j11, String str2) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(str);
                entity.setServerTimestamp(j11);
                entity.setLastModifiedAt(j10);
                entity.setExtraInfo(str2);
                NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
            }
        }
    }

    @Override
    public void setTagServerTimestamp(String str, long j10) {
        synchronized (NotesEntityFactory.lock) {
            if (!TextUtils.isEmpty(str)) {
                NotesDatabaseManager.getInstance().notesHashtagDAO().updateServerTimestampByHashtagUuid(str, j10);
            }
        }
    }

    /**
     * There is no empty-UUID guard here, unlike the other writers, so the tag row must exist.
     */
    @Override
    public void updateTagName(String str, String str2) {
        synchronized (NotesEntityFactory.lock) {
            NotesHashtagEntity entity = NotesDatabaseManager.getInstance().notesHashtagDAO().getEntity(str);
            entity.setName(str2);
            NotesDatabaseManager.getInstance().notesHashtagDAO().update(entity);
        }
    }

    /**
     * The per-link serverTimestamp of one note and tag pair; a missing row reads as 0.
     */
    @Override
    public long getNoteTagServerTimestamp(String str, String str2) {
        long j10;
        Cursor query = NotesDatabaseManager.getInstance().query(SupportSQLiteQueryBuilder.builder("hashtagContent").selection("sdocUUID IS ? AND hashtagUUID IS ?", new String[]{str, str2}).create());
        try {
            if (query.moveToFirst()) {
                j10 = query.getLong(query.getColumnIndex("serverTimestamp"));
            } else {
                j10 = 0;
            }
            query.close();
            return j10;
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
