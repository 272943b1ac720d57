/*
 * Runs read queries on the sdoc table through a Room database held in a single field, and turns
 * result rows into MainListEntry objects. The count query binds one argument into a pooled
 * statement, reads the first column of the first row, and then returns both the cursor and the
 * statement. Both raw-query methods run a query supplied by the caller. They look up each known
 * column by name once, then copy only the columns that are present into a new MainListEntry for
 * every row, so a query may select any subset of columns. The LiveData variant runs the same
 * mapping again whenever Room's invalidation tracker reports that the sdoc table has changed.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesOldDocumentDAO_Impl extends NotesOldDocumentDAO {
  // Database that every query here runs against. It is set once in the constructor and is also
  // captured by the LiveData callable, which reads through it on each refresh.
  private final RoomDatabase __db;

  // Only stores the database reference. No query runs and no column lookup happens until one of
  // the query methods is called.
  public NotesOldDocumentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list because nothing here needs a converter instance supplied by the
  // database. The blob-to-text step for content calls a static NotesDataConverter method directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int getAll_OldNotes_Count(int isDeleted) {
    // SQLite's LIKE ignores ASCII case by default, so a path ending in ".SDOC" is counted as well.
    // The '%' wildcard allows any prefix, including an empty one.
    final String _sql = "SELECT COUNT(doc.UUID) FROM sdoc AS doc WHERE doc.mdeSpaceId='' AND doc.isDeleted=? AND doc.filePath LIKE '%.sdoc'";
    // The statement comes from Room's shared pool, sized for one bound argument. It must be
    // released after use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1, matching the single '?' in the SQL. The int argument is widened to
    // long for binding.
    _statement.bindLong(_argIndex, isDeleted);
    // Room check that rejects running this blocking query from inside a suspending transaction. It
    // runs before the cursor is opened, so a rejected call leaves nothing to close.
    __db.assertNotSuspendingTransaction();
    // The false flag skips copying the cursor into memory, and the null means no cancellation
    // signal, so the query cannot be cancelled part-way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields exactly one row, so the zero branch only covers a cursor that
      // unexpectedly has no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. This runs on success and
      // on exception alike, so neither resource leaks when the read fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MainListEntry> rawQuery(final SupportSQLiteQuery query) {
    // Room check that rejects running this blocking query from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The query object belongs to the caller. Unlike the pooled statement in the count method, it
    // is never released here.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Each index is looked up once before the loop, and -1 marks a column absent from this
      // result. Every per-row block below tests for -1, so selecting a narrow projection does not
      // fail.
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
      // The cursor column is named isSaving but feeds setIsSavingByWhichPid. Renaming either side
      // breaks the mapping without any error, because an unknown name just gives -1.
      final int _cursorIndexOfIsSaving = CursorUtil.getColumnIndex(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
      // This column name uses underscores, unlike the others, and must match the table exactly, or
      // recycleBinTimeMoved silently stays at its default.
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndex(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndex(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndex(_cursor, "displayTitle");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndex(_cursor, "saveType");
      // firstOpendAt is spelled this way in both the column lookup and the setter. Correcting the
      // spelling on only one side would make the column read as absent.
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
      // The list is pre-sized to the row count so it does not grow while rows are added.
      final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits every row exactly once
      // and skips the loop when there are no rows.
      while(_cursor.moveToNext()) {
        final MainListEntry _item;
        // A new entry is built for each row, so values never carry over from one row to the next.
        _item = new MainListEntry();
        // The id is read into a boxed Long so that a SQL NULL reaches the entry as null instead of
        // 0.
        if (_cursorIndexOfId != -1) {
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfId);
          }
          _item.setId(_tmp);
        }
        if (_cursorIndexOfUuid != -1) {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
          }
          _item.setUuid(_tmp_1);
        }
        // Primitive fields are read with no isNull check. The Android cursor reads NULL as 0, so a
        // NULL isDeleted looks the same as a stored 0.
        if (_cursorIndexOfIsDeleted != -1) {
          _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
        }
        if (_cursorIndexOfIsDirty != -1) {
          _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
        }
        if (_cursorIndexOfTitle != -1) {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfTitle);
          }
          _item.setTitle(_tmp_2);
        }
        if (_cursorIndexOfRecommendedTitle != -1) {
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRecommendedTitle);
          }
          _item.setRecommendedTitle(_tmp_3);
        }
        // content is stored as a blob and turned into a String by NotesDataConverter.byteToString.
        // A NULL blob is passed to the converter as null, so the converter decides what a missing
        // body becomes.
        if (_cursorIndexOfContent != -1) {
          final String _tmp_4;
          final byte[] _tmp_5;
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getBlob(_cursorIndexOfContent);
          }
          _tmp_4 = NotesDataConverter.byteToString(_tmp_5);
          _item.setContent(_tmp_4);
        }
        // Unlike content, displayContent is handed to the entry as raw bytes with no conversion.
        if (_cursorIndexOfDisplayContent != -1) {
          final byte[] _tmp_6;
          if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getBlob(_cursorIndexOfDisplayContent);
          }
          _item.setDisplayContent(_tmp_6);
        }
        // Timestamps are read as long with no null check, so a NULL createdAt or lastModifiedAt
        // becomes 0.
        if (_cursorIndexOfCreatedAt != -1) {
          _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        }
        if (_cursorIndexOfLastModifiedAt != -1) {
          _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
        }
        if (_cursorIndexOfVrUuid != -1) {
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfVrUuid)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfVrUuid);
          }
          _item.setVrUuid(_tmp_7);
        }
        if (_cursorIndexOfContentUuid != -1) {
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfContentUuid)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfContentUuid);
          }
          _item.setContentUuid(_tmp_8);
        }
        // Content types use a boxed Integer, so a NULL type stays distinguishable from a stored 0.
        if (_cursorIndexOfFirstContentType != -1) {
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfFirstContentType);
          }
          _item.setFirstContentType(_tmp_9);
        }
        if (_cursorIndexOfSecondContentType != -1) {
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfSecondContentType);
          }
          _item.setSecondContentType(_tmp_10);
        }
        if (_cursorIndexOfStrokeUuid != -1) {
          final String _tmp_11;
          if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getString(_cursorIndexOfStrokeUuid);
          }
          _item.setStrokeUuid(_tmp_11);
        }
        // strokeRatio is read as a float into a boxed Float, so a NULL value remains null.
        if (_cursorIndexOfStrokeRatio != -1) {
          final Float _tmp_12;
          if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getFloat(_cursorIndexOfStrokeRatio);
          }
          _item.setStrokeRatio(_tmp_12);
        }
        if (_cursorIndexOfCategoryUuid != -1) {
          final String _tmp_13;
          if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getString(_cursorIndexOfCategoryUuid);
          }
          _item.setCategoryUuid(_tmp_13);
        }
        // filePath is copied as stored. The count method's '.sdoc' filter is not applied here.
        if (_cursorIndexOfFilePath != -1) {
          final String _tmp_14;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getString(_cursorIndexOfFilePath);
          }
          _item.setFilePath(_tmp_14);
        }
        if (_cursorIndexOfIsFavorite != -1) {
          _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
        }
        if (_cursorIndexOfIsLock != -1) {
          _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
        }
        if (_cursorIndexOfIsSaving != -1) {
          _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSaving));
        }
        // The reminder trigger time is a long and the request code is an int. Both read NULL as 0.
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
        // displayTitle is kept as raw bytes, like displayContent.
        if (_cursorIndexOfDisplayTitle != -1) {
          final byte[] _tmp_15;
          if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getBlob(_cursorIndexOfDisplayTitle);
          }
          _item.setDisplayTitle(_tmp_15);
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
        // The mde string columns keep NULL as null. This matters because the count method treats
        // an empty mdeSpaceId differently from a NULL one.
        if (_cursorIndexOfMdeSpaceId != -1) {
          final String _tmp_16;
          if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getString(_cursorIndexOfMdeSpaceId);
          }
          _item.setMdeSpaceId(_tmp_16);
        }
        if (_cursorIndexOfMdeItemId != -1) {
          final String _tmp_17;
          if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _cursor.getString(_cursorIndexOfMdeItemId);
          }
          _item.setMdeItemId(_tmp_17);
        }
        if (_cursorIndexOfMdeExtra != -1) {
          final String _tmp_18;
          if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _cursor.getString(_cursorIndexOfMdeExtra);
          }
          _item.setMdeExtra(_tmp_18);
        }
        if (_cursorIndexOfMdeGroupId != -1) {
          final String _tmp_19;
          if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _cursor.getString(_cursorIndexOfMdeGroupId);
          }
          _item.setMdeGroupId(_tmp_19);
        }
        if (_cursorIndexOfMdeOwnerId != -1) {
          final String _tmp_20;
          if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _cursor.getString(_cursorIndexOfMdeOwnerId);
          }
          _item.setMdeOwnerId(_tmp_20);
        }
        // The handwriting height and the delete-recommended flag are plain ints, so NULL reads as
        // 0.
        if (_cursorIndexOfFirstHandwritingHeight != -1) {
          _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
        }
        if (_cursorIndexOfDeleteRecommended != -1) {
          _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
        }
        if (_cursorIndexOfAbsolutePath != -1) {
          final String _tmp_21;
          if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _cursor.getString(_cursorIndexOfAbsolutePath);
          }
          _item.setAbsolutePath(_tmp_21);
        }
        // Both background colours are read as int with no null check.
        if (_cursorIndexOfBackgroundColor != -1) {
          _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
        }
        if (_cursorIndexOfBackgroundColorInverted != -1) {
          _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
        }
        if (_cursorIndexOfLockAccountGuid != -1) {
          final String _tmp_22;
          if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _cursor.getString(_cursorIndexOfLockAccountGuid);
          }
          _item.setLockAccountGuid(_tmp_22);
        }
        if (_cursorIndexOfCorrupted != -1) {
          _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
        }
        // pageMode is the last column mapped. Every block reads its own cached index, so the order
        // of these blocks does not affect the result.
        if (_cursorIndexOfPageMode != -1) {
          _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
        }
        // The entry is added even when the query selected none of the known columns, so such rows
        // appear as all-default entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here, on success or on exception. The caller's query object is
      // left untouched.
      _cursor.close();
    }
  }

  @Override
  public LiveData<List<MainListEntry>> rawQuery_LiveData(final SupportSQLiteQuery query) {
    // The false flag means each refresh does not run inside a transaction. The callable is created
    // once and reused for every refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sdoc"}, false, new Callable<List<MainListEntry>>() {
      @Override
      public List<MainListEntry> call() throws Exception {
        // The same query object is run on every refresh, so its SQL and bound arguments are fixed
        // when the LiveData is created.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Column indexes are looked up again on every refresh because each run opens a new
          // cursor.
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
          // As in rawQuery, the isSaving column feeds setIsSavingByWhichPid.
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
          // A new list is built on each refresh, so observers receive a separate list for every
          // change.
          final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MainListEntry _item;
            // This mapping repeats rawQuery field by field. Adding or renaming a column means
            // changing both methods, or the two paths return differently filled entries.
            _item = new MainListEntry();
            if (_cursorIndexOfId != -1) {
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfId);
              }
              _item.setId(_tmp);
            }
            if (_cursorIndexOfUuid != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUuid)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
              }
              _item.setUuid(_tmp_1);
            }
            if (_cursorIndexOfIsDeleted != -1) {
              _item.setIsDeleted(_cursor.getInt(_cursorIndexOfIsDeleted));
            }
            if (_cursorIndexOfIsDirty != -1) {
              _item.setIsDirty(_cursor.getInt(_cursorIndexOfIsDirty));
            }
            if (_cursorIndexOfTitle != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTitle);
              }
              _item.setTitle(_tmp_2);
            }
            if (_cursorIndexOfRecommendedTitle != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfRecommendedTitle);
              }
              _item.setRecommendedTitle(_tmp_3);
            }
            // The content blob goes through the same static converter as in rawQuery, including a
            // NULL blob passed on as null.
            if (_cursorIndexOfContent != -1) {
              final String _tmp_4;
              final byte[] _tmp_5;
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getBlob(_cursorIndexOfContent);
              }
              _tmp_4 = NotesDataConverter.byteToString(_tmp_5);
              _item.setContent(_tmp_4);
            }
            if (_cursorIndexOfDisplayContent != -1) {
              final byte[] _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getBlob(_cursorIndexOfDisplayContent);
              }
              _item.setDisplayContent(_tmp_6);
            }
            if (_cursorIndexOfCreatedAt != -1) {
              _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            }
            if (_cursorIndexOfLastModifiedAt != -1) {
              _item.setLastModifiedAt(_cursor.getLong(_cursorIndexOfLastModifiedAt));
            }
            if (_cursorIndexOfVrUuid != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfVrUuid)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfVrUuid);
              }
              _item.setVrUuid(_tmp_7);
            }
            if (_cursorIndexOfContentUuid != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfContentUuid)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfContentUuid);
              }
              _item.setContentUuid(_tmp_8);
            }
            if (_cursorIndexOfFirstContentType != -1) {
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfFirstContentType);
              }
              _item.setFirstContentType(_tmp_9);
            }
            if (_cursorIndexOfSecondContentType != -1) {
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfSecondContentType);
              }
              _item.setSecondContentType(_tmp_10);
            }
            if (_cursorIndexOfStrokeUuid != -1) {
              final String _tmp_11;
              if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursor.getString(_cursorIndexOfStrokeUuid);
              }
              _item.setStrokeUuid(_tmp_11);
            }
            if (_cursorIndexOfStrokeRatio != -1) {
              final Float _tmp_12;
              if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getFloat(_cursorIndexOfStrokeRatio);
              }
              _item.setStrokeRatio(_tmp_12);
            }
            if (_cursorIndexOfCategoryUuid != -1) {
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfCategoryUuid);
              }
              _item.setCategoryUuid(_tmp_13);
            }
            if (_cursorIndexOfFilePath != -1) {
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfFilePath)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfFilePath);
              }
              _item.setFilePath(_tmp_14);
            }
            if (_cursorIndexOfIsFavorite != -1) {
              _item.setIsFavorite(_cursor.getInt(_cursorIndexOfIsFavorite));
            }
            if (_cursorIndexOfIsLock != -1) {
              _item.setIsLock(_cursor.getInt(_cursorIndexOfIsLock));
            }
            // isSaving maps to setIsSavingByWhichPid here as well.
            if (_cursorIndexOfIsSaving != -1) {
              _item.setIsSavingByWhichPid(_cursor.getInt(_cursorIndexOfIsSaving));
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
            // displayTitle stays raw bytes on this path too.
            if (_cursorIndexOfDisplayTitle != -1) {
              final byte[] _tmp_15;
              if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursor.getBlob(_cursorIndexOfDisplayTitle);
              }
              _item.setDisplayTitle(_tmp_15);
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
            // mdeSpaceId keeps NULL as null, matching rawQuery.
            if (_cursorIndexOfMdeSpaceId != -1) {
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfMdeSpaceId);
              }
              _item.setMdeSpaceId(_tmp_16);
            }
            if (_cursorIndexOfMdeItemId != -1) {
              final String _tmp_17;
              if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getString(_cursorIndexOfMdeItemId);
              }
              _item.setMdeItemId(_tmp_17);
            }
            if (_cursorIndexOfMdeExtra != -1) {
              final String _tmp_18;
              if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getString(_cursorIndexOfMdeExtra);
              }
              _item.setMdeExtra(_tmp_18);
            }
            if (_cursorIndexOfMdeGroupId != -1) {
              final String _tmp_19;
              if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getString(_cursorIndexOfMdeGroupId);
              }
              _item.setMdeGroupId(_tmp_19);
            }
            if (_cursorIndexOfMdeOwnerId != -1) {
              final String _tmp_20;
              if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getString(_cursorIndexOfMdeOwnerId);
              }
              _item.setMdeOwnerId(_tmp_20);
            }
            if (_cursorIndexOfFirstHandwritingHeight != -1) {
              _item.setFirstHandwritingHeight(_cursor.getInt(_cursorIndexOfFirstHandwritingHeight));
            }
            if (_cursorIndexOfDeleteRecommended != -1) {
              _item.setDeleteRecommended(_cursor.getInt(_cursorIndexOfDeleteRecommended));
            }
            if (_cursorIndexOfAbsolutePath != -1) {
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfAbsolutePath);
              }
              _item.setAbsolutePath(_tmp_21);
            }
            if (_cursorIndexOfBackgroundColor != -1) {
              _item.setBackgroundColor(_cursor.getInt(_cursorIndexOfBackgroundColor));
            }
            if (_cursorIndexOfBackgroundColorInverted != -1) {
              _item.setBackgroundColorInverted(_cursor.getInt(_cursorIndexOfBackgroundColorInverted));
            }
            if (_cursorIndexOfLockAccountGuid != -1) {
              final String _tmp_22;
              if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
                _tmp_22 = null;
              } else {
                _tmp_22 = _cursor.getString(_cursorIndexOfLockAccountGuid);
              }
              _item.setLockAccountGuid(_tmp_22);
            }
            if (_cursorIndexOfCorrupted != -1) {
              _item.setCorrupted(_cursor.getInt(_cursorIndexOfCorrupted));
            }
            if (_cursorIndexOfPageMode != -1) {
              _item.setPageMode(_cursor.getInt(_cursorIndexOfPageMode));
            }
            // Each row's entry is appended in cursor order, so ordering comes entirely from the
            // caller's SQL.
            _result.add(_item);
          }
          // The list returned here becomes the LiveData's new value. An exception thrown in this
          // callable is not caught here.
          return _result;
        } finally {
          // Closes this refresh's cursor, including when mapping throws, so repeated refreshes do
          // not leave cursors open.
          _cursor.close();
        }
      }
    });
  }
}
