package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete DAO over a single RoomDatabase. It implements the abstract queries of SyncMdeDao with
 * fixed SQL strings. Three overrides call back into the superclass inside a transaction: both
 * upserts and getEntryByMdeSpaceIdList.
 */
public final class SyncMdeDao_Impl extends SyncMdeDao {
    /**
     * Shared by every query, transaction and invalidation-tracker call in this class. The
     * insertion adapter is built on the same instance, so adapter inserts take part in whatever
     * transaction this class has open on the calling thread.
     */
    private final RoomDatabase __db;
    /**
     * Created once per DAO. EntityInsertionAdapter builds its statement from createQuery, reuses
     * it across inserts and calls bind once for each entity before executing.
     */
    private final EntityInsertionAdapter<NotesDocumentEntity> __insertionAdapterOfNotesDocumentEntity;

    /**
     * The adapter gets the same database as this class, so an insert inside upsert or insert runs
     * on the connection and in the transaction those methods opened.
     */
    public SyncMdeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesDocumentEntity = new EntityInsertionAdapter<NotesDocumentEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE makes SQLite skip, without raising an error, any row that
                // breaks a constraint such as a primary-key or uniqueness rule. An entity whose
                // key already exists therefore leaves the stored row unchanged, and the caller
                // gets no failure. The column list has 57 names and there are 57 placeholders, and
                // bind fills them by position. Adding a column needs a new name here, one more ?,
                // and a bind call with the next index, or every later value lands in the wrong
                // column.
                return "INSERT OR IGNORE INTO `sdoc` (`accountType`,`accountName`,`strippedContent`,`serverTimestamp`,`categoryserverTimestamp`,`categoryisDirty`,`noteName`,`msSyncAccountId`,`msSyncDocumentUuid`,`msLastSyncTime`,`_id`,`UUID`,`isDeleted`,`isDirty`,`title`,`recommendedTitle`,`content`,`displayContent`,`createdAt`,`lastModifiedAt`,`vrUUID`,`contentUUID`,`firstContentType`,`secondContentType`,`strokeUUID`,`strokeRatio`,`categoryUUID`,`filePath`,`isFavorite`,`isLock`,`isSaving`,`reminderTriggerTime`,`reminderRequestCode`,`recycle_bin_time_moved`,`contentSecureVersion`,`size`,`displayTitle`,`saveType`,`firstOpendAt`,`secondOpenedAt`,`lastOpenedAt`,`importedAt`,`recommendedAt`,`lastMappedAt`,`mdeSpaceId`,`mdeItemId`,`mdeExtra`,`mdeGroupId`,`mdeOwnerId`,`firstHandwritingHeight`,`deleteRecommended`,`absolutePath`,`backgroundColor`,`backgroundColorInverted`,`lockAccountGuid`,`corrupted`,`pageMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 57 in column-list order. Boxed or reference getters are
            // null-checked so that a missing value is stored as SQL NULL instead of failing on
            // unboxing or on bindString. Primitive getters are bound directly as integers and can
            // never produce NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, NotesDocumentEntity value) {
                // Account columns are nullable text. A null account type or name becomes NULL,
                // which no query in this class filters on.
                if (value.getAccountType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAccountType());
                }
                if (value.getAccountName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAccountName());
                }
                // strippedContent is a String on the entity but stored as a blob.
                // NotesDataConverter turns it into bytes first, and only the converted result is
                // null-checked, so a null converter output is written as NULL.
                byte[] _tmp_strippedContent = NotesDataConverter.stringToByteArray(value.getStrippedContent());
                if (_tmp_strippedContent == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindBlob(3, _tmp_strippedContent);
                }
                // Both server timestamps are boxed Long values. A missing timestamp stays NULL in
                // the table instead of becoming 0, which keeps "never set" apart from a real zero
                // value.
                if (value.getServerTimestamp() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getServerTimestamp());
                }
                if (value.getCategoryServerTimeStamp() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getCategoryServerTimeStamp());
                }
                // categoryIsDirty is a primitive int, so it is always bound as an integer with no
                // NULL path.
                statement.bindLong(6, value.getCategoryIsDirty());
                if (value.getNoteName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getNoteName());
                }
                if (value.getMsSyncAccountId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getMsSyncAccountId());
                }
                if (value.getMsSyncDocumentUuid() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getMsSyncDocumentUuid());
                }
                // msLastSyncTime is a primitive long and is written as-is. A default of 0 is
                // stored as 0, not NULL.
                statement.bindLong(10, value.getMsLastSyncTime());
                // _id is a boxed Long and may be null on the entity. It is then bound as NULL like
                // the other optional fields. When _id is set and clashes with a stored row, OR
                // IGNORE drops the insert silently.
                if (value.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getId());
                }
                if (value.getUuid() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getUuid());
                }
                // isDeleted and isDirty are primitive ints. isDeleted is what the unread-count
                // queries below test with isDeleted=0, so a row inserted with any other value
                // never counts as unread.
                statement.bindLong(13, value.getIsDeleted());
                statement.bindLong(14, value.getIsDirty());
                if (value.getTitle() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getTitle());
                }
                if (value.getRecommendedTitle() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getRecommendedTitle());
                }
                // content takes the same String-to-bytes path as strippedContent.
                // getEntryByMdeSpaceId and the raw-query mappers read it back with getBlob and
                // NotesDataConverter.byteToString, the inverse of this call.
                byte[] _tmp_content = NotesDataConverter.stringToByteArray(value.getContent());
                if (_tmp_content == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, _tmp_content);
                }
                // displayContent is already a byte array on the entity, so it is stored as a blob
                // without conversion. displayTitle at index 37 is handled the same way.
                if (value.getDisplayContent() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindBlob(18, value.getDisplayContent());
                }
                // Creation and modification times are primitive longs and are always bound. An
                // entity that never set them stores whatever default the entity holds.
                statement.bindLong(19, value.getCreatedAt());
                statement.bindLong(20, value.getLastModifiedAt());
                if (value.getVrUuid() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getVrUuid());
                }
                if (value.getContentUuid() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getContentUuid());
                }
                // Content types are boxed Integers. intValue is called only after the null check,
                // so a null type is stored as NULL instead of throwing a NullPointerException on
                // unboxing.
                if (value.getFirstContentType() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, value.getFirstContentType().intValue());
                }
                if (value.getSecondContentType() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getSecondContentType().intValue());
                }
                if (value.getStrokeUuid() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getStrokeUuid());
                }
                // strokeRatio is a boxed Float, widened to double for bindDouble. The mappers read
                // it back with getFloat. A float widened to double and narrowed again returns the
                // same value, so the round trip does not change it.
                if (value.getStrokeRatio() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindDouble(26, value.getStrokeRatio().floatValue());
                }
                if (value.getCategoryUuid() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getCategoryUuid());
                }
                if (value.getFilePath() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getFilePath());
                }
                // The run from isFavorite to size is all primitive getters, bound with no null
                // checks. Column 31 is named isSaving but is filled from getIsSavingByWhichPid;
                // the read mappers use the same pairing, so the names must stay matched on both
                // sides.
                statement.bindLong(29, value.getIsFavorite());
                statement.bindLong(30, value.getIsLock());
                statement.bindLong(31, value.getIsSavingByWhichPid());
                statement.bindLong(32, value.getReminderTriggerTime());
                statement.bindLong(33, value.getReminderRequestCode());
                statement.bindLong(34, value.getRecycleBinTimeMoved());
                statement.bindLong(35, value.getContentSecureVersion());
                statement.bindLong(36, value.getSize());
                // displayTitle is a byte array stored as a blob; a null array becomes NULL.
                if (value.getDisplayTitle() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindBlob(37, value.getDisplayTitle());
                }
                // saveType and the six open/import/recommend/mapping times are primitives.
                // firstOpendAt matters most here: the unread-count queries select rows with
                // firstOpendAt=0, so a note keeps counting as unread until a nonzero value is
                // stored.
                statement.bindLong(38, value.getSaveType());
                statement.bindLong(39, value.getFirstOpendAt());
                statement.bindLong(40, value.getSecondOpenedAt());
                statement.bindLong(41, value.getLastOpenedAt());
                statement.bindLong(42, value.getImportedAt());
                statement.bindLong(43, value.getRecommendedAt());
                statement.bindLong(44, value.getLastMappedAt());
                // The five mde id strings are nullable. A null mdeSpaceId is stored as NULL, and
                // no query in this class can then match the row by space. In SQL both
                // mdeSpaceId!='' and mdeSpaceId=? evaluate to NULL, not true, for a NULL column.
                if (value.getMdeSpaceId() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, value.getMdeSpaceId());
                }
                if (value.getMdeItemId() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, value.getMdeItemId());
                }
                if (value.getMdeExtra() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, value.getMdeExtra());
                }
                if (value.getMdeGroupId() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, value.getMdeGroupId());
                }
                if (value.getMdeOwnerId() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindString(49, value.getMdeOwnerId());
                }
                // firstHandwritingHeight and deleteRecommended are primitive ints and are always
                // bound.
                statement.bindLong(50, value.getFirstHandwritingHeight());
                statement.bindLong(51, value.getDeleteRecommended());
                if (value.getAbsolutePath() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, value.getAbsolutePath());
                }
                // Both background colours are primitive ints. A colour with the high bit set, such
                // as an opaque ARGB value, is negative as an int and is stored as that negative
                // integer.
                statement.bindLong(53, value.getBackgroundColor());
                statement.bindLong(54, value.getBackgroundColorInverted());
                if (value.getLockAccountGuid() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, value.getLockAccountGuid());
                }
                // corrupted and pageMode fill placeholders 56 and 57, the last two. The highest
                // index here must equal the number of ? marks in createQuery.
                statement.bindLong(56, value.getCorrupted());
                statement.bindLong(57, value.getPageMode());
            }
        };
    }

    /**
     * Returns an empty list, so Room needs no converter instances for this DAO. The
     * NotesDataConverter calls in this class are static methods invoked directly, not registered
     * type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs one adapter insert in its own transaction. endTransaction in finally commits only when
     * setTransactionSuccessful was reached; otherwise it rolls back, and the exception from insert
     * propagates. Because the statement uses OR IGNORE, a key clash is not an exception, and the
     * method returns normally with the old row kept. If the caller already holds a transaction,
     * this one nests inside it, and the outer transaction decides the final commit.
     */
    @Override
    public void insert(NotesDocumentEntity noteEntity) {
        // Room check that rejects this blocking call when it is made from inside a coroutine-based
        // transaction context. Every fixed read query below makes the same check before touching
        // the database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotesDocumentEntity.insert(noteEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Wraps the superclass upsert so that every statement it runs for this note commits together
     * or not at all. The pair of counters comes straight from the superclass. The finally block
     * runs endTransaction before the caller receives the pair, so a returned result means the work
     * was committed or handed to an outer transaction. If the superclass throws,
     * setTransactionSuccessful is skipped and the changes roll back.
     */
    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(NotesDocumentEntity note) {
        this.__db.beginTransaction();
        try {
            Pair<AtomicInteger, AtomicInteger> __result = super.upsert(note);
            this.__db.setTransactionSuccessful();
            return __result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<String> getUuidListMde() {
        List<String> _result;
        // acquire takes a statement from Room's shared pool, sized here for zero arguments. It has
        // to be handed back with release, which the finally block does even when mapping throws.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeSpaceId!='' AND categoryUUID!='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        // No cursor copy and no cancellation signal, so the returned cursor is read directly and
        // must be closed here.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getCount pre-sizes the list. An empty result gives an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL UUID becomes a null element instead of being skipped, so the list length
                // always equals the number of matching rows and callers may see null entries.
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. Both steps sit in
            // finally, so an exception inside the loop still frees them.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListCoedit() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeSpaceId!='' AND categoryUUID='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListInvalidSharedNote() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeSpaceId!='' AND categoryUUID!='shared:///' AND categoryUUID!='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListByGroupIdOld(String groupId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeGroupId=? AND categoryUUID!='coedit:///'", 1);
        // A null groupId is bound as SQL NULL. mdeGroupId=NULL is never true in SQL, so a null
        // argument always yields an empty list and does not find rows whose group is NULL.
        if (groupId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // One element per matching row, in the order SQLite returns them, since there is no
            // ORDER BY.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListByGroupIdCoedit(String groupId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeGroupId=? AND categoryUUID='coedit:///'", 1);
        // As in the other bound queries, a null groupId matches no row.
        if (groupId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListByGroupIdAndOwnerIdOld(String groupId, String ownerId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeGroupId=? AND mdeOwnerId=? AND categoryUUID!='coedit:///'", 2);
        if (groupId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupId);
        }
        // The owner is bound at index 2, after the group at index 1, in the order of the ? marks
        // in the SQL.
        if (ownerId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, ownerId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListByGroupIdAndOwnerIdCoedit(String groupId, String ownerId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeGroupId=? AND mdeOwnerId=? AND categoryUUID='coedit:///'", 2);
        if (groupId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, groupId);
        }
        if (ownerId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, ownerId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListBySpaceIdOld(String spaceId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeSpaceId=? AND categoryUUID!='coedit:///'", 1);
        // Null binds SQL NULL, which matches no row because mdeSpaceId=NULL is never true.
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getUuidListBySpaceIdCoedit(String spaceId) {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT UUID FROM sdoc WHERE mdeSpaceId=? AND categoryUUID='coedit:///'", 1);
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each space id used by non-coedit rows once. DISTINCT collapses duplicates: five notes
     * in space 'a' and two in 'b' give ['a', 'b'], in no guaranteed order because there is no
     * ORDER BY. Rows with a NULL or empty space id are filtered out, so every element is
     * non-empty.
     */
    @Override
    public List<String> getLocalSpaceIdListOldSharedNote() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Distinct mdeSpaceId FROM sdoc WHERE mdeSpaceId!='' AND categoryUUID!='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Because mdeSpaceId!='' already rejects NULL, the null branch cannot produce an
                // element here. It is the same mapping shared with the UUID lists.
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getLocalSpaceIdListCoedit() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Distinct mdeSpaceId FROM sdoc WHERE mdeSpaceId!='' AND categoryUUID='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The filter tests mdeSpaceId, not mdeGroupId. A row with a space but a NULL group therefore
     * contributes a null element, and because DISTINCT treats all NULLs as one value, the list
     * holds at most one null. A row with an empty-string group adds '' as its own element.
     */
    @Override
    public List<String> getLocalGroupIdListOldSharedNote() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Distinct mdeGroupId FROM sdoc WHERE mdeSpaceId!=''  AND categoryUUID!='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Unlike the space-id lists, this null branch can fire, for the reason given
                // above.
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getLocalGroupIdListCoedit() {
        List<String> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Distinct mdeGroupId FROM sdoc WHERE mdeSpaceId!=''  AND categoryUUID='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getUnreadMdeNoteCount() {
        // An aggregate with no GROUP BY always returns exactly one row, even when no rows match,
        // so the result is 0 in that case instead of an empty cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0 AND mdeSpaceId!='' AND firstOpendAt=0 AND categoryUUID!='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Guard for an empty cursor. With the single-row aggregate above this branch is
            // normally taken, and the fallback of 0 matches what COUNT returns for no matches.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getUnreadCoeditNoteCount() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0 AND mdeSpaceId!='' AND firstOpendAt=0 AND categoryUUID='coedit:///'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getUnreadMdeNoteCount(String spaceId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0 AND mdeSpaceId=? AND firstOpendAt=0 AND categoryUUID!='coedit:///'", 1);
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // One row always comes back from COUNT, so this returns the count read from column 0.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getUnreadCoeditNoteCount(String spaceId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0 AND mdeSpaceId=? AND firstOpendAt=0  AND categoryUUID='coedit:///'", 1);
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows in one space owned by one owner. It tests neither category nor isDeleted, so
     * deleted notes and both category groups are included. The extra mdeSpaceId!='' makes an empty
     * spaceId return 0, unlike getUnreadMdeNoteCount(String), and a null in either argument also
     * gives 0.
     */
    @Override
    public int getMdeOwnerNoteCount(String spaceId, String ownerId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM sdoc WHERE mdeSpaceId!='' AND mdeSpaceId=? AND mdeOwnerId=?", 2);
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        // Owner goes to placeholder 2, matching mdeOwnerId=? as the second ? in the SQL.
        if (ownerId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, ownerId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            }
            return 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads full list entries for every row in one space, with no category or isDeleted filter. A
     * null spaceId returns an empty list. Only the 47 selected columns are mapped; the account,
     * sync and category-timestamp columns written by the insert adapter are not read.
     */
    @Override
    public List<MainListEntry> getEntryByMdeSpaceId(String spaceId) {
        List<MainListEntry> _result;
        // substr limits title and content to their first 300 units. title is written as text, so a
        // 1000-character title comes back as its first 300 characters. content is written as a
        // blob by the insert adapter, and substr on a blob counts bytes, so stored content comes
        // back as at most 300 bytes before byteToString. All other columns are returned whole.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE mdeSpaceId=?", 1);
        if (spaceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, spaceId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are hard-coded in select-list order, 0 for _id through 46 for pageMode.
            // Reordering, adding or removing a column in the SELECT means renumbering these, or
            // values are read into the wrong setters.
            int _cursorIndexOfId = 0;
            int _cursorIndexOfUuid = 1;
            int _cursorIndexOfIsDeleted = 2;
            int _cursorIndexOfIsDirty = 3;
            int _cursorIndexOfTitle = 4;
            int _cursorIndexOfRecommendedTitle = 5;
            int _cursorIndexOfContent = 6;
            int _cursorIndexOfDisplayContent = 7;
            int _cursorIndexOfCreatedAt = 8;
            int _cursorIndexOfLastModifiedAt = 9;
            int _cursorIndexOfVrUuid = 10;
            int _cursorIndexOfContentUuid = 11;
            int _cursorIndexOfFirstContentType = 12;
            int _cursorIndexOfSecondContentType = 13;
            int _cursorIndexOfStrokeUuid = 14;
            int _cursorIndexOfStrokeRatio = 15;
            int _cursorIndexOfCategoryUuid = 16;
            int _cursorIndexOfFilePath = 17;
            int _cursorIndexOfIsFavorite = 18;
            int _cursorIndexOfIsLock = 19;
            int _cursorIndexOfIsSavingByWhichPid = 20;
            int _cursorIndexOfReminderTriggerTime = 21;
            int _cursorIndexOfReminderRequestCode = 22;
            int _cursorIndexOfRecycleBinTimeMoved = 23;
            int _cursorIndexOfContentSecureVersion = 24;
            int _cursorIndexOfSize = 25;
            int _cursorIndexOfDisplayTitle = 26;
            int _cursorIndexOfSaveType = 27;
            int _cursorIndexOfFirstOpendAt = 28;
            int _cursorIndexOfSecondOpenedAt = 29;
            int _cursorIndexOfLastOpenedAt = 30;
            int _cursorIndexOfImportedAt = 31;
            int _cursorIndexOfRecommendedAt = 32;
            int _cursorIndexOfLastMappedAt = 33;
            int _cursorIndexOfMdeSpaceId = 34;
            int _cursorIndexOfMdeItemId = 35;
            int _cursorIndexOfMdeExtra = 36;
            int _cursorIndexOfMdeGroupId = 37;
            int _cursorIndexOfMdeOwnerId = 38;
            int _cursorIndexOfFirstHandwritingHeight = 39;
            int _cursorIndexOfDeleteRecommended = 40;
            int _cursorIndexOfAbsolutePath = 41;
            int _cursorIndexOfBackgroundColor = 42;
            int _cursorIndexOfBackgroundColorInverted = 43;
            int _cursorIndexOfLockAccountGuid = 44;
            int _cursorIndexOfCorrupted = 45;
            int _cursorIndexOfPageMode = 46;
            // Pre-sized to the row count. An empty space gives an empty list.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                MainListEntry _item = new MainListEntry();
                // A NULL _id becomes a null Long; otherwise the value is boxed with Long.valueOf.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                _item.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                // Primitive fields such as isDeleted are read with getInt with no null check,
                // unlike the nullable text and boxed columns around them.
                _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                // title arrives already cut to 300 characters by substr in the query.
                _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                _item.setRecommendedTitle(_cursor.isNull(_cursorIndexOfRecommendedTitle) ? null : _cursor.getString(_cursorIndexOfRecommendedTitle));
                // content is read as a blob, possibly cut to 300 bytes, and decoded by
                // byteToString, mirroring stringToByteArray in the insert adapter. A NULL column
                // passes null to the converter.
                _item.setContent(NotesDataConverter.byteToString(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getBlob(_cursorIndexOfContent)));
                _item.setDisplayContent(_cursor.isNull(_cursorIndexOfDisplayContent) ? null : _cursor.getBlob(_cursorIndexOfDisplayContent));
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                _item.setVrUuid(_cursor.isNull(_cursorIndexOfVrUuid) ? null : _cursor.getString(_cursorIndexOfVrUuid));
                _item.setContentUuid(_cursor.isNull(_cursorIndexOfContentUuid) ? null : _cursor.getString(_cursorIndexOfContentUuid));
                // Content types come back as boxed Integers so a NULL column stays null on the
                // entry instead of becoming 0.
                _item.setFirstContentType(_cursor.isNull(_cursorIndexOfFirstContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfFirstContentType)));
                _item.setSecondContentType(_cursor.isNull(_cursorIndexOfSecondContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSecondContentType)));
                _item.setStrokeUuid(_cursor.isNull(_cursorIndexOfStrokeUuid) ? null : _cursor.getString(_cursorIndexOfStrokeUuid));
                // Read with getFloat, matching the float that was widened to double when bound.
                _item.setStrokeRatio(_cursor.isNull(_cursorIndexOfStrokeRatio) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfStrokeRatio)));
                _item.setCategoryUuid(_cursor.isNull(_cursorIndexOfCategoryUuid) ? null : _cursor.getString(_cursorIndexOfCategoryUuid));
                _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                // The isSaving column feeds setIsSavingByWhichPid, the same name pairing the
                // insert adapter uses in the other direction.
                _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSavingByWhichPid));
                _item.setReminderTriggerTime(_cursor.getLong(_cursorIndexOfReminderTriggerTime));
                _item.setReminderRequestCode(_cursor.getInt(_cursorIndexOfReminderRequestCode));
                _item.setRecycleBinTimeMoved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                _item.setDisplayTitle(_cursor.isNull(_cursorIndexOfDisplayTitle) ? null : _cursor.getBlob(_cursorIndexOfDisplayTitle));
                _item.setSaveType(_cursor.getInt(_cursorIndexOfSaveType));
                _item.setFirstOpendAt(_cursor.getLong(_cursorIndexOfFirstOpendAt));
                _item.setSecondOpenedAt(_cursor.getLong(_cursorIndexOfSecondOpenedAt));
                _item.setLastOpenedAt(_cursor.getLong(_cursorIndexOfLastOpenedAt));
                _item.setImportedAt(_cursor.getLong(_cursorIndexOfImportedAt));
                _item.setRecommendedAt(_cursor.getLong(_cursorIndexOfRecommendedAt));
                _item.setLastMappedAt(_cursor.getLong(_cursorIndexOfLastMappedAt));
                _item.setMdeSpaceId(_cursor.isNull(_cursorIndexOfMdeSpaceId) ? null : _cursor.getString(_cursorIndexOfMdeSpaceId));
                _item.setMdeItemId(_cursor.isNull(_cursorIndexOfMdeItemId) ? null : _cursor.getString(_cursorIndexOfMdeItemId));
                _item.setMdeExtra(_cursor.isNull(_cursorIndexOfMdeExtra) ? null : _cursor.getString(_cursorIndexOfMdeExtra));
                _item.setMdeGroupId(_cursor.isNull(_cursorIndexOfMdeGroupId) ? null : _cursor.getString(_cursorIndexOfMdeGroupId));
                _item.setMdeOwnerId(_cursor.isNull(_cursorIndexOfMdeOwnerId) ? null : _cursor.getString(_cursorIndexOfMdeOwnerId));
                _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                _item.setAbsolutePath(_cursor.isNull(_cursorIndexOfAbsolutePath) ? null : _cursor.getString(_cursorIndexOfAbsolutePath));
                _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                _item.setLockAccountGuid(_cursor.isNull(_cursorIndexOfLockAccountGuid) ? null : _cursor.getString(_cursorIndexOfLockAccountGuid));
                _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the superclass list fetch inside one transaction, so all the reads it makes for the
     * given space ids happen within a single transaction. If the superclass throws, the
     * transaction rolls back and the exception propagates. The list is returned only after
     * endTransaction has run in finally.
     */
    @Override
    public List<MainListEntry> getEntryByMdeSpaceIdList(List<String> spaceIdList) {
        List<MainListEntry> list;
        this.__db.beginTransaction();
        try {
            list = super.getEntryByMdeSpaceIdList(spaceIdList);
            this.__db.setTransactionSuccessful();
            return list;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch form of upsert: the superclass handles every entity in the collection within one
     * transaction. If any step throws, nothing from the batch is committed. An empty collection
     * still opens and commits an empty transaction.
     */
    @Override
    public void upsert(Collection<? extends NotesDocumentEntity> collection) {
        this.__db.beginTransaction();
        try {
            super.upsert(collection);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Maps the rows of a caller-built query into MainListEntry objects by column name, so the
     * query may select any subset of sdoc's columns in any order. The query object belongs to the
     * caller; only the cursor is opened and closed here, with no statement released.
     */
    @Override
    public List<MainListEntry> internalRawQuery(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Each index is looked up by name once before the loop. CursorUtil.getColumnIndex
            // returns -1 when the query did not select that column.
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
            int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndex(_cursor, "recommendedTitle");
            int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndex(_cursor, "displayContent");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
            int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
            int _cursorIndexOfVrUuid = CursorUtil.getColumnIndex(_cursor, "vrUUID");
            int _cursorIndexOfContentUuid = CursorUtil.getColumnIndex(_cursor, "contentUUID");
            int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndex(_cursor, "firstContentType");
            int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndex(_cursor, "secondContentType");
            int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndex(_cursor, "strokeUUID");
            int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndex(_cursor, "strokeRatio");
            int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
            int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
            int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
            // The column name is isSaving, while the target setter is setIsSavingByWhichPid.
            int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
            int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
            int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
            int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
            int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
            int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
            int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
            int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndex(_cursor, "firstOpendAt");
            int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndex(_cursor, "secondOpenedAt");
            int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndex(_cursor, "lastOpenedAt");
            int _cursorIndexOfImportedAt = CursorUtil.getColumnIndex(_cursor, "importedAt");
            int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndex(_cursor, "recommendedAt");
            int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
            int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndex(_cursor, "mdeSpaceId");
            int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndex(_cursor, "mdeItemId");
            int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndex(_cursor, "mdeExtra");
            int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndex(_cursor, "mdeGroupId");
            int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndex(_cursor, "mdeOwnerId");
            int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndex(_cursor, "firstHandwritingHeight");
            int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndex(_cursor, "deleteRecommended");
            int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndex(_cursor, "absolutePath");
            int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "backgroundColor");
            int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndex(_cursor, "backgroundColorInverted");
            int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
            int _cursorIndexOfCorrupted = CursorUtil.getColumnIndex(_cursor, "corrupted");
            int _cursorIndexOfPageMode = CursorUtil.getColumnIndex(_cursor, "pageMode");
            // Sized from the row count, so a query with no matches returns an empty list.
            List<MainListEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                MainListEntry _item = new MainListEntry();
                // A field is set only when its column is present. Otherwise it keeps the
                // MainListEntry default. Example: a query selecting just _id and UUID yields
                // entries with only those two set and every other field at its default.
                if (_cursorIndexOfId != -1) {
                    _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                }
                if (_cursorIndexOfUuid != -1) {
                    _item.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                }
                if (_cursorIndexOfIsDeleted != -1) {
                    _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                }
                if (_cursorIndexOfIsDirty != -1) {
                    _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                }
                if (_cursorIndexOfTitle != -1) {
                    _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                }
                if (_cursorIndexOfRecommendedTitle != -1) {
                    _item.setRecommendedTitle(_cursor.isNull(_cursorIndexOfRecommendedTitle) ? null : _cursor.getString(_cursorIndexOfRecommendedTitle));
                }
                if (_cursorIndexOfContent != -1) {
                    // No substr here: content is whatever the caller's query selected, decoded
                    // from blob bytes by byteToString.
                    _item.setContent(NotesDataConverter.byteToString(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getBlob(_cursorIndexOfContent)));
                }
                if (_cursorIndexOfDisplayContent != -1) {
                    _item.setDisplayContent(_cursor.isNull(_cursorIndexOfDisplayContent) ? null : _cursor.getBlob(_cursorIndexOfDisplayContent));
                }
                if (_cursorIndexOfCreatedAt != -1) {
                    _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                }
                if (_cursorIndexOfLastModifiedAt != -1) {
                    _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                }
                if (_cursorIndexOfVrUuid != -1) {
                    _item.setVrUuid(_cursor.isNull(_cursorIndexOfVrUuid) ? null : _cursor.getString(_cursorIndexOfVrUuid));
                }
                if (_cursorIndexOfContentUuid != -1) {
                    _item.setContentUuid(_cursor.isNull(_cursorIndexOfContentUuid) ? null : _cursor.getString(_cursorIndexOfContentUuid));
                }
                if (_cursorIndexOfFirstContentType != -1) {
                    _item.setFirstContentType(_cursor.isNull(_cursorIndexOfFirstContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfFirstContentType)));
                }
                if (_cursorIndexOfSecondContentType != -1) {
                    _item.setSecondContentType(_cursor.isNull(_cursorIndexOfSecondContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSecondContentType)));
                }
                if (_cursorIndexOfStrokeUuid != -1) {
                    _item.setStrokeUuid(_cursor.isNull(_cursorIndexOfStrokeUuid) ? null : _cursor.getString(_cursorIndexOfStrokeUuid));
                }
                if (_cursorIndexOfStrokeRatio != -1) {
                    _item.setStrokeRatio(_cursor.isNull(_cursorIndexOfStrokeRatio) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfStrokeRatio)));
                }
                if (_cursorIndexOfCategoryUuid != -1) {
                    _item.setCategoryUuid(_cursor.isNull(_cursorIndexOfCategoryUuid) ? null : _cursor.getString(_cursorIndexOfCategoryUuid));
                }
                if (_cursorIndexOfFilePath != -1) {
                    _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                }
                if (_cursorIndexOfIsFavorite != -1) {
                    _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                }
                if (_cursorIndexOfIsLock != -1) {
                    _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                }
                // Only the isSaving column can fill this field, so a query that aliases it to
                // another name leaves it unset.
                if (_cursorIndexOfIsSavingByWhichPid != -1) {
                    _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSavingByWhichPid));
                }
                if (_cursorIndexOfReminderTriggerTime != -1) {
                    _item.setReminderTriggerTime(_cursor.getLong(_cursorIndexOfReminderTriggerTime));
                }
                if (_cursorIndexOfReminderRequestCode != -1) {
                    _item.setReminderRequestCode(_cursor.getInt(_cursorIndexOfReminderRequestCode));
                }
                if (_cursorIndexOfRecycleBinTimeMoved != -1) {
                    _item.setRecycleBinTimeMoved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                }
                if (_cursorIndexOfContentSecureVersion != -1) {
                    _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                }
                if (_cursorIndexOfSize != -1) {
                    _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                }
                if (_cursorIndexOfDisplayTitle != -1) {
                    _item.setDisplayTitle(_cursor.isNull(_cursorIndexOfDisplayTitle) ? null : _cursor.getBlob(_cursorIndexOfDisplayTitle));
                }
                if (_cursorIndexOfSaveType != -1) {
                    _item.setSaveType(_cursor.getInt(_cursorIndexOfSaveType));
                }
                if (_cursorIndexOfFirstOpendAt != -1) {
                    _item.setFirstOpendAt(_cursor.getLong(_cursorIndexOfFirstOpendAt));
                }
                if (_cursorIndexOfSecondOpenedAt != -1) {
                    _item.setSecondOpenedAt(_cursor.getLong(_cursorIndexOfSecondOpenedAt));
                }
                if (_cursorIndexOfLastOpenedAt != -1) {
                    _item.setLastOpenedAt(_cursor.getLong(_cursorIndexOfLastOpenedAt));
                }
                if (_cursorIndexOfImportedAt != -1) {
                    _item.setImportedAt(_cursor.getLong(_cursorIndexOfImportedAt));
                }
                if (_cursorIndexOfRecommendedAt != -1) {
                    _item.setRecommendedAt(_cursor.getLong(_cursorIndexOfRecommendedAt));
                }
                if (_cursorIndexOfLastMappedAt != -1) {
                    _item.setLastMappedAt(_cursor.getLong(_cursorIndexOfLastMappedAt));
                }
                if (_cursorIndexOfMdeSpaceId != -1) {
                    _item.setMdeSpaceId(_cursor.isNull(_cursorIndexOfMdeSpaceId) ? null : _cursor.getString(_cursorIndexOfMdeSpaceId));
                }
                if (_cursorIndexOfMdeItemId != -1) {
                    _item.setMdeItemId(_cursor.isNull(_cursorIndexOfMdeItemId) ? null : _cursor.getString(_cursorIndexOfMdeItemId));
                }
                if (_cursorIndexOfMdeExtra != -1) {
                    _item.setMdeExtra(_cursor.isNull(_cursorIndexOfMdeExtra) ? null : _cursor.getString(_cursorIndexOfMdeExtra));
                }
                if (_cursorIndexOfMdeGroupId != -1) {
                    _item.setMdeGroupId(_cursor.isNull(_cursorIndexOfMdeGroupId) ? null : _cursor.getString(_cursorIndexOfMdeGroupId));
                }
                if (_cursorIndexOfMdeOwnerId != -1) {
                    _item.setMdeOwnerId(_cursor.isNull(_cursorIndexOfMdeOwnerId) ? null : _cursor.getString(_cursorIndexOfMdeOwnerId));
                }
                if (_cursorIndexOfFirstHandwritingHeight != -1) {
                    _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                }
                if (_cursorIndexOfDeleteRecommended != -1) {
                    _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                }
                if (_cursorIndexOfAbsolutePath != -1) {
                    _item.setAbsolutePath(_cursor.isNull(_cursorIndexOfAbsolutePath) ? null : _cursor.getString(_cursorIndexOfAbsolutePath));
                }
                if (_cursorIndexOfBackgroundColor != -1) {
                    _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                }
                if (_cursorIndexOfBackgroundColorInverted != -1) {
                    _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                }
                if (_cursorIndexOfLockAccountGuid != -1) {
                    _item.setLockAccountGuid(_cursor.isNull(_cursorIndexOfLockAccountGuid) ? null : _cursor.getString(_cursorIndexOfLockAccountGuid));
                }
                if (_cursorIndexOfCorrupted != -1) {
                    _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                }
                if (_cursorIndexOfPageMode != -1) {
                    _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                }
                _result.add(_item);
            }
            // Returned after every row is mapped; the cursor is closed in finally before the
            // caller sees the list.
            return _result;
        } finally {
            // Only the cursor is closed. The SupportSQLiteQuery came from the caller, and nothing
            // in this method acquired a pooled statement that would need releasing.
            _cursor.close();
        }
    }

    /**
     * Returns LiveData that Room's invalidation tracker recomputes whenever sdoc is marked
     * changed, running the callable with no surrounding transaction (the false flag). Only sdoc is
     * observed, so changes to other tables a query reads do not by themselves trigger a refresh.
     * The same query object is re-run on every recompute and must stay valid for as long as the
     * LiveData is observed.
     */
    @Override
    public LiveData<List<MainListEntry>> internalRawQuery_LiveData(SupportSQLiteQuery internalQuery) {
        // The table array names what to watch; any write to sdoc through this database, including
        // inserts by the adapter above, invalidates it and schedules a new call.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"sdoc"}, false, new Callable<List<MainListEntry>>() {
            @Override
            public List<MainListEntry> call() {
                // Each recompute opens a fresh cursor on the captured query; the outer instance's
                // database is reached through SyncMdeDao_Impl.this.
                Cursor _cursor = DBUtil.query(SyncMdeDao_Impl.this.__db, internalQuery, false, null);
                try {
                    // Indexes are resolved per run by name, with -1 for columns the query does not
                    // select, exactly as in internalRawQuery.
                    int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
                    int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
                    int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
                    int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                    int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndex(_cursor, "recommendedTitle");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
                    int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndex(_cursor, "displayContent");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
                    int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
                    int _cursorIndexOfVrUuid = CursorUtil.getColumnIndex(_cursor, "vrUUID");
                    int _cursorIndexOfContentUuid = CursorUtil.getColumnIndex(_cursor, "contentUUID");
                    int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndex(_cursor, "firstContentType");
                    int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndex(_cursor, "secondContentType");
                    int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndex(_cursor, "strokeUUID");
                    int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndex(_cursor, "strokeRatio");
                    int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
                    int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
                    int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
                    int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
                    int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
                    int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
                    int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
                    int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
                    int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
                    int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
                    int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndex(_cursor, "firstOpendAt");
                    int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndex(_cursor, "secondOpenedAt");
                    int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndex(_cursor, "lastOpenedAt");
                    int _cursorIndexOfImportedAt = CursorUtil.getColumnIndex(_cursor, "importedAt");
                    int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndex(_cursor, "recommendedAt");
                    int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
                    int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndex(_cursor, "mdeSpaceId");
                    int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndex(_cursor, "mdeItemId");
                    int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndex(_cursor, "mdeExtra");
                    int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndex(_cursor, "mdeGroupId");
                    int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndex(_cursor, "mdeOwnerId");
                    int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndex(_cursor, "firstHandwritingHeight");
                    int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndex(_cursor, "deleteRecommended");
                    int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndex(_cursor, "absolutePath");
                    int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "backgroundColor");
                    int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndex(_cursor, "backgroundColorInverted");
                    int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
                    int _cursorIndexOfCorrupted = CursorUtil.getColumnIndex(_cursor, "corrupted");
                    int _cursorIndexOfPageMode = CursorUtil.getColumnIndex(_cursor, "pageMode");
                    // A new list is built on every run, so observers receive a fresh list instead
                    // of a mutated earlier one.
                    List<MainListEntry> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        MainListEntry _item = new MainListEntry();
                        // Same presence test as the non-LiveData mapper: absent columns leave the
                        // entry's defaults untouched.
                        if (_cursorIndexOfId != -1) {
                            _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                        }
                        if (_cursorIndexOfUuid != -1) {
                            _item.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                        }
                        if (_cursorIndexOfIsDeleted != -1) {
                            _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                        }
                        if (_cursorIndexOfIsDirty != -1) {
                            _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                        }
                        if (_cursorIndexOfTitle != -1) {
                            _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        }
                        if (_cursorIndexOfRecommendedTitle != -1) {
                            _item.setRecommendedTitle(_cursor.isNull(_cursorIndexOfRecommendedTitle) ? null : _cursor.getString(_cursorIndexOfRecommendedTitle));
                        }
                        if (_cursorIndexOfContent != -1) {
                            // content is decoded with byteToString just as in the other mappers,
                            // so both raw-query paths give identical entries for the same query.
                            _item.setContent(NotesDataConverter.byteToString(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getBlob(_cursorIndexOfContent)));
                        }
                        if (_cursorIndexOfDisplayContent != -1) {
                            _item.setDisplayContent(_cursor.isNull(_cursorIndexOfDisplayContent) ? null : _cursor.getBlob(_cursorIndexOfDisplayContent));
                        }
                        if (_cursorIndexOfCreatedAt != -1) {
                            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                        }
                        if (_cursorIndexOfLastModifiedAt != -1) {
                            _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                        }
                        if (_cursorIndexOfVrUuid != -1) {
                            _item.setVrUuid(_cursor.isNull(_cursorIndexOfVrUuid) ? null : _cursor.getString(_cursorIndexOfVrUuid));
                        }
                        if (_cursorIndexOfContentUuid != -1) {
                            _item.setContentUuid(_cursor.isNull(_cursorIndexOfContentUuid) ? null : _cursor.getString(_cursorIndexOfContentUuid));
                        }
                        if (_cursorIndexOfFirstContentType != -1) {
                            _item.setFirstContentType(_cursor.isNull(_cursorIndexOfFirstContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfFirstContentType)));
                        }
                        if (_cursorIndexOfSecondContentType != -1) {
                            _item.setSecondContentType(_cursor.isNull(_cursorIndexOfSecondContentType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSecondContentType)));
                        }
                        if (_cursorIndexOfStrokeUuid != -1) {
                            _item.setStrokeUuid(_cursor.isNull(_cursorIndexOfStrokeUuid) ? null : _cursor.getString(_cursorIndexOfStrokeUuid));
                        }
                        if (_cursorIndexOfStrokeRatio != -1) {
                            _item.setStrokeRatio(_cursor.isNull(_cursorIndexOfStrokeRatio) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfStrokeRatio)));
                        }
                        if (_cursorIndexOfCategoryUuid != -1) {
                            _item.setCategoryUuid(_cursor.isNull(_cursorIndexOfCategoryUuid) ? null : _cursor.getString(_cursorIndexOfCategoryUuid));
                        }
                        if (_cursorIndexOfFilePath != -1) {
                            _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                        }
                        if (_cursorIndexOfIsFavorite != -1) {
                            _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                        }
                        if (_cursorIndexOfIsLock != -1) {
                            _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                        }
                        // As elsewhere, the isSaving column fills setIsSavingByWhichPid.
                        if (_cursorIndexOfIsSavingByWhichPid != -1) {
                            _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSavingByWhichPid));
                        }
                        if (_cursorIndexOfReminderTriggerTime != -1) {
                            _item.setReminderTriggerTime(_cursor.getLong(_cursorIndexOfReminderTriggerTime));
                        }
                        if (_cursorIndexOfReminderRequestCode != -1) {
                            _item.setReminderRequestCode(_cursor.getInt(_cursorIndexOfReminderRequestCode));
                        }
                        if (_cursorIndexOfRecycleBinTimeMoved != -1) {
                            _item.setRecycleBinTimeMoved(_cursor.getLong(_cursorIndexOfRecycleBinTimeMoved));
                        }
                        if (_cursorIndexOfContentSecureVersion != -1) {
                            _item.setContentSecureVersion(_cursor.getInt(_cursorIndexOfContentSecureVersion));
                        }
                        if (_cursorIndexOfSize != -1) {
                            _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                        }
                        if (_cursorIndexOfDisplayTitle != -1) {
                            _item.setDisplayTitle(_cursor.isNull(_cursorIndexOfDisplayTitle) ? null : _cursor.getBlob(_cursorIndexOfDisplayTitle));
                        }
                        if (_cursorIndexOfSaveType != -1) {
                            _item.setSaveType(_cursor.getInt(_cursorIndexOfSaveType));
                        }
                        if (_cursorIndexOfFirstOpendAt != -1) {
                            _item.setFirstOpendAt(_cursor.getLong(_cursorIndexOfFirstOpendAt));
                        }
                        if (_cursorIndexOfSecondOpenedAt != -1) {
                            _item.setSecondOpenedAt(_cursor.getLong(_cursorIndexOfSecondOpenedAt));
                        }
                        if (_cursorIndexOfLastOpenedAt != -1) {
                            _item.setLastOpenedAt(_cursor.getLong(_cursorIndexOfLastOpenedAt));
                        }
                        if (_cursorIndexOfImportedAt != -1) {
                            _item.setImportedAt(_cursor.getLong(_cursorIndexOfImportedAt));
                        }
                        if (_cursorIndexOfRecommendedAt != -1) {
                            _item.setRecommendedAt(_cursor.getLong(_cursorIndexOfRecommendedAt));
                        }
                        if (_cursorIndexOfLastMappedAt != -1) {
                            _item.setLastMappedAt(_cursor.getLong(_cursorIndexOfLastMappedAt));
                        }
                        if (_cursorIndexOfMdeSpaceId != -1) {
                            _item.setMdeSpaceId(_cursor.isNull(_cursorIndexOfMdeSpaceId) ? null : _cursor.getString(_cursorIndexOfMdeSpaceId));
                        }
                        if (_cursorIndexOfMdeItemId != -1) {
                            _item.setMdeItemId(_cursor.isNull(_cursorIndexOfMdeItemId) ? null : _cursor.getString(_cursorIndexOfMdeItemId));
                        }
                        if (_cursorIndexOfMdeExtra != -1) {
                            _item.setMdeExtra(_cursor.isNull(_cursorIndexOfMdeExtra) ? null : _cursor.getString(_cursorIndexOfMdeExtra));
                        }
                        if (_cursorIndexOfMdeGroupId != -1) {
                            _item.setMdeGroupId(_cursor.isNull(_cursorIndexOfMdeGroupId) ? null : _cursor.getString(_cursorIndexOfMdeGroupId));
                        }
                        if (_cursorIndexOfMdeOwnerId != -1) {
                            _item.setMdeOwnerId(_cursor.isNull(_cursorIndexOfMdeOwnerId) ? null : _cursor.getString(_cursorIndexOfMdeOwnerId));
                        }
                        if (_cursorIndexOfFirstHandwritingHeight != -1) {
                            _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                        }
                        if (_cursorIndexOfDeleteRecommended != -1) {
                            _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                        }
                        if (_cursorIndexOfAbsolutePath != -1) {
                            _item.setAbsolutePath(_cursor.isNull(_cursorIndexOfAbsolutePath) ? null : _cursor.getString(_cursorIndexOfAbsolutePath));
                        }
                        if (_cursorIndexOfBackgroundColor != -1) {
                            _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                        }
                        if (_cursorIndexOfBackgroundColorInverted != -1) {
                            _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                        }
                        if (_cursorIndexOfLockAccountGuid != -1) {
                            _item.setLockAccountGuid(_cursor.isNull(_cursorIndexOfLockAccountGuid) ? null : _cursor.getString(_cursorIndexOfLockAccountGuid));
                        }
                        if (_cursorIndexOfCorrupted != -1) {
                            _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                        }
                        if (_cursorIndexOfPageMode != -1) {
                            _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                        }
                        _result.add(_item);
                    }
                    // The list becomes the LiveData's new value after the callable returns.
                    return _result;
                } finally {
                    // Closes this run's cursor even if mapping throws; the caller's query object
                    // is left open for the next recompute.
                    _cursor.close();
                }
            }
        });
    }
}
