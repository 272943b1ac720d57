package syncdao;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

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

    /** Holds the note's entity, null when there is no note of that uuid. */
    public AccountDeleteDao(Context context, String uuid) {
        this.entity = com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory.newInstance(context)
                .createDocumentDataRepository().get(uuid);
    }

    private Context context;
    private String uuid;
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

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getSyncType() {
        return syncType;
    }
}
