/*
 * Maps the `text_search` table and two read paths for the notes database onto Room. Writes go
 * through three statement adapters built once in the constructor: insert-or-ignore, delete by
 * `sdocUUID`, and update by `sdocUUID`. Each public write wraps its adapter call in a transaction
 * on the shared `RoomDatabase`. Reads either count qualifying `sdoc` rows with a fixed query, or
 * run a caller-built query and map every cursor row to a `MainListEntry` or
 * `NotesCategoryTreeEntity`. Each mapping skips any column that the result set lacks. The two
 * upsert methods defer to the base class's own upsert logic, running it inside one transaction.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;
import android.util.Pair;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete DAO whose methods all share one `RoomDatabase` handle. Each write method opens and
 * closes its own transaction, so callers need no setup beyond construction.
 */
public final class NotesSearchDAO_Impl extends NotesSearchDAO {
    /**
     * Database that every query and transaction in this class runs against; set once in the
     * constructor and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Deletes one `text_search` row per entity, matched by `sdocUUID`. `delete` returns the
     * affected-row count this adapter reports.
     */
    private final EntityDeletionOrUpdateAdapter<NotesDocumentTextSearchEntity> __deletionAdapterOfNotesDocumentTextSearchEntity;

    /**
     * Inserts `text_search` rows with conflict handling set to ignore; used only by `insert`.
     */
    private final EntityInsertionAdapter<NotesDocumentTextSearchEntity> __insertionAdapterOfNotesDocumentTextSearchEntity;

    /**
     * Rewrites all three columns of the `text_search` row whose `sdocUUID` matches the entity.
     * Both `update` overloads return its affected-row counts.
     */
    private final EntityDeletionOrUpdateAdapter<NotesDocumentTextSearchEntity> __updateAdapterOfNotesDocumentTextSearchEntity;

