package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.database.core.converter.NotesDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.DocSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.FeedSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Float;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDocumentDAO_Impl extends SyncDocumentDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesDocumentEntity> __insertionAdapterOfNotesDocumentEntity;

  private final EntityDeletionOrUpdateAdapter<NotesDocumentEntity> __updateAdapterOfNotesDocumentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCategoryUuidInternal;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCategoryUuidInternalWithServeTimestampIncrease;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuidDb;

  private final SharedSQLiteStatement __preparedStmtOfMoveToRecycleBinByCategory;

  private final SharedSQLiteStatement __preparedStmtOfRestoreByCategory;

  private final SharedSQLiteStatement __preparedStmtOfSetDisplayContent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAccountGuidByUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryByCategoryUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCorrupted;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMappedAt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecommendedTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecycleBinTimeMoved;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSaving;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStrippedContents;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDeleted;

  private final SharedSQLiteStatement __preparedStmtOfSetLastMappedAtList;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryServerTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfMoveAllToRoot;

  private final SharedSQLiteStatement __preparedStmtOfRepairOldSharedNotesCategoryUuid;

  private final SharedSQLiteStatement __preparedStmtOfSetNoteFolder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityBySetNoteFolder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirtyAndTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirtyCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByDeleteSdocToDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBinInSync;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByRestoreSDoc;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByRestoreSDocInSync;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEntityByRecoverySDoc;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteFavoriteAndCategoryDirtyTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteFavoriteInSync;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCategory_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCategory_2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecycleBinResolverUpdateTimeMoved;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCreatedAt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateModifiedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFirstOpenedAt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMsConnectedNotes;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMsConnectedNotesId;

  private final SharedSQLiteStatement __preparedStmtOfSetMdeExtra;

  private final SharedSQLiteStatement __preparedStmtOfSetMdeItemId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllCoeditNotesAsRead;

  public SyncDocumentDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotesDocumentEntity = new EntityInsertionAdapter<NotesDocumentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `sdoc` (`accountType`,`accountName`,`strippedContent`,`serverTimestamp`,`categoryserverTimestamp`,`categoryisDirty`,`noteName`,`msSyncAccountId`,`msSyncDocumentUuid`,`msLastSyncTime`,`UUID`,`_id`,`isDeleted`,`isDirty`,`title`,`recommendedTitle`,`content`,`createdAt`,`lastModifiedAt`,`vrUUID`,`contentUUID`,`firstContentType`,`secondContentType`,`strokeUUID`,`strokeRatio`,`categoryUUID`,`filePath`,`isFavorite`,`isLock`,`isSaving`,`reminderTriggerTime`,`reminderRequestCode`,`recycle_bin_time_moved`,`contentSecureVersion`,`size`,`displayContent`,`saveType`,`firstOpendAt`,`secondOpenedAt`,`lastOpenedAt`,`importedAt`,`recommendedAt`,`lastMappedAt`,`mdeSpaceId`,`mdeItemId`,`mdeExtra`,`mdeGroupId`,`mdeOwnerId`,`firstHandwritingHeight`,`deleteRecommended`,`displayTitle`,`absolutePath`,`backgroundColor`,`backgroundColorInverted`,`lockAccountGuid`,`corrupted`,`pageMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesDocumentEntity entity) {
        if (entity.getAccountType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAccountType());
        }
        if (entity.getAccountName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccountName());
        }
        final byte[] _tmp = NotesDataConverter.stringToByteArray(entity.getStrippedContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        if (entity.getServerTimestamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getServerTimestamp());
        }
        if (entity.getCategoryServerTimeStamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCategoryServerTimeStamp());
        }
        statement.bindLong(6, entity.getCategoryIsDirty());
        if (entity.getNoteName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNoteName());
        }
        if (entity.getMsSyncAccountId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMsSyncAccountId());
        }
        if (entity.getMsSyncDocumentUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMsSyncDocumentUuid());
        }
        statement.bindLong(10, entity.getMsLastSyncTime());
        if (entity.getUuid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getUuid());
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getId());
        }
        statement.bindLong(13, entity.getIsDeleted());
        statement.bindLong(14, entity.getIsDirty());
        if (entity.getTitle() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTitle());
        }
        if (entity.getRecommendedTitle() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getRecommendedTitle());
        }
        final byte[] _tmp_1 = NotesDataConverter.stringToByteArray(entity.getContent());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindBlob(17, _tmp_1);
        }
        statement.bindLong(18, entity.getCreatedAt());
        statement.bindLong(19, entity.getLastModifiedAt());
        if (entity.getVrUuid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVrUuid());
        }
        if (entity.getContentUuid() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getContentUuid());
        }
        if (entity.getFirstContentType() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getFirstContentType());
        }
        if (entity.getSecondContentType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getSecondContentType());
        }
        if (entity.getStrokeUuid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getStrokeUuid());
        }
        if (entity.getStrokeRatio() == null) {
          statement.bindNull(25);
        } else {
          statement.bindDouble(25, entity.getStrokeRatio());
        }
        if (entity.getCategoryUuid() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getCategoryUuid());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getFilePath());
        }
        statement.bindLong(28, entity.getIsFavorite());
        statement.bindLong(29, entity.getIsLock());
        statement.bindLong(30, entity.getIsSavingByWhichPid());
        statement.bindLong(31, entity.getReminderTriggerTime());
        statement.bindLong(32, entity.getReminderRequestCode());
        statement.bindLong(33, entity.getRecycleBinTimeMoved());
        statement.bindLong(34, entity.getContentSecureVersion());
        statement.bindLong(35, entity.getSize());
        if (entity.getDisplayContent() == null) {
          statement.bindNull(36);
        } else {
          statement.bindBlob(36, entity.getDisplayContent());
        }
        statement.bindLong(37, entity.getSaveType());
        statement.bindLong(38, entity.getFirstOpendAt());
        statement.bindLong(39, entity.getSecondOpenedAt());
        statement.bindLong(40, entity.getLastOpenedAt());
        statement.bindLong(41, entity.getImportedAt());
        statement.bindLong(42, entity.getRecommendedAt());
        statement.bindLong(43, entity.getLastMappedAt());
        if (entity.getMdeSpaceId() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getMdeSpaceId());
        }
        if (entity.getMdeItemId() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getMdeItemId());
        }
        if (entity.getMdeExtra() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getMdeExtra());
        }
        if (entity.getMdeGroupId() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getMdeGroupId());
        }
        if (entity.getMdeOwnerId() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getMdeOwnerId());
        }
        statement.bindLong(49, entity.getFirstHandwritingHeight());
        statement.bindLong(50, entity.getDeleteRecommended());
        if (entity.getDisplayTitle() == null) {
          statement.bindNull(51);
        } else {
          statement.bindBlob(51, entity.getDisplayTitle());
        }
        if (entity.getAbsolutePath() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getAbsolutePath());
        }
        statement.bindLong(53, entity.getBackgroundColor());
        statement.bindLong(54, entity.getBackgroundColorInverted());
        if (entity.getLockAccountGuid() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getLockAccountGuid());
        }
        statement.bindLong(56, entity.getCorrupted());
        statement.bindLong(57, entity.getPageMode());
      }
    };
    this.__updateAdapterOfNotesDocumentEntity = new EntityDeletionOrUpdateAdapter<NotesDocumentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `sdoc` SET `accountType` = ?,`accountName` = ?,`strippedContent` = ?,`serverTimestamp` = ?,`categoryserverTimestamp` = ?,`categoryisDirty` = ?,`noteName` = ?,`msSyncAccountId` = ?,`msSyncDocumentUuid` = ?,`msLastSyncTime` = ?,`UUID` = ?,`_id` = ?,`isDeleted` = ?,`isDirty` = ?,`title` = ?,`recommendedTitle` = ?,`content` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`vrUUID` = ?,`contentUUID` = ?,`firstContentType` = ?,`secondContentType` = ?,`strokeUUID` = ?,`strokeRatio` = ?,`categoryUUID` = ?,`filePath` = ?,`isFavorite` = ?,`isLock` = ?,`isSaving` = ?,`reminderTriggerTime` = ?,`reminderRequestCode` = ?,`recycle_bin_time_moved` = ?,`contentSecureVersion` = ?,`size` = ?,`displayContent` = ?,`saveType` = ?,`firstOpendAt` = ?,`secondOpenedAt` = ?,`lastOpenedAt` = ?,`importedAt` = ?,`recommendedAt` = ?,`lastMappedAt` = ?,`mdeSpaceId` = ?,`mdeItemId` = ?,`mdeExtra` = ?,`mdeGroupId` = ?,`mdeOwnerId` = ?,`firstHandwritingHeight` = ?,`deleteRecommended` = ?,`displayTitle` = ?,`absolutePath` = ?,`backgroundColor` = ?,`backgroundColorInverted` = ?,`lockAccountGuid` = ?,`corrupted` = ?,`pageMode` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final NotesDocumentEntity entity) {
        if (entity.getAccountType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAccountType());
        }
        if (entity.getAccountName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccountName());
        }
        final byte[] _tmp = NotesDataConverter.stringToByteArray(entity.getStrippedContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        if (entity.getServerTimestamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getServerTimestamp());
        }
        if (entity.getCategoryServerTimeStamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCategoryServerTimeStamp());
        }
        statement.bindLong(6, entity.getCategoryIsDirty());
        if (entity.getNoteName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNoteName());
        }
        if (entity.getMsSyncAccountId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMsSyncAccountId());
        }
        if (entity.getMsSyncDocumentUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMsSyncDocumentUuid());
        }
        statement.bindLong(10, entity.getMsLastSyncTime());
        if (entity.getUuid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getUuid());
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getId());
        }
        statement.bindLong(13, entity.getIsDeleted());
        statement.bindLong(14, entity.getIsDirty());
        if (entity.getTitle() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTitle());
        }
        if (entity.getRecommendedTitle() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getRecommendedTitle());
        }
        final byte[] _tmp_1 = NotesDataConverter.stringToByteArray(entity.getContent());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindBlob(17, _tmp_1);
        }
        statement.bindLong(18, entity.getCreatedAt());
        statement.bindLong(19, entity.getLastModifiedAt());
        if (entity.getVrUuid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVrUuid());
        }
        if (entity.getContentUuid() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getContentUuid());
        }
        if (entity.getFirstContentType() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getFirstContentType());
        }
        if (entity.getSecondContentType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getSecondContentType());
        }
        if (entity.getStrokeUuid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getStrokeUuid());
        }
        if (entity.getStrokeRatio() == null) {
          statement.bindNull(25);
        } else {
          statement.bindDouble(25, entity.getStrokeRatio());
        }
        if (entity.getCategoryUuid() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getCategoryUuid());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getFilePath());
        }
        statement.bindLong(28, entity.getIsFavorite());
        statement.bindLong(29, entity.getIsLock());
        statement.bindLong(30, entity.getIsSavingByWhichPid());
        statement.bindLong(31, entity.getReminderTriggerTime());
        statement.bindLong(32, entity.getReminderRequestCode());
        statement.bindLong(33, entity.getRecycleBinTimeMoved());
        statement.bindLong(34, entity.getContentSecureVersion());
        statement.bindLong(35, entity.getSize());
        if (entity.getDisplayContent() == null) {
          statement.bindNull(36);
        } else {
          statement.bindBlob(36, entity.getDisplayContent());
        }
        statement.bindLong(37, entity.getSaveType());
        statement.bindLong(38, entity.getFirstOpendAt());
        statement.bindLong(39, entity.getSecondOpenedAt());
        statement.bindLong(40, entity.getLastOpenedAt());
        statement.bindLong(41, entity.getImportedAt());
        statement.bindLong(42, entity.getRecommendedAt());
        statement.bindLong(43, entity.getLastMappedAt());
        if (entity.getMdeSpaceId() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getMdeSpaceId());
        }
        if (entity.getMdeItemId() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getMdeItemId());
        }
        if (entity.getMdeExtra() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getMdeExtra());
        }
        if (entity.getMdeGroupId() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getMdeGroupId());
        }
        if (entity.getMdeOwnerId() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getMdeOwnerId());
        }
        statement.bindLong(49, entity.getFirstHandwritingHeight());
        statement.bindLong(50, entity.getDeleteRecommended());
        if (entity.getDisplayTitle() == null) {
          statement.bindNull(51);
        } else {
          statement.bindBlob(51, entity.getDisplayTitle());
        }
        if (entity.getAbsolutePath() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getAbsolutePath());
        }
        statement.bindLong(53, entity.getBackgroundColor());
        statement.bindLong(54, entity.getBackgroundColorInverted());
        if (entity.getLockAccountGuid() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getLockAccountGuid());
        }
        statement.bindLong(56, entity.getCorrupted());
        statement.bindLong(57, entity.getPageMode());
        if (entity.getId() == null) {
          statement.bindNull(58);
        } else {
          statement.bindLong(58, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sdoc";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCategoryUuidInternal = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=1 , serverTimestamp=? , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=? WHERE categoryUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCategoryUuidInternalWithServeTimestampIncrease = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=1 , serverTimestamp=serverTimestamp+1 , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=categoryServerTimestamp+1 WHERE categoryUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuidDb = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sdoc WHERE UUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMoveToRecycleBinByCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=2 , recycle_bin_time_moved= ? , absolutePath=? , categoryisDirty=1 , categoryServerTimestamp=? WHERE categoryUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfRestoreByCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=0 , isDirty=1 , serverTimestamp=?   , categoryserverTimestamp=?   , categoryisDirty=1 WHERE categoryUUID=? AND isDeleted=2";
        return _query;
      }
    };
    this.__preparedStmtOfSetDisplayContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET displayContent =?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAccountGuidByUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET lockAccountGuid=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryByCategoryUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=? WHERE categoryUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCorrupted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET corrupted=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isFavorite=? , isDirty=1 , serverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMappedAt = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET lastMappedAt=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenedTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET firstOpendAt=? , secondOpenedAt=? , lastOpenedAt=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecommendedTitle = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET recommendedTitle=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecycleBinTimeMoved = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET recycle_bin_time_moved=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSaving = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isSaving=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStrippedContents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "INSERT OR REPLACE INTO text_search (sdocUUID, strippedContent, filePath) VALUES  (?, ?, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTitle = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET title=? , displayTitle=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET noteName=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastMappedAtList = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET lastMappedAt=?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryServerTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryserverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET serverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfMoveAllToRoot = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID='uncategorized:///' WHERE categoryUUID != 'trash:///'";
        return _query;
      }
    };
    this.__preparedStmtOfRepairOldSharedNotesCategoryUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID='shared:///' WHERE categoryUUID != 'shared:///' AND mdeSpaceId != '' AND categoryUUID !='coedit:///'";
        return _query;
      }
    };
    this.__preparedStmtOfSetNoteFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityBySetNoteFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , categoryUUID=? , categoryserverTimestamp=? , categoryisDirty=? , recycle_bin_time_moved=? , absolutePath=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDirty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDirty=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDirtyAndTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDirty=? , serverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDirtyCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryisDirty=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByDeleteSdocToDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , isDirty=? , serverTimestamp=? , categoryisDirty=? , categoryserverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByDeleteSdocToRecycleBin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , recycle_bin_time_moved=? , categoryUUID=? , absolutePath=? , categoryisDirty=? , categoryserverTimestamp=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByDeleteSdocToRecycleBinInSync = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , recycle_bin_time_moved=? , categoryUUID=? , absolutePath=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByRestoreSDoc = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , recycle_bin_time_moved=? , categoryisDirty=? , categoryserverTimestamp=? , categoryUUID=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByRestoreSDocInSync = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDeleted=? , recycle_bin_time_moved=? , categoryUUID=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEntityByRecoverySDoc = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isDirty=? , serverTimestamp=? , isDeleted=? , categoryUUID=?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteFavoriteAndCategoryDirtyTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isFavorite=? , categoryserverTimestamp=?  , categoryisDirty=1 WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteFavoriteInSync = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET isFavorite=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=? WHERE UUID=? AND filePath LIKE '%.sdoc'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCategory_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=? , categoryisDirty=? , categoryserverTimestamp=?  WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCategory_2 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=? , categoryisDirty=? , categoryserverTimestamp=? , absolutePath=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET categoryUUID=? , categoryisDirty=1  , categoryserverTimestamp=?  WHERE categoryUUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecycleBinResolverUpdateTimeMoved = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET recycle_bin_time_moved=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCreatedAt = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET createdAt=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateModifiedTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET lastModifiedAt=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirstOpenedAt = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET firstOpendAt=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsConnectedNotes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET msSyncAccountId=? , msSyncDocumentUuid=? , msLastSyncTime=serverTimestamp, categoryisDirty=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsConnectedNotesId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET msSyncAccountId=? , msSyncDocumentUuid=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMdeExtra = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET mdeExtra=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMdeItemId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET mdeItemId=? WHERE UUID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllCoeditNotesAsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE OR ABORT sdoc SET firstOpendAt=? WHERE categoryUUID='coedit:///'";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotesDocumentEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotesDocumentEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NotesDocumentEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotesDocumentEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<? extends NotesDocumentEntity> objects) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfNotesDocumentEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Pair<AtomicInteger, AtomicInteger> upsert(final NotesDocumentEntity entity) {
    __db.beginTransaction();
    try {
      final Pair<AtomicInteger, AtomicInteger> _result;
      _result = SyncDocumentDAO_Impl.super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends NotesDocumentEntity> entities) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final NotesDocumentEntity documentEntry) {
    __db.beginTransaction();
    try {
      final int _result;
      _result = SyncDocumentDAO_Impl.super.delete(documentEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<? extends NotesDocumentEntity> entries) {
    __db.beginTransaction();
    try {
      final int _result;
      _result = SyncDocumentDAO_Impl.super.delete(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCategoryEntity(final NotesMappedDocumentDAO notesMappedDocumentDAO,
      final long serverTimestamp, final NotesCategoryTreeEntity... entries) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.deleteByCategoryEntity(notesMappedDocumentDAO, serverTimestamp, entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCategoryEntity(final NotesMappedDocumentDAO notesMappedDocumentDAO,
      final Collection<? extends NotesCategoryTreeEntity> categoryEntries,
      final long serverTimestamp) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.deleteByCategoryEntity(notesMappedDocumentDAO, categoryEntries, serverTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCategoryUuid(final NotesMappedDocumentDAO notesMappedDocumentDAO,
      final Collection<String> categoryUuids, final long serverTimestamp) {
    __db.beginTransaction();
    try {
      final int _result;
      _result = SyncDocumentDAO_Impl.super.deleteByCategoryUuid(notesMappedDocumentDAO, categoryUuids, serverTimestamp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCategoryUuidWithServerTimestampIncrease(
      final NotesMappedDocumentDAO notesMappedDocumentDAO, final Collection<String> categoryUuids) {
    __db.beginTransaction();
    try {
      final int _result;
      _result = SyncDocumentDAO_Impl.super.deleteByCategoryUuidWithServerTimestampIncrease(notesMappedDocumentDAO, categoryUuids);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUuid(final String uuid) {
    __db.beginTransaction();
    try {
      final int _result;
      _result = SyncDocumentDAO_Impl.super.deleteByUuid(uuid);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final Collection<String> uuids, final long serverTimestamp) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.deleteByUuid(uuids, serverTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuidListWithTimestampIncrease(final Collection<String> uuids) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.deleteByUuidListWithTimestampIncrease(uuids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Set<String> getCategoryUuids(final Collection<String> docUuids) {
    __db.beginTransaction();
    try {
      final Set<String> _result;
      _result = SyncDocumentDAO_Impl.super.getCategoryUuids(docUuids);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DocumentData> getDocumentDataList(final Collection<String> uuids) {
    __db.beginTransaction();
    try {
      final List<DocumentData> _result;
      _result = SyncDocumentDAO_Impl.super.getDocumentDataList(uuids);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotesDocumentEntity> getEntitiesByUuids(final Collection<String> uuids) {
    __db.beginTransaction();
    try {
      final List<NotesDocumentEntity> _result;
      _result = SyncDocumentDAO_Impl.super.getEntitiesByUuids(uuids);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void moveToRecycleBin(final Collection<String> uuids, final long movedTimeToRecycleBin,
      final long serverTimestamp, final DocumentCategoryTree allDocument) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.moveToRecycleBin(uuids, movedTimeToRecycleBin, serverTimestamp, allDocument);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void restoreByCategoryUuid(final String categoryUuid, final long serverTimestamp) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.restoreByCategoryUuid(categoryUuid, serverTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void restoreByUuids(final Context context, final NotesCategoryTreeDAO notesCategoryTreeDAO,
      final Collection<String> uuids, final long serverTimestamp) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.restoreByUuids(context, notesCategoryTreeDAO, uuids, serverTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(final Collection<String> uuids, final String categoryUuid,
      final long serverTimestamp) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.updateCategory(uuids, categoryUuid, serverTimestamp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void moveToRecycleBinByCategoryUuid(final String categoryUuid,
      final long movedTimeToRecycleBin, final long serverTimestamp, final String path) {
    __db.beginTransaction();
    try {
      SyncDocumentDAO_Impl.super.moveToRecycleBinByCategoryUuid(categoryUuid, movedTimeToRecycleBin, serverTimestamp, path);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteByCategoryUuidInternal(final String categoryUuid, final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategoryUuidInternal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByCategoryUuidInternal.release(_stmt);
    }
  }

  @Override
  public int deleteByCategoryUuidInternalWithServeTimestampIncrease(final String categoryUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategoryUuidInternalWithServeTimestampIncrease.acquire();
    int _argIndex = 1;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByCategoryUuidInternalWithServeTimestampIncrease.release(_stmt);
    }
  }

  @Override
  public int deleteByUuidDb(final String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuidDb.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUuidDb.release(_stmt);
    }
  }

  @Override
  public void moveToRecycleBinByCategory(final String categoryUuid, final long recyclerBinTimeMoved,
      final long serverTimestamp, final String absolutePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToRecycleBinByCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recyclerBinTimeMoved);
    _argIndex = 2;
    if (absolutePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absolutePath);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 4;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMoveToRecycleBinByCategory.release(_stmt);
    }
  }

  @Override
  public void restoreByCategory(final String categoryUuid, final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreByCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRestoreByCategory.release(_stmt);
    }
  }

  @Override
  public void setDisplayContent(final String uuid, final byte[] displayContent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDisplayContent.acquire();
    int _argIndex = 1;
    if (displayContent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, displayContent);
    }
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetDisplayContent.release(_stmt);
    }
  }

  @Override
  public void updateAccountGuidByUuid(final String docUuid, final String accountGuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccountGuidByUuid.acquire();
    int _argIndex = 1;
    if (accountGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountGuid);
    }
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAccountGuidByUuid.release(_stmt);
    }
  }

  @Override
  public void updateCategoryByCategoryUuid(final String toCategoryUuid,
      final String fromCategoryUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryByCategoryUuid.acquire();
    int _argIndex = 1;
    if (toCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toCategoryUuid);
    }
    _argIndex = 2;
    if (fromCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromCategoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCategoryByCategoryUuid.release(_stmt);
    }
  }

  @Override
  public void updateCorrupted(final String uuid, final int corrupted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCorrupted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, corrupted);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCorrupted.release(_stmt);
    }
  }

  @Override
  public int updateFavorite(final String uuid, final boolean isFavorite, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    int _argIndex = 1;
    final int _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public void updateLastMappedAt(final String uuid, final long mappedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMappedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mappedAt);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastMappedAt.release(_stmt);
    }
  }

  @Override
  public void updateOpenedTime(final String uuid, final long first, final long second,
      final long last) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, first);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, second);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, last);
    _argIndex = 4;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateOpenedTime.release(_stmt);
    }
  }

  @Override
  public int updateRecommendedTitle(final String uuid, final String recommendedTitle) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecommendedTitle.acquire();
    int _argIndex = 1;
    if (recommendedTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recommendedTitle);
    }
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecommendedTitle.release(_stmt);
    }
  }

  @Override
  public void updateRecycleBinTimeMoved(final String docUUID, final long movedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecycleBinTimeMoved.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, movedTime);
    _argIndex = 2;
    if (docUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecycleBinTimeMoved.release(_stmt);
    }
  }

  @Override
  public void updateSaving(final String uuid, final int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSaving.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, flag);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSaving.release(_stmt);
    }
  }

  @Override
  public void updateStrippedContents(final String uuid, final String strippedContent,
      final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStrippedContents.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (strippedContent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, strippedContent);
    }
    _argIndex = 3;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeInsert();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStrippedContents.release(_stmt);
    }
  }

  @Override
  public int updateTitle(final String uuid, final String title, final byte[] displayTitle) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitle.acquire();
    int _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (displayTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, displayTitle);
    }
    _argIndex = 3;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTitle.release(_stmt);
    }
  }

  @Override
  public void updateSyncName(final String docUuid, final String syncName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncName.acquire();
    int _argIndex = 1;
    if (syncName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncName);
    }
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSyncName.release(_stmt);
    }
  }

  @Override
  public void updateIsDeleted(final String serverUUID, final int serverDeleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDeleted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverDeleted);
    _argIndex = 2;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIsDeleted.release(_stmt);
    }
  }

  @Override
  public int setLastMappedAtList(final String uuid, final long lastMappedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastMappedAtList.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastMappedAt);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetLastMappedAtList.release(_stmt);
    }
  }

  @Override
  public void updateCategoryServerTimestamp(final String docUUID, final long serverTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryServerTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverTime);
    _argIndex = 2;
    if (docUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCategoryServerTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateServerTimestamp(final String docUUID, final long serverTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverTime);
    _argIndex = 2;
    if (docUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateServerTimestamp.release(_stmt);
    }
  }

  @Override
  public void moveAllToRoot() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveAllToRoot.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMoveAllToRoot.release(_stmt);
    }
  }

  @Override
  public void repairOldSharedNotesCategoryUuid() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRepairOldSharedNotesCategoryUuid.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRepairOldSharedNotesCategoryUuid.release(_stmt);
    }
  }

  @Override
  public void setNoteFolder(final String sDocUUID, final String folderUUID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNoteFolder.acquire();
    int _argIndex = 1;
    if (folderUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderUUID);
    }
    _argIndex = 2;
    if (sDocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sDocUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetNoteFolder.release(_stmt);
    }
  }

  @Override
  public void updateEntityBySetNoteFolder(final String docUuid, final int isDeleted,
      final String folderUUID, final long syncModifiedTime, final int dirtyFlag,
      final long recyclerBinTimeMoved, final String restorePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityBySetNoteFolder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDeleted);
    _argIndex = 2;
    if (folderUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderUUID);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, syncModifiedTime);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, dirtyFlag);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, recyclerBinTimeMoved);
    _argIndex = 6;
    if (restorePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, restorePath);
    }
    _argIndex = 7;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityBySetNoteFolder.release(_stmt);
    }
  }

  @Override
  public void updateDirty(final String uuid, final int isDirty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirty.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDirty);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDirty.release(_stmt);
    }
  }

  @Override
  public void updateDirtyAndTimestamp(final String uuid, final int isDirty,
      final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirtyAndTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDirty);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDirtyAndTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateDirtyCategory(final String uuid, final int categoryIsDirty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirtyCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, categoryIsDirty);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDirtyCategory.release(_stmt);
    }
  }

  @Override
  public void updateEntityByDeleteSdocToDelete(final String serverUUID, final int serverDeleted,
      final int isDirty, final long serverTimestamp, final int categoryIsDirty,
      final long categoryServerTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByDeleteSdocToDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverDeleted);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isDirty);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, categoryIsDirty);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, categoryServerTimestamp);
    _argIndex = 6;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByDeleteSdocToDelete.release(_stmt);
    }
  }

  @Override
  public void updateEntityByDeleteSdocToRecycleBin(final String serverUUID, final int serverDeleted,
      final long recycleBinTimeMoved, final String categoryUuid, final String absolutePath,
      final int categoryIsDirty, final long categoryServerTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBin.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverDeleted);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recycleBinTimeMoved);
    _argIndex = 3;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 4;
    if (absolutePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absolutePath);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, categoryIsDirty);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, categoryServerTimestamp);
    _argIndex = 7;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBin.release(_stmt);
    }
  }

  @Override
  public void updateEntityByDeleteSdocToRecycleBinInSync(final String serverUUID,
      final int serverDeleted, final long recycleBinTimeMoved, final String categoryUuid,
      final String absolutePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBinInSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverDeleted);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recycleBinTimeMoved);
    _argIndex = 3;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 4;
    if (absolutePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absolutePath);
    }
    _argIndex = 5;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByDeleteSdocToRecycleBinInSync.release(_stmt);
    }
  }

  @Override
  public void updateEntityByRestoreSDoc(final String serverUUID, final int isDeleted,
      final int recyclerMovedTime, final int categoryIsDirty, final long currentTime,
      final String categoryUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByRestoreSDoc.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDeleted);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recyclerMovedTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, categoryIsDirty);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, currentTime);
    _argIndex = 5;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 6;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByRestoreSDoc.release(_stmt);
    }
  }

  @Override
  public void updateEntityByRestoreSDocInSync(final String serverUUID, final int isDeleted,
      final int recyclerMovedTime, final String categoryUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByRestoreSDocInSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDeleted);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, recyclerMovedTime);
    _argIndex = 3;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 4;
    if (serverUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByRestoreSDocInSync.release(_stmt);
    }
  }

  @Override
  public void updateEntityByRecoverySDoc(final String sDocUUID, final int dirtyFlag,
      final long serverTime, final int isDeleted, final String categoryUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEntityByRecoverySDoc.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dirtyFlag);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, isDeleted);
    _argIndex = 4;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 5;
    if (sDocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sDocUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateEntityByRecoverySDoc.release(_stmt);
    }
  }

  @Override
  public int updateNoteFavoriteAndCategoryDirtyTimestamp(final String uuid, final int favorite,
      final long currentTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteFavoriteAndCategoryDirtyTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTime);
    _argIndex = 3;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNoteFavoriteAndCategoryDirtyTimestamp.release(_stmt);
    }
  }

  @Override
  public int updateNoteFavoriteInSync(final String uuid, final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteFavoriteInSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNoteFavoriteInSync.release(_stmt);
    }
  }

  @Override
  public void updateNoteCategory(final String sdocUUID, final String categoryUUID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCategory.acquire();
    int _argIndex = 1;
    if (categoryUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUUID);
    }
    _argIndex = 2;
    if (sdocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sdocUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNoteCategory.release(_stmt);
    }
  }

  @Override
  public void updateNoteCategory(final String sdocUUID, final String categoryUUID,
      final int dirtyFlag, final long categoryServerTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCategory_1.acquire();
    int _argIndex = 1;
    if (categoryUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUUID);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dirtyFlag);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, categoryServerTime);
    _argIndex = 4;
    if (sdocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sdocUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNoteCategory_1.release(_stmt);
    }
  }

  @Override
  public void updateNoteCategory(final String sdocUUID, final String categoryUUID,
      final int dirtyFlag, final long categoryServerTime, final String absPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCategory_2.acquire();
    int _argIndex = 1;
    if (categoryUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUUID);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dirtyFlag);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, categoryServerTime);
    _argIndex = 4;
    if (absPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absPath);
    }
    _argIndex = 5;
    if (sdocUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sdocUUID);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateNoteCategory_2.release(_stmt);
    }
  }

  @Override
  public void updateCategoryByCategoryUuidWithCategoryServerTimestamp(final String toCategoryUuid,
      final String fromCategoryUuid, final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp.acquire();
    int _argIndex = 1;
    if (toCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toCategoryUuid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (fromCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromCategoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateCategoryByCategoryUuidWithCategoryServerTimestampIncrease(
      final String toCategoryUuid, final String fromCategoryUuid, final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp.acquire();
    int _argIndex = 1;
    if (toCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toCategoryUuid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (fromCategoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromCategoryUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCategoryByCategoryUuidWithCategoryServerTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateRecycleBinResolverUpdateTimeMoved(final String uuid,
      final long recyclerBinMovedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecycleBinResolverUpdateTimeMoved.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recyclerBinMovedTime);
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecycleBinResolverUpdateTimeMoved.release(_stmt);
    }
  }

  @Override
  public void updateCreatedAt(final String docUuid, final long createdAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCreatedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, createdAt);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCreatedAt.release(_stmt);
    }
  }

  @Override
  public void updateModifiedTime(final String docUuid, final long modifiedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, modifiedTime);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateModifiedTime.release(_stmt);
    }
  }

  @Override
  public void updateFirstOpenedAt(final String docUuid, final long firstOpenedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirstOpenedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, firstOpenedAt);
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFirstOpenedAt.release(_stmt);
    }
  }

  @Override
  public void updateMsConnectedNotes(final String docUuid, final String accountId,
      final String connectedNotesId, final int isCategoryDirty) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsConnectedNotes.acquire();
    int _argIndex = 1;
    if (accountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountId);
    }
    _argIndex = 2;
    if (connectedNotesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, connectedNotesId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, isCategoryDirty);
    _argIndex = 4;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMsConnectedNotes.release(_stmt);
    }
  }

  @Override
  public void updateMsConnectedNotesId(final String docUuid, final String accountId,
      final String connectedNotesId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsConnectedNotesId.acquire();
    int _argIndex = 1;
    if (accountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountId);
    }
    _argIndex = 2;
    if (connectedNotesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, connectedNotesId);
    }
    _argIndex = 3;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMsConnectedNotesId.release(_stmt);
    }
  }

  @Override
  public void setMdeExtra(final String uuid, final String mdeExtra) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMdeExtra.acquire();
    int _argIndex = 1;
    if (mdeExtra == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mdeExtra);
    }
    _argIndex = 2;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetMdeExtra.release(_stmt);
    }
  }

  @Override
  public void setMdeItemId(final String docUuid, final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMdeItemId.acquire();
    int _argIndex = 1;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    _argIndex = 2;
    if (docUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetMdeItemId.release(_stmt);
    }
  }

  @Override
  public void updateAllCoeditNotesAsRead(final long firstOpendAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllCoeditNotesAsRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, firstOpendAt);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAllCoeditNotesAsRead.release(_stmt);
    }
  }

  @Override
  public String getAbsolutePath(final String uuid) {
    final String _sql = "SELECT absolutePath FROM sdoc WHERE UUID=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getAll(final int deleteType, final boolean isDesc) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID WHERE sdoc.isDeleted=? AND sdoc.mdeSpaceId='' AND map.UUID IS NULL ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleteType);
    _argIndex = 2;
    final int _tmp = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp_2);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_3;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_3);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData() {
    final String _sql = "SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted, category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc AS doc WHERE doc.categoryUUID=category_tree.UUID AND doc.isDeleted IS NOT 1) AS documentCount FROM category_tree ORDER BY category_tree.orderBy ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"sdoc",
        "category_tree"}, false, new Callable<List<NotesDocumentCountEntry>>() {
      @Override
      @Nullable
      public List<NotesDocumentCountEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryUuid = 0;
          final int _cursorIndexOfDisplayName = 1;
          final int _cursorIndexOfDisplayNameColor = 2;
          final int _cursorIndexOfIsDeleted = 3;
          final int _cursorIndexOfCreatedAt = 4;
          final int _cursorIndexOfLastModifiedAt = 5;
          final int _cursorIndexOfRecycleBinTimeMoved = 6;
          final int _cursorIndexOfReorder = 7;
          final int _cursorIndexOfDocumentCount = 8;
          final List<NotesDocumentCountEntry> _result = new ArrayList<NotesDocumentCountEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotesDocumentCountEntry _item;
            _item = new NotesDocumentCountEntry();
            final String _tmpCategoryUuid;
            if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
              _tmpCategoryUuid = null;
            } else {
              _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
            }
            _item.setCategoryUuid(_tmpCategoryUuid);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpDisplayNameColor;
            _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
            _item.setDisplayNameColor(_tmpDisplayNameColor);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.setIsDeleted(_tmpIsDeleted);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
            _item.setLastModifiedAt(_tmpLastModifiedAt);
            final long _tmpRecycleBinTimeMoved;
            _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
            _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
            final Integer _tmpReorder;
            if (_cursor.isNull(_cursorIndexOfReorder)) {
              _tmpReorder = null;
            } else {
              _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
            }
            _item.setReorder(_tmpReorder);
            final int _tmpDocumentCount;
            _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
            _item.setDocumentCount(_tmpDocumentCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData(
      final String parentUuid) {
    final String _sql = "SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted,  category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc AS doc LEFT OUTER JOIN mapped_document AS map ON doc.UUID = map.UUID WHERE doc.categoryUUID=category_tree.UUID AND doc.isDeleted IS NOT 1 AND map.UUID IS NULL) AS documentCount FROM category_tree WHERE category_tree.parentUUID=? ORDER BY category_tree.orderBy ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentUuid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"sdoc", "mapped_document",
        "category_tree"}, false, new Callable<List<NotesDocumentCountEntry>>() {
      @Override
      @Nullable
      public List<NotesDocumentCountEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryUuid = 0;
          final int _cursorIndexOfDisplayName = 1;
          final int _cursorIndexOfDisplayNameColor = 2;
          final int _cursorIndexOfIsDeleted = 3;
          final int _cursorIndexOfCreatedAt = 4;
          final int _cursorIndexOfLastModifiedAt = 5;
          final int _cursorIndexOfRecycleBinTimeMoved = 6;
          final int _cursorIndexOfReorder = 7;
          final int _cursorIndexOfDocumentCount = 8;
          final List<NotesDocumentCountEntry> _result = new ArrayList<NotesDocumentCountEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotesDocumentCountEntry _item;
            _item = new NotesDocumentCountEntry();
            final String _tmpCategoryUuid;
            if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
              _tmpCategoryUuid = null;
            } else {
              _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
            }
            _item.setCategoryUuid(_tmpCategoryUuid);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpDisplayNameColor;
            _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
            _item.setDisplayNameColor(_tmpDisplayNameColor);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.setIsDeleted(_tmpIsDeleted);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
            _item.setLastModifiedAt(_tmpLastModifiedAt);
            final long _tmpRecycleBinTimeMoved;
            _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
            _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
            final Integer _tmpReorder;
            if (_cursor.isNull(_cursorIndexOfReorder)) {
              _tmpReorder = null;
            } else {
              _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
            }
            _item.setReorder(_tmpReorder);
            final int _tmpDocumentCount;
            _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
            _item.setDocumentCount(_tmpDocumentCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getAllPathList() {
    final String _sql = "SELECT filePath FROM sdoc WHERE isDeleted!=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getAll_NotConsideringMappingTable(final int deleteType,
      final boolean isDesc) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE sdoc.isDeleted=? AND sdoc.mdeSpaceId='' ORDER BY CASE WHEN ?=1 THEN lastModifiedAt END DESC, CASE WHEN ?=0 THEN lastModifiedAt END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleteType);
    _argIndex = 2;
    final int _tmp = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp_2);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_3;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_3);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCategoryUuid(final String uuid) {
    final String _sql = "SELECT categoryUUID FROM sdoc WHERE UUID=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCategoryUuidList(final Collection<String> docUuids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT categoryUUID FROM sdoc WHERE UUID IN (");
    final int _inputSize = docUuids == null ? 1 : docUuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (docUuids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : docUuids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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

  @Override
  public int getCorrupted(final String uuid) {
    final String _sql = "SELECT corrupted FROM sdoc WHERE UUID=? AND corrupted IS 1";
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
  public List<String> getCorruptedUuid() {
    final String _sql = "SELECT UUID FROM sdoc WHERE corrupted IS NOT 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCorruptedUuid(final int corrupted) {
    final String _sql = "SELECT UUID FROM sdoc WHERE corrupted=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, corrupted);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotesDocumentCountEntry getDocumentCountEntry_NotConsideringMappingTable(
      final String categoryUuid) {
    final String _sql = "SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted,  category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc WHERE sdoc.categoryUUID=category_tree.UUID AND sdoc.isDeleted IS NOT 1) AS documentCount FROM category_tree WHERE category_tree.UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryUuid = 0;
      final int _cursorIndexOfDisplayName = 1;
      final int _cursorIndexOfDisplayNameColor = 2;
      final int _cursorIndexOfIsDeleted = 3;
      final int _cursorIndexOfCreatedAt = 4;
      final int _cursorIndexOfLastModifiedAt = 5;
      final int _cursorIndexOfRecycleBinTimeMoved = 6;
      final int _cursorIndexOfReorder = 7;
      final int _cursorIndexOfDocumentCount = 8;
      final NotesDocumentCountEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new NotesDocumentCountEntry();
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final int _tmpDisplayNameColor;
        _tmpDisplayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
        _result.setDisplayNameColor(_tmpDisplayNameColor);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final Integer _tmpReorder;
        if (_cursor.isNull(_cursorIndexOfReorder)) {
          _tmpReorder = null;
        } else {
          _tmpReorder = _cursor.getInt(_cursorIndexOfReorder);
        }
        _result.setReorder(_tmpReorder);
        final int _tmpDocumentCount;
        _tmpDocumentCount = _cursor.getInt(_cursorIndexOfDocumentCount);
        _result.setDocumentCount(_tmpDocumentCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DocumentData getDocumentData(final String uuid) {
    final String _sql = "SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE UUID=?";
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
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUuid = 1;
      final int _cursorIndexOfCategoryUuid = 2;
      final int _cursorIndexOfFilePath = 3;
      final int _cursorIndexOfContentUuid = 4;
      final int _cursorIndexOfStrokeUuid = 5;
      final DocumentData _result;
      if (_cursor.moveToFirst()) {
        _result = new DocumentData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _result.setContentUuid(_tmpContentUuid);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _result.setStrokeUuid(_tmpStrokeUuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentData> getDocumentData(final Collection<String> uuids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uuids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUuid = 1;
      final int _cursorIndexOfCategoryUuid = 2;
      final int _cursorIndexOfFilePath = 3;
      final int _cursorIndexOfContentUuid = 4;
      final int _cursorIndexOfStrokeUuid = 5;
      final List<DocumentData> _result = new ArrayList<DocumentData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DocumentData _item_1;
        _item_1 = new DocumentData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item_1.setUuid(_tmpUuid);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item_1.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item_1.setFilePath(_tmpFilePath);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item_1.setContentUuid(_tmpContentUuid);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item_1.setStrokeUuid(_tmpStrokeUuid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentData> getDocumentDataByCategoryUuid(final String categoryUuid) {
    final String _sql = "SELECT _id, UUID, categoryUUID, filePath FROM sdoc WHERE categoryUUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUuid = 1;
      final int _cursorIndexOfCategoryUuid = 2;
      final int _cursorIndexOfFilePath = 3;
      final List<DocumentData> _result = new ArrayList<DocumentData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DocumentData _item;
        _item = new DocumentData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getEntities(final Collection<String> uuids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `sdoc`.* FROM sdoc WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uuids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item_1;
        _item_1 = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item_1.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item_1.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
        _item_1.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item_1.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item_1.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item_1.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item_1.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item_1.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item_1.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item_1.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item_1.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item_1.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item_1.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item_1.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_1);
        _item_1.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item_1.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item_1.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item_1.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item_1.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item_1.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item_1.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item_1.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item_1.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item_1.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item_1.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item_1.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item_1.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item_1.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item_1.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item_1.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item_1.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item_1.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item_1.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item_1.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item_1.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item_1.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item_1.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item_1.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item_1.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item_1.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item_1.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item_1.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item_1.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item_1.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item_1.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item_1.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item_1.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item_1.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item_1.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item_1.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item_1.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item_1.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item_1.setPageMode(_tmpPageMode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotesDocumentEntity getEntity(final String uuid) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE UUID=?";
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
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final NotesDocumentEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _result.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _result.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
        _result.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _result.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _result.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _result.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _result.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _result.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _result.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _result.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_1);
        _result.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _result.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _result.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _result.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _result.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _result.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _result.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _result.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _result.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _result.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _result.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _result.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _result.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _result.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _result.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _result.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _result.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _result.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _result.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _result.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _result.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _result.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _result.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _result.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _result.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _result.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _result.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _result.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _result.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _result.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _result.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _result.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _result.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _result.setPageMode(_tmpPageMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotesDocumentEntity getEntityFromPath(final String path) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE filePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final NotesDocumentEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _result.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _result.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
        _result.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _result.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _result.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _result.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _result.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _result.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _result.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _result.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_1);
        _result.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _result.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _result.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _result.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _result.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _result.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _result.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _result.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _result.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _result.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _result.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _result.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _result.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _result.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _result.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _result.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _result.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _result.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _result.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _result.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _result.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _result.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _result.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _result.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _result.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _result.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _result.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _result.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _result.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _result.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _result.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _result.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _result.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _result.setPageMode(_tmpPageMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getExpiredRecycleBinDataList(final long expiredTime) {
    final String _sql = "SELECT UUID FROM sdoc WHERE recycle_bin_time_moved<? AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expiredTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getExpiredRecycleBinDataNotInFolder(final long expiredTime) {
    final String _sql = "SELECT UUID FROM sdoc WHERE recycle_bin_time_moved<? AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2 AND categoryUUID='trash:///'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expiredTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFavoriteItemCount(final int deleteType) {
    final String _sql = "SELECT COUNT(sdoc.UUID) FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID WHERE sdoc.isFavorite=1 AND sdoc.mdeSpaceId='' AND sdoc.isDeleted=? AND map.UUID IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleteType);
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
  public int getIsSavingByWhichPid(final String uuid) {
    final String _sql = "SELECT isSaving FROM sdoc WHERE UUID=?";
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
  public String getPath(final String uuid) {
    final String _sql = "SELECT filePath FROM sdoc WHERE UUID=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPathList(final int deleteType) {
    final String _sql = "SELECT filePath FROM sdoc WHERE isDeleted=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleteType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getRestoredUuidsByCategory(final String categoryUuid) {
    final String _sql = "SELECT UUID FROM sdoc WHERE categoryUUID=? AND isDeleted=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getSaveFailedEntities(final int currentPid) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE sdoc.isDeleted != 1 AND sdoc.isSaving != 0 AND sdoc.isSaving != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentPid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_1);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getServerTimeStamp(final String uuid) {
    final String _sql = "SELECT serverTimestamp FROM sdoc WHERE UUID=?";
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
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public byte[] getStrippedContent(final String uuid) {
    final String _sql = "SELECT strippedContent FROM text_search WHERE sdocUUID=?";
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
      final byte[] _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getUuid(final String filePath) {
    final String _sql = "SELECT UUID FROM sdoc WHERE filePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<NotesDocumentEntity> get_LiveData(final String uuid) {
    final String _sql = "SELECT `sdoc`.* FROM sdoc WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"sdoc"}, false, new Callable<NotesDocumentEntity>() {
      @Override
      @Nullable
      public NotesDocumentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
          final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
          final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
          final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
          final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
          final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
          final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
          final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
          final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
          final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
          final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
          final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
          final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
          final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
          final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
          final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
          final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
          final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
          final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
          final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
          final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
          final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
          final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
          final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
          final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
          final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
          final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
          final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
          final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
          final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
          final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
          final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
          final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
          final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
          final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
          final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
          final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
          final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
          final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
          final NotesDocumentEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new NotesDocumentEntity();
            final String _tmpAccountType;
            if (_cursor.isNull(_cursorIndexOfAccountType)) {
              _tmpAccountType = null;
            } else {
              _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
            }
            _result.setAccountType(_tmpAccountType);
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            _result.setAccountName(_tmpAccountName);
            final String _tmpStrippedContent;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
            }
            _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
            _result.setStrippedContent(_tmpStrippedContent);
            final Long _tmpServerTimestamp;
            if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
              _tmpServerTimestamp = null;
            } else {
              _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
            }
            _result.setServerTimestamp(_tmpServerTimestamp);
            final Long _tmpCategoryServerTimeStamp;
            if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
              _tmpCategoryServerTimeStamp = null;
            } else {
              _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
            }
            _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
            final int _tmpCategoryIsDirty;
            _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
            _result.setCategoryIsDirty(_tmpCategoryIsDirty);
            final String _tmpNoteName;
            if (_cursor.isNull(_cursorIndexOfNoteName)) {
              _tmpNoteName = null;
            } else {
              _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
            }
            _result.setNoteName(_tmpNoteName);
            final String _tmpMsSyncAccountId;
            if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
              _tmpMsSyncAccountId = null;
            } else {
              _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
            }
            _result.setMsSyncAccountId(_tmpMsSyncAccountId);
            final String _tmpMsSyncDocumentUuid;
            if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
              _tmpMsSyncDocumentUuid = null;
            } else {
              _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
            }
            _result.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
            final long _tmpMsLastSyncTime;
            _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
            _result.setMsLastSyncTime(_tmpMsLastSyncTime);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _result.setUuid(_tmpUuid);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.setIsDeleted(_tmpIsDeleted);
            final int _tmpIsDirty;
            _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
            _result.setIsDirty(_tmpIsDirty);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpRecommendedTitle;
            if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
              _tmpRecommendedTitle = null;
            } else {
              _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
            }
            _result.setRecommendedTitle(_tmpRecommendedTitle);
            final String _tmpContent;
            final byte[] _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
            }
            _tmpContent = NotesDataConverter.byteToString(_tmp_1);
            _result.setContent(_tmpContent);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
            _result.setLastModifiedAt(_tmpLastModifiedAt);
            final String _tmpVrUuid;
            if (_cursor.isNull(_cursorIndexOfVrUuid)) {
              _tmpVrUuid = null;
            } else {
              _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
            }
            _result.setVrUuid(_tmpVrUuid);
            final String _tmpContentUuid;
            if (_cursor.isNull(_cursorIndexOfContentUuid)) {
              _tmpContentUuid = null;
            } else {
              _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
            }
            _result.setContentUuid(_tmpContentUuid);
            final Integer _tmpFirstContentType;
            if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
              _tmpFirstContentType = null;
            } else {
              _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
            }
            _result.setFirstContentType(_tmpFirstContentType);
            final Integer _tmpSecondContentType;
            if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
              _tmpSecondContentType = null;
            } else {
              _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
            }
            _result.setSecondContentType(_tmpSecondContentType);
            final String _tmpStrokeUuid;
            if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
              _tmpStrokeUuid = null;
            } else {
              _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
            }
            _result.setStrokeUuid(_tmpStrokeUuid);
            final Float _tmpStrokeRatio;
            if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
              _tmpStrokeRatio = null;
            } else {
              _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
            }
            _result.setStrokeRatio(_tmpStrokeRatio);
            final String _tmpCategoryUuid;
            if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
              _tmpCategoryUuid = null;
            } else {
              _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
            }
            _result.setCategoryUuid(_tmpCategoryUuid);
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            _result.setFilePath(_tmpFilePath);
            final int _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
            _result.setIsFavorite(_tmpIsFavorite);
            final int _tmpIsLock;
            _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
            _result.setIsLock(_tmpIsLock);
            final int _tmpIsSavingByWhichPid;
            _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
            _result.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
            final long _tmpReminderTriggerTime;
            _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
            _result.setReminderTriggerTime(_tmpReminderTriggerTime);
            final int _tmpReminderRequestCode;
            _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
            _result.setReminderRequestCode(_tmpReminderRequestCode);
            final long _tmpRecycleBinTimeMoved;
            _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
            _result.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
            final int _tmpContentSecureVersion;
            _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
            _result.setContentSecureVersion(_tmpContentSecureVersion);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final byte[] _tmpDisplayContent;
            if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
              _tmpDisplayContent = null;
            } else {
              _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
            }
            _result.setDisplayContent(_tmpDisplayContent);
            final int _tmpSaveType;
            _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
            _result.setSaveType(_tmpSaveType);
            final long _tmpFirstOpendAt;
            _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
            _result.setFirstOpendAt(_tmpFirstOpendAt);
            final long _tmpSecondOpenedAt;
            _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
            _result.setSecondOpenedAt(_tmpSecondOpenedAt);
            final long _tmpLastOpenedAt;
            _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
            _result.setLastOpenedAt(_tmpLastOpenedAt);
            final long _tmpImportedAt;
            _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
            _result.setImportedAt(_tmpImportedAt);
            final long _tmpRecommendedAt;
            _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
            _result.setRecommendedAt(_tmpRecommendedAt);
            final long _tmpLastMappedAt;
            _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
            _result.setLastMappedAt(_tmpLastMappedAt);
            final String _tmpMdeSpaceId;
            if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
              _tmpMdeSpaceId = null;
            } else {
              _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
            }
            _result.setMdeSpaceId(_tmpMdeSpaceId);
            final String _tmpMdeItemId;
            if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
              _tmpMdeItemId = null;
            } else {
              _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
            }
            _result.setMdeItemId(_tmpMdeItemId);
            final String _tmpMdeExtra;
            if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
              _tmpMdeExtra = null;
            } else {
              _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
            }
            _result.setMdeExtra(_tmpMdeExtra);
            final String _tmpMdeGroupId;
            if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
              _tmpMdeGroupId = null;
            } else {
              _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
            }
            _result.setMdeGroupId(_tmpMdeGroupId);
            final String _tmpMdeOwnerId;
            if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
              _tmpMdeOwnerId = null;
            } else {
              _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
            }
            _result.setMdeOwnerId(_tmpMdeOwnerId);
            final int _tmpFirstHandwritingHeight;
            _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
            _result.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
            final int _tmpDeleteRecommended;
            _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
            _result.setDeleteRecommended(_tmpDeleteRecommended);
            final byte[] _tmpDisplayTitle;
            if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
              _tmpDisplayTitle = null;
            } else {
              _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
            }
            _result.setDisplayTitle(_tmpDisplayTitle);
            final String _tmpAbsolutePath;
            if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
              _tmpAbsolutePath = null;
            } else {
              _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
            }
            _result.setAbsolutePath(_tmpAbsolutePath);
            final int _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            _result.setBackgroundColor(_tmpBackgroundColor);
            final int _tmpBackgroundColorInverted;
            _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
            _result.setBackgroundColorInverted(_tmpBackgroundColorInverted);
            final String _tmpLockAccountGuid;
            if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
              _tmpLockAccountGuid = null;
            } else {
              _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
            }
            _result.setLockAccountGuid(_tmpLockAccountGuid);
            final int _tmpCorrupted;
            _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
            _result.setCorrupted(_tmpCorrupted);
            final int _tmpPageMode;
            _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
            _result.setPageMode(_tmpPageMode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DocSyncEntry getDocSyncEntry(final String docUuid) {
    final String _sql = "SELECT   sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty  FROM sdoc WHERE sdoc.UUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfServerTimestamp = 2;
      final int _cursorIndexOfCategoryServerTimeStamp = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfIsFavorite = 5;
      final int _cursorIndexOfCategoryUuid = 6;
      final int _cursorIndexOfIsDeleted = 7;
      final int _cursorIndexOfLastMappedAt = 8;
      final int _cursorIndexOfLastModifiedAt = 9;
      final int _cursorIndexOfIsLock = 10;
      final int _cursorIndexOfLockAccountGuid = 11;
      final int _cursorIndexOfCategoryIsDirty = 12;
      final int _cursorIndexOfIsDirty = 13;
      final DocSyncEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new DocSyncEntry();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _result.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setIsFavorite(_tmpIsFavorite);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _result.setLastMappedAt(_tmpLastMappedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _result.setIsLock(_tmpIsLock);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _result.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _result.setCategoryIsDirty(_tmpCategoryIsDirty);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShareSyncEntry> getCoeditDocUuidList() {
    final String _sql = "SELECT   sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty  ,sdoc.mdeSpaceId, sdoc.mdeItemId, sdoc.createdAt  FROM sdoc WHERE sdoc.categoryUUID ='coedit:///'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfServerTimestamp = 2;
      final int _cursorIndexOfCategoryServerTimeStamp = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfIsFavorite = 5;
      final int _cursorIndexOfCategoryUuid = 6;
      final int _cursorIndexOfIsDeleted = 7;
      final int _cursorIndexOfLastMappedAt = 8;
      final int _cursorIndexOfLastModifiedAt = 9;
      final int _cursorIndexOfIsLock = 10;
      final int _cursorIndexOfLockAccountGuid = 11;
      final int _cursorIndexOfCategoryIsDirty = 12;
      final int _cursorIndexOfIsDirty = 13;
      final int _cursorIndexOfSpaceId = 14;
      final int _cursorIndexOfItemId = 15;
      final int _cursorIndexOfCreatedAt = 16;
      final List<ShareSyncEntry> _result = new ArrayList<ShareSyncEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShareSyncEntry _item;
        _item = new ShareSyncEntry();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpSpaceId;
        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
          _tmpSpaceId = null;
        } else {
          _tmpSpaceId = _cursor.getString(_cursorIndexOfSpaceId);
        }
        _item.setSpaceId(_tmpSpaceId);
        final String _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        }
        _item.setItemId(_tmpItemId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShareSyncEntry getShareSyncEntry(final String docUuid) {
    final String _sql = "SELECT  sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty  ,sdoc.mdeSpaceId, sdoc.mdeItemId, sdoc.createdAt  FROM sdoc WHERE sdoc.UUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfServerTimestamp = 2;
      final int _cursorIndexOfCategoryServerTimeStamp = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfIsFavorite = 5;
      final int _cursorIndexOfCategoryUuid = 6;
      final int _cursorIndexOfIsDeleted = 7;
      final int _cursorIndexOfLastMappedAt = 8;
      final int _cursorIndexOfLastModifiedAt = 9;
      final int _cursorIndexOfIsLock = 10;
      final int _cursorIndexOfLockAccountGuid = 11;
      final int _cursorIndexOfCategoryIsDirty = 12;
      final int _cursorIndexOfIsDirty = 13;
      final int _cursorIndexOfSpaceId = 14;
      final int _cursorIndexOfItemId = 15;
      final int _cursorIndexOfCreatedAt = 16;
      final ShareSyncEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new ShareSyncEntry();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _result.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setIsFavorite(_tmpIsFavorite);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _result.setLastMappedAt(_tmpLastMappedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _result.setIsLock(_tmpIsLock);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _result.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _result.setCategoryIsDirty(_tmpCategoryIsDirty);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
        final String _tmpSpaceId;
        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
          _tmpSpaceId = null;
        } else {
          _tmpSpaceId = _cursor.getString(_cursorIndexOfSpaceId);
        }
        _result.setSpaceId(_tmpSpaceId);
        final String _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        }
        _result.setItemId(_tmpItemId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FeedSyncEntry getNoteFeedEntryByUuid(final String uuid) {
    final String _sql = "SELECT   sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty  ,sdoc.msLastSyncTime, sdoc.msSyncAccountId, sdoc.msSyncDocumentUuid, sdoc.createdAt  FROM sdoc  WHERE sdoc.UUID =?";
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
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfServerTimestamp = 2;
      final int _cursorIndexOfCategoryServerTimeStamp = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfIsFavorite = 5;
      final int _cursorIndexOfCategoryUuid = 6;
      final int _cursorIndexOfIsDeleted = 7;
      final int _cursorIndexOfLastMappedAt = 8;
      final int _cursorIndexOfLastModifiedAt = 9;
      final int _cursorIndexOfIsLock = 10;
      final int _cursorIndexOfLockAccountGuid = 11;
      final int _cursorIndexOfCategoryIsDirty = 12;
      final int _cursorIndexOfIsDirty = 13;
      final int _cursorIndexOfMsLastSyncTime = 14;
      final int _cursorIndexOfMsSyncAccountId = 15;
      final int _cursorIndexOfMsSyncDocumentUuid = 16;
      final int _cursorIndexOfCreatedAt = 17;
      final FeedSyncEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new FeedSyncEntry();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _result.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _result.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setIsFavorite(_tmpIsFavorite);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.setCategoryUuid(_tmpCategoryUuid);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.setIsDeleted(_tmpIsDeleted);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _result.setLastMappedAt(_tmpLastMappedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _result.setIsLock(_tmpIsLock);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _result.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _result.setCategoryIsDirty(_tmpCategoryIsDirty);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.setIsDirty(_tmpIsDirty);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _result.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _result.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _result.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeedSyncEntry> getNoteFeedListByCategoryUuid(final String categoryUuid) {
    final String _sql = "SELECT   sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty  ,sdoc.msLastSyncTime, sdoc.msSyncAccountId, sdoc.msSyncDocumentUuid, sdoc.createdAt  FROM sdoc  WHERE sdoc.categoryUUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfFilePath = 1;
      final int _cursorIndexOfServerTimestamp = 2;
      final int _cursorIndexOfCategoryServerTimeStamp = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfIsFavorite = 5;
      final int _cursorIndexOfCategoryUuid = 6;
      final int _cursorIndexOfIsDeleted = 7;
      final int _cursorIndexOfLastMappedAt = 8;
      final int _cursorIndexOfLastModifiedAt = 9;
      final int _cursorIndexOfIsLock = 10;
      final int _cursorIndexOfLockAccountGuid = 11;
      final int _cursorIndexOfCategoryIsDirty = 12;
      final int _cursorIndexOfIsDirty = 13;
      final int _cursorIndexOfMsLastSyncTime = 14;
      final int _cursorIndexOfMsSyncAccountId = 15;
      final int _cursorIndexOfMsSyncDocumentUuid = 16;
      final int _cursorIndexOfCreatedAt = 17;
      final List<FeedSyncEntry> _result = new ArrayList<FeedSyncEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FeedSyncEntry _item;
        _item = new FeedSyncEntry();
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getIsDirtyDocList(final int dirtyFlag, final boolean isDesc,
      final String mdeSpaceId) {
    final String _sql = "SELECT * FROM sdoc WHERE isDirty=? AND mdeSpaceId=? ORDER BY  CASE isDeleted   WHEN 1 THEN 0   WHEN 0 THEN 1   WHEN 2 THEN 2  END,  CASE WHEN ?=1 THEN serverTimestamp END DESC,  CASE WHEN ?=0 THEN serverTimestamp END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirtyFlag);
    _argIndex = 2;
    if (mdeSpaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mdeSpaceId);
    }
    _argIndex = 3;
    final int _tmp = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1 = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp_2);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_3;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_3);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> getIsCategoryDirtyDocList(final int dirtyFlag,
      final boolean isDesc, final String mdeSpaceId) {
    final String _sql = "SELECT * FROM sdoc WHERE categoryisDirty=? AND mdeSpaceId=? ORDER BY  CASE isDeleted   WHEN 1 THEN 0   WHEN 0 THEN 1   WHEN 2 THEN 2  END,  CASE WHEN ?=1 THEN serverTimestamp END DESC,  CASE WHEN ?=0 THEN serverTimestamp END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirtyFlag);
    _argIndex = 2;
    if (mdeSpaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mdeSpaceId);
    }
    _argIndex = 3;
    final int _tmp = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1 = isDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp_2);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_3;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_3);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getNormalSdocxUuidList() {
    final String _sql = "SELECT UUID FROM sdoc WHERE filePath LIKE '%.sdocx' AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getSdocxUUIDListByFolderId(final int deleteType, final String folderId) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =? AND isDeleted=? AND filePath LIKE '%.sdocx'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, deleteType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FolderNodeItem> getDirtyFolderNodeItemList() {
    final String _sql = "SELECT sdoc.UUID AS uUid,  '' AS parentFolderNodeId,  sdoc.isDeleted AS isDeleted,  sdoc.categoryserverTimestamp AS syncModifiedTime,  sdoc.createdAt AS createdTime,  sdoc.lastModifiedAt AS lastModifiedTime,  sdoc.recycle_bin_time_moved AS recycleBinMovedTime,  sdoc.absolutePath AS restorePath,  0 AS isSyncWithMS,  -1 AS displayNameColor,  0 AS deleted,  999999 AS reorder,  sdoc.categoryUUID AS categoryUuid  FROM sdoc WHERE mdeSpaceId='' AND categoryisDirty=1 AND categoryUUID !='coedit:///' AND UUID NOT LIKE '%_COEDIT' AND filePath LIKE '%.sdocx'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUUid = 0;
      final int _cursorIndexOfParentFolderNodeId = 1;
      final int _cursorIndexOfIsDeleted = 2;
      final int _cursorIndexOfSyncModifiedTime = 3;
      final int _cursorIndexOfCreatedTime = 4;
      final int _cursorIndexOfLastModifiedTime = 5;
      final int _cursorIndexOfRecycleBinMovedTime = 6;
      final int _cursorIndexOfRestorePath = 7;
      final int _cursorIndexOfIsSyncWithMS = 8;
      final int _cursorIndexOfDisplayNameColor = 9;
      final int _cursorIndexOfDeleted = 10;
      final int _cursorIndexOfReorder = 11;
      final int _cursorIndexOfCategoryUuid = 12;
      final List<FolderNodeItem> _result = new ArrayList<FolderNodeItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FolderNodeItem _item;
        _item = new FolderNodeItem();
        if (_cursor.isNull(_cursorIndexOfUUid)) {
          _item.uUid = null;
        } else {
          _item.uUid = _cursor.getString(_cursorIndexOfUUid);
        }
        if (_cursor.isNull(_cursorIndexOfParentFolderNodeId)) {
          _item.parentFolderNodeId = null;
        } else {
          _item.parentFolderNodeId = _cursor.getString(_cursorIndexOfParentFolderNodeId);
        }
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.syncModifiedTime = _cursor.getLong(_cursorIndexOfSyncModifiedTime);
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.lastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        _item.recycleBinMovedTime = _cursor.getLong(_cursorIndexOfRecycleBinMovedTime);
        if (_cursor.isNull(_cursorIndexOfRestorePath)) {
          _item.restorePath = null;
        } else {
          _item.restorePath = _cursor.getString(_cursorIndexOfRestorePath);
        }
        _item.isSyncWithMS = _cursor.getInt(_cursorIndexOfIsSyncWithMS);
        _item.displayNameColor = _cursor.getInt(_cursorIndexOfDisplayNameColor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        _item.reorder = _cursor.getInt(_cursorIndexOfReorder);
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _item.categoryUuid = null;
        } else {
          _item.categoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getLockAccountGuid(final String uuid) {
    final String _sql = "SELECT lockAccountGuid FROM sdoc WHERE UUID=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUUIDListByCategoryIncludeDeleted(final String categoryUUID) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUUIDListByCategory(final String categoryUUID) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =? AND isDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNoteDeleted(final String uuid) {
    final String _sql = "SELECT isDeleted FROM sdoc WHERE UUID=?";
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
  public String getTitle(final String uuid) {
    final String _sql = "SELECT title FROM sdoc WHERE UUID=?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncDocumentDAO.UuidServerTimestampTuple> getUuidAndNoteTimeList() {
    final String _sql = "SELECT sdoc.UUID, sdoc.serverTimestamp  FROM sdoc WHERE (sdoc.filePath LIKE '%.sdoc')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfServerTimestamp = 1;
      final List<SyncDocumentDAO.UuidServerTimestampTuple> _result = new ArrayList<SyncDocumentDAO.UuidServerTimestampTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncDocumentDAO.UuidServerTimestampTuple _item;
        _item = new SyncDocumentDAO.UuidServerTimestampTuple();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.serverTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncDocumentDAO.UuidTimeTuple> getOldUuidAndNoteCategoryTimeListInternal() {
    final String _sql = "SELECT UUID , categoryserverTimestamp FROM sdoc WHERE filePath LIKE '%.sdoc'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfCategoryServerTimestamp = 1;
      final List<SyncDocumentDAO.UuidTimeTuple> _result = new ArrayList<SyncDocumentDAO.UuidTimeTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SyncDocumentDAO.UuidTimeTuple _item;
        _item = new SyncDocumentDAO.UuidTimeTuple();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.categoryServerTimestamp = _cursor.getLong(_cursorIndexOfCategoryServerTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListOldSync() {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListByCategoryDirty(final int dirty) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND categoryisDirty =? AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListByDirty(final int dirty) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isDirty =? AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListLockedNote(final int lockType) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isLock=? AND isDeleted=0 AND  mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lockType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUuidListLockedNoteIncludeDeleted(final int lockType) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isLock=? AND isDeleted!=1 AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lockType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUUIDListByDeleted(final int deleted) {
    final String _sql = "SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isDeleted=? AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleted);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotesDocumentEntity> dumpDocument() {
    final String _sql = "SELECT * FROM sdoc ORDER BY UUID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfStrippedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "strippedContent");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryisDirty");
      final int _cursorIndexOfNoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "noteName");
      final int _cursorIndexOfMsSyncAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncAccountId");
      final int _cursorIndexOfMsSyncDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msSyncDocumentUuid");
      final int _cursorIndexOfMsLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msLastSyncTime");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecommendedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedTitle");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
      final int _cursorIndexOfVrUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vrUUID");
      final int _cursorIndexOfContentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUUID");
      final int _cursorIndexOfFirstContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstContentType");
      final int _cursorIndexOfSecondContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondContentType");
      final int _cursorIndexOfStrokeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeUUID");
      final int _cursorIndexOfStrokeRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeRatio");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUUID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
      final int _cursorIndexOfIsSavingByWhichPid = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaving");
      final int _cursorIndexOfReminderTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTriggerTime");
      final int _cursorIndexOfReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderRequestCode");
      final int _cursorIndexOfRecycleBinTimeMoved = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_bin_time_moved");
      final int _cursorIndexOfContentSecureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSecureVersion");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDisplayContent = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContent");
      final int _cursorIndexOfSaveType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveType");
      final int _cursorIndexOfFirstOpendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstOpendAt");
      final int _cursorIndexOfSecondOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOpenedAt");
      final int _cursorIndexOfLastOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedAt");
      final int _cursorIndexOfImportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importedAt");
      final int _cursorIndexOfRecommendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendedAt");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMappedAt");
      final int _cursorIndexOfMdeSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeSpaceId");
      final int _cursorIndexOfMdeItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeItemId");
      final int _cursorIndexOfMdeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeExtra");
      final int _cursorIndexOfMdeGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeGroupId");
      final int _cursorIndexOfMdeOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "mdeOwnerId");
      final int _cursorIndexOfFirstHandwritingHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "firstHandwritingHeight");
      final int _cursorIndexOfDeleteRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteRecommended");
      final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfBackgroundColorInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColorInverted");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lockAccountGuid");
      final int _cursorIndexOfCorrupted = CursorUtil.getColumnIndexOrThrow(_cursor, "corrupted");
      final int _cursorIndexOfPageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMode");
      final List<NotesDocumentEntity> _result = new ArrayList<NotesDocumentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotesDocumentEntity _item;
        _item = new NotesDocumentEntity();
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        _item.setAccountName(_tmpAccountName);
        final String _tmpStrippedContent;
        final byte[] _tmp;
        if (_cursor.isNull(_cursorIndexOfStrippedContent)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(_cursorIndexOfStrippedContent);
        }
        _tmpStrippedContent = NotesDataConverter.byteToString(_tmp);
        _item.setStrippedContent(_tmpStrippedContent);
        final Long _tmpServerTimestamp;
        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
          _tmpServerTimestamp = null;
        } else {
          _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
        }
        _item.setServerTimestamp(_tmpServerTimestamp);
        final Long _tmpCategoryServerTimeStamp;
        if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
          _tmpCategoryServerTimeStamp = null;
        } else {
          _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
        }
        _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
        final int _tmpCategoryIsDirty;
        _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
        _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        final String _tmpNoteName;
        if (_cursor.isNull(_cursorIndexOfNoteName)) {
          _tmpNoteName = null;
        } else {
          _tmpNoteName = _cursor.getString(_cursorIndexOfNoteName);
        }
        _item.setNoteName(_tmpNoteName);
        final String _tmpMsSyncAccountId;
        if (_cursor.isNull(_cursorIndexOfMsSyncAccountId)) {
          _tmpMsSyncAccountId = null;
        } else {
          _tmpMsSyncAccountId = _cursor.getString(_cursorIndexOfMsSyncAccountId);
        }
        _item.setMsSyncAccountId(_tmpMsSyncAccountId);
        final String _tmpMsSyncDocumentUuid;
        if (_cursor.isNull(_cursorIndexOfMsSyncDocumentUuid)) {
          _tmpMsSyncDocumentUuid = null;
        } else {
          _tmpMsSyncDocumentUuid = _cursor.getString(_cursorIndexOfMsSyncDocumentUuid);
        }
        _item.setMsSyncDocumentUuid(_tmpMsSyncDocumentUuid);
        final long _tmpMsLastSyncTime;
        _tmpMsLastSyncTime = _cursor.getLong(_cursorIndexOfMsLastSyncTime);
        _item.setMsLastSyncTime(_tmpMsLastSyncTime);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.setIsDeleted(_tmpIsDeleted);
        final int _tmpIsDirty;
        _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.setIsDirty(_tmpIsDirty);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRecommendedTitle;
        if (_cursor.isNull(_cursorIndexOfRecommendedTitle)) {
          _tmpRecommendedTitle = null;
        } else {
          _tmpRecommendedTitle = _cursor.getString(_cursorIndexOfRecommendedTitle);
        }
        _item.setRecommendedTitle(_tmpRecommendedTitle);
        final String _tmpContent;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfContent);
        }
        _tmpContent = NotesDataConverter.byteToString(_tmp_1);
        _item.setContent(_tmpContent);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpLastModifiedAt;
        _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLastModifiedAt(_tmpLastModifiedAt);
        final String _tmpVrUuid;
        if (_cursor.isNull(_cursorIndexOfVrUuid)) {
          _tmpVrUuid = null;
        } else {
          _tmpVrUuid = _cursor.getString(_cursorIndexOfVrUuid);
        }
        _item.setVrUuid(_tmpVrUuid);
        final String _tmpContentUuid;
        if (_cursor.isNull(_cursorIndexOfContentUuid)) {
          _tmpContentUuid = null;
        } else {
          _tmpContentUuid = _cursor.getString(_cursorIndexOfContentUuid);
        }
        _item.setContentUuid(_tmpContentUuid);
        final Integer _tmpFirstContentType;
        if (_cursor.isNull(_cursorIndexOfFirstContentType)) {
          _tmpFirstContentType = null;
        } else {
          _tmpFirstContentType = _cursor.getInt(_cursorIndexOfFirstContentType);
        }
        _item.setFirstContentType(_tmpFirstContentType);
        final Integer _tmpSecondContentType;
        if (_cursor.isNull(_cursorIndexOfSecondContentType)) {
          _tmpSecondContentType = null;
        } else {
          _tmpSecondContentType = _cursor.getInt(_cursorIndexOfSecondContentType);
        }
        _item.setSecondContentType(_tmpSecondContentType);
        final String _tmpStrokeUuid;
        if (_cursor.isNull(_cursorIndexOfStrokeUuid)) {
          _tmpStrokeUuid = null;
        } else {
          _tmpStrokeUuid = _cursor.getString(_cursorIndexOfStrokeUuid);
        }
        _item.setStrokeUuid(_tmpStrokeUuid);
        final Float _tmpStrokeRatio;
        if (_cursor.isNull(_cursorIndexOfStrokeRatio)) {
          _tmpStrokeRatio = null;
        } else {
          _tmpStrokeRatio = _cursor.getFloat(_cursorIndexOfStrokeRatio);
        }
        _item.setStrokeRatio(_tmpStrokeRatio);
        final String _tmpCategoryUuid;
        if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
          _tmpCategoryUuid = null;
        } else {
          _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
        }
        _item.setCategoryUuid(_tmpCategoryUuid);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setIsFavorite(_tmpIsFavorite);
        final int _tmpIsLock;
        _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        _item.setIsLock(_tmpIsLock);
        final int _tmpIsSavingByWhichPid;
        _tmpIsSavingByWhichPid = _cursor.getInt(_cursorIndexOfIsSavingByWhichPid);
        _item.setIsSavingByWhichPid(_tmpIsSavingByWhichPid);
        final long _tmpReminderTriggerTime;
        _tmpReminderTriggerTime = _cursor.getLong(_cursorIndexOfReminderTriggerTime);
        _item.setReminderTriggerTime(_tmpReminderTriggerTime);
        final int _tmpReminderRequestCode;
        _tmpReminderRequestCode = _cursor.getInt(_cursorIndexOfReminderRequestCode);
        _item.setReminderRequestCode(_tmpReminderRequestCode);
        final long _tmpRecycleBinTimeMoved;
        _tmpRecycleBinTimeMoved = _cursor.getLong(_cursorIndexOfRecycleBinTimeMoved);
        _item.setRecycleBinTimeMoved(_tmpRecycleBinTimeMoved);
        final int _tmpContentSecureVersion;
        _tmpContentSecureVersion = _cursor.getInt(_cursorIndexOfContentSecureVersion);
        _item.setContentSecureVersion(_tmpContentSecureVersion);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final byte[] _tmpDisplayContent;
        if (_cursor.isNull(_cursorIndexOfDisplayContent)) {
          _tmpDisplayContent = null;
        } else {
          _tmpDisplayContent = _cursor.getBlob(_cursorIndexOfDisplayContent);
        }
        _item.setDisplayContent(_tmpDisplayContent);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType(_tmpSaveType);
        final long _tmpFirstOpendAt;
        _tmpFirstOpendAt = _cursor.getLong(_cursorIndexOfFirstOpendAt);
        _item.setFirstOpendAt(_tmpFirstOpendAt);
        final long _tmpSecondOpenedAt;
        _tmpSecondOpenedAt = _cursor.getLong(_cursorIndexOfSecondOpenedAt);
        _item.setSecondOpenedAt(_tmpSecondOpenedAt);
        final long _tmpLastOpenedAt;
        _tmpLastOpenedAt = _cursor.getLong(_cursorIndexOfLastOpenedAt);
        _item.setLastOpenedAt(_tmpLastOpenedAt);
        final long _tmpImportedAt;
        _tmpImportedAt = _cursor.getLong(_cursorIndexOfImportedAt);
        _item.setImportedAt(_tmpImportedAt);
        final long _tmpRecommendedAt;
        _tmpRecommendedAt = _cursor.getLong(_cursorIndexOfRecommendedAt);
        _item.setRecommendedAt(_tmpRecommendedAt);
        final long _tmpLastMappedAt;
        _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
        _item.setLastMappedAt(_tmpLastMappedAt);
        final String _tmpMdeSpaceId;
        if (_cursor.isNull(_cursorIndexOfMdeSpaceId)) {
          _tmpMdeSpaceId = null;
        } else {
          _tmpMdeSpaceId = _cursor.getString(_cursorIndexOfMdeSpaceId);
        }
        _item.setMdeSpaceId(_tmpMdeSpaceId);
        final String _tmpMdeItemId;
        if (_cursor.isNull(_cursorIndexOfMdeItemId)) {
          _tmpMdeItemId = null;
        } else {
          _tmpMdeItemId = _cursor.getString(_cursorIndexOfMdeItemId);
        }
        _item.setMdeItemId(_tmpMdeItemId);
        final String _tmpMdeExtra;
        if (_cursor.isNull(_cursorIndexOfMdeExtra)) {
          _tmpMdeExtra = null;
        } else {
          _tmpMdeExtra = _cursor.getString(_cursorIndexOfMdeExtra);
        }
        _item.setMdeExtra(_tmpMdeExtra);
        final String _tmpMdeGroupId;
        if (_cursor.isNull(_cursorIndexOfMdeGroupId)) {
          _tmpMdeGroupId = null;
        } else {
          _tmpMdeGroupId = _cursor.getString(_cursorIndexOfMdeGroupId);
        }
        _item.setMdeGroupId(_tmpMdeGroupId);
        final String _tmpMdeOwnerId;
        if (_cursor.isNull(_cursorIndexOfMdeOwnerId)) {
          _tmpMdeOwnerId = null;
        } else {
          _tmpMdeOwnerId = _cursor.getString(_cursorIndexOfMdeOwnerId);
        }
        _item.setMdeOwnerId(_tmpMdeOwnerId);
        final int _tmpFirstHandwritingHeight;
        _tmpFirstHandwritingHeight = _cursor.getInt(_cursorIndexOfFirstHandwritingHeight);
        _item.setFirstHandwritingHeight(_tmpFirstHandwritingHeight);
        final int _tmpDeleteRecommended;
        _tmpDeleteRecommended = _cursor.getInt(_cursorIndexOfDeleteRecommended);
        _item.setDeleteRecommended(_tmpDeleteRecommended);
        final byte[] _tmpDisplayTitle;
        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
          _tmpDisplayTitle = null;
        } else {
          _tmpDisplayTitle = _cursor.getBlob(_cursorIndexOfDisplayTitle);
        }
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        _item.setAbsolutePath(_tmpAbsolutePath);
        final int _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final int _tmpBackgroundColorInverted;
        _tmpBackgroundColorInverted = _cursor.getInt(_cursorIndexOfBackgroundColorInverted);
        _item.setBackgroundColorInverted(_tmpBackgroundColorInverted);
        final String _tmpLockAccountGuid;
        if (_cursor.isNull(_cursorIndexOfLockAccountGuid)) {
          _tmpLockAccountGuid = null;
        } else {
          _tmpLockAccountGuid = _cursor.getString(_cursorIndexOfLockAccountGuid);
        }
        _item.setLockAccountGuid(_tmpLockAccountGuid);
        final int _tmpCorrupted;
        _tmpCorrupted = _cursor.getInt(_cursorIndexOfCorrupted);
        _item.setCorrupted(_tmpCorrupted);
        final int _tmpPageMode;
        _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode);
        _item.setPageMode(_tmpPageMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isExist(final String sDocUUID) {
    final String _sql = "SELECT COUNT(UUID) from sdoc WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sDocUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sDocUUID);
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
  public int getOldDirtyCountOfNoteCategory() {
    final String _sql = "SELECT COUNT(sdoc.UUID) FROM sdoc  WHERE filePath LIKE '%.sdoc' AND categoryisDirty=1 AND mdeSpaceId=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public long getMaxSyncModifiedTimeFromNotes() {
    final String _sql = "SELECT MAX(categoryserverTimestamp) FROM sdoc WHERE mdeSpaceId=='' AND filePath LIKE '%.sdocx'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalNumberOfSDocx() {
    final String _sql = "SELECT COUNT(_id) FROM sdoc WHERE mdeSpaceId=='' AND filePath LIKE '%.sdocx'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public String getUuidByItemId(final String spaceId, final String itemId) {
    final String _sql = "SELECT UUID FROM sdoc WHERE mdeSpaceId=? AND mdeItemId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (spaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spaceId);
    }
    _argIndex = 2;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getNoteFilePath(final String spaceId, final String itemId) {
    final String _sql = "SELECT filePath FROM sdoc WHERE mdeSpaceId=? AND mdeItemId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (spaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spaceId);
    }
    _argIndex = 2;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getMdeExtra(final String docUuid) {
    final String _sql = "SELECT sdoc.mdeExtra FROM sdoc  WHERE sdoc.UUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCorruptedValue(final String docUuid) {
    final String _sql = "SELECT sdoc.corrupted FROM sdoc  WHERE sdoc.UUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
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
  public String getGcsOwnerId(final String docUuid) {
    final String _sql = "SELECT sdoc.mdeOwnerId FROM sdoc  WHERE sdoc.UUID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountIsDirty(final int dirtyFlag, final String mdeSpaceId) {
    final String _sql = "SELECT COUNT(*) FROM sdoc WHERE isDirty=? AND mdeSpaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dirtyFlag);
    _argIndex = 2;
    if (mdeSpaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mdeSpaceId);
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
  public Long getCategoryServerTimestamp(final String docUuid) {
    final String _sql = "SELECT categoryserverTimestamp FROM sdoc WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCategoryIsDirty(final String docUuid) {
    final String _sql = "SELECT categoryisDirty FROM sdoc WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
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
  public Long getServerTimestamp(final String docUuid) {
    final String _sql = "SELECT serverTimestamp FROM sdoc WHERE UUID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteInternal(final Collection<String> uuids, final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR ABORT sdoc SET isDeleted=1 , mdeSpaceId='' , mdeItemId='' , isDirty=1 , serverTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , categoryisDirty=1 , categoryserverTimestamp= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 3;
    if (uuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteInternalWithServerTimestampIncrease(final Collection<String> uuids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR ABORT sdoc SET isDeleted=1 , mdeSpaceId='' , mdeItemId='' , isDirty=1 , serverTimestamp=serverTimestamp+1 , categoryisDirty=1 , categoryserverTimestamp= categoryserverTimestamp+1 WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (uuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(final String categoryUuid, final Collection<String> uuids,
      final long folderTimestamp) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR ABORT sdoc SET categoryUUID=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , categoryserverTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , categoryisDirty=1 , serverTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , isDirty=1 WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (categoryUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryUuid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, folderTimestamp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, folderTimestamp);
    _argIndex = 4;
    if (uuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDocuments(final Collection<String> uuids, final int deleteType,
      final String folderUUID, final String absolutePath, final long movedTimeToRecycleBin,
      final long serverTimestamp) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR ABORT sdoc SET isDeleted=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , categoryUUID=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , recycle_bin_time_moved=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , absolutePath=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , serverTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deleteType);
    _argIndex = 2;
    if (folderUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderUUID);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, movedTimeToRecycleBin);
    _argIndex = 4;
    if (absolutePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, absolutePath);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, serverTimestamp);
    _argIndex = 7;
    if (uuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavorites(final Collection<String> uuids, final boolean isFavorite,
      final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR ABORT sdoc SET isFavorite=");
    _stringBuilder.append("?");
    _stringBuilder.append(" , isDirty=1 , serverTimestamp=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE UUID IN (");
    final int _inputSize = uuids == null ? 1 : uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (uuids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : uuids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor rawQueryForDocument(final SupportSQLiteQuery query) {
    final Cursor _tmpResult = __db.query(query);
    return _tmpResult;
  }

  @Override
  public List<DocSyncEntry> rawQueryForDocSyncEntryList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
      final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndex(_cursor, "serverTimestamp");
      final int _cursorIndexOfCategoryServerTimeStamp = CursorUtil.getColumnIndex(_cursor, "categoryserverTimestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "isFavorite");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "categoryUUID");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "isDeleted");
      final int _cursorIndexOfLastMappedAt = CursorUtil.getColumnIndex(_cursor, "lastMappedAt");
      final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndex(_cursor, "lastModifiedAt");
      final int _cursorIndexOfIsLock = CursorUtil.getColumnIndex(_cursor, "isLock");
      final int _cursorIndexOfLockAccountGuid = CursorUtil.getColumnIndex(_cursor, "lockAccountGuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "UUID");
      final int _cursorIndexOfCategoryIsDirty = CursorUtil.getColumnIndex(_cursor, "categoryisDirty");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndex(_cursor, "isDirty");
      final List<DocSyncEntry> _result = new ArrayList<DocSyncEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DocSyncEntry _item;
        _item = new DocSyncEntry();
        if (_cursorIndexOfFilePath != -1) {
          final String _tmpFilePath;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          }
          _item.setFilePath(_tmpFilePath);
        }
        if (_cursorIndexOfServerTimestamp != -1) {
          final Long _tmpServerTimestamp;
          if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
            _tmpServerTimestamp = null;
          } else {
            _tmpServerTimestamp = _cursor.getLong(_cursorIndexOfServerTimestamp);
          }
          _item.setServerTimestamp(_tmpServerTimestamp);
        }
        if (_cursorIndexOfCategoryServerTimeStamp != -1) {
          final Long _tmpCategoryServerTimeStamp;
          if (_cursor.isNull(_cursorIndexOfCategoryServerTimeStamp)) {
            _tmpCategoryServerTimeStamp = null;
          } else {
            _tmpCategoryServerTimeStamp = _cursor.getLong(_cursorIndexOfCategoryServerTimeStamp);
          }
          _item.setCategoryServerTimeStamp(_tmpCategoryServerTimeStamp);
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
        if (_cursorIndexOfIsFavorite != -1) {
          final int _tmpIsFavorite;
          _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
          _item.setIsFavorite(_tmpIsFavorite);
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
        if (_cursorIndexOfIsDeleted != -1) {
          final int _tmpIsDeleted;
          _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
          _item.setIsDeleted(_tmpIsDeleted);
        }
        if (_cursorIndexOfLastMappedAt != -1) {
          final long _tmpLastMappedAt;
          _tmpLastMappedAt = _cursor.getLong(_cursorIndexOfLastMappedAt);
          _item.setLastMappedAt(_tmpLastMappedAt);
        }
        if (_cursorIndexOfLastModifiedAt != -1) {
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          _item.setLastModifiedAt(_tmpLastModifiedAt);
        }
        if (_cursorIndexOfIsLock != -1) {
          final int _tmpIsLock;
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
          _item.setIsLock(_tmpIsLock);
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
        if (_cursorIndexOfUuid != -1) {
          final String _tmpUuid;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          }
          _item.setUuid(_tmpUuid);
        }
        if (_cursorIndexOfCategoryIsDirty != -1) {
          final int _tmpCategoryIsDirty;
          _tmpCategoryIsDirty = _cursor.getInt(_cursorIndexOfCategoryIsDirty);
          _item.setCategoryIsDirty(_tmpCategoryIsDirty);
        }
        if (_cursorIndexOfIsDirty != -1) {
          final int _tmpIsDirty;
          _tmpIsDirty = _cursor.getInt(_cursorIndexOfIsDirty);
          _item.setIsDirty(_tmpIsDirty);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
