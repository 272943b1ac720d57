/*
 * Room DAO for the content table. Plain queries read, flag and delete content rows. The file-data
 * queries join content to sdoc to list files of one MIME type that belong to notes which are
 * neither deleted nor locked and whose mdeSpaceId is empty. The raw-query path builds the same
 * join with an extra condition from the caller, and returns null instead of throwing when the
 * query fails.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.data.ContentFileData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;

import java.util.Collection;
import java.util.List;

@SuppressWarnings({"rawtypes", "UnknownNullness"})
@Dao
public abstract class NotesContentDAO extends BaseDao<NotesContentEntity> {
    // Tag used when rawQuery logs a failure.
    private static final String TAG = DataLogger.createTag("NotesContentDAO");

    @Query("SELECT * FROM content")
    public abstract List<NotesContentEntity> getAll();

    // UPDATE OR ABORT stops this statement on a constraint violation and backs out its changes.
    // Rows are matched on their own UUID, not on sdocUUID.
    @Query("UPDATE OR ABORT content SET isDirty=:isDirty , isDeleted=:isDeleted WHERE UUID=:sdocUuid")
    public abstract void updateIsDirtyAndIsDeleted(String sdocUuid, int isDirty, int isDeleted);

    @Query("UPDATE OR ABORT content SET isDeleted=:isDeleted WHERE UUID=:sdocUuid")
    public abstract void updateIsDeleted(String sdocUuid, int isDeleted);

    // Deletes by sdocUUID, the note a content row is joined to, not by the row's own UUID.
    @Query("DELETE FROM content WHERE sdocUUID=:sdocUuid")
    public abstract void deleteBySDocUuid(String sdocUuid);

    @Query("SELECT * FROM content WHERE sdocUUID=:docUUID AND contentSecureVersion != :contentSecureVersion")
    public abstract List<NotesContentEntity> getEntitiesWithNonMatchingVersion(String docUUID, int contentSecureVersion);

    // Room expands excludedTypes into one placeholder per element; rows whose mime_type is in the
    // collection are kept.
    @Query("DELETE FROM content WHERE sdocUUID=:sdocUuid AND mime_type NOT IN (:excludedTypes)")
    public abstract void deleteBySDocUuid(String sdocUuid, Collection<String> excludedTypes);

    // @Transaction runs every single-note delete in one transaction, so all of them take effect or
    // none does; a null collection does nothing.
    @Transaction
    public void deleteBySDocUuid(Collection<String> sdocUuids) {
        if (sdocUuids != null) {
            for (String sdocUuid : sdocUuids) {
                deleteBySDocUuid(sdocUuid);
            }
        }
    }

    // Room re-runs this query and emits a new list when the tables it reads change; the mime
    // filter sits in a subquery aliased as content, so the outer columns still read content.
    @Query("SELECT content.UUID, content.sdocUUID, sdoc.filePath, content.filePath AS `contentPath`, content.displayName, " +
            "content.mime_type, content.size, content.createdAt " +
            "FROM (SELECT * FROM content WHERE mime_type = :mimeType) AS content " +
            "JOIN sdoc ON content.sdocUUID = sdoc.UUID " +
            "WHERE sdoc.isDeleted = 0 AND sdoc.isLock = 0 AND mdeSpaceId = ''")
    public abstract LiveData<List<ContentFileData>> getLiveContentFileDataByMimeType(String mimeType);

    public List<ContentFileData> getContentFileDataByQuery(String mimeType, String queryCondition) {
        // the mime type is bound as an argument; queryCondition is an SQL fragment appended as is
        String query = "SELECT content.UUID, content.sdocUUID, sdoc.filePath, content.filePath AS `contentPath`, content.displayName, " +
                "content.mime_type, content.size, content.createdAt " +
                "FROM (SELECT * FROM content WHERE mime_type = ?) AS content " +
                "JOIN sdoc ON content.sdocUUID = sdoc.UUID " +
                "WHERE sdoc.isDeleted = 0 AND sdoc.isLock = 0 AND mdeSpaceId = ''"
                + queryCondition;
        // mimeType fills the single ? placeholder. A fragment such as " AND content.size > 0" is
        // added straight after the base filter, so it needs its own leading space and connector;
        // an empty string runs the base filter alone.
        return rawQuery(new SimpleSQLiteQuery(query, new Object[]{mimeType}));
    }

    // Room implements this: it runs whatever query it is given and maps the columns onto
    // ContentFileData.
    @RawQuery
    public abstract List<ContentFileData> internalRawQuery(SupportSQLiteQuery supportSQLiteQuery);

    @Nullable
    public List<ContentFileData> rawQuery(@NonNull SupportSQLiteQuery query) {
        // Any exception is logged at the f level along with the calling method and is then
        // swallowed, so callers must treat null as a failure, distinct from an empty list.
        try {
            return internalRawQuery(query);
        } catch (Exception e) {
            LoggerBase.f(TAG,"rawQuery, e : " + e.getMessage() + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        }
        return null;
    }
}
