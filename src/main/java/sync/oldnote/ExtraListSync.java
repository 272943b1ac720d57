/*
 * Syncs one of three whole-list JSON files per instance, chosen by type: the notes' folders (0),
 * favourites (1) or tags (2). downSync fetches the server's copy of that file only when its time
 * stamp is newer than the one kept in a preference under the file's name, or when a full sync is
 * on, and applies each item to the notes that exist here. upSync runs only when some note is dirty
 * for that list, then rebuilds the list from every note, uploads it, stores the returned time
 * stamp and clears the dirty flags. Both directions pass through a temporary file that is deleted
 * in a finally block.
 */
package sync.oldnote;

import android.content.Context;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import autosync.AutoSyncManager;
import cancel.CancelToken;
import contract.AppContextHolder;
import o2.SyncContext;
import o2.SyncSession;
import syncdao.AccountDeleteDao;
import util.SyncUtils;

/**
 * The old notes' lists that stand beside their files: each note's folder (type 0), its extra info,
 * the favourite mark (type 1), and its tags (type 2). A list goes up whole when a note of it
 * changed here, and comes down when the server's copy is newer than the one this device last had.
 */
public final class ExtraListSync {
    private static final String TAG = "SyncOldNote$SyncExtraList";
    /**
     * Indexed by type, so type must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException at the first FILES[type].
     */
    private static final String[] FILES = {"CategoryList.extra", "ExtraInfoList.extra", "TagList.extra"};
    /**
     * Preference name under which each file's last known server time stamp is kept, with the file
     * name as the key. Both directions write it, so a list this device just uploaded is not
     * downloaded again on the next pass.
     */
    private static final String TIME_PREF = "ExtraListSyncTime";
    public final SyncContext syncContext;
    public final SyncSession syncSession;
    public final CancelToken cancelToken;
    public final int type;

    public ExtraListSync(SyncContext syncContext, SyncSession syncSession, CancelToken cancelToken, int type) {
        this.syncContext = syncContext;
        this.syncSession = syncSession;
        this.cancelToken = cancelToken;
        this.type = type;
    }

