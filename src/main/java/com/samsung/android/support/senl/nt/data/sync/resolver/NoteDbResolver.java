/*
 * Reads and writes co-edit sync metadata for one note, identified by the UUID given to the
 * constructor. The constructor loads the document entity once. exists, getGroupId, getItemId and
 * updateTitleAndModifiedTime all use that snapshot, so they do not see changes made after
 * construction. The workspace id and commit id instead go through a fresh SyncNoteDataRepository
 * keyed by the UUID each time. Empty ids are logged and are not stored.
 */
package com.samsung.android.support.senl.nt.data.sync.resolver;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

/**
 * Handle db for additional information of cooperative document.
 */
public class NoteDbResolver {
    private static final String TAG = "NT/NoteDbResolver";

    /**
     * Application context, also used later to build the document repository in
     * updateTitleAndModifiedTime.
     */
    Context mAppContext;

    private String mDocUuid;
    /**
     * Loaded in the constructor. When it is null, exists reports no note, the id getters return
     * null and the title update does nothing.
     */
    private NotesDocumentEntity documentEntity;

    public NoteDbResolver(String docUuid) {
        mAppContext = BaseUtils.getApplicationContext();
        mDocUuid = docUuid;
        documentEntity = NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentDataRepository()
                .get(mDocUuid);
    }

    public boolean exists() {
        if (documentEntity == null) {
            LoggerBase.i(TAG, "[9-2] No coedit note : " + mDocUuid);
            return false;
        }
        return true;
    }

    public String getGroupId() {
        if (documentEntity == null) {
            LoggerBase.e(TAG, "[9-2] No Entity, No groupId");
            return null;
        }
        String groupId = documentEntity.getMdeGroupId();
        // An empty group id is still returned and only logged, so callers must check it
        // themselves.
        if (TextUtils.isEmpty(groupId)) {
            LoggerBase.e(TAG, "[9-2] No groupId!");
        }
        return groupId;
    }

    public String getItemId() {
        if (documentEntity == null) {
            LoggerBase.e(TAG, "[9-2] No Entity, No itemId");
            return null;
        }
        String itemId = documentEntity.getMdeItemId();
        if (TextUtils.isEmpty(itemId)) {
            LoggerBase.e(TAG, "[9-2] No itemId!");
        }
        return itemId;
    }

    public String getWorkspaceId() {
        // Read from the sync repository each call rather than from the cached entity.
        String workspaceId = new SyncNoteDataRepository().getReferenceResourceId(mDocUuid);
        if (TextUtils.isEmpty(workspaceId)) {
            LoggerBase.e(TAG, "[9-2] No workspaceId!");
        }
        return workspaceId;
    }

    public void setCommitId(String commitId) {
        // An empty commit id returns early, so the stored commit id is left unchanged.
        if (TextUtils.isEmpty(commitId)) {
            LoggerBase.e(TAG, "[9-2] setCommitId() : No commitId!");
            return;
        }
        new SyncNoteDataRepository().updateCommitId(mDocUuid, commitId);
    }

    public void setWorkspaceId(String workspaceId) {
        if (TextUtils.isEmpty(workspaceId)) {
            LoggerBase.e(TAG, "[9-2] setWorkspaceId() : No workspaceId!");
            return;
        }
        new SyncNoteDataRepository().setReferenceResourceId(mDocUuid, workspaceId);
    }

    /**
     * Writes only when every guard passes: the entity was loaded, there is no unsynced local
     * change, the UUID is a co-edit UUID, and the composer is not running in co-edit mode.
     */
    public void updateTitleAndModifiedTime(String title, long modifiedTime) {
        if (null == documentEntity) {
            return;
        }

        if (CoeditCacheUtils.isLocalDataChanged(mDocUuid)) {
            LoggerBase.w(TAG, "[9-2] updateTitleAndModifiedTime, isLocalDataChanged " + mDocUuid);
            return;
        }

        if (!UUIDUtils.isCoeditUuid(mDocUuid)) {
            LoggerBase.w(TAG, "[9-2] updateTitleAndModifiedTime, is old coedit note " + mDocUuid);
            return;
        }

        if (ComposerManager.getInstance().isRunningOnCoeditMode()) {
            LoggerBase.w(TAG, "[9-2] updateTitleAndModifiedTime, stop, isRunningOnCoeditMode");
            return;
        }

        NotesDocumentRepository entryDao = new NotesDocumentRepository(mAppContext);
        // A title equal to the document UUID is stored as an empty string.
        if (mDocUuid.equals(title)) {
            title = "";
        }
        // Only a newer time wins. For example, stored 1000 and incoming 900 leaves both title and
        // time untouched, while incoming 1200 writes the title and then the time. The comparison
        // uses the snapshot taken at construction, not a fresh read.
        if (modifiedTime > documentEntity.getLastModifiedAt()) {
            entryDao.updateTitle(mDocUuid, title,
                    DisplayDataConverter.convertDisplayData(title));
            new SyncNoteDataRepository().updateModifiedTime(mDocUuid, modifiedTime);
        }
    }
}
