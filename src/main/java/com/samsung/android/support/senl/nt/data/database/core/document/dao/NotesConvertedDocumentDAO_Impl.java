/*
 * Reads converted-document data from the sdoc table through one RoomDatabase handle that every
 * method shares. One method counts the distinct sdoc UUIDs that have a matching mapped_document
 * row. The other two run a query built by the caller and turn each cursor row into a
 * MainListEntry, finding columns by name, so a query may select any subset of the columns listed
 * here. The blocking variants run on the calling thread and close their cursor before returning.
 * The LiveData variant hands the same row mapping to a callable that Room runs again whenever the
 * sdoc table is invalidated.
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

/**
 * Final DAO whose only state is the database handle, so what each method returns depends only on
 * that handle, the bound argument or the query passed in, and the current table contents.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesConvertedDocumentDAO_Impl extends NotesConvertedDocumentDAO {
  // Database that every query runs against, set once in the constructor. The LiveData callable
  // captures it too, so it keeps being used for as long as that LiveData is observed and
  // re-queried.
  private final RoomDatabase __db;

  // Stores the handle without opening or querying anything, so building this object does no
  // database work.
  public NotesConvertedDocumentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list because NotesDataConverter is only called through its static
  // byteToString method. No converter instance has to be supplied to this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Blocking count of converted documents for one deleted state. The isDeleted argument is bound
  // as an integer and compared with sdoc.isDeleted for equality, so the caller picks which state
  // is counted.
  @Override
  public int getAll_ConvertedCount(int isDeleted) {
    // The inner SELECT keeps only sdoc rows with an empty mdeSpaceId and the requested isDeleted.
    // Rows whose mdeSpaceId is NULL fail the = '' test in SQL and are dropped. The inner join then
    // keeps sdoc rows that have at least one mapped_document row with the same UUID.
    // COUNT(DISTINCT) collapses the duplicates the join creates. Example: document A with two
    // mapping rows and document B with one give three joined rows but a result of 2, and a
    // document with no mapping row adds nothing.
    final String _sql = "SELECT COUNT(DISTINCT sdoc.UUID) FROM (SELECT * FROM sdoc WHERE mdeSpaceId = '' AND isDeleted = ?) AS sdoc INNER JOIN mapped_document AS map ON sdoc.UUID = map.UUID";
    // Takes a pooled statement sized for one bind argument. It has to be handed back with release
    // in the finally block below, or the pool entry is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind positions start at 1, so the single ? in the SQL is position 1.
    int _argIndex = 1;
    // Binds the int through bindLong. SQLite stores integers as 64-bit values, so the widening
    // changes nothing in the comparison.
    _statement.bindLong(_argIndex, isDeleted);
    // Room checks here that this blocking call is not made inside a suspending transaction, and
    // throws before any query runs if it is.
    __db.assertNotSuspendingTransaction();
    // Runs the statement without copying the cursor and without a cancellation signal, so the
    // cursor reads live results and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate COUNT returns exactly one row, so moveToFirst normally succeeds and column 0
      // holds the count.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Falls back to 0 when the cursor has no row at all, so the caller gets a number rather
        // than an exception.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled statement released second, and both happen in
      // finally, so an exception from getInt still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking query for a caller-built SupportSQLiteQuery that turns every row into a
  // MainListEntry. The query decides the tables, the filter and the order. This method only maps
  // the selected columns, by name, onto the entry's setters, and returns an empty list when no row
  // matches.
  @Override
  public List<MainListEntry> rawQuery(SupportSQLiteQuery query) {
    // Same check as in the count method: this blocking read may not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query as given. No arguments are bound here, so any placeholders must already be
    // bound inside the query object.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // CursorUtil.getColumnIndex returns -1 when the query did not select a column. Each lookup
      // is done once, before the loop, and each setter below is guarded by its index, so a query
      // that selects only a few columns still works. Unselected fields keep whatever default
      // MainListEntry gives them.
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
      // The cursor column is named isSaving while the entry setter is setIsSavingByWhichPid, so a
      // query must select the column under the name isSaving, or with that alias, for the value to
      // be copied.
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndex(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndex(_cursor, "reminderRequestCode");
      // This column name uses underscores, unlike its neighbours, and the lookup is by exact name,
      // so an alias in the query must match it exactly.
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
      // Presizes the list with the cursor's row count so that adding entries does not grow the
      // backing array. Asking for the count can make the cursor run the whole query before the
      // loop starts.
      final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop. A
      // query with no rows returns the empty list.
      while(_cursor.moveToNext()) {
        final MainListEntry _item;
        _item = new MainListEntry();
        // The id goes through a nullable Long. A NULL _id becomes null instead of 0, so a caller
        // can tell a missing id from id 0.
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
        // Primitive columns such as isDeleted skip the isNull check. For a NULL value, Android's
        // SQLite cursor returns 0 from getInt, so NULL and 0 reach the entry the same way.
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
        // The converter is called even when the column is NULL, with a null array, so what it does
        // with null decides the entry's content value.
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
        // displayContent is handed over as raw bytes with no conversion, unlike content just
        // above.
        if (_cursorIndexOfDisplayContent != -1) {
          final byte[] _tmp_6;
          if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getBlob(_cursorIndexOfDisplayContent);
          }
          _item.setDisplayContent(_tmp_6);
        }
        // Timestamps such as createdAt are read with getLong into primitive setters, so a NULL
        // value arrives as 0.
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
        // The content-type columns keep their NULL: an Integer wrapper carries null through, so
        // the entry can tell 'not set' apart from type 0.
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
        // strokeRatio is read as a nullable Float, so NULL stays null instead of becoming 0.0.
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
        // Reads the isSaving column found above as a plain int, so NULL becomes 0 here as well.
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
        // displayTitle is kept as raw bytes, with the same null handling as displayContent. Only
        // content goes through the string converter.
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
        // mdeSpaceId is copied as a nullable String, so an entry can hold NULL, an empty string or
        // a real id. Only the empty string passes the filter in getAll_ConvertedCount.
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
        // The remaining int columns, from firstHandwritingHeight through pageMode, follow the
        // primitive rule: NULL is read as 0.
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
        // lockAccountGuid is one of the nullable String columns and keeps NULL as null.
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
        // Entries are added in cursor order, so the list keeps whatever ORDER BY the caller's
        // query used.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query object passed in is not released by this method.
      _cursor.close();
    }
  }

  // Observable form of rawQuery. It returns at once without querying. Room runs the callable below
  // on its own executor when the LiveData becomes active and again after each invalidation of the
  // observed table, and each run yields a new list.
  @Override
  public LiveData<List<MainListEntry>> rawQuery_LiveData(SupportSQLiteQuery query) {
    // Only sdoc is named as the observed table and the callable does not run in a transaction.
    // Writes to sdoc trigger a re-run, while writes to other tables the query may read, such as
    // mapped_document, do not by themselves trigger one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sdoc"}, false, new Callable<List<MainListEntry>>() {
      @Override
      public List<MainListEntry> call() throws Exception {
        // Unlike rawQuery there is no suspending-transaction check before this read. It opens a
        // new cursor on each run.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Column positions are looked up again on every run, because each run gets a new cursor.
          // A missing column gives -1 and its setter is skipped, as in rawQuery.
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
          // As in rawQuery, the isSaving column fills setIsSavingByWhichPid.
          final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndex(_cursor, "isSaving");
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
          // Presized from this run's row count. A run that matches nothing posts an empty list,
          // not null.
          final List<MainListEntry> _result = new ArrayList<MainListEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MainListEntry _item;
            _item = new MainListEntry();
            // From here the mapping matches rawQuery field for field, so both methods fill the
            // same MainListEntry values from the same row. A change to one copy has to be made in
            // the other for the two to stay equal.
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
            // NULL in a primitive column such as isDeleted is read as 0, as in rawQuery.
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
            // content goes through NotesDataConverter.byteToString, and a NULL blob is passed as a
            // null array, as in rawQuery.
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
            // displayContent stays as raw bytes here too.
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
            // strokeRatio keeps NULL through a Float wrapper.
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
            // displayTitle is copied as raw bytes, with no string conversion.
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
            // mdeSpaceId keeps the difference between NULL and an empty string, as in the blocking
            // version.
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
            // Keeps the cursor's row order, so the posted list follows the query's ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally on every run, even when mapping throws. Room then
          // surfaces that exception for the refresh.
          _cursor.close();
        }
      }
    });
  }
}