    /**
     * Returns false only when cancelled; a skipped, empty or completed download all return true.
     */
    public boolean downSync() throws SyncException {
        if (((NetworkCancelSignal) cancelToken).isCancelled()) {
            return false;
        }
        String fileName = FILES[type];
        JSONObject entry = syncSession.findServerFile(fileName);
        // optLong gives 0 when the field is missing, so an entry without a time stamp is never
        // newer than any stored time.
        long timestamp = entry == null ? 0 : entry.optLong("timestamp");
        // Skips when the server has no such file, marks it deleted, or is not newer. For example,
        // with 1000 stored, a server stamp of 1000 is skipped and 1200 is applied; with full sync
        // on, both are applied.
        if (entry == null || entry.optBoolean("deleted")
                || (timestamp <= SyncUtils.getLongPreference(TIME_PREF, fileName) && !syncSession.isFullSyncEnabled())) {
            return true;
        }
        // downloadJson returns an empty object when the stream yields null, so items can be null.
        // The loop then runs zero times, but the time stamp is still saved.
        JSONArray items = downloadJson(syncContext, entry.optString("datakey"), fileName).optJSONArray("items");
        Context context = syncContext.appContext;
        int yes = AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes();
        int no = AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String uuid = item.optString("uuid");
            // Items for notes missing here are skipped; the note pass is what creates notes.
            if (!AppContextHolder.getInstance().sDocResolverContract.isExistNote(context, uuid)) {
                continue;
            }
            if (type == 0) {
                // a folder changed here and not yet sent stays
                if (AppContextHolder.getInstance().sDocCategoryResolverContract.getNoteCategoryDirty(context, uuid) != yes) {
                    // Written with the "no" dirty value and the list's time stamp, so a folder
                    // taken from the server is not sent back up.
                    AppContextHolder.getInstance().sDocCategoryResolverContract.setNoteCategory(context, uuid, item.optString("category"), no, timestamp);
                }
            } else if (type == 1) {
                // The last argument is the contract's isIgnoreRefreshTime.
                AppContextHolder.getInstance().sDocResolverContract.setNoteFavorite(context, uuid, item.optBoolean("favorite"), true);
            } else {
                // a note's tags are in its own file, which the note pass brings
                Debugger.d(TAG, "downSync() : tags of " + uuid + " come with the note");
            }
        }
        // Saved only after all items are applied. An exception from downloadJson leaves the old
        // time, so the next pass tries again.
        SyncUtils.saveLongPreference(timestamp, TIME_PREF, fileName);
        Debugger.i(TAG, "downSync() : " + fileName + " " + (items == null ? 0 : items.length()));
        return true;
    }

    public boolean upSync() throws SyncException {
        if (((NetworkCancelSignal) cancelToken).isCancelled()) {
            return false;
        }
        // A blocked upload counts as success but leaves every dirty flag set, so the changes go up
        // on a later pass.
        if (AutoSyncManager.isUploadBlocked()) {
            return true;
        }
        Context context = syncContext.appContext;
        int yes = AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes();
        // Types 0 and 1 read dirty note lists. For type 2 dirty stays null, and the tag store's
        // dirty count decides instead.
        List<String> dirty = type == 0 ? AppContextHolder.getInstance().sDocResolverContract.getUUIDListByCategoryDirty(context, yes)
                : type == 1 ? AppContextHolder.getInstance().sDocResolverContract.getUUIDListByDirtyForExtraInfo(context, yes) : null;
        if (type == 2 ? AppContextHolder.getInstance().sDocTagResolverContract.getDirtyCountOfNoteTag() == 0 : dirty == null || dirty.isEmpty()) {
            return true;
        }
        JSONArray items = new JSONArray();
        try {
            // Every note is written, not only the dirty ones, because the uploaded file replaces
            // the server's whole list.
            for (String uuid : AppContextHolder.getInstance().sDocResolverContract.getUUIDList(context)) {
                JSONObject item = new JSONObject().put("uuid", uuid);
                if (type == 0) {
                    item.put("category", AppContextHolder.getInstance().sDocCategoryResolverContract.getNoteCategoryUUID(context, uuid));
                } else if (type == 1) {
                    // Favourite is read from the note's entity; a missing entity is sent as false.
                    NotesDocumentEntity entity = (NotesDocumentEntity) new AccountDeleteDao(context, uuid).entity;
                    item.put("favorite", entity != null && entity.getIsFavorite() == 1);
                } else {
                    item.put("tags", new JSONArray(AppContextHolder.getInstance().sDocTagResolverContract.getNoteTagUUIDList(uuid)));
                }
                items.put(item);
            }
            // uploadJson throws on a write or network failure, so the time stamp and the flag
            // clearing below run only after a successful upload.
            long timestamp = uploadJson(syncContext, FILES[type], new JSONObject().put("items", items));
            SyncUtils.saveLongPreference(timestamp, TIME_PREF, FILES[type]);
        } catch (JSONException e) {
            throw new SyncException(304, e);
        }
        int no = AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo();
        // Type 0 clears only the notes that were dirty, and type 2 clears the tag flag of every
        // note.
        if (type == 0) {
            for (String uuid : dirty) {
                AppContextHolder.getInstance().sDocCategoryResolverContract.setNoteCategoryDirty(context, uuid, no);
            }
        } else if (type == 2) {
            for (String uuid : AppContextHolder.getInstance().sDocResolverContract.getUUIDList(context)) {
                AppContextHolder.getInstance().sDocTagResolverContract.setNoteTagDirty(uuid, no);
            }
        }
        Debugger.i(TAG, "upSync() : " + FILES[type] + " " + items.length());
        return true;
    }

    /** Sends the JSON as the file of that name (its data key); returns the server's time stamp of it. */
    public static long uploadJson(SyncContext syncContext, String fileName, JSONObject content) throws SyncException {
        // Named after the list file, in the shared temp folder.
        File file = new File(sync.document.SyncSession.getTempDirPath(), fileName);
        // A one-element array lets the response lambda store the stamp. It stays 0 unless the
        // callback sets it.
        long[] timestamp = {0};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
            SyncApi.uploadFile(syncContext.networkClient, file.getPath(), fileName, String.valueOf(syncContext.serverTime),
                    new JSONObject().put("filepath", fileName), response -> timestamp[0] = response.optLong("timestamp"));
        } catch (IOException e) {
            throw new SyncException(312, e);
        } catch (JSONException e) {
            throw new SyncException(304, e);
        } finally {
            // Runs after success and after failure alike, so no temp file is left behind.
            file.delete();
        }
        return timestamp[0];
    }

    public static JSONObject downloadJson(SyncContext syncContext, String dataKey, String fileName) throws SyncException {
        String folder = sync.document.SyncSession.getTempDirPath();
        // The downloaded file is expected in the temp folder under the list's file name, which is
        // then opened below.
        SyncApi.downloadFile(syncContext.networkClient, syncContext.appContext, dataKey, folder);
        File file = new File(folder, fileName);
        try (FileInputStream in = new FileInputStream(file)) {
            JSONObject json = app.sync.util.SyncUtils.readJsonStream(in);
            return json == null ? new JSONObject() : json;
        } catch (IOException e) {
            throw new SyncException(307, e);
        } finally {
            // Deleted even when reading fails.
            file.delete();
        }
    }
}
