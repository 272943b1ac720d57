package app.soldanor;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteSDocTask;
import com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.json.JSONObject;

import app.sync.misc.MultiTypeHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * State and rules of co-edited notes shared between the co-edit caller, service and note list:
 * the items of each space being downloaded, the notes in the middle of a share, update or delete,
 * group invitations waiting for an answer, and what a shared item's memo and title carry.
 */
public final class CoeditNoteHelper {
    private static final String TAG = "CoeditNoteHelper";
    /** The title prefix of a space made for one note alone. */
    public static final String STANDALONE_PREFIX = "Group://Standalone ";
    /** Names the app gives groups it titles itself. */
    public static final String AUTO_TITLE_PREFIX = "Group://";

    /** Items of each space (by space id), by item id. */
    public static final ConcurrentMap<String, ConcurrentMap<String, CoeditMainListEntry>> itemMaps = new ConcurrentHashMap<>();
    /** Notes that are being shared or downloaded now. */
    public static final ConcurrentSkipListSet<String> sharedSet = new ConcurrentSkipListSet<>();
    public static final ConcurrentSkipListSet<String> updatingSet = new ConcurrentSkipListSet<>();
    public static final ConcurrentSkipListSet<String> deletingSet = new ConcurrentSkipListSet<>();
    /** Group invitations sent, by group id, with the time they were sent. */
    public static final ConcurrentHashMap<String, Long> sPendingInvitations = new ConcurrentHashMap<>();

    private CoeditNoteHelper() {
    }

    private static JSONObject readMemo(String memo) {
        if (TextUtils.isEmpty(memo)) {
            return null;
        }
        try {
            return new JSONObject(memo);
        } catch (Exception e) {
            Debugger.e(TAG, "readMemo() : " + e.getMessage());
            return null;
        }
    }

    /** The server change point that a shared item's memo carries ("changePoint"), or 0. */
    public static long parseMemo(String memo) {
        JSONObject json = readMemo(memo);
        return json == null ? 0L : json.optLong("changePoint", 0L);
    }

    /** When the item was last changed as its memo says ("time"), or 0. */
    public static long parseMemoTime(String memo) {
        JSONObject json = readMemo(memo);
        return json == null ? 0L : json.optLong("time", 0L);
    }

    /** A note's title as a shared item's title: trimmed, never null. */
    public static String normalizeTitle(String title) {
        return title == null ? "" : title.trim();
    }

    public static boolean isTitleChanged(String uuid, SharedItem item, String title) {
        return item != null && !TextUtils.equals(normalizeTitle(item.getTitle()), normalizeTitle(title));
    }

    public static Map<String, CoeditMainListEntry> getItemMap(String spaceId) {
        return spaceId == null ? null : itemMaps.get(spaceId);
    }

    /** Drops the placeholder entry that stood for an item until it was downloaded. */
    public static void removeDummyItem(String spaceId, String itemId) {
        ConcurrentMap<String, CoeditMainListEntry> itemMap = spaceId == null ? null : itemMaps.get(spaceId);
        if (itemMap != null && itemId != null) {
            itemMap.remove(itemId);
        }
    }

    public static boolean isNoteProcessing(String uuid) {
        return uuid != null && sharedSet.contains(uuid);
    }

    public static boolean isUpdating(String uuid) {
        return uuid != null && updatingSet.contains(uuid);
    }

    public static boolean isDeleting(String uuid) {
        return uuid != null && deletingSet.contains(uuid);
    }

    /** A note that is being shared, updated or deleted can't be deleted now. */
    public static boolean isDeleteRestricted(String uuid) {
        return isNoteProcessing(uuid) || isUpdating(uuid) || isDeleting(uuid);
    }

    public static boolean isStandalone(String groupName) {
        return groupName != null && groupName.startsWith(STANDALONE_PREFIX);
    }

    public static boolean isStandaloneNote(String groupName) {
        return isStandalone(groupName);
    }

    public static boolean isStandaloneGroup(String groupName) {
        return isStandalone(groupName);
    }

    public static boolean isAutoTitleGroupName(String groupName) {
        return groupName != null && groupName.startsWith(AUTO_TITLE_PREFIX);
    }

    /**
     * Deletes co-edited notes from their space (CoeditDeleteSDocTask drops the local copy of each the
     * space let go), then tells the callback which went.
     */
    public static void deleteNotes(Context context, String spaceId, java.util.List<String> uuids, DeleteCallback callback) {
        deletingSet.addAll(uuids);
        try {
            new CoeditDeleteSDocTask(spaceId, uuids, new MultiTypeHolder(new MdeDeleteLogic(), 2))
                    .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
            Debugger.e(TAG, "deleteNotes() : " + e.getMessage());
        } finally {
            deletingSet.removeAll(uuids);
        }
        java.util.ArrayList<String> deleted = new java.util.ArrayList<>();
        for (String uuid : uuids) {
            if (NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(uuid) == null) {
                deleted.add(uuid);
            }
        }
        if (callback != null) {
            callback.onFinished(deleted);
        }
    }

    /** The server said the note was deleted elsewhere: drop the local copy. */
    public static void deleteLocalNoteByPush(Context context, String uuid) {
        if (uuid != null) {
            deleteEntry(context, uuid);
        }
    }

    /** Deletes the local copy of a co-edited note. */
    public static void deleteEntry(Context context, String uuid) {
        deletingSet.add(uuid);
        try {
            NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().deleteByUuid(uuid);
        } finally {
            deletingSet.remove(uuid);
        }
    }
}
