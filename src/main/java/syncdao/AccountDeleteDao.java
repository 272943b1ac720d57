package syncdao;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import org.json.JSONObject;

import java.io.File;

import contract.AppContextHolder;
import model.CategoryItem;
import model.TagItem;


/**
 * The state one sync request runs with: the kind of sync being run (the server's sync type code),
 * the call in flight (so that it can be cancelled) and the database that the sync lists are read
 * from. Built with a note uuid it holds that note's entity.
 */
public class AccountDeleteDao implements SyncApi.Callback {
    /** What an upload of the old notes' sync went for: 5 a category file, 7 a tag file. */
    private static final int UPLOADED_CATEGORY = 5;
    private static final int UPLOADED_TAG = 7;
    public Object database;
    public volatile Object currentCall;
    public Object entity;
    public String syncType;

    public AccountDeleteDao() {
    }

    public AccountDeleteDao(Object database) {
        this.database = database;
    }

    /** The note's cover store, for the note built with a uuid. */
    public Object coverRepository;

    /** Holds the note's entity, null when there is no note of that uuid. */
    public AccountDeleteDao(Context context, String uuid) {
        this.uuid = uuid;
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        this.entity = factory.createDocumentDataRepository().get(uuid);
        this.coverRepository = factory.createDocumentCoverRepository();
        this.syncInfo = factory.createSyncNoteDataRepository();
    }

    private Context context;
    public String uuid;
    private SyncNoteDataRepository syncInfo;
    private long timestamp;
    private String filePath;
    private int uploadType;

    /** Hears the server's answer to the upload of a category (5) or tag (7) file of the old notes. */
    public AccountDeleteDao(Object owner, String uuid, Object item, String filePath, int uploadType) {
        this.context = BaseUtils.getApplicationContext();
        this.uuid = uuid;
        this.timestamp = item instanceof CategoryItem ? ((CategoryItem) item).timestamp : ((TagItem) item).timestamp;
        this.filePath = filePath;
        this.uploadType = uploadType;
    }

    /**
     * The file is on the server: the item takes the server's time stamp (the one it was sent with
     * when the server gives none) and is no longer dirty; the upload's files go.
     */
    @Override
    public void onResponse(JSONObject response) {
        long serverTimestamp = response.optLong("timestamp", timestamp);
        int notDirty = AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo();
        if (uploadType == UPLOADED_CATEGORY) {
            AppContextHolder.getInstance().sDocCategoryResolverContract.setTimestampAndDirty(context, uuid, serverTimestamp, notDirty);
        } else if (uploadType == UPLOADED_TAG) {
            AppContextHolder.getInstance().sDocTagResolverContract.setTagServerTimestamp(uuid, serverTimestamp);
            AppContextHolder.getInstance().sDocTagResolverContract.setTagDirty(uuid, notDirty);
        }
        new File(filePath).delete();
        new File(filePath + ".json").delete();
    }

    /** When the note was last changed on this device, 0 when there is no such note. */
    public long getLocalModifiedTime() {
        return entity != null ? ((NotesDocumentEntity) entity).getLastModifiedAt() : 0L;
    }

    /**
     * Whether the sync found the note changed both here and on the server: the editor then asks
     * the user which copy stays.
     */
    public boolean isComposerOpen() {
        return syncInfo.isConflicted(uuid) > 0;
    }

    /** What the user chose in the editor for such a note (SyncInfoEntity.ConflictStrategy). */
    public int getComposerState() {
        return syncInfo.getConflictStrategy(uuid);
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getSyncType() {
        return syncType;
    }
}
