package o2;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.SyncUtils;

/**
 * The old notes' (SDoc) sync operation of one run: whether it syncs everything again (after an
 * account change or a too old time stamp), and the server's file listing it reads.
 */
public class SyncSession {
    private static final String TAG = "SyncOldNote$SyncOperationSDoc";
    /** The time stamp that makes the next run take every file again. */
    public static final String INITIAL_SYNC_TIME = "1464416139847";
    public final SyncContext syncContext;
    private boolean mFullSync;

    public SyncSession(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    /** Every category, tag and note file is compared again, whatever the last sync times say. */
    public void enableFullSync() {
        Debugger.i(TAG, "enableFullSync()");
        mFullSync = true;
        SyncUtils.saveStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", INITIAL_SYNC_TIME);
        SyncUtils.saveStringPreference("TagLastSyncTime", "TagLastSyncTimeKey", INITIAL_SYNC_TIME);
        SyncUtils.setSDocLastSyncTime(Long.parseLong(INITIAL_SYNC_TIME));
    }

    public boolean isFullSyncEnabled() {
        return mFullSync;
    }

    /** The server's entry of the file (its "filepath"), or null when the server has none. */
    public JSONObject findServerFile(String filePath) throws SyncException {
        if (syncContext.serverFileLists.isEmpty()) {
            syncContext.serverFileLists.addAll(SyncApi.getFileList(syncContext.networkClient, null, true));
        }
        for (JSONObject entry : entries()) {
            if (filePath.equals(entry.optString("filepath"))) {
                return entry;
            }
        }
        return null;
    }

    public boolean hasServerFile(String filePath) throws SyncException {
        JSONObject entry = findServerFile(filePath);
        return entry != null && !entry.optBoolean("deleted");
    }

    /**
     * Reads the server's listing again; returns its entries that are newer than the last sync of
     * the notes (all of them in a full sync).
     */
    public List<JSONObject> fetchServerItems() throws SyncException {
        syncContext.serverFileLists.clear();
        syncContext.serverFileLists.addAll(SyncApi.getFileList(syncContext.networkClient, null, true));
        long lastSyncTime = mFullSync ? Long.MIN_VALUE : SyncUtils.getSDocLastSyncTime();
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject entry : entries()) {
            if (entry.optLong("timestamp") > lastSyncTime) {
                changed.add(entry);
            }
        }
        Debugger.i(TAG, "fetchServerItems() : " + changed.size());
        return changed;
    }

    private List<JSONObject> entries() {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject page : syncContext.serverFileLists) {
            JSONArray list = page.optJSONArray("snote_list");
            for (int i = 0; list != null && i < list.length(); i++) {
                entries.add(list.optJSONObject(i));
            }
        }
        return entries;
    }
}
