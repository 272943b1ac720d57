/*
 * Reads note rows from sdoc, and tag matches from tag_list and hashtag tables, into MainListEntry
 * objects, counts and lists of document UUIDs, using a Room database kept in one field. Fixed-SQL
 * methods take a pooled RoomSQLiteQuery, bind arguments by 1-based index, run it through
 * DBUtil.query, and close the cursor and release the statement in finally blocks. Single-entry
 * reads map 47 selected columns by position, while raw-query readers find each column by name and
 * skip absent ones. The two LiveData methods give the invalidation tracker a Callable it re-runs
 * when sdoc changes; two methods only wrap superclass logic in a transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete NotesMainListDAO: each override either runs SQL against __db directly or calls the
 * superclass inside a transaction. The only state it keeps is the database reference, set once in
 * the constructor.
 */
public final class NotesMainListDAO_Impl extends NotesMainListDAO {
    /**
     * Database that every query here runs against; the anonymous Callables in the LiveData methods
     * reach it through the static getDatabase accessor.
     */
    private final RoomDatabase __db;
    
    /**
     * Only stores the database; no query runs until a method is called, so construction does no
     * database work.
     */
    public NotesMainListDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
    
    /**
     * Static accessor for __db, called inside the anonymous Callable classes as
     * getDatabase(NotesMainListDAO_Impl.this); it returns the same instance the constructor
     * received.
     */
    public static RoomDatabase getDatabase(NotesMainListDAO_Impl p) {
        return p.__db;
    }
    
