/*
 * Tracks, per task, the note-list state this device advertises for handoff, and turns received
 * handoff data back into list launch arguments. Outgoing updates from handleHandoffAction and
 * sendHandoffAction run on a private executor. There the data is recorded per task in three maps
 * and passed to enableMainListHandoff, which converts it to JSON for HandoffUtils;
 * releaseHandoffAction may later disable it. Incoming JSON goes through getHandoffData, which
 * first lets MainHandoffVersionManager migrate older payloads. The canStart methods then check
 * whether the target folder, tag, category or shared space still exists locally, and rewrite the
 * data to a fallback when it does not.
 */
package com.samsung.android.support.senl.nt.app.main.common.handoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.smartfilter.RecentlyImported;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import autosync.AutoSyncManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHandoffManager {
    private static final String TAG = "MainHandoffManager";
    /**
     * Cleared by disableHandoff once no task has data left, so a later getInstance builds a fresh
     * manager with empty maps.
     */
    private static MainHandoffManager mInstance;
    /**
     * Every send and release body is queued here, so callers return at once. In the shown code the
     * per-task maps below are touched only from these queued tasks.
     */
    private final ExecutorService mExecutorService = ComposerLogger.createExecutor("MainHandoffManager");
    /**
     * Created lazily on the first getHandoffData call and kept for the manager's lifetime.
     */
    private MainHandoffVersionManager mVersionManager;

    /**
     * Task id to the data most recently advertised for that task; new data is compared against it
     * to suppress repeats.
     */
    private final HashMap<Integer, MainHandoffData> mLastDataMap = new LinkedHashMap<>();
    /**
     * Task id to the data that was current before the last change of action; this entry becomes
     * the last data again when a search or tag action is sent.
     */
    private final HashMap<Integer, MainHandoffData> mBackStackDataMap = new LinkedHashMap<>();
    /**
     * Task id to the activity type of the most recent send; releaseHandoffActionInternal disables
     * handoff only when the releasing activity's type matches this entry.
     */
    private final HashMap<Integer, String> mTopActivityMap = new LinkedHashMap<>();

    private MainHandoffManager() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized MainHandoffManager getInstance() {
        if (mInstance == null) {
            mInstance = new MainHandoffManager();
        }
        return mInstance;
    }

    /**
     * Parses a received handoff payload into MainHandoffData. The three common keys are all read
     * before any setter runs. So if activity_type, action or sync_on is missing, the JSONException
     * leaves the builder untouched and a default-built object is returned rather than null. Null
     * is returned only when the version manager rejects the payload.
     */
    public MainHandoffData getHandoffData(@NonNull JSONObject jsonObject) {
        if (mVersionManager == null) {
            mVersionManager = new MainHandoffVersionManager();
        }
        // Revision may rewrite the object in place, for example turning an older tag_list payload
        // into tag_note with a tags array, so the reads below see the migrated keys.
        if (!mVersionManager.revisionOperation(jsonObject)) {
            return null;
        }
        MainHandoffData.HandoffDataBuilder builder = new MainHandoffData.HandoffDataBuilder();
        try {
            String activityType = jsonObject.getString("activity_type");
            String actionType = jsonObject.getString("action");
            boolean syncEnabled = jsonObject.getBoolean("sync_on");
            builder.setActivityType(activityType);
            builder.setActionType(actionType);
            builder.setSyncEnabledOnSender(syncEnabled);
            // Only the key belonging to the action is read. For example, {action: folder_move,
            // folder: X} sets folder X, while a missing folder key throws after the types are set,
            // giving data with types but no folder.
            switch (actionType) {
                case "folder_move":
                    builder.setFolderUuid(jsonObject.getString("folder")).build();
                    break;
                case "tag_note":
                    builder.setSelectedTags(getValidSelectedTags(jsonObject)).build();
                    break;
                case "old_note":
                    builder.setCategoryUuid(jsonObject.getString("category")).build();
                    break;
                case "gcs_note":
                    builder.setGroupId(jsonObject.getString("group")).build();
                    builder.setSpaceId(jsonObject.getString("space")).build();
                    break;
                case "search":
                    builder.setSearchText(jsonObject.getString("search")).build();
                    break;
                // List actions carry no extra key and are only logged.
                case "FolderList":
                case "OldList":
                case "GCSList":
                    MainLogger.i("MainHandoffManager", "actionType: " + actionType);
                    break;
                case "TagList":
                    MainLogger.i("MainHandoffManager", "removed actionType: " + actionType);
                    break;
                default:
                    MainLogger.i("MainHandoffManager", "unexpected actionType: " + actionType);
                    break;
            }
        } catch (JSONException e) {
            MainLogger.e("MainHandoffManager", "getHandoffData#JSONException# " + e.getMessage());
        }
        return builder.build();
    }

    /**
     * Keeps only the incoming tags that match a locally stored tag's normalized name, so tags
     * absent on this device are dropped. An empty array returns before the tag repository is
     * queried, and a missing tags key yields an empty set through the catch.
     */
    private Set<String> getValidSelectedTags(@NonNull JSONObject jsonObject) {
        HashSet<String> hashSet = new HashSet<>();
        try {
            JSONArray jsonArray = (JSONArray) jsonObject.get("tags");
            int length = jsonArray.length();
            if (length <= 0) {
                return hashSet;
            }
            // Example: incoming [work, trip] with local tags {work, home} yields {work}.
            Set<String> tags = getTags(NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentTagRepository().getAll());
            for (int i = 0; i < length; i++) {
                String string = jsonArray.getString(i);
                if (tags.contains(string)) {
                    hashSet.add(string);
                }
            }
        } catch (JSONException e) {
            MainLogger.e("MainHandoffManager", "getValidSelectedTags# JSONException: " + e.getMessage());
        }
        return hashSet;
    }

    /**
     * Collects normalized names; duplicates collapse in the set.
     */
    private Set<String> getTags(List<NotesTagEntity> list) {
        HashSet<String> hashSet = new HashSet<>();
        for (NotesTagEntity notesTagEntity : list) {
            hashSet.add(notesTagEntity.getNormalizeName());
        }
        return hashSet;
    }

    /**
     * Queues an advertisement that carries only the activity and action types for the activity's
     * task. Nothing is sent when the activity is no longer available or was itself opened by a
     * handoff intent, so an activity started by handoff does not advertise again.
     */
    public void handleHandoffAction(Activity activity, String activityType, String actionType) {
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    return;
                }
                if (!MainHandoffManager.this.isHandoffAction(activity.getIntent())) {
                    MainHandoffManager.this.sendHandoffActionInternal(activity.getTaskId(), new MainHandoffData.HandoffDataBuilder().setActivityType(activityType).setActionType(actionType).build());
                }
            }
        });
    }

    /**
     * Queues releaseHandoffActionInternal on the executor.
     */
    public void releaseHandoffAction(Activity activity) {
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                MainHandoffManager.this.releaseHandoffActionInternal(activity);
            }
        });
    }

    /**
     * Disables handoff only when no handoff caller is recorded (getLastHandoffCaller returns 0)
     * and the releasing activity's type equals the type last sent for its task. Example: task 12
     * last sent type A, and an activity of type B in that task releases, so the call is skipped
     * and the advertisement stays.
     */
    private void releaseHandoffActionInternal(Activity activity) {
        if (activity == null || isHandoffAction(activity.getIntent())) {
            return;
        }
        int lastHandoffCaller = HandoffUtils.getInstance().getLastHandoffCaller();
        SepVersionLogger.logWithValue("releaseHandoffAction, lastHandoffCaller: ", lastHandoffCaller, "MainHandoffManager");
        if (lastHandoffCaller != 0 || !HandoffUtils.getInstance().getActivityTypeFromClass(activity.getClass()).equals(this.mTopActivityMap.get(Integer.valueOf(activity.getTaskId())))) {
            MainLogger.i("MainHandoffManager", "releaseHandoffAction, skip");
        } else {
            disableHandoff(activity.getTaskId());
        }
    }

    /**
     * Turns handoff off through HandoffUtils, forgets the task's last and back-stack data, and
     * drops the singleton once both maps are empty. The task's entry in mTopActivityMap is kept.
     */
    private void disableHandoff(int taskId) {
        HandoffUtils.getInstance().disableHandoff();
        this.mLastDataMap.remove(Integer.valueOf(taskId));
        this.mBackStackDataMap.remove(Integer.valueOf(taskId));
        if (this.mLastDataMap.isEmpty() && this.mBackStackDataMap.isEmpty()) {
            mInstance = null;
        }
    }

    /**
     * Maps a list mode to an action type on the given data and queues it: 1 and 5 become
     * folder_move, 17 tag_note, 20 old_note, 10 gcs_note and 3 search. Any other mode is ignored.
     * The passed data object is modified in place.
     */
    public void sendHandoffAction(int taskId, int mode, MainHandoffData mainHandoffData) {
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mainHandoffData == null) {
                    return;
                }
                boolean isKnownMode = true;
                if (1 != mode && 5 != mode) {
                    if (17 == mode) {
                        mainHandoffData.setActionType("tag_note");
                    } else if (20 == mode) {
                        mainHandoffData.setActionType("old_note");
                    } else if (10 == mode) {
                        mainHandoffData.setActionType("gcs_note");
                    } else if (3 == mode) {
                        mainHandoffData.setActionType("search");
                    } else {
                        isKnownMode = false;
                    }
                } else {
                    mainHandoffData.setActionType("folder_move");
                }
                if (isKnownMode) {
                    MainHandoffManager.this.sendHandoffActionInternal(taskId, mainHandoffData);
                }
            }
        });
    }

    /**
     * Records and advertises the data only while handoff is enabled; otherwise nothing is stored.
     * The top activity for the task is updated even when the data turns out to be a repeat.
     */
    private void sendHandoffActionInternal(int taskId, MainHandoffData mainHandoffData) {
        if (mainHandoffData == null) {
            return;
        }
        if (HandoffUtils.getInstance().isHandoffEnabled()) {
            this.mTopActivityMap.put(Integer.valueOf(taskId), mainHandoffData.getActivityType());
            MainHandoffData lastData = this.mLastDataMap.get(Integer.valueOf(taskId));
            // A repeat of the last data is skipped only while no handoff caller is recorded; with
            // a caller set, the same data is advertised again.
            if (mainHandoffData.equals(lastData) && HandoffUtils.getInstance().getLastHandoffCaller() == 0) {
                MainLogger.i("MainHandoffManager", "sendHandoffAction# same HandoffAction is called, sync enabled: " + AutoSyncManager.getInstance().isSyncEnabled());
                return;
            }
            MainLogger.i("MainHandoffManager", "sendHandoffAction# ");
            // Search and tag actions do not become the last data; the back stack entry is restored instead
            if ("search".equals(mainHandoffData.getActionType()) || "tag_note".equals(mainHandoffData.getActionType())) {
                // Example: task 4 has folder A as back stack and folder B as last. Sending search
                // puts A into the last slot, so the next send is compared against A. The logged
                // value is the previous last data (B), not the restored entry.
                this.mLastDataMap.put(Integer.valueOf(taskId), this.mBackStackDataMap.get(Integer.valueOf(taskId)));
                MainLogger.i("MainHandoffManager", "savePrevHandoffAction# restore LastData as BackStackData: " + (lastData != null ? lastData.toString() : "[]"));
            } else {
                // The previous last data moves to the back stack only when isSameAction does not
                // match it; otherwise the older back-stack entry is kept.
                if (!mainHandoffData.isSameAction(lastData)) {
                    this.mBackStackDataMap.put(Integer.valueOf(taskId), lastData);
                    MainLogger.i(TAG, "savePrevHandoffAction# save mBackStackData: " + (lastData != null ? lastData.toString() : "[]"));
                }
                MainLogger.i(TAG, MessageLogUtils.builder("sendHandoffAction# taskId: [", taskId, "]  ").append(mainHandoffData.toString()).toString());
                this.mLastDataMap.put(Integer.valueOf(taskId), mainHandoffData);
            }
            // Search and tag data are advertised here even though they were not stored as last
            // data.
            enableMainListHandoff(mainHandoffData);
        }
    }

    /**
     * Serializes the data into the activity_type, action and per-action keys that getHandoffData
     * reads: folder, tags, category, group plus space, or search. An action without a case logs an
     * error but still advertises its two types. A JSONException stops the method before enabling
     * handoff.
     */
    private void enableMainListHandoff(MainHandoffData mainHandoffData) {
        if (!HandoffUtils.getInstance().isHandoffEnabled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String activityType = mainHandoffData.getActivityType();
            String actionType = mainHandoffData.getActionType();
            jsonObject.put("activity_type", activityType);
            jsonObject.put("action", actionType);
            switch (actionType) {
                case "folder_move":
                    jsonObject.put("folder", mainHandoffData.getFolderUuid());
                    break;
                case "tag_note":
                    JSONArray jsonArray = new JSONArray();
                    for (String tag : mainHandoffData.getSelectedTags()) {
                        jsonArray.put(tag);
                    }
                    jsonObject.put("tags", jsonArray);
                    break;
                case "old_note":
                    jsonObject.put("category", mainHandoffData.getCategoryUuid());
                    break;
                case "gcs_note":
                    jsonObject.put("group", mainHandoffData.getGroupId());
                    jsonObject.put("space", mainHandoffData.getSpaceId());
                    break;
                case "search":
                    jsonObject.put("search", mainHandoffData.getSearchText());
                    break;
                default:
                    MainLogger.e(TAG, "enableMainListHandoff# unexpected action: " + actionType);
                    break;
            }
            MainLogger.i(TAG, "enableMainListHandoff# " + mainHandoffData.toString());
            HandoffUtils.getInstance().enableHandoff(jsonObject);
        } catch (JSONException e) {
            MainLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * True only for a non-null intent whose action equals the handoff action string, ignoring
     * case.
     */
    public boolean isHandoffAction(Intent intent) {
        return (intent == null || intent.getAction() == null || !intent.getAction().equalsIgnoreCase("com.samsung.android.app.notes.handoff.ACTION_HANDOFF")) ? false : true;
    }

    /**
     * Fills the bundle with launch arguments from the handoffData extra. Returns 0 when the
     * activity is unavailable or has no intent, and 7 otherwise. Missing data falls back to
     * folder_move on all notes. Sync state is shown first: a dialog if sync is off on this device,
     * else a toast if the sender had sync off. Only search and folder_move write the bundle; other
     * actions leave it unchanged but still return 7.
     */
    public int openNoteByHandoff(Activity activity, Bundle bundle) {
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return 0;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return 0;
        }
        MainHandoffData mainHandoffData = (MainHandoffData) intent.getSerializableExtra("handoffData");
        if (mainHandoffData == null) {
            mainHandoffData = new MainHandoffData.HandoffDataBuilder().setActionType("folder_move").setFolderUuid(FolderConstants.AllNotes.UUID).build();
        }
        if (!AutoSyncManager.getInstance().isSyncEnabled()) {
            HandoffUtils.getInstance().showDialogDisableSyncTurnOn(new WeakReference<>(activity), null, null);
        } else if (!mainHandoffData.isSyncEnabledOnSender()) {
            HandoffUtils.getInstance().showTurnOnSyncToast();
        }
        String actionType = mainHandoffData.getActionType();
        switch (actionType) {
            case "search":
                openNoteByHandoffActionSearch(mainHandoffData.getSearchText(), bundle);
                break;
            case "folder_move":
                openNoteByHandoffActionFolderMove(mainHandoffData.getFolderUuid(), bundle);
                break;
            default:
                MainLogger.i("MainHandoffManager", "openNoteByHandoff# unexpected actionType: " + actionType);
                break;
        }
        return 7;
    }

    /**
     * An unknown or empty folder falls back to all notes; mode 1 matches the value that
     * sendHandoffAction maps to folder_move.
     */
    private void openNoteByHandoffActionFolderMove(String folderUuid, Bundle bundle) {
        if (!getInstance().canStartMainList(folderUuid)) {
            folderUuid = FolderConstants.AllNotes.UUID;
        }
        bundle.putInt("mode", 1);
        bundle.putString("folderUuid", folderUuid);
    }

    /**
     * Mode 3 matches the search mapping in sendHandoffAction; the text is stored as given, even
     * when null.
     */
    private void openNoteByHandoffActionSearch(String searchText, @NonNull Bundle bundle) {
        bundle.putInt("mode", 3);
        bundle.putString("memo_fragment_key_search", searchText);
    }

    /**
     * When tagged notes exist, the bundle gets mode 17, caller 7 and the tag set. Otherwise the
     * intent is redirected to the note list class and this activity finishes. The set must be
     * Serializable at runtime for the cast to succeed.
     */
    private void openNoteByHandoffActionTagNote(Activity activity, Intent intent, Set<String> set, Bundle bundle) {
        if (getInstance().canStartTagNote()) {
            bundle.putInt("mode", 17);
            bundle.putInt("caller", 7);
            bundle.putSerializable("key_selected_tags", (Serializable) set);
            return;
        }
        intent.setClass(activity, NoteListAccessHandler.getNoteListClass());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Does nothing when old notes exist; otherwise redirects the intent to the note list class and
     * finishes the activity.
     */
    private void openNoteByHandoffActionOldList(Activity activity, Intent intent) {
        if (getInstance().canStartOldList()) {
            return;
        }
        intent.setClass(activity, NoteListAccessHandler.getNoteListClass());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Follows the same pattern as the tag variant, using mode 20 and the category uuid when
     * canStartOldNote accepts it.
     */
    private void openNoteByHandoffActionOldNote(Activity activity, Intent intent, String actionType, String categoryUuid, Bundle bundle) {
        if (getInstance().canStartOldNote(actionType, categoryUuid)) {
            bundle.putInt("mode", 20);
            bundle.putInt("caller", 7);
            bundle.putString("key_category_uuid", categoryUuid);
            return;
        }
        intent.setClass(activity, NoteListAccessHandler.getNoteListClass());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns false only for tag_list and unrecognized actions. For the other actions it may
     * rewrite mainHandoffData in place to a reachable fallback, so callers should read the data
     * after this call. Search and folder_list pass through unchanged.
     */
    public boolean canStartMain(@NonNull String actionType, MainHandoffData mainHandoffData) {
        boolean canStart = true;
        switch (actionType) {
            case "gcs_note":
                updateHandoffDataCanNotStartGCSNote(mainHandoffData);
                break;
            case "gcs_list":
                updateHandoffDataCanNotStartGCSList(mainHandoffData);
                break;
            case "folder_move":
                updateHandoffDataCanNotStartMainList(mainHandoffData);
                break;
            case "tag_list":
                MainLogger.i("MainHandoffManager", "removed actionType: " + actionType);
                canStart = false;
                break;
            case "old_list":
                updateHandoffDataCanNotStartOldList(mainHandoffData);
                break;
            case "tag_note":
                updateHandoffDataCanNotStartTagNote(mainHandoffData);
                break;
            case "old_note":
                updateHandoffDataCanNotStartOldNote(mainHandoffData);
                break;
            case "search":
            case "folder_list":
                break;
            default:
                MainLogger.i("MainHandoffManager", "unexpected actionType: " + actionType);
                canStart = false;
                break;
        }
        return canStart;
    }

    /**
     * Only the folder is replaced; the activity and action types stay as received.
     */
    private void updateHandoffDataCanNotStartMainList(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartMainList(mainHandoffData.getFolderUuid())) {
            mainHandoffData.setFolderUuid(FolderConstants.AllNotes.UUID);
        }
    }

    private void updateHandoffDataCanNotStartTagNote(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartTagNote()) {
            updateDefaultHandoffData(mainHandoffData);
        }
    }

    /**
     * Falls back in two steps: to the old-notes list when any old note exists, else to all notes
     * in Main.
     */
    private void updateHandoffDataCanNotStartOldNote(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartOldNote(mainHandoffData.getActionType(), mainHandoffData.getCategoryUuid())) {
            if (canStartOldList()) {
                mainHandoffData.setActivityType("OldList");
                mainHandoffData.setActionType("old_list");
            } else {
                updateDefaultHandoffData(mainHandoffData);
            }
        }
    }

    private void updateHandoffDataCanNotStartOldList(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartOldList()) {
            updateDefaultHandoffData(mainHandoffData);
        }
    }

    private void updateHandoffDataCanNotStartGCSList(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartGCSList()) {
            updateDefaultHandoffData(mainHandoffData);
        }
    }

    /**
     * Falls back to the shared list when MDE is supported, else to all notes.
     */
    private void updateHandoffDataCanNotStartGCSNote(@NonNull MainHandoffData mainHandoffData) {
        if (!canStartGCSNote(mainHandoffData.getGroupId(), mainHandoffData.getSpaceId())) {
            if (canStartGCSList()) {
                mainHandoffData.setActivityType("GCSList");
                mainHandoffData.setActionType("gcs_list");
            } else {
                updateDefaultHandoffData(mainHandoffData);
            }
        }
    }

    /**
     * Shared final fallback: the Main activity with folder_move on the all-notes folder.
     */
    private void updateDefaultHandoffData(@NonNull MainHandoffData mainHandoffData) {
        mainHandoffData.setActivityType("Main");
        mainHandoffData.setActionType("folder_move");
        mainHandoffData.setFolderUuid(FolderConstants.AllNotes.UUID);
    }

    /**
     * Predefined folders are checked by content: lock and favorite need at least one matching
     * item, recentlyImported needs a non-empty RecentlyImported query, and any other predefined
     * uuid is accepted. A user folder must be non-empty and known to FolderManager. Each check
     * queries the repository on the calling thread.
     */
    public boolean canStartMainList(String folderUuid) {
        if (FeatureUtils.isPreDefinedFolderUuid(folderUuid)) {
            boolean canStart = false;
            if ("lock:///".equals(folderUuid)) {
                if (NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesLockDocumentRepository().getAllLockedDataCount(0) > 0) {
                    canStart = true;
                }
                return canStart;
            } else if ("favorite:///".equals(folderUuid)) {
                if (NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createMainListRepository().getFavoriteItemCount(0) > 0) {
                    canStart = true;
                }
                return canStart;
            } else if (!"recentlyImported:///".equals(folderUuid)) {
                return true;
            } else {
                if (!NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createMainListRepository().rawQuery(new SimpleSQLiteQuery(new RecentlyImported().getSelection())).isEmpty()) {
                    canStart = true;
                }
                return canStart;
            }
        } else if (!TextUtils.isEmpty(folderUuid) && FolderManager.getInstance().getCategoryEntity(folderUuid) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the sorted list of tagged notes is non-empty.
     */
    public boolean canStartTagNote() {
        return !NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createMainListRepository().getAllWithTag(NotesUtils.getSortParam()).isEmpty();
    }

    /**
     * A search action is always accepted. The converted-notes category needs at least one
     * converted note, and any other category must be known to FolderManager. Example:
     * old_converted_notes with a converted count of 0 reaches the inner check with equals true and
     * returns false.
     */
    public boolean canStartOldNote(String actionType, String categoryUuid) {
        if ("search".equals(actionType)) {
            return true;
        }
        boolean equals = "old_converted_notes".equals(categoryUuid);
        boolean canStart = false;
        if (!equals || NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesConvertedDocumentRepository().getAll_ConvertedCount(0) <= 0) {
            if (equals || FolderManager.getInstance().getCategoryEntity(categoryUuid) == null) {
                return false;
            }
            return true;
        }
        canStart = true;
        return canStart;
    }

    /**
     * True when the old-document repository counts at least one old note.
     */
    public boolean canStartOldList() {
        if (NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesOldDocumentRepository().getAll_OldNotesCount(0) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Requires MDE support and a group id for the space, resolved by SesShareReadResolver, that
     * equals the target group; a null lookup fails.
     */
    public boolean canStartGCSNote(String targetGroupId, String spaceId) {
        String groupId = SesShareReadResolver.getInstance().getGroupId(spaceId);
        if (NotesUtils.getPreferenceMDESupported() && groupId != null && groupId.equals(targetGroupId)) {
            return true;
        }
        return false;
    }

    public boolean canStartGCSList() {
        return NotesUtils.getPreferenceMDESupported();
    }
}
