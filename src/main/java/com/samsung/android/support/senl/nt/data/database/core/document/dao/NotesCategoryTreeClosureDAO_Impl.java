/*
 * Implements the category closure-table DAO on a RoomDatabase. The relationship and depth-limit
 * checks run the superclass logic inside a database transaction. The row, depth and relationship
 * lookups run fixed SQL against category_tree_closure directly. Each transaction wrapper commits
 * only when the superclass call returns normally, so a thrown exception leaves the work rolled
 * back. Each query binds its arguments and reads the cursor, then closes the cursor and releases
 * the pooled statement in a finally block, so both are freed even when reading fails.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesCategoryTreeClosureDAO_Impl extends NotesCategoryTreeClosureDAO {
  // Database that every query and transaction goes through; it is set once in the constructor and
  // never replaced.
  private final RoomDatabase __db;

  public NotesCategoryTreeClosureDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // No type converters are needed because every column read here is either a string or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public InvalidParentFolderException.Info checkRelationShip(String uuid, String parentUuid) {
    // setTransactionSuccessful is reached only after the superclass check returns, so if it
    // throws, endTransaction in the finally block rolls back instead of committing.
    __db.beginTransaction();
    try {
      final InvalidParentFolderException.Info _result = super.checkRelationShip(uuid, parentUuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> entities) {
    // Same transaction wrapper as the single-uuid overload, around the check for a whole
    // collection of tree entities.
    __db.beginTransaction();
    try {
      final InvalidParentFolderException.Info _result = super.checkRelationShip(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> entities,
      String parentUuid) {
    // Same wrapper; the result comes from the superclass check of the entities against the given
    // parentUuid.
    __db.beginTransaction();
    try {
      final InvalidParentFolderException.Info _result = super.checkRelationShip(entities, parentUuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InvalidParentFolderException.Info checkRelationShipByUuids(Collection<String> uuids, String parentUuid) {
    // Same wrapper, for a collection of uuids checked against one parentUuid.
    __db.beginTransaction();
    try {
      final InvalidParentFolderException.Info _result = super.checkRelationShipByUuids(uuids, parentUuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotesCategoryTreeClosureEntity> getEntities(String descendant) {
    // Returns every closure row whose descendant column equals the argument, with ancestor,
    // descendant and depth filled in; the list is empty when nothing matches.
    final String _sql = "SELECT * FROM category_tree_closure WHERE descendant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and NULL = NULL is not true in SQL, so the query then
    // matches no row and the list is empty.
    if (descendant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, descendant);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow fails
      // at once if a column is absent from the result.
      final int _cursorIndexOfAncestor = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestor");
      final int _cursorIndexOfDescendant = CursorUtil.getColumnIndexOrThrow(_cursor, "descendant");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
      // Sized from the row count so the list does not need to grow while rows are added.
      final List<NotesCategoryTreeClosureEntity> _result = new ArrayList<NotesCategoryTreeClosureEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesCategoryTreeClosureEntity _item;
        _item = new NotesCategoryTreeClosureEntity();
        final String _tmpAncestor;
        if (_cursor.isNull(_cursorIndexOfAncestor)) {
          _tmpAncestor = null;
        } else {
          _tmpAncestor = _cursor.getString(_cursorIndexOfAncestor);
        }
        _item.setAncestor(_tmpAncestor);
        final String _tmpDescendant;
        if (_cursor.isNull(_cursorIndexOfDescendant)) {
          _tmpDescendant = null;
        } else {
          _tmpDescendant = _cursor.getString(_cursorIndexOfDescendant);
        }
        _item.setDescendant(_tmpDescendant);
        final int _tmpDepth;
        // depth is read with getInt and no null check, unlike the two string columns above.
        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
        _item.setDepth(_tmpDepth);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Collection<String> getFoldersWithRelationShip(Collection<String> uuids, String parentUuid) {
    __db.beginTransaction();
    try {
      final Collection<String> _result = super.getFoldersWithRelationShip(uuids, parentUuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getMaxChildDepth(String ancestor) {
    // Largest depth among the rows whose ancestor is the argument. An aggregate without GROUP BY
    // yields one row even when nothing matches, with MAX giving NULL, so the result is then
    // whatever getInt returns for a NULL column.
    final String _sql = "SELECT MAX(depth) FROM category_tree_closure WHERE ancestor = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ancestor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ancestor);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMaxDepth(String uuid) {
    // Same as getMaxChildDepth but filtered on descendant: the largest depth among rows where uuid
    // is the descendant.
    final String _sql = "SELECT MAX(depth) FROM category_tree_closure WHERE descendant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasRelationShip(String ancestor, String descendant) {
    // COUNT(*) > 0 makes SQLite return 1 when at least one row links this ancestor to this
    // descendant and 0 otherwise; a matching pair gives 1, which becomes true below.
    final String _sql = "SELECT COUNT(*) > 0 FROM category_tree_closure WHERE ancestor = ? AND descendant = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ancestor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ancestor);
    }
    // Second placeholder, for descendant, bound with the same null rule as the first.
    _argIndex = 2;
    if (descendant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, descendant);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isDepthBiggerThanLimit(String uuid, String parentUuid) {
    // Runs the superclass depth-limit check in a transaction, with the same rule as the other
    // wrappers: it commits only when the call returns normally.
    __db.beginTransaction();
    try {
      final boolean _result = super.isDepthBiggerThanLimit(uuid, parentUuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