    /**
     * Builds the three adapters up front so each write reuses a fixed SQL string and binding
     * routine instead of composing SQL per call. Nothing here touches the database yet.
     */
    public NotesSearchDAO_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotesDocumentTextSearchEntity = new EntityInsertionAdapter<NotesDocumentTextSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that breaks a constraint, such as a duplicate
                // key, without raising an error. A second insert for an existing note is silently
                // dropped rather than replacing the stored content.
                return "INSERT OR IGNORE INTO `text_search` (`sdocUUID`,`strippedContent`,`filePath`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesDocumentTextSearchEntity entity) {
                // Placeholders are numbered from 1 in column order. Each nullable getter is
                // checked first so a missing value becomes SQL NULL instead of passing null to
                // `bindString`.
                if (entity.getDocUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocUuid());
                }
                // Stripped content is stored as a BLOB, not text. `NotesDataConverter` turns the
                // string into bytes, and a null result from it is written as NULL.
                final byte[] _tmp = NotesDataConverter.stringToByteArray(entity.getStrippedContent());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, _tmp);
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFilePath());
                }
            }
        };
        this.__deletionAdapterOfNotesDocumentTextSearchEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentTextSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the `sdocUUID` value of the entity matters here; the other fields are not
                // bound.
                return "DELETE FROM `text_search` WHERE `sdocUUID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesDocumentTextSearchEntity entity) {
                if (entity.getDocUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocUuid());
                }
            }
        };
        this.__updateAdapterOfNotesDocumentTextSearchEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentTextSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and throw, unlike the
                // insert's OR IGNORE. The key value appears both in SET and in WHERE.
                return "UPDATE OR ABORT `text_search` SET `sdocUUID` = ?,`strippedContent` = ?,`filePath` = ? WHERE `sdocUUID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    NotesDocumentTextSearchEntity entity) {
                // The first three placeholders fill the SET clause in the same order and with the
                // same conversions as the insert adapter.
                if (entity.getDocUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDocUuid());
                }
                final byte[] _tmp = NotesDataConverter.stringToByteArray(entity.getStrippedContent());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, _tmp);
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFilePath());
                }
                // The fourth placeholder is the WHERE key, bound from the same `getDocUuid()` as
                // the first. The row keeps its key, and an entity with a null UUID matches no row
                // because `= NULL` is never true.
                if (entity.getDocUuid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDocUuid());
                }
            }
        };
    }

    /**
     * Turns the cursor's current row into a `NotesCategoryTreeEntity` without moving the cursor,
     * so the caller must position it first. It looks up column indices on every call because it
     * receives only the cursor.
     */
    private NotesCategoryTreeEntity __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(
            final Cursor cursor) {
        // `getColumnIndex` yields -1 for a column absent from the result set, so a partial
        // projection is accepted. Every later read is guarded on that value.
        final int _cursorIndexOfUuid = cursor.getColumnIndex("UUID");
        final int _cursorIndexOfParentUuid = cursor.getColumnIndex("parentUUID");
        final int _cursorIndexOfIsDeleted = cursor.getColumnIndex("isDeleted");
        final int _cursorIndexOfIsDirty = cursor.getColumnIndex("isDirty");
        final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
        final int _cursorIndexOfLastModifiedAt = cursor.getColumnIndex("lastModifiedAt");
        final int _cursorIndexOfServerTimeStamp = cursor.getColumnIndex("serverTimestamp");
        final int _cursorIndexOfRecycleBinTimeMoved = cursor.getColumnIndex("recycle_bin_time_moved");
        final int _cursorIndexOfDisplayName = cursor.getColumnIndex("displayName");
        final int _cursorIndexOfPath = cursor.getColumnIndex("path");
        final int _cursorIndexOfReorder = cursor.getColumnIndex("orderBy");
        final int _cursorIndexOfDisplayNameColor = cursor.getColumnIndex("displayNameColor");
        final int _cursorIndexOfIsSyncWithMS = cursor.getColumnIndex("isSyncWithMS");
        final String _tmpUuid;
        // The four string columns feed the constructor. Each one becomes null when the column is
        // missing or holds SQL NULL.
        if (_cursorIndexOfUuid == -1 || cursor.isNull(_cursorIndexOfUuid)) {
            _tmpUuid = null;
        } else {
            _tmpUuid = cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpParentUuid;
        if (_cursorIndexOfParentUuid == -1 || cursor.isNull(_cursorIndexOfParentUuid)) {
            _tmpParentUuid = null;
        } else {
            _tmpParentUuid = cursor.getString(_cursorIndexOfParentUuid);
        }
        final String _tmpDisplayName;
        if (_cursorIndexOfDisplayName == -1 || cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
        } else {
            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpPath;
        if (_cursorIndexOfPath == -1 || cursor.isNull(_cursorIndexOfPath)) {
            _tmpPath = null;
        } else {
            _tmpPath = cursor.getString(_cursorIndexOfPath);
        }
        // Only UUID, parent UUID, display name and path go through the constructor. Any remaining
        // field whose column is absent keeps whatever value the entity gets from construction.
        final NotesCategoryTreeEntity _result = new NotesCategoryTreeEntity(_tmpUuid,_tmpParentUuid,_tmpDisplayName,_tmpPath);
        // Primitive columns like this are read with `getInt`/`getLong` without an `isNull` check;
        // only the boxed `serverTimestamp` and `orderBy` fields map SQL NULL to Java null.
        if (_cursorIndexOfIsDeleted != -1) {
            final int _tmpIsDeleted;
            _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted);
            _result.setIsDeleted(_tmpIsDeleted);
        }
        if (_cursorIndexOfIsDirty != -1) {
            final int _tmpIsDirty;
            _tmpIsDirty = cursor.getInt(_cursorIndexOfIsDirty);
            _result.setIsDirty(_tmpIsDirty);
        }
        if (_cursorIndexOfCreatedAt != -1) {
            final long _tmpCreatedAt;
            _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
        }
        if (_cursorIndexOfLastModifiedAt != -1) {
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = cursor.getLong(_cursorIndexOfLastModifiedAt);
            _result.setLastModifiedAt(_tmpLastModifiedAt);
        }
        // The `serverTimestamp` column feeds `setServerTimeStamp`, spelled differently, which
        // matters when searching for where the field is set.
        if (_cursorIndexOfServerTimeStamp != -1) {
            final Long _tmpServerTimeStamp;
            if (cursor.isNull(_cursorIndexOfServerTimeStamp)) {
                _tmpServerTimeStamp = null;
            } else {
                _tmpServerTimeStamp = cursor.getLong(_cursorIndexOfServerTimeStamp);
            }
            _result.setServerTimeStamp(_tmpServerTimeStamp);
        }
        if (_cursorIndexOfRecycleBinTimeMoved != -1) {
            final long _tmpRecycleBinTimeMoved;
            _tmpRecycleBinTimeMoved = cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
            _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        }
        // The column is named `orderBy` but the value lands in `setReorder`. A NULL stays null
        // here instead of turning into zero.
        if (_cursorIndexOfReorder != -1) {
            final Integer _tmpReorder;
            if (cursor.isNull(_cursorIndexOfReorder)) {
                _tmpReorder = null;
            } else {
                _tmpReorder = cursor.getInt(_cursorIndexOfReorder);
            }
            _result.setReorder(_tmpReorder);
        }
        if (_cursorIndexOfDisplayNameColor != -1) {
            final int _tmpDisplayNameColor;
            _tmpDisplayNameColor = cursor.getInt(_cursorIndexOfDisplayNameColor);
            _result.setDisplayNameColor(_tmpDisplayNameColor);
        }
        if (_cursorIndexOfIsSyncWithMS != -1) {
            final int _tmpIsSyncWithMS;
            _tmpIsSyncWithMS = cursor.getInt(_cursorIndexOfIsSyncWithMS);
            _result.setIsSyncWithMS(_tmpIsSyncWithMS);
        }
        return _result;
    }

    /**
     * Returns an empty list: this DAO declares no type converters to Room, since the byte/string
     * conversions are done by direct static calls to `NotesDataConverter`.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public boolean isEmptyForSearchLatestNotes() {
        // `COUNT(*) > 0` makes SQLite compute the yes/no answer, so a single integer, 1 or 0,
        // comes back instead of any row data.
        final String _sql = "SELECT COUNT(*) > 0 FROM sdoc WHERE isDeleted = 0 AND (sdoc.isLock=0 OR sdoc.isLock=-1) AND mdeSpaceId = ''";
        // Borrows a pooled query object with zero bound arguments; it must go back through
        // `release()` in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's check that this blocking query is not issued from inside a coroutine-based
        // transaction; the same guard opens most methods below.
        __db.assertNotSuspendingTransaction();
        // `false` asks `DBUtil` not to copy the cursor into memory, and `null` passes no
        // cancellation signal, so the live cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // An aggregate query without GROUP BY yields exactly one row, so this branch is the
            // expected path; the false fallback only covers a cursor with no row.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // Converts SQLite's integer result to a boolean: a count of 3 gives 1, which is
                // non-zero and so true; a count of 0 gives 0, which is false.
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor first and then releasing the statement returns the pooled query
            // for reuse even if reading threw.
            _statement.release();
        }
    }

    @Override
    public List<MainListEntry> rawQuery(SupportSQLiteQuery _internalQuery) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
            // `CursorUtil.getColumnIndex` returns -1 when the column is not in the result. These
            // lookups run once before the loop, so each row reuses the same indices.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndex(_cursor, "recommendedTitle");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndex(_cursor, "displayContent");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
            final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndex(_cursor, "vrUUID");
            final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndex(_cursor, "contentUUID");
            final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndex(_cursor, "firstContentType");
            final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndex(_cursor, "secondContentType");
            final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndex(_cursor, "strokeUUID");
            final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndex(_cursor, "strokeRatio");
            final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
            final int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
            final int _cursorIndexOfIsSaving = CursorUtil.getColumnIndex(_cursor, "isSaving");
            final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
            final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
            final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
            final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
            final int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
            final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndex(_cursor, "firstOpendAt");
            final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndex(_cursor, "secondOpenedAt");
            final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndex(_cursor, "lastOpenedAt");
            final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndex(_cursor, "importedAt");
            final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndex(_cursor, "recommendedAt");
            final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
            final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndex(_cursor, "mdeSpaceId");
            final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndex(_cursor, "mdeItemId");
            final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndex(_cursor, "mdeExtra");
            final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndex(_cursor, "mdeGroupId");
            final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndex(_cursor, "mdeOwnerId");
            final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndex(_cursor, "firstHandwritingHeight");
            final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndex(_cursor, "deleteRecommended");
            final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndex(_cursor, "absolutePath");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "backgroundColor");
            final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndex(_cursor, "backgroundColorInverted");
            final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
            final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndex(_cursor, "corrupted");
            final int _cursorIndexOfPageMode = CursorUtil.getColumnIndex(_cursor, "pageMode");
            // The list is presized to the cursor's row count, so for example 40 matching notes
            // fill a 40-slot list without any regrowth.
            final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
            // `moveToNext` starts before the first row, so an empty result skips the loop and
            // returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final MainListEntry _item;
                _item = new MainListEntry();
                // The id is boxed, so a NULL `_id` becomes a null `Long` rather than 0.
                if (_cursorIndexOfId != -1) {
                    final Long _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                }
                if (_cursorIndexOfUuid != -1) {
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _item.setUuid(_tmpUuid);
                }
                // Int and long flags and timestamps are read without an `isNull` check, unlike the
                // boxed and string columns.
                if (_cursorIndexOfIsDeleted != -1) {
                    final int _tmpIsDeleted;
                    _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
                    _item.setIsDeleted(_tmpIsDeleted);
                }
                if (_cursorIndexOfIsDirty != -1) {
                    final int _tmpIsDirty;
                    _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
                    _item.setIsDirty(_tmpIsDirty);
                }
                if (_cursorIndexOfTitle != -1) {
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.setTitle(_tmpTitle);
                }
                if (_cursorIndexOfRecommendedTitle != -1) {
                    final String _tmpRecommendedTitle;
                    if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                        _tmpRecommendedTitle = null;
                    } else {
                        _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
                    }
                    _item.setRecommendedTitle(_tmpRecommendedTitle);
                }
                // `content` is stored as a BLOB and converted back to a string with
                // `NotesDataConverter.byteToString`. A NULL column passes a null array to that
                // converter.
                if (_cursorIndexOfContent != -1) {
                    final String _tmpContent;
                    final byte[] _tmp;
                    if (_cursor.isNull(_cursorIndexOfContent)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getBlob(_cursorIndexOfContent);
                    }
                    _tmpContent = NotesDataConverter.byteToString(_tmp);
                    _item.setContent(_tmpContent);
                }
                // Unlike `content`, `displayContent` is handed to the entry as raw bytes with no
                // conversion; `displayTitle` below is treated the same way.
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
                    final long _tmpCreatedAt;
                    _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                    _item.setCreatedAt(_tmpCreatedAt);
                }
                if (_cursorIndexOfLastModifiedAt != -1) {
                    final long _tmpLastModifiedAt;
                    _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                    _item.setLastModifiedAt(_tmpLastModifiedAt);
                }
                if (_cursorIndexOfVrUuid != -1) {
                    final String _tmpVrUuid;
                    if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                        _tmpVrUuid = null;
                    } else {
                        _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
                    }
                    _item.setVrUuid(_tmpVrUuid);
                }
                if (_cursorIndexOfContentUuid != -1) {
                    final String _tmpContentUuid;
                    if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                        _tmpContentUuid = null;
                    } else {
                        _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
                    }
                    _item.setContentUuid(_tmpContentUuid);
                }
                if (_cursorIndexOfFirstContentType != -1) {
                    final Integer _tmpFirstContentType;
                    if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                        _tmpFirstContentType = null;
                    } else {
                        _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
                    }
                    _item.setFirstContentType(_tmpFirstContentType);
                }
                if (_cursorIndexOfSecondContentType != -1) {
                    final Integer _tmpSecondContentType;
                    if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                        _tmpSecondContentType = null;
                    } else {
                        _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
                    }
                    _item.setSecondContentType(_tmpSecondContentType);
                }
                if (_cursorIndexOfStrokeUuid != -1) {
                    final String _tmpStrokeUuid;
                    if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                        _tmpStrokeUuid = null;
                    } else {
                        _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
                    }
                    _item.setStrokeUuid(_tmpStrokeUuid);
                }
                // The stroke ratio is read as a boxed `Float`, so NULL stays null and is distinct
                // from 0.0.
                if (_cursorIndexOfStrokeRatio != -1) {
                    final Float _tmpStrokeRatio;
                    if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                        _tmpStrokeRatio = null;
                    } else {
                        _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
                    }
                    _item.setStrokeRatio(_tmpStrokeRatio);
                }
                if (_cursorIndexOfCategoryUuid != -1) {
                    final String _tmpCategoryUuid;
                    if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                        _tmpCategoryUuid = null;
                    } else {
                        _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
                    }
                    _item.setCategoryUuid(_tmpCategoryUuid);
                }
                if (_cursorIndexOfFilePath != -1) {
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    _item.setFilePath(_tmpFilePath);
                }
                if (_cursorIndexOfIsFavorite != -1) {
                    final int _tmpIsFavorite;
                    _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                    _item.setIsFavorite(_tmpIsFavorite);
                }
                if (_cursorIndexOfIsLock != -1) {
                    final int _tmpIsLock;
                    _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
                    _item.setIsLock(_tmpIsLock);
                }
                // The `isSaving` column is stored through `setIsSavingByWhichPid`, whose name
                // differs from the column.
                if (_cursorIndexOfIsSaving != -1) {
                    final int _tmpIsSaving;
                    _tmpIsSaving = _cursor.getInt(_cursorIndexOfIsSaving);
                    _item.setIsSavingByWhichPid(_tmpIsSaving);
                }
                if (_cursorIndexOfReminderTriggerTime != -1) {
                    final long _tmpReminderTriggerTime;
                    _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
                    _item.setReminderTriggerTime(_tmpReminderTriggerTime);
                }
                if (_cursorIndexOfReminderRequestCode != -1) {
                    final int _tmpReminderRequestCode;
                    _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
                    _item.setReminderRequestCode(_tmpReminderRequestCode);
                }
                if (_cursorIndexOfRecycleBinTimeMoved != -1) {
                    final long _tmpRecycleBinTimeMoved;
                    _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
                    _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
                }
                if (_cursorIndexOfContentSecureVersion != -1) {
                    final int _tmpContentSecureVersion;
                    _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
                    _item.setContentSecureVersion(_tmpContentSecureVersion);
                }
                if (_cursorIndexOfSize != -1) {
                    final int _tmpSize;
                    _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                    _item.setSize(_tmpSize);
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
                    final int _tmpSaveType;
                    _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
                    _item.setSaveType(_tmpSaveType);
                }
                if (_cursorIndexOfFirstOpendAt != -1) {
                    final long _tmpFirstOpendAt;
                    _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
                    _item.setFirstOpendAt(_tmpFirstOpendAt);
                }
                if (_cursorIndexOfSecondOpenedAt != -1) {
                    final long _tmpSecondOpenedAt;
                    _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
                    _item.setSecondOpenedAt(_tmpSecondOpenedAt);
                }
                if (_cursorIndexOfLastOpenedAt != -1) {
                    final long _tmpLastOpenedAt;
                    _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
                    _item.setLastOpenedAt(_tmpLastOpenedAt);
                }
                if (_cursorIndexOfImportedAt != -1) {
                    final long _tmpImportedAt;
                    _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
                    _item.setImportedAt(_tmpImportedAt);
                }
                if (_cursorIndexOfRecommendedAt != -1) {
                    final long _tmpRecommendedAt;
                    _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
                    _item.setRecommendedAt(_tmpRecommendedAt);
                }
                if (_cursorIndexOfLastMappedAt != -1) {
                    final long _tmpLastMappedAt;
                    _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
                    _item.setLastMappedAt(_tmpLastMappedAt);
                }
                if (_cursorIndexOfMdeSpaceId != -1) {
                    final String _tmpMdeSpaceId;
                    if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                        _tmpMdeSpaceId = null;
                    } else {
                        _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
                    }
                    _item.setMdeSpaceId(_tmpMdeSpaceId);
                }
                if (_cursorIndexOfMdeItemId != -1) {
                    final String _tmpMdeItemId;
                    if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                        _tmpMdeItemId = null;
                    } else {
                        _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
                    }
                    _item.setMdeItemId(_tmpMdeItemId);
                }
                if (_cursorIndexOfMdeExtra != -1) {
                    final String _tmpMdeExtra;
                    if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                        _tmpMdeExtra = null;
                    } else {
                        _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
                    }
                    _item.setMdeExtra(_tmpMdeExtra);
                }
                if (_cursorIndexOfMdeGroupId != -1) {
                    final String _tmpMdeGroupId;
                    if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                        _tmpMdeGroupId = null;
                    } else {
                        _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
                    }
                    _item.setMdeGroupId(_tmpMdeGroupId);
                }
                if (_cursorIndexOfMdeOwnerId != -1) {
                    final String _tmpMdeOwnerId;
                    if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                        _tmpMdeOwnerId = null;
                    } else {
                        _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
                    }
                    _item.setMdeOwnerId(_tmpMdeOwnerId);
                }
                if (_cursorIndexOfFirstHandwritingHeight != -1) {
                    final int _tmpFirstHandwritingHeight;
                    _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
                    _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
                }
                if (_cursorIndexOfDeleteRecommended != -1) {
                    final int _tmpDeleteRecommended;
                    _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
                    _item.setDeleteRecommended(_tmpDeleteRecommended);
                }
                if (_cursorIndexOfAbsolutePath != -1) {
                    final String _tmpAbsolutePath;
                    if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                        _tmpAbsolutePath = null;
                    } else {
                        _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
                    }
                    _item.setAbsolutePath(_tmpAbsolutePath);
                }
                if (_cursorIndexOfBackgroundColor != -1) {
                    final int _tmpBackgroundColor;
                    _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                    _item.setBackgroundColor(_tmpBackgroundColor);
                }
                if (_cursorIndexOfBackgroundColorInverted != -1) {
                    final int _tmpBackgroundColorInverted;
                    _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
                    _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
                }
                if (_cursorIndexOfLockAccountGuid != -1) {
                    final String _tmpLockAccountGuid;
                    if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                        _tmpLockAccountGuid = null;
                    } else {
                        _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
                    }
                    _item.setLockAccountGuid(_tmpLockAccountGuid);
                }
                if (_cursorIndexOfCorrupted != -1) {
                    final int _tmpCorrupted;
                    _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
                    _item.setCorrupted(_tmpCorrupted);
                }
                if (_cursorIndexOfPageMode != -1) {
                    final int _tmpPageMode;
                    _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
                    _item.setPageMode(_tmpPageMode);
                }
                // Rows are appended in cursor order, so the caller's ORDER BY, if any, sets the
                // list order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed: the `SupportSQLiteQuery` came from the caller and is not
            // a pooled `RoomSQLiteQuery` acquired here.
            _cursor.close();
        }
    }

    @Override
    public List<NotesCategoryTreeEntity> rawQueryForFolder(SupportSQLiteQuery _internalQuery) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
            final List<NotesCategoryTreeEntity> _result = new ArrayList<NotesCategoryTreeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotesCategoryTreeEntity _item;
                // The converter reads the row the loop just moved to; it never moves the cursor
                // itself, so the loop alone controls iteration.
                _item = __entityCursorConverter_comSamsungAndroidSupportSenlNtDataDatabaseCoreDocumentEntityNotesCategoryTreeEntity(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public int delete(NotesDocumentTextSearchEntity entity) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        // A transaction around a single statement makes a failure roll back cleanly and lets this
        // call nest inside a caller's transaction.
        __db.beginTransaction();
        try {
            // `handle` binds the entity, runs the prepared DELETE, and returns its affected-row
            // count, which is added to the zero-started total.
            _total += __deletionAdapterOfNotesDocumentTextSearchEntity.handle(entity);
            // Marking success before `endTransaction` is what commits. If `handle` throws, this
            // line is skipped and the finally block rolls back.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            // Runs on both paths, so the transaction is always closed; without the success mark it
            // rolls back.
            __db.endTransaction();
        }
    }

    @Override
    public void insert(NotesDocumentTextSearchEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity's three columns and executes the prepared INSERT OR IGNORE on the
            // open transaction.
            __insertionAdapterOfNotesDocumentTextSearchEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(NotesDocumentTextSearchEntity entity) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Under OR ABORT, a constraint failure throws out of `handle`, so the success mark
            // below is skipped and the transaction rolls back.
            _total += __updateAdapterOfNotesDocumentTextSearchEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Pair<AtomicInteger, AtomicInteger> upsert(final NotesDocumentTextSearchEntity entity) {
        // Unlike the other write methods, this one opens its transaction without the
        // suspending-transaction check first.
        __db.beginTransaction();
        try {
            // The base class's own implementation runs here, inside the transaction already open
            // on `__db`.
            Pair<AtomicInteger, AtomicInteger> _result = super.upsert(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(Collection<? extends NotesDocumentTextSearchEntity> entityList) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // `handleMultiple` runs the prepared DELETE once per element and sums the counts; an
            // exception on any element rolls back the deletes before it too.
            _total += __deletionAdapterOfNotesDocumentTextSearchEntity.handleMultiple(entityList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(Collection<? extends NotesDocumentTextSearchEntity> entityList) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element is bound and executed in turn with the same prepared UPDATE; entities
            // whose key matches no row add 0 to the total.
            _total += __updateAdapterOfNotesDocumentTextSearchEntity.handleMultiple(entityList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final Collection<? extends NotesDocumentTextSearchEntity> entityList) {
        __db.beginTransaction();
        try {
            // Whatever the base implementation writes for each entity joins this single
            // transaction and commits only when the success mark below is reached.
            super.upsert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