    /**
     * Reports that no type-converter instances must be supplied to this DAO; the one conversion
     * used here, NotesDataConverter.byteToString, is a static call made while mapping the content
     * column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    /**
     * Runs the superclass implementation inside one transaction, so any queries it issues through
     * this database share that transaction. setTransactionSuccessful is reached only when super
     * returns normally; if it throws, endTransaction in finally ends the transaction without the
     * success mark, so it rolls back, and the exception propagates to the caller.
     */
    @Override
    public List<MainListEntry> getAllByTagNormalizedNames(SortParam sortParam, Collection<String> names) {
        // beginTransaction sits before the try so endTransaction in finally is only ever paired
        // with a transaction that really started.
        this.__db.beginTransaction();
        try {
            List<MainListEntry> result = super.getAllByTagNormalizedNames(sortParam, names);
            // Marked successful after the result exists and before returning; without this line
            // endTransaction would treat the transaction as failed and roll it back.
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }
    
    /**
     * Counts sdoc rows whose isDeleted equals notesState, whose mdeSpaceId equals the empty
     * string, and that have no mapped_document row. The LEFT OUTER JOIN plus map.UUID IS NULL
     * keeps only unmatched documents, so a document with several mapped_document rows adds nothing
     * rather than several. COUNT(sdoc.UUID) skips rows with a NULL UUID, and a NULL mdeSpaceId
     * does not compare equal to '' in SQL, so those rows are not counted either.
     */
    @Override
    public int getAllNoteCount(int notesState) {
        // The second argument is the number of ? placeholders; acquire hands out a pooled
        // statement with room for one argument, and release in finally returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(sdoc.UUID) FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID WHERE sdoc.isDeleted=? AND sdoc.mdeSpaceId='' AND map.UUID IS NULL ", 1);
        int _argIndex = 1;
        // notesState is bound as an integer and compared directly with isDeleted; for example 0
        // counts rows with isDeleted=0 and 1 counts rows with isDeleted=1, with no range check on
        // the value.
        _statement.bindLong(_argIndex, notesState);
        // Room rejects this blocking read when the current thread is inside a suspending
        // transaction, so the call fails fast instead of running outside it.
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first and null means no cancellation
        // signal; the live cursor must therefore be closed, which the finally block does.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            // An aggregate without GROUP BY returns exactly one row, so moveToFirst succeeds; the
            // 0 default only matters if no row comes back at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both happen
            // even when reading the count throws.
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Same count as getAllNoteCount but without the mapped_document anti-join, so documents that
     * do have a mapped_document row are counted too. For example, with three sdoc rows matching
     * isDeleted and mdeSpaceId, one of which has a mapped_document row, getAllNoteCount returns 2
     * and this returns 3. The unqualified isDeleted and mdeSpaceId resolve to sdoc because it is
     * the only table in the query.
     */
    @Override
    public int getAllNoteCountIncludingOldNote(int notesState) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(sdoc.UUID) FROM sdoc WHERE isDeleted=? AND mdeSpaceId=''", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, notesState);
        // Same guard, query, single-row read and cleanup sequence as getAllNoteCount; only the SQL
        // text differs.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Transactional wrapper around the superclass getAllWithTag, with the same commit and rollback
     * rules as getAllByTagNormalizedNames; sdocUuid is passed through unchanged and the superclass
     * result is returned as is.
     */
    @Override
    public List<MainListEntry> getAllWithTag(String sdocUuid) {
        this.__db.beginTransaction();
        try {
            List<MainListEntry> result = super.getAllWithTag(sdocUuid);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }
    
    @Override
    public List<String> getDocumentsWithTag(Collection<String> tagNormalizedNames, int expectedTagCount) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The statement text is assembled before acquire because its placeholder count depends on
        // the collection size.
        _stringBuilder.append("SELECT tag_list.docUUID FROM tag_list WHERE " + "tag_list.normalizeName IN (");
        // The size is read once and drives both the placeholders and the index of the final
        // argument; the collection must not change before the binding loop, or the bound names
        // would not line up with the placeholders.
        final int _inputSize = tagNormalizedNames.size();
        // Appends _inputSize question marks separated by commas; with an empty collection nothing
        // is appended between the parentheses.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // COUNT(*) counts matching tag_list rows per document, not distinct names: a name repeated
        // in the collection still matches each row only once, while duplicate tag_list rows for
        // one document and name each add one, so expectedTagCount is compared with a row count.
        _stringBuilder.append(") GROUP BY tag_list.docUUID HAVING " + "COUNT(*)=");
        _stringBuilder.append("?");
        String _sql = _stringBuilder.toString();
        // One argument per name plus one for the HAVING count; for example 3 names give 4
        // arguments, with the count at index 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Binding starts at 1 because SQLite argument indexes are 1-based, and follows the
        // collection's iteration order so names fill placeholders 1 to n.
        int _argIndex = 1;
        for (String _item : tagNormalizedNames) {
            // A null name is bound as SQL NULL; NULL never compares equal inside IN, so it matches
            // no row but still occupies its placeholder.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Sets the index explicitly instead of relying on the loop's last value; both equal n+1
        // when the loop bound exactly n names.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, expectedTagCount);
        this.__db.assertNotSuspendingTransaction();
        // Same no-copy, no-cancellation query as the count methods; the cursor is closed in
        // finally.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getCount sizes the list up front; rows arrive in whatever order SQLite produces the
            // groups, as the SQL has no ORDER BY.
            List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_1;
                // docUUID is null-checked, so a group whose docUUID is NULL shows up as a null
                // entry in the returned list instead of being dropped.
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Loads one sdoc row by UUID into a MainListEntry, or returns null when no row matches. title
     * and content are cut with substr(..., 1, 300), so the entry holds at most the first 300
     * characters of a text value, or 300 bytes of a blob, not the full field. Columns are read by
     * position 0 to 46 in SELECT order, so any change to the column list must be mirrored in every
     * index below.
     */
    @Override
    public MainListEntry getEntity(String uuid) {
        // Each column is aliased to its own name, and the identical list appears in get_LiveData;
        // both positional mappings depend on this exact order.
        final String _sql = "SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE UUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uuid is bound as NULL, and UUID=NULL is never true in SQL, so the method then
        // returns null.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        // Guard against a blocking read inside a suspending transaction, as in the count methods.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Stays null unless a row exists; callers must handle a null result for an unknown
            // uuid.
            MainListEntry _result = null;
            // Only the first row is mapped; with no ORDER BY, which row is used when several share
            // a UUID is left to SQLite.
            if (_cursor.moveToFirst()) {
                _result = new MainListEntry();
                Long _valueOf_id;
                // _id goes into a boxed Long with an isNull check so a NULL stays null instead of
                // turning into 0.
                if (_cursor.isNull(0)) {
                    _valueOf_id = null;
                } else {
                    _valueOf_id = _cursor.getLong(0);
                }
                _result.setId(_valueOf_id);
                String _valueOfuuid;
                if (_cursor.isNull(1)) {
                    _valueOfuuid = null;
                } else {
                    _valueOfuuid = _cursor.getString(1);
                }
                _result.setUuid(_valueOfuuid);
                // isDeleted and isDirty are read with getInt and no null check, so a NULL in these
                // columns does not reach the entry as null.
                _result.setIsDeleted(_cursor.getInt(2));
                _result.setIsDirty(_cursor.getInt(3));
                String _valueOftitle;
                if (_cursor.isNull(4)) {
                    _valueOftitle = null;
                } else {
                    _valueOftitle = _cursor.getString(4);
                }
                _result.setTitle(_valueOftitle);
                String _valueOfrecommendedTitle;
                if (_cursor.isNull(5)) {
                    _valueOfrecommendedTitle = null;
                } else {
                    _valueOfrecommendedTitle = _cursor.getString(5);
                }
                _result.setRecommendedTitle(_valueOfrecommendedTitle);
                // content is read as raw bytes and turned into a String by
                // NotesDataConverter.byteToString; a NULL column passes null to the converter, so
                // what the entry receives then depends on that converter.
                final byte[] _tmp;
                if (_cursor.isNull(6)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getBlob(6);
                }
                final String _tmp_1 = NotesDataConverter.byteToString(_tmp);
                _result.setContent(_tmp_1);
                // displayContent, unlike content, is stored on the entry as the raw byte array
                // with no conversion.
                final byte[] _tmp_2;
                if (_cursor.isNull(7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getBlob(7);
                }
                _result.setDisplayContent(_tmp_2);
                // createdAt and lastModifiedAt are read as longs with no null check.
                _result.setCreatedAt(_cursor.getLong(8));
                _result.setLastModifiedAt(_cursor.getLong(9));
                String _valueOfvrUuid;
                if (_cursor.isNull(10)) {
                    _valueOfvrUuid = null;
                } else {
                    _valueOfvrUuid = _cursor.getString(10);
                }
                _result.setVrUuid(_valueOfvrUuid);
                String _valueOfcontentUuid;
                if (_cursor.isNull(11)) {
                    _valueOfcontentUuid = null;
                } else {
                    _valueOfcontentUuid = _cursor.getString(11);
                }
                _result.setContentUuid(_valueOfcontentUuid);
                // firstContentType and secondContentType keep NULL as a null Integer, unlike the
                // plain int columns elsewhere in this mapping.
                Integer _valueOfinteger;
                if (_cursor.isNull(12)) {
                    _valueOfinteger = null;
                } else {
                    _valueOfinteger = _cursor.getInt(12);
                }
                _result.setFirstContentType(_valueOfinteger);
                Integer _valueOfinteger_1;
                if (_cursor.isNull(13)) {
                    _valueOfinteger_1 = null;
                } else {
                    _valueOfinteger_1 = _cursor.getInt(13);
                }
                _result.setSecondContentType(_valueOfinteger_1);
                String _valueOfstrokeUuid;
                if (_cursor.isNull(14)) {
                    _valueOfstrokeUuid = null;
                } else {
                    _valueOfstrokeUuid = _cursor.getString(14);
                }
                _result.setStrokeUuid(_valueOfstrokeUuid);
                // strokeRatio is the only floating-point column and keeps NULL as a null Float.
                Float _valueOffloat;
                if (_cursor.isNull(15)) {
                    _valueOffloat = null;
                } else {
                    _valueOffloat = _cursor.getFloat(15);
                }
                _result.setStrokeRatio(_valueOffloat);
                String _valueOfcategoryUuid;
                if (_cursor.isNull(16)) {
                    _valueOfcategoryUuid = null;
                } else {
                    _valueOfcategoryUuid = _cursor.getString(16);
                }
                _result.setCategoryUuid(_valueOfcategoryUuid);
                String _valueOffilePath;
                if (_cursor.isNull(17)) {
                    _valueOffilePath = null;
                } else {
                    _valueOffilePath = _cursor.getString(17);
                }
                _result.setFilePath(_valueOffilePath);
                // Columns 18 to 25 are all read with getInt or getLong and none is null-checked,
                // so each arrives as a plain number.
                _result.setIsFavorite(_cursor.getInt(18));
                _result.setIsLock(_cursor.getInt(19));
                // Column 20 is selected as isSaving but stored through setIsSavingByWhichPid; the
                // two names differ, so a search for one will not find the other.
                _result.setIsSavingByWhichPid(_cursor.getInt(20));
                _result.setReminderTriggerTime(_cursor.getLong(21));
                _result.setReminderRequestCode(_cursor.getInt(22));
                _result.setRecycleBinTimeMoved(_cursor.getLong(23));
                _result.setContentSecureVersion(_cursor.getInt(24));
                _result.setSize(_cursor.getInt(25));
                // displayTitle, like displayContent, reaches the entry as bytes; only content goes
                // through the converter.
                final byte[] _tmp_3;
                if (_cursor.isNull(26)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getBlob(26);
                }
                _result.setDisplayTitle(_tmp_3);
                // Columns 27 to 33 are read without null checks, saveType as an int and the rest
                // as longs.
                _result.setSaveType(_cursor.getInt(27));
                _result.setFirstOpendAt(_cursor.getLong(28));
                _result.setSecondOpenedAt(_cursor.getLong(29));
                _result.setLastOpenedAt(_cursor.getLong(30));
                _result.setImportedAt(_cursor.getLong(31));
                _result.setRecommendedAt(_cursor.getLong(32));
                _result.setLastMappedAt(_cursor.getLong(33));
                // The five mde string columns keep NULL as null, so an entry read here can carry a
                // null mdeSpaceId even though the count queries match only the empty string.
                String _valueOfmdeSpaceId;
                if (_cursor.isNull(34)) {
                    _valueOfmdeSpaceId = null;
                } else {
                    _valueOfmdeSpaceId = _cursor.getString(34);
                }
                _result.setMdeSpaceId(_valueOfmdeSpaceId);
                String _valueOfmdeItemId;
                if (_cursor.isNull(35)) {
                    _valueOfmdeItemId = null;
                } else {
                    _valueOfmdeItemId = _cursor.getString(35);
                }
                _result.setMdeItemId(_valueOfmdeItemId);
                String _valueOfmdeExtra;
                if (_cursor.isNull(36)) {
                    _valueOfmdeExtra = null;
                } else {
                    _valueOfmdeExtra = _cursor.getString(36);
                }
                _result.setMdeExtra(_valueOfmdeExtra);
                String _valueOfmdeGroupId;
                if (_cursor.isNull(37)) {
                    _valueOfmdeGroupId = null;
                } else {
                    _valueOfmdeGroupId = _cursor.getString(37);
                }
                _result.setMdeGroupId(_valueOfmdeGroupId);
                String _valueOfmdeOwnerId;
                if (_cursor.isNull(38)) {
                    _valueOfmdeOwnerId = null;
                } else {
                    _valueOfmdeOwnerId = _cursor.getString(38);
                }
                _result.setMdeOwnerId(_valueOfmdeOwnerId);
                // firstHandwritingHeight and deleteRecommended are read as ints without null
                // checks.
                _result.setFirstHandwritingHeight(_cursor.getInt(39));
                _result.setDeleteRecommended(_cursor.getInt(40));
                String _valueOfabsolutePath;
                // absolutePath is a nullable string, mapped with the same isNull pattern as
                // filePath.
                if (_cursor.isNull(41)) {
                    _valueOfabsolutePath = null;
                } else {
                    _valueOfabsolutePath = _cursor.getString(41);
                }
                _result.setAbsolutePath(_valueOfabsolutePath);
                // Both background colour columns are read as plain ints with no null check.
                _result.setBackgroundColor(_cursor.getInt(42));
                _result.setBackgroundColorInverted(_cursor.getInt(43));
                String _valueOflockAccountGuid;
                if (_cursor.isNull(44)) {
                    _valueOflockAccountGuid = null;
                } else {
                    _valueOflockAccountGuid = _cursor.getString(44);
                }
                _result.setLockAccountGuid(_valueOflockAccountGuid);
                // Columns 45 and 46 end the positional mapping; a column added to the SELECT needs
                // a matching read here at index 47 and the same change in get_LiveData.
                _result.setCorrupted(_cursor.getInt(45));
                _result.setPageMode(_cursor.getInt(46));
            }
            // Either the fully mapped entry or null from the no-row case.
            return _result;
        } finally {
            // Cursor close and statement release run on both the normal and exception paths, so
            // the pooled statement always goes back.
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Same query shape as getDocumentsWithTag but over hashtagContent joined to hashtag: it
     * returns sdocUUID values whose joined hashtag names, after SQL LOWER, match the given names
     * exactly expectedTagCount times. Only hashtag.name is lower-cased, so the names passed in
     * must already be lower case; for example a hashtag named Work matches the argument work but
     * not the argument Work.
     */
    @Override
    public List<String> getOldDocumentsWithTag(Collection<String> tagNormalizedNames,
            int expectedTagCount) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The inner JOIN drops hashtagContent rows whose hashtagUUID has no hashtag row, so such
        // links never count toward the HAVING total.
        _stringBuilder.append("SELECT hashtagContent.sdocUUID FROM hashtagContent JOIN " + "hashtag ON hashtagContent.hashtagUUID = hashtag.UUID WHERE LOWER" + "(hashtag.name) IN (");
        final int _inputSize = tagNormalizedNames.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // COUNT(*) counts joined rows per sdocUUID; two hashtag rows whose names lower-case to the
        // same value both count when linked to one document.
        _stringBuilder.append(") GROUP BY hashtagContent.sdocUUID HAVING " + "COUNT(*)=");
        _stringBuilder.append("?");
        String _sql = _stringBuilder.toString();
        // One placeholder per name plus the count; with n names the count sits at index n+1.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Null names are bound as NULL and match nothing, exactly as in getDocumentsWithTag.
        for (String _item : tagNormalizedNames) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        // expectedTagCount fills the HAVING placeholder, which comes after every IN placeholder in
        // the SQL text.
        _statement.bindLong(_argIndex, expectedTagCount);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Results are collected in cursor order with null values kept, as in
            // getDocumentsWithTag.
            List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Counts sdoc rows with isDeleted 0 and importedAt at or after importTimestamp, keeping the
     * same empty mdeSpaceId and no-mapped_document filters as getAllNoteCount. The bound is
     * inclusive: with importTimestamp 1000 a row whose importedAt is 1000 counts and one with 999
     * does not. A NULL importedAt never satisfies >=, so such rows are left out.
     */
    @Override
    public int getRecentlyImportedNoteCount(long importTimestamp) {
        // Only one placeholder; the isDeleted value 0 is a literal in the SQL, not a bound
        // argument.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(sdoc.UUID) FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID WHERE sdoc.importedAt >= ? AND sdoc.isDeleted=0 AND sdoc.mdeSpaceId='' AND map.UUID IS NULL ", 1);
        int _argIndex = 1;
        // importTimestamp is compared as an integer with importedAt, so it must be in the same
        // unit as the stored values; passing 0 counts every otherwise matching row with a
        // non-negative importedAt.
        _statement.bindLong(_argIndex, importTimestamp);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    /**
     * Observable form of getEntity: returns a LiveData whose Callable runs the same positional
     * mapping and is re-run whenever Room's invalidation tracker reports a change to sdoc. The
     * statement is bound once here and reused by every run, so it is released in the Callable's
     * finalize, not after each query. The value is null whenever no row matches uuid, including
     * after a matching row is deleted.
     */
    @Override
    public LiveData<MainListEntry> get_LiveData(String uuid) {
        // Column list and order must stay identical to getEntity's SQL because the mapping below
        // reads the same positions.
        final String _sql = "SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE UUID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding happens now, on the calling thread; the uuid is fixed for the life of the
        // returned LiveData.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        // Only sdoc is observed, so changes to other tables do not re-run the query, and false
        // means each run is not wrapped in a transaction. No suspending-transaction assertion is
        // made here because the query runs later inside the LiveData, not during this call.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {"sdoc"}, false, new Callable<MainListEntry>() {
            @Override
            public void finalize() {
                _statement.release();
            }
            
            @Override
            public MainListEntry call() {
                // Reaches __db through getDatabase from the anonymous class; each run opens a
                // fresh cursor over the already-bound statement.
                Cursor _cursor = DBUtil.query(NotesMainListDAO_Impl.getDatabase(NotesMainListDAO_Impl.this), _statement, false, null);
                try {
                    // The mapping from here to the return mirrors getEntity index for index; a
                    // change to one must be made to the other.
                    MainListEntry _result = null;
                    if (_cursor.moveToFirst()) {
                        _result = new MainListEntry();
                        Long _valueOf_id;
                        if (_cursor.isNull(0)) {
                            _valueOf_id = null;
                        } else {
                            _valueOf_id = _cursor.getLong(0);
                        }
                        _result.setId(_valueOf_id);
                        String _valueOfuuid;
                        if (_cursor.isNull(1)) {
                            _valueOfuuid = null;
                        } else {
                            _valueOfuuid = _cursor.getString(1);
                        }
                        _result.setUuid(_valueOfuuid);
                        _result.setIsDeleted(_cursor.getInt(2));
                        _result.setIsDirty(_cursor.getInt(3));
                        String _valueOftitle;
                        if (_cursor.isNull(4)) {
                            _valueOftitle = null;
                        } else {
                            _valueOftitle = _cursor.getString(4);
                        }
                        _result.setTitle(_valueOftitle);
                        String _valueOfrecommendedTitle;
                        if (_cursor.isNull(5)) {
                            _valueOfrecommendedTitle = null;
                        } else {
                            _valueOfrecommendedTitle = _cursor.getString(5);
                        }
                        _result.setRecommendedTitle(_valueOfrecommendedTitle);
                        final byte[] _tmp;
                        if (_cursor.isNull(6)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getBlob(6);
                        }
                        // content goes through NotesDataConverter.byteToString exactly as in
                        // getEntity.
                        final String _tmp_1 = NotesDataConverter.byteToString(_tmp);
                        _result.setContent(_tmp_1);
                        final byte[] _tmp_2;
                        if (_cursor.isNull(7)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getBlob(7);
                        }
                        _result.setDisplayContent(_tmp_2);
                        _result.setCreatedAt(_cursor.getLong(8));
                        _result.setLastModifiedAt(_cursor.getLong(9));
                        String _valueOfvrUuid;
                        if (_cursor.isNull(10)) {
                            _valueOfvrUuid = null;
                        } else {
                            _valueOfvrUuid = _cursor.getString(10);
                        }
                        _result.setVrUuid(_valueOfvrUuid);
                        String _valueOfcontentUuid;
                        if (_cursor.isNull(11)) {
                            _valueOfcontentUuid = null;
                        } else {
                            _valueOfcontentUuid = _cursor.getString(11);
                        }
                        _result.setContentUuid(_valueOfcontentUuid);
                        Integer _valueOfinteger;
                        if (_cursor.isNull(12)) {
                            _valueOfinteger = null;
                        } else {
                            _valueOfinteger = _cursor.getInt(12);
                        }
                        _result.setFirstContentType(_valueOfinteger);
                        Integer _valueOfinteger_1;
                        if (_cursor.isNull(13)) {
                            _valueOfinteger_1 = null;
                        } else {
                            _valueOfinteger_1 = _cursor.getInt(13);
                        }
                        _result.setSecondContentType(_valueOfinteger_1);
                        String _valueOfstrokeUuid;
                        if (_cursor.isNull(14)) {
                            _valueOfstrokeUuid = null;
                        } else {
                            _valueOfstrokeUuid = _cursor.getString(14);
                        }
                        _result.setStrokeUuid(_valueOfstrokeUuid);
                        Float _valueOffloat;
                        if (_cursor.isNull(15)) {
                            _valueOffloat = null;
                        } else {
                            _valueOffloat = _cursor.getFloat(15);
                        }
                        _result.setStrokeRatio(_valueOffloat);
                        String _valueOfcategoryUuid;
                        if (_cursor.isNull(16)) {
                            _valueOfcategoryUuid = null;
                        } else {
                            _valueOfcategoryUuid = _cursor.getString(16);
                        }
                        _result.setCategoryUuid(_valueOfcategoryUuid);
                        String _valueOffilePath;
                        if (_cursor.isNull(17)) {
                            _valueOffilePath = null;
                        } else {
                            _valueOffilePath = _cursor.getString(17);
                        }
                        _result.setFilePath(_valueOffilePath);
                        _result.setIsFavorite(_cursor.getInt(18));
                        _result.setIsLock(_cursor.getInt(19));
                        // isSaving again feeds setIsSavingByWhichPid.
                        _result.setIsSavingByWhichPid(_cursor.getInt(20));
                        _result.setReminderTriggerTime(_cursor.getLong(21));
                        _result.setReminderRequestCode(_cursor.getInt(22));
                        _result.setRecycleBinTimeMoved(_cursor.getLong(23));
                        _result.setContentSecureVersion(_cursor.getInt(24));
                        _result.setSize(_cursor.getInt(25));
                        final byte[] _tmp_3;
                        if (_cursor.isNull(26)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getBlob(26);
                        }
                        _result.setDisplayTitle(_tmp_3);
                        _result.setSaveType(_cursor.getInt(27));
                        _result.setFirstOpendAt(_cursor.getLong(28));
                        _result.setSecondOpenedAt(_cursor.getLong(29));
                        _result.setLastOpenedAt(_cursor.getLong(30));
                        _result.setImportedAt(_cursor.getLong(31));
                        _result.setRecommendedAt(_cursor.getLong(32));
                        _result.setLastMappedAt(_cursor.getLong(33));
                        String _valueOfmdeSpaceId;
                        if (_cursor.isNull(34)) {
                            _valueOfmdeSpaceId = null;
                        } else {
                            _valueOfmdeSpaceId = _cursor.getString(34);
                        }
                        _result.setMdeSpaceId(_valueOfmdeSpaceId);
                        String _valueOfmdeItemId;
                        if (_cursor.isNull(35)) {
                            _valueOfmdeItemId = null;
                        } else {
                            _valueOfmdeItemId = _cursor.getString(35);
                        }
                        _result.setMdeItemId(_valueOfmdeItemId);
                        String _valueOfmdeExtra;
                        if (_cursor.isNull(36)) {
                            _valueOfmdeExtra = null;
                        } else {
                            _valueOfmdeExtra = _cursor.getString(36);
                        }
                        _result.setMdeExtra(_valueOfmdeExtra);
                        String _valueOfmdeGroupId;
                        if (_cursor.isNull(37)) {
                            _valueOfmdeGroupId = null;
                        } else {
                            _valueOfmdeGroupId = _cursor.getString(37);
                        }
                        _result.setMdeGroupId(_valueOfmdeGroupId);
                        String _valueOfmdeOwnerId;
                        if (_cursor.isNull(38)) {
                            _valueOfmdeOwnerId = null;
                        } else {
                            _valueOfmdeOwnerId = _cursor.getString(38);
                        }
                        _result.setMdeOwnerId(_valueOfmdeOwnerId);
                        _result.setFirstHandwritingHeight(_cursor.getInt(39));
                        _result.setDeleteRecommended(_cursor.getInt(40));
                        String _valueOfabsolutePath;
                        if (_cursor.isNull(41)) {
                            _valueOfabsolutePath = null;
                        } else {
                            _valueOfabsolutePath = _cursor.getString(41);
                        }
                        _result.setAbsolutePath(_valueOfabsolutePath);
                        _result.setBackgroundColor(_cursor.getInt(42));
                        _result.setBackgroundColorInverted(_cursor.getInt(43));
                        String _valueOflockAccountGuid;
                        if (_cursor.isNull(44)) {
                            _valueOflockAccountGuid = null;
                        } else {
                            _valueOflockAccountGuid = _cursor.getString(44);
                        }
                        _result.setLockAccountGuid(_valueOflockAccountGuid);
                        _result.setCorrupted(_cursor.getInt(45));
                        _result.setPageMode(_cursor.getInt(46));
                    }
                    // A null result becomes the LiveData value when the row is missing.
                    return _result;
                } finally {
                    // Only the cursor is closed; the statement outlives this call because later
                    // invalidations run it again.
                    _cursor.close();
                }
            }
        });
    }
    
    /**
     * Runs a caller-built query and maps each row to a MainListEntry by column name instead of
     * position, so the query may select any subset of sdoc columns in any order. Columns the query
     * does not return are skipped and keep whatever a new MainListEntry holds. The caller owns the
     * query object; it was not taken from the pool, so it is not released here.
     */
    @Override
    public List<MainListEntry> internalRawQuery(SupportSQLiteQuery query) {
        // Same guard as the fixed queries, since this also reads on the calling thread.
        this.__db.assertNotSuspendingTransaction();
        // The raw query runs as given; title and content are not truncated unless the caller's SQL
        // does so.
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // getColumnIndex returns -1 for a column absent from the result; every index is looked
            // up once before the row loop instead of per row.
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
            // The isSaving column is looked up here and later stored through
            // setIsSavingByWhichPid.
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
            // Pre-sized to the row count; an empty result gives an empty list, never null.
            List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MainListEntry _item;
                // A new entry per row, so fields the query omits keep MainListEntry's own initial
                // values rather than values from the previous row.
                _item = new MainListEntry();
                // Each guarded block runs only when its column exists; the null checks inside
                // match getEntity, keeping NULL for boxed and String fields.
                if (_cursorIndexOfId != -1) {
                    Long _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                }
                if (_cursorIndexOfUuid != -1) {
                    String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _item.setUuid(_tmpUuid);
                }
                if (_cursorIndexOfIsDeleted != -1) {
                    _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                }
                if (_cursorIndexOfIsDirty != -1) {
                    _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                }
                if (_cursorIndexOfTitle != -1) {
                    String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.setTitle(_tmpTitle);
                }
                if (_cursorIndexOfRecommendedTitle != -1) {
                    String _tmpRecommendedTitle;
                    if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                        _tmpRecommendedTitle = null;
                    } else {
                        _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                    }
                    _item.setRecommendedTitle(_tmpRecommendedTitle);
                }
                // When content is present it goes through NotesDataConverter.byteToString, the
                // same as in getEntity.
                if (_cursorIndexOfContent != -1) {
                    final byte[] _tmp;
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getBlob(_cursorIndexOfContent);
                    }
                    final String _tmpContent = NotesDataConverter.byteToString(_tmp);
                    _item.setContent(_tmpContent);
                }
                // displayContent here, and displayTitle below, stay raw byte arrays.
                if (_cursorIndexOfDisplayContent != -1) {
                    final byte[] _tmpDisplayContent;
                    if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                        _tmpDisplayContent = null;
                    } else {
                        _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                    }
                    _item.setDisplayContent(_tmpDisplayContent);
                }
                if (_cursorIndexOfCreatedAt != -1) {
                    _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                }
                if (_cursorIndexOfLastModifiedAt != -1) {
                    _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                }
                if (_cursorIndexOfVrUuid != -1) {
                    String _tmpVrUuid;
                    if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                        _tmpVrUuid = null;
                    } else {
                        _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                    }
                    _item.setVrUuid(_tmpVrUuid);
                }
                if (_cursorIndexOfContentUuid != -1) {
                    String _tmpContentUuid;
                    if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                        _tmpContentUuid = null;
                    } else {
                        _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                    }
                    _item.setContentUuid(_tmpContentUuid);
                }
                if (_cursorIndexOfFirstContentType != -1) {
                    Integer _tmpFirstContentType;
                    if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                        _tmpFirstContentType = null;
                    } else {
                        _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                    }
                    _item.setFirstContentType(_tmpFirstContentType);
                }
                if (_cursorIndexOfSecondContentType != -1) {
                    Integer _tmpSecondContentType;
                    if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                        _tmpSecondContentType = null;
                    } else {
                        _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                    }
                    _item.setSecondContentType(_tmpSecondContentType);
                }
                if (_cursorIndexOfStrokeUuid != -1) {
                    String _tmpStrokeUuid;
                    if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                        _tmpStrokeUuid = null;
                    } else {
                        _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                    }
                    _item.setStrokeUuid(_tmpStrokeUuid);
                }
                if (_cursorIndexOfStrokeRatio != -1) {
                    Float _tmpStrokeRatio;
                    if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                        _tmpStrokeRatio = null;
                    } else {
                        _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                    }
                    _item.setStrokeRatio(_tmpStrokeRatio);
                }
                if (_cursorIndexOfCategoryUuid != -1) {
                    String _tmpCategoryUuid;
                    if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                        _tmpCategoryUuid = null;
                    } else {
                        _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                    }
                    _item.setCategoryUuid(_tmpCategoryUuid);
                }
                if (_cursorIndexOfFilePath != -1) {
                    String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    _item.setFilePath(_tmpFilePath);
                }
                if (_cursorIndexOfIsFavorite != -1) {
                    _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                }
                if (_cursorIndexOfIsLock != -1) {
                    _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                }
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
                    final byte[] _tmpDisplayTitle;
                    if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                        _tmpDisplayTitle = null;
                    } else {
                        _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                    }
                    _item.setDisplayTitle(_tmpDisplayTitle);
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
                    String _tmpMdeSpaceId;
                    if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                        _tmpMdeSpaceId = null;
                    } else {
                        _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                    }
                    _item.setMdeSpaceId(_tmpMdeSpaceId);
                }
                if (_cursorIndexOfMdeItemId != -1) {
                    String _tmpMdeItemId;
                    if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                        _tmpMdeItemId = null;
                    } else {
                        _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                    }
                    _item.setMdeItemId(_tmpMdeItemId);
                }
                if (_cursorIndexOfMdeExtra != -1) {
                    String _tmpMdeExtra;
                    if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                        _tmpMdeExtra = null;
                    } else {
                        _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                    }
                    _item.setMdeExtra(_tmpMdeExtra);
                }
                if (_cursorIndexOfMdeGroupId != -1) {
                    String _tmpMdeGroupId;
                    if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                        _tmpMdeGroupId = null;
                    } else {
                        _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                    }
                    _item.setMdeGroupId(_tmpMdeGroupId);
                }
                if (_cursorIndexOfMdeOwnerId != -1) {
                    String _tmpMdeOwnerId;
                    if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                        _tmpMdeOwnerId = null;
                    } else {
                        _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                    }
                    _item.setMdeOwnerId(_tmpMdeOwnerId);
                }
                if (_cursorIndexOfFirstHandwritingHeight != -1) {
                    _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                }
                if (_cursorIndexOfDeleteRecommended != -1) {
                    _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                }
                if (_cursorIndexOfAbsolutePath != -1) {
                    String _tmpAbsolutePath;
                    if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                        _tmpAbsolutePath = null;
                    } else {
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                    }
                    _item.setAbsolutePath(_tmpAbsolutePath);
                }
                if (_cursorIndexOfBackgroundColor != -1) {
                    _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                }
                if (_cursorIndexOfBackgroundColorInverted != -1) {
                    _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                }
                if (_cursorIndexOfLockAccountGuid != -1) {
                    String _tmpLockAccountGuid;
                    if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                        _tmpLockAccountGuid = null;
                    } else {
                        _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                    }
                    _item.setLockAccountGuid(_tmpLockAccountGuid);
                }
                if (_cursorIndexOfCorrupted != -1) {
                    _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                }
                if (_cursorIndexOfPageMode != -1) {
                    _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                }
                // Entries are appended in cursor order, so the list follows the caller's ORDER BY,
                // if any.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even if mapping throws; the query object is left to its owner.
            _cursor.close();
        }
    }
    
    /**
     * Observable form of internalRawQuery: the Callable repeats the by-name mapping each time Room
     * reports a change to sdoc. Only sdoc is listed, so a raw query that also reads other tables
     * is not re-run when only those tables change. The same _internalQuery object is executed on
     * every run and is never released here.
     */
    @Override
    public LiveData<List<MainListEntry>> internalRawQuery_LiveData(final SupportSQLiteQuery _internalQuery) {
        // false means each run is not wrapped in a transaction; the Callable keeps no cursor
        // between runs.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {"sdoc"}, false, new Callable<List<MainListEntry>>() {
            @Override
            public List<MainListEntry> call() {
                // A new cursor per run, so column indexes are looked up again each time.
                Cursor _cursor = DBUtil.query(NotesMainListDAO_Impl.getDatabase(NotesMainListDAO_Impl.this), _internalQuery, false, null);
                try {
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
                    // Each run builds a new list, so observers get a fresh list object per
                    // invalidation rather than an updated one.
                    List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MainListEntry _item;
                        // A fresh entry per row, so columns missing from the query keep
                        // MainListEntry's initial values.
                        _item = new MainListEntry();
                        if (_cursorIndexOfId != -1) {
                            Long _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                            }
                            _item.setId(_tmpId);
                        }
                        if (_cursorIndexOfUuid != -1) {
                            String _tmpUuid;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            _item.setUuid(_tmpUuid);
                        }
                        if (_cursorIndexOfIsDeleted != -1) {
                            _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
                        }
                        if (_cursorIndexOfIsDirty != -1) {
                            _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
                        }
                        if (_cursorIndexOfTitle != -1) {
                            String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            _item.setTitle(_tmpTitle);
                        }
                        if (_cursorIndexOfRecommendedTitle != -1) {
                            String _tmpRecommendedTitle;
                            if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                                _tmpRecommendedTitle = null;
                            } else {
                                _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                            }
                            _item.setRecommendedTitle(_tmpRecommendedTitle);
                        }
                        // content goes through NotesDataConverter.byteToString here too, keeping
                        // this reader consistent with internalRawQuery and getEntity.
                        if (_cursorIndexOfContent != -1) {
                            final byte[] _tmp;
                            if (_cursor.isNull(_cursorIndexOfContent)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getBlob(_cursorIndexOfContent);
                            }
                            final String _tmpContent = NotesDataConverter.byteToString(_tmp);
                            _item.setContent(_tmpContent);
                        }
                        if (_cursorIndexOfDisplayContent != -1) {
                            final byte[] _tmpDisplayContent;
                            if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                                _tmpDisplayContent = null;
                            } else {
                                _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
                            }
                            _item.setDisplayContent(_tmpDisplayContent);
                        }
                        if (_cursorIndexOfCreatedAt != -1) {
                            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                        }
                        if (_cursorIndexOfLastModifiedAt != -1) {
                            _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
                        }
                        if (_cursorIndexOfVrUuid != -1) {
                            String _tmpVrUuid;
                            if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                                _tmpVrUuid = null;
                            } else {
                                _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                            }
                            _item.setVrUuid(_tmpVrUuid);
                        }
                        if (_cursorIndexOfContentUuid != -1) {
                            String _tmpContentUuid;
                            if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                                _tmpContentUuid = null;
                            } else {
                                _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                            }
                            _item.setContentUuid(_tmpContentUuid);
                        }
                        if (_cursorIndexOfFirstContentType != -1) {
                            Integer _tmpFirstContentType;
                            if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                                _tmpFirstContentType = null;
                            } else {
                                _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                            }
                            _item.setFirstContentType(_tmpFirstContentType);
                        }
                        if (_cursorIndexOfSecondContentType != -1) {
                            Integer _tmpSecondContentType;
                            if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                                _tmpSecondContentType = null;
                            } else {
                                _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                            }
                            _item.setSecondContentType(_tmpSecondContentType);
                        }
                        if (_cursorIndexOfStrokeUuid != -1) {
                            String _tmpStrokeUuid;
                            if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                                _tmpStrokeUuid = null;
                            } else {
                                _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                            }
                            _item.setStrokeUuid(_tmpStrokeUuid);
                        }
                        if (_cursorIndexOfStrokeRatio != -1) {
                            Float _tmpStrokeRatio;
                            if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                                _tmpStrokeRatio = null;
                            } else {
                                _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                            }
                            _item.setStrokeRatio(_tmpStrokeRatio);
                        }
                        if (_cursorIndexOfCategoryUuid != -1) {
                            String _tmpCategoryUuid;
                            if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                                _tmpCategoryUuid = null;
                            } else {
                                _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                            }
                            _item.setCategoryUuid(_tmpCategoryUuid);
                        }
                        if (_cursorIndexOfFilePath != -1) {
                            String _tmpFilePath;
                            if (_cursor.isNull(_cursorIndexOfFilePath)) {
                                _tmpFilePath = null;
                            } else {
                                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                            }
                            _item.setFilePath(_tmpFilePath);
                        }
                        if (_cursorIndexOfIsFavorite != -1) {
                            _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
                        }
                        if (_cursorIndexOfIsLock != -1) {
                            _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
                        }
                        // isSaving again feeds setIsSavingByWhichPid.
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
                            final byte[] _tmpDisplayTitle;
                            if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                                _tmpDisplayTitle = null;
                            } else {
                                _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
                            }
                            _item.setDisplayTitle(_tmpDisplayTitle);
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
                            String _tmpMdeSpaceId;
                            if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                                _tmpMdeSpaceId = null;
                            } else {
                                _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                            }
                            _item.setMdeSpaceId(_tmpMdeSpaceId);
                        }
                        if (_cursorIndexOfMdeItemId != -1) {
                            String _tmpMdeItemId;
                            if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                                _tmpMdeItemId = null;
                            } else {
                                _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                            }
                            _item.setMdeItemId(_tmpMdeItemId);
                        }
                        if (_cursorIndexOfMdeExtra != -1) {
                            String _tmpMdeExtra;
                            if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                                _tmpMdeExtra = null;
                            } else {
                                _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                            }
                            _item.setMdeExtra(_tmpMdeExtra);
                        }
                        if (_cursorIndexOfMdeGroupId != -1) {
                            String _tmpMdeGroupId;
                            if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                                _tmpMdeGroupId = null;
                            } else {
                                _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                            }
                            _item.setMdeGroupId(_tmpMdeGroupId);
                        }
                        if (_cursorIndexOfMdeOwnerId != -1) {
                            String _tmpMdeOwnerId;
                            if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                                _tmpMdeOwnerId = null;
                            } else {
                                _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                            }
                            _item.setMdeOwnerId(_tmpMdeOwnerId);
                        }
                        if (_cursorIndexOfFirstHandwritingHeight != -1) {
                            _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
                        }
                        if (_cursorIndexOfDeleteRecommended != -1) {
                            _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
                        }
                        if (_cursorIndexOfAbsolutePath != -1) {
                            String _tmpAbsolutePath;
                            if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                                _tmpAbsolutePath = null;
                            } else {
                                _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                            }
                            _item.setAbsolutePath(_tmpAbsolutePath);
                        }
                        if (_cursorIndexOfBackgroundColor != -1) {
                            _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
                        }
                        if (_cursorIndexOfBackgroundColorInverted != -1) {
                            _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
                        }
                        if (_cursorIndexOfLockAccountGuid != -1) {
                            String _tmpLockAccountGuid;
                            if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                                _tmpLockAccountGuid = null;
                            } else {
                                _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                            }
                            _item.setLockAccountGuid(_tmpLockAccountGuid);
                        }
                        if (_cursorIndexOfCorrupted != -1) {
                            _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
                        }
                        if (_cursorIndexOfPageMode != -1) {
                            _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
                        }
                        // Rows are appended in cursor order, as in internalRawQuery.
                        _result.add(_item);
                    }
                    // The list becomes the LiveData's new value.
                    return _result;
                } finally {
                    // Closed per run; there is no statement to release because the caller supplied
                    // the query.
                    _cursor.close();
                }
            }
        });
    }
}
