package sync.document;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.sync.misc.MultiTypeHolder;
import com.samsung.android.app.notes.sync.db.DirtyDocumentStore;
import com.samsung.android.app.notes.sync.db.SyncItemStore;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import t2.SyncRequest;

import syncdao.AccountDeleteDao;

/**
 * One run of the cloud sync: when it started, the state it talks to the server with, the server's
 * file lists it read, which items it is limited to, and whether its parts went through.
 */
public class SyncSession {
    public final Context context;
    public final AccountDeleteDao serverInfo;
    public final long syncStartTime;
    public final List<JSONObject> serverFileLists = new ArrayList<>();
    /** When set, only these categories or tags sync, not the dirty ones. */
    public List<String> categoryUuidList;
    public List<String> tagUuidList;
    public volatile boolean syncSuccess = true;
    public volatile boolean categorySyncSuccess = true;
    public volatile boolean tagSyncSuccess = true;

    /** The folder changes that wait for the next folder pass, and the items the passes went through. */
    public static final List pendingFolders = Collections.synchronizedList(new ArrayList());
    public static final Map sessionItems = new ConcurrentHashMap();
    /** The request the run serves, and its state on the server (the "ND" note download ...). */
    public SyncRequest syncRequest;
    public final ServerRequest status;
    /** The server's folder change point that the folder pass reached. */
    public String changePoint;
    public final SyncItemStore itemStore;
    public final DirtyDocumentStore dirtyStore;
    /** Its value is the folders' repository the folder pass writes through. */
    public final MultiTypeHolder multiTypeHolder;
    public final RepositoryHolder<SyncNoteDataRepository> noteData;
    public final RepositoryHolder<SyncNoteDataRepository> documentData;
    public final RepositoryHolder<Object> dataHolder;
    /** The folder nodes of the pass by uuid, and the server items it handled by uuid. */
    public final HashMap folderNodeMap = new HashMap();
    public final HashMap itemMap = new HashMap();
    public final List<Long> deletedNoteTimestamps = new ArrayList<>();
    /** The notes this run saved from the server, by uuid, with the server's revision each took. */
    public final SyncedDocuments syncedDocuments = new SyncedDocuments();

    public static final class SyncedDocuments extends HashMap<String, Long> {
        public void add(String uuid, long revision) {
            put(uuid, revision);
        }
    }

    public static final class RepositoryHolder<T> {
        public final T repository;

        RepositoryHolder(T repository) {
            this.repository = repository;
        }
    }

    public SyncSession(Context context, AccountDeleteDao serverInfo, long syncStartTime) {
        this.context = context.getApplicationContext();
        this.serverInfo = serverInfo;
        this.syncStartTime = syncStartTime;
        this.status = new ServerRequest(serverInfo, this.context);
        this.itemStore = new SyncItemStore(this.context);
        this.dirtyStore = new DirtyDocumentStore(this.context);
        this.multiTypeHolder = new MultiTypeHolder(this.context, 0);
        SyncNoteDataRepository notes = NotesDataRepositoryFactory.newInstance(this.context).createSyncNoteDataRepository();
        this.noteData = new RepositoryHolder<>(notes);
        this.documentData = noteData;
        this.dataHolder = new RepositoryHolder<>(multiTypeHolder.value);
    }

    /** The folder where the sync's files wait for upload or after download, with a closing separator. */
    public static String getTempDirPath() {
        File dir = new File(BaseUtils.getApplicationContext().getCacheDir(), "sync");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Debugger.e("SyncSession", "getTempDirPath() : failed to make the folder");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
