/*
 * Keeps one shared instance that builds the navigation drawer's folder map, caches it, and creates
 * data repositories when first asked. drawerOrdering moves entries out of a category tree's folder
 * map into a new LinkedHashMap. It puts the fixed special entries first, in a set order, and keeps
 * each one only when addNotesFolder's conditions hold; the remaining real folders follow. Counts
 * come from the "FolderInfo" preferences once PostLaunchManager reports hasBaseLogic(2), and from
 * repositories before that, in which case the old-note getters write the counts back. Expanded
 * flags are saved to and restored from a JSON string under "APP_LAUNCH" preferences.
 */
package com.samsung.android.support.senl.nt.app.main.common.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.smartfilter.SmartFilterController;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.converted.NotesConvertedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOldDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOrganizedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.model.domain.folder.AddFolderUseCase;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static final String TAG = "DataManager";
    /**
     * Created on first getInstance call and then reused for the life of the process.
     */
    private static DataManager mInstance;

    /**
     * Category tree kept after the first load; the shown code never replaces it once set.
     */
    private DocumentCategoryTree mDocumentCategoryTree;
    /**
     * Folders keyed by UUID, and the iteration order is the drawer order. The same map object is
     * cleared and refilled on rebuild, so references handed out by getFolderDataMap stay valid.
     */
    private Map<String, NotesFolder> mFolderDataMap;

    // SmartFilter
    private SmartFilterController mSmartFilter;

    // DB Repository instance
    private NotesDocumentRepository mSDocDataRepository;
    private NotesTagRepository mTagRepository;
    private MainListRepository mMainListRepository;
    private SyncNoteDataRepository mSyncNoteDataRepository;
    private NotesLockDocumentRepository mNotesLockDocumentRepository;
    private NotesOldDocumentRepository mNotesOldDocumentRepository;
    private NotesConvertedDocumentRepository mNotesConvertedDocumentRepository;
    private NotesOrganizedDocumentRepository mNotesOrganizedDocumentRepository;

    /**
     * Decides whether one drawer entry goes into newFolders. An existing entry taken from
     * oldFolders keeps its object, including its children and expanded flag, and gets the new view
     * type and id. A missing entry is created only if its type-specific condition holds. Either
     * way the UUID ends up absent from oldFolders, so the caller's final putAll cannot add it
     * back.
     */
    private void addNotesFolder(Map<String, NotesFolder> oldFolders,
            Map<String, NotesFolder> newFolders,
            String uuid, String name, long id, int viewType, String path) {
        NotesFolder notesFolder = oldFolders.get(uuid);
        boolean isNeed = true;
        if (notesFolder != null) {
            MainLogger.i(TAG, "addNotesFolder# already has " + name + ", hasChild : " + notesFolder.hasChild() + ", isExpanded : " + notesFolder.isExpanded());
            // drawerOrdering passes the recycle bin UUID with view type 1010, so that entry stays
            // only while the recycle bin model is enabled.
            if (viewType == 1010) {
                isNeed = !FloatingFeature.getInstance().isDisableRecycleBinModel();
            } else if (viewType == 1003) {
                isNeed = isOldNotesFolderNeed();
            } else if (viewType == 2) {
                // A folders root with no children is forced to collapsed, even if it was saved as
                // expanded.
                notesFolder.setExpanded(notesFolder.hasChild() && notesFolder.isExpanded());
            } else if (viewType == 1005) {
                // Existing lock entries are checked against the database every time, and the
                // cached preference count is not used here.
                isNeed = getNoteLockRepository().getAllLockedDataCount(0) > 0;
            }

            notesFolder.setViewType(viewType);
            notesFolder.setId(id);
            // Removed before the isNeed check, so an existing entry that is no longer needed drops
            // out of the drawer completely instead of being copied back by putAll.
            oldFolders.remove(uuid);
            if (!isNeed) {
                MainLogger.i(TAG, "addNotesFolder# already has " + name + " remove");
                return;
            }
        } else {
            // After launch work is done, the counts are read from the "FolderInfo" preferences,
            // which avoids database queries; before that, the repositories are queried directly.
            boolean isLaunchDone = PostLaunchManager.getInstance().hasBaseLogic(2);
            MainLogger.i(TAG, "addNotesFolder# appLaunching : " + isLaunchDone + ", viewType : " + viewType);

            switch (viewType) {
                case 1:
                    isNeed = oldFolders.get(FolderConstants.ScreenOffMemo.UUID) != null;
                    break;
                case 1004:
                    int cnt = 0;
                    if (isLaunchDone) {
                        // A missing key reads as 0, so the favorite entry is hidden until a
                        // positive count has been stored.
                        cnt = SharedPreferencesCompat.getInstance("FolderInfo").getInt("favorite:///", 0);
                    } else {
                        cnt = getMainListRepository().getFavoriteItemCount(0);
                    }
                    isNeed = cnt > 0;
                    break;
                case 1005:
                    isNeed = isLaunchDone ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("lock:///", 0) > 0 :
                            getNoteLockRepository().getAllLockedDataCount(0) > 0;
                    break;
                case 1006:
                    isNeed = isLaunchDone ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("recentlyImported:///", 0) > 0 :
                            mSmartFilter.getRecentlyImportedCount() > 0;
                    break;
                case 1003:
                    isNeed = isOldNotesFolderNeed();
                    break;
                case 1008:
                    isNeed = NotesUtils.isCoeditFeatureEnabled(BaseUtils.getApplicationContext());
                    break;
                case 1007:
                    // View types 1007 and 1008 depend on opposite values of the coedit check, so
                    // at most one of them is created on this path.
                    isNeed = !NotesUtils.isCoeditFeatureEnabled(BaseUtils.getApplicationContext()) && NotesUtils.getPreferenceMDESupported();
                    break;
                case 1009:
                    isNeed = isLaunchDone ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("tag:///", 0) > 0 :
                            !getMainListRepository().getAllWithTag(NotesUtils.getSortParam()).isEmpty();
                    break;
                case 1010:
                    isNeed = !FloatingFeature.getInstance().isDisableRecycleBinModel();
                    break;
                // View types with no case here (for example 1001, 1002, 1011, 2 and 4) keep isNeed
                // true and are always created.
                default:
                    break;
            }
            if (!isNeed) {
                MainLogger.i(TAG, "addNotesFolder# folder isn't needed : " + name);
                return;
            }
            // The second constructor argument is null, matching the special entries, which carry
            // no previous-folder value.
            notesFolder = new NotesFolder(uuid, null, name, path);
            if (2 == viewType) {
                notesFolder.setExpanded(notesFolder.hasChild());
            }
            notesFolder.setViewType(viewType);
            notesFolder.setId(id);
        }
        newFolders.put(uuid, notesFolder);
    }

    /**
     * Fills the shared map with the ordered drawer entries built from the tree's folder map. The
     * map is cleared and reused rather than replaced.
     */
    private void initFolderMap(DocumentCategoryTree tree) {
        MainLogger.i(TAG, "initFolderMap# size : " + tree.getFolderCount());
        if (mFolderDataMap == null) {
            mFolderDataMap = new LinkedHashMap<>();
        }

        mFolderDataMap.clear();
        mFolderDataMap.putAll(drawerOrdering(tree.getFolderMap()));
    }

    /**
     * Number of old notes still to convert. Example before launch completes: 5 old and 2 converted
     * gives 3, which is stored under the OldNotes UUID. With 2 old and 2 converted the result is 0
     * and the key is removed. A negative difference is returned as it is, and its key is also
     * removed.
     */
    public int getOldNoteCount() {
        int count = 0;
        if (PostLaunchManager.getInstance().hasBaseLogic(2)) {
            SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("FolderInfo");
            count = pref.getInt(FolderConstants.OldNotes.UUID, 0);
        } else {
            int oldCount = getOldNoteRepository().getAll_OldNotesCount(0);
            int convertedCount = getConvertedOldNoteCount();
            count = oldCount - convertedCount;
            MainLogger.i(TAG, "getOldNoteCount# oldCount : " + oldCount + ", convertedCount : " + convertedCount + ", count : " + count);
            SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("FolderInfo");

            if (count <= 0) {
                pref.remove(FolderConstants.OldNotes.UUID);
            } else {
                pref.putInt(FolderConstants.OldNotes.UUID, count);
            }
        }

        return count;
    }

    /**
     * Returns the child list of parentUuid in the given map. A null parent means the MyFolders
     * root, and the method returns null when the map or the parent entry is missing.
     */
    private List<NotesFolder> getFolderChildren(String parentUuid, Map<String, NotesFolder> tree) {
        if (tree == null) {
            return null;
        }
        List<NotesFolder> ret;
        if (parentUuid == null) {
            parentUuid = FolderConstants.MyFolders.UUID;
        }

        if (tree.get(parentUuid) == null) {
            return null;
        }

        ret = tree.get(parentUuid).getChildren();
        return ret;
    }

    /**
     * Creation is locked on the class so that concurrent first calls make only one instance.
     */
    public static DataManager getInstance() {
        synchronized (DataManager.class) {
            if (mInstance == null) {
                mInstance = new DataManager();
            }
        }
        return mInstance;
    }

    /**
     * Walks the subtree depth-first and returns the largest getDepth value found. Example: depth 1
     * with a child at 2 and a grandchild at 3 gives 3.
     */
    public static int getMaximumFolderDepth(NotesFolder folder) {
        int maxDepth = folder.getDepth();
        List<NotesFolder> children = folder.getChildren();
        for (NotesFolder child : children) {
            maxDepth = Math.max(maxDepth, getMaximumFolderDepth(child));
        }
        return maxDepth;
    }

    /**
     * Only inactivates the controller. The field keeps the instance, so later smart-filter calls
     * reuse it.
     */
    public void destroySmartFilter() {
        if (mSmartFilter == null) {
            return;
        }
        mSmartFilter.inactivate();
    }

    /**
     * Builds the drawer order. Each special UUID is given a fixed negative id and view type, in
     * the order of the calls below. The argument map is changed: every special UUID is removed
     * from it, whether or not that entry is kept.
     */
    public Map<String, NotesFolder> drawerOrdering(Map<String, NotesFolder> documentCategoryTree) {
        MainLogger.i(TAG, "drawerOrdering");
        if (mSmartFilter == null) {
            mSmartFilter = new SmartFilterController();
        }
        // Insertion order here becomes the order in which the drawer lists its entries.
        Map<String, NotesFolder> tmp = new LinkedHashMap<>();

        addNotesFolder(documentCategoryTree, tmp, "settings:///", "Settings", -10L, 1001, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.AllNotes.UUID, FolderConstants.AllNotes.DISPLAY_NAME, -1L, 1002, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.OldNotes.UUID, FolderConstants.OldNotes.DISPLAY_NAME, -2L, 1003, null);
        addNotesFolder(documentCategoryTree, tmp, "favorite:///", "Favorite", -3L, 1004, null);
        addNotesFolder(documentCategoryTree, tmp, "lock:///", "Lock", -5L, 1005, null);
        addNotesFolder(documentCategoryTree, tmp, "recentlyImported:///", "Recently Imported", -6L, 1006, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.SharedNotes.UUID, FolderConstants.SharedNotes.DISPLAY_NAME, -19L, 1007, FolderConstants.SharedNotes.PATH);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.Coedit.UUID, FolderConstants.Coedit.DISPLAY_NAME, -8L, 1008, FolderConstants.Coedit.PATH);
        addNotesFolder(documentCategoryTree, tmp, "tag:///", "Tag", -9L, 1009, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.RecycleBin.UUID, FolderConstants.RecycleBin.DISPLAY_NAME, -7L, 1010, FolderConstants.RecycleBin.PATH);
        addNotesFolder(documentCategoryTree, tmp, "divider:///", "Divider", -11L, 1011, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.MyFolders.UUID, "Folders", -4L, 2, null);
        addNotesFolder(documentCategoryTree, tmp, FolderConstants.ScreenOffMemo.UUID, FolderConstants.ScreenOffMemo.DISPLAY_NAME, -14L, 1, null);
        addNotesFolder(documentCategoryTree, tmp, "folderManage:///", "Folder Manage", -12L, 4, null);

        // After the calls above, only non-special folders are left in the argument map. They are
        // added in that map's own iteration order.
        tmp.putAll(documentCategoryTree); // add the remaining folders
        return tmp;
    }

    public NotesConvertedDocumentRepository getConvertedNoteRepository() {
        if (mNotesConvertedDocumentRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mNotesConvertedDocumentRepository = factory.createNotesConvertedDocumentRepository();
        }
        return mNotesConvertedDocumentRepository;
    }

    /**
     * Number of converted old notes. It uses the same cache pattern as getOldNoteCount:
     * preferences after launch, otherwise a repository query that stores the count or removes the
     * "old_converted_notes" key when the count is not positive.
     */
    public int getConvertedOldNoteCount() {
        int count = 0;
        if (PostLaunchManager.getInstance().hasBaseLogic(2)) {
            SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("FolderInfo");
            count = pref.getInt("old_converted_notes", 0);
        } else {
            count = getConvertedNoteRepository().getAll_ConvertedCount(0);
            SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("FolderInfo");

            if (count <= 0) {
                pref.remove("old_converted_notes");
            } else {
                pref.putInt("old_converted_notes", count);
            }
        }

        return count;
    }

    /**
     * Loads the full category tree from FolderManager on the first call and returns the cached
     * tree after that.
     */
    public DocumentCategoryTree getDocumentCategoryTree() {
        if (mDocumentCategoryTree == null) {
            FolderManager folderManager = FolderManager.getInstance();
            mDocumentCategoryTree = folderManager.getAllDocumentCategoryTree(false);
        }
        return mDocumentCategoryTree;
    }

    /**
     * Serializes the expanded flags to a JSON object keyed by UUID, for example {"uuidA":true}. A
     * null map gives "{}".
     */
    public String getExpandedJSONObject(Map<String, NotesFolder> expandState) {
        JSONObject jsonObject = new JSONObject();
        if (expandState == null) {
            return jsonObject.toString();
        }
        // The loop runs over a copy of the values, so changes to the map during the loop do not
        // affect the iteration.
        CopyOnWriteArrayList<NotesFolder> items = new CopyOnWriteArrayList<>(expandState.values());
        for (NotesFolder folder : items) {
            // Only view types up to 2 are saved, which covers folder entries and the folders root;
            // the special drawer entries are skipped.
            if (folder.getViewType() > 2) {
                continue;
            }

            try {
                jsonObject.put(folder.getUuid(), folder.isExpanded());
            } catch (JSONException e) {
                MainLogger.e(TAG, e.getMessage());
            }
        }
        return jsonObject.toString();
    }

    /**
     * Builds the map on first use from a fresh tree without caching that tree in
     * mDocumentCategoryTree, unlike getFolderDataMap. Returns null for an unknown UUID.
     */
    public synchronized NotesFolder getFolderData(String uuid) {
        if (mFolderDataMap == null) {
            initFolderMap(FolderManager.getInstance().getAllDocumentCategoryTree(false));
        }
        return mFolderDataMap.get(uuid);
    }

    /**
     * Returns the live internal map, not a copy, so callers see and share later rebuilds and
     * expanded-flag changes.
     */
    public synchronized Map<String, NotesFolder> getFolderDataMap() {
        if (mFolderDataMap == null) {
            if (mDocumentCategoryTree == null) {
                mDocumentCategoryTree = FolderManager.getInstance().getAllDocumentCategoryTree(false);
            }
            initFolderMap(mDocumentCategoryTree);
        }
        return mFolderDataMap;
    }

    /**
     * Lists the display names of parentUuid's direct children. A null tree means the shared folder
     * map, and an unknown parent gives an empty list.
     */
    @NonNull
    public List<String> getFoldersDisplayName(String parentUuid, @Nullable Map<String, NotesFolder> tree) {
        if (tree == null) {
            tree = getFolderDataMap();
        }
        List<NotesFolder> folders = getFolderChildren(parentUuid, tree);
        if (folders == null) {
            return new ArrayList<>();
        }

        ArrayList<String> ret = new ArrayList<>();
        for (NotesFolder folder : folders) {
            ret.add(folder.getDisplayName());
        }
        return ret;
    }

    /**
     * Like the other repository getters, this creates the repository through the factory on first
     * call and caches it. There is no locking, so two threads calling at the same time could each
     * create one.
     */
    public NotesTagRepository getHashTagRepository() {
        if (mTagRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mTagRepository = factory.createDocumentTagRepository();
        }
        return mTagRepository;
    }

    public MainListRepository getMainListRepository() {
        if (mMainListRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mMainListRepository = factory.createMainListRepository();
        }
        return mMainListRepository;
    }

    public NotesLockDocumentRepository getNoteLockRepository() {
        if (mNotesLockDocumentRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mNotesLockDocumentRepository = factory.createNotesLockDocumentRepository();
        }
        return mNotesLockDocumentRepository;
    }

    public NotesDocumentRepository getNoteRepository() {
        if (mSDocDataRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mSDocDataRepository = factory.createDocumentDataRepository();
        }
        return mSDocDataRepository;
    }

    public NotesOrganizedDocumentRepository getNotesOrganizedDocumentRepository() {
        if (mNotesOrganizedDocumentRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mNotesOrganizedDocumentRepository = factory.createOrganizedDocumentRepository();
        }
        return mNotesOrganizedDocumentRepository;
    }

    public NotesOldDocumentRepository getOldNoteRepository() {
        if (mNotesOldDocumentRepository == null) {
            NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext());
            mNotesOldDocumentRepository = factory.createNotesOldDocumentRepository();
        }
        return mNotesOldDocumentRepository;
    }

    public int getRecentlyImportedCount() {
        if (mSmartFilter == null) {
            mSmartFilter = new SmartFilterController();
        }
        return mSmartFilter.getRecentlyImportedCount();
    }

    public List<MainListEntry> getRecentlyImportedEntry() {
        if (mSmartFilter == null) {
            mSmartFilter = new SmartFilterController();
        }
        return mSmartFilter.getRecentlyImportedEntry();
    }

    public List<NotesFolder> getSmartFilter(Map<String, NotesFolder> arFolders,
                                            Map<String, NotesDocumentCountEntry> pinnedCount,
                                            Map<String, NotesDocumentCountEntry> unPinnedCount) {
        if (mSmartFilter == null) {
            mSmartFilter = new SmartFilterController();
        }
        return mSmartFilter.getSmartFilter(arFolders, pinnedCount, unPinnedCount);
    }

    /**
     * Constructed directly rather than through NotesDataRepositoryFactory.
     */
    public SyncNoteDataRepository getSyncNoteDataRepository() {
        if (mSyncNoteDataRepository == null) {
            mSyncNoteDataRepository = new SyncNoteDataRepository();
        }
        return mSyncNoteDataRepository;
    }

    /**
     * Creates a folder with a new UUID and returns that UUID. The reorder value equals the
     * parent's current child count, so the folder sorts after its siblings; for example, 3
     * children gives 3. An unknown parent gives 0.
     */
    public String insertFolder(String prevFolder, String parentFolder, String name, int nameColor) {
        String uuid = UUIDUtils.newUUID(BaseUtils.getApplicationContext());
        NotesCategoryTreeEntity folderEntity = new NotesFolder(uuid, prevFolder, name, null);

        NotesFolder folder = getFolderData(parentFolder);
        folderEntity.setReorder(folder == null ? 0 : folder.getChildren().size());
        folderEntity.setDisplayNameColor(nameColor);

        new AddFolderUseCase().execute(folderEntity);

        return uuid;
    }

    /**
     * Returns true when the cleaned name is reserved or already used among the sibling folders.
     */
    public boolean isExistFolderName(Context ctx, String folderName, String parentFolderUuid, List<String> folders, boolean byUpdateFolder) {
        // Newlines become spaces before trimming. For example, "a\nb " becomes "a b".
        String inputName = folderName.replace('\n', ' ');
        inputName = inputName.trim();
        // Doubling quotes does not change whether the string is empty, so this only rejects names
        // that are blank after trimming, and a blank name counts as not existing.
        if (TextUtils.isEmpty(inputName.replaceAll("'", "''"))) {
            return false;
        }
        // && binds tighter than ||, so the data-set reserved list applies when updating a folder
        // and the layout-set list applies otherwise.
        if (byUpdateFolder && ReservedFolderName.isReservedFolderForDataSet(ctx, inputName)
                || !byUpdateFolder && ReservedFolderName.isReservedFolderForLayoutSet(ctx, inputName)) {
            return true;
        }

        List<String> saveFolders = folders;
        if (saveFolders == null) {
            saveFolders = getFoldersDisplayName(parentFolderUuid, null);
        }
        // The comparison is exact and case-sensitive, because List.contains uses String.equals.
        if (saveFolders.contains(inputName)) {
            return true;
        }
        return false;
    }


    /**
     * Shows the old-notes entry when either count is positive. Example: 0 unconverted and 4
     * converted still returns true, because getOldNoteCount already subtracts the converted notes.
     */
    public boolean isOldNotesFolderNeed() {
        int oldCount = getOldNoteCount();
        if (oldCount > 0) {
            return true;
        }
        oldCount = getConvertedOldNoteCount();
        if (oldCount > 0) {
            return true;
        }

        return false;
    }

    /**
     * Applies the saved flags to the given map and then saves the map's current state back.
     */
    public void restoreFolderExpandState(Map<String, NotesFolder> expandState) {
        String state = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString("folder_expand_state", null);
        if (state == null) {
            return;
        }

        MainLogger.d(TAG, "restoreFolderExpandState");
        setExpandedJSONObject(expandState, state);
        // The rewrite keeps only UUIDs present in the map with view type up to 2, so stale UUIDs
        // are dropped from the stored state.
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString("folder_expand_state", getExpandedJSONObject(expandState));
    }

    /**
     * Saves the flags from the shared folder map. If that map does not exist yet, it is built
     * first.
     */
    public void saveCurrentFolderExpandState() {
        Map<String, NotesFolder> expandState = getInstance().getFolderDataMap();
        saveFolderExpandState(expandState);
    }

    public void saveFolderExpandState(Map<String, NotesFolder> expandState) {
        MainLogger.d(TAG, "saveFolderExpandState");
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString("folder_expand_state", getExpandedJSONObject(expandState));
    }

    /**
     * Parses a flat JSON object of UUID-to-boolean pairs. If an IOException occurs partway, the
     * pairs read before it are still applied.
     */
    public void setExpandedJSONObject(Map<String, NotesFolder> folders, String jsonObject) {
        if (jsonObject == null) {
            return;
        }

        HashMap<String, Boolean> states = new HashMap<>();
        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(jsonObject));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                states.put(jsonReader.nextName(), jsonReader.nextBoolean());
            }
            jsonReader.endObject();
        } catch (IOException e) {
            MainLogger.e(TAG, "setExpandedJSONObject, e: " + e.getMessage());
        }

        // An empty or unreadable object leaves every folder's flag unchanged.
        if (states.isEmpty()) {
            return;
        }
        CopyOnWriteArrayList<NotesFolder> items = new CopyOnWriteArrayList<>(folders.values());
        for (NotesFolder notesFolder : items) {
            NotesFolder folder = folders.get(notesFolder.getUuid());
            Boolean newValue = states.get(notesFolder.getUuid());
            // Only view types up to 2 are restored, which mirrors what getExpandedJSONObject
            // writes. UUIDs that appear in the JSON but not in the map are ignored.
            if (notesFolder.getViewType() <= 2 &&
                    newValue != null && folder != null) {
                folder.setExpanded(newValue);
            }
        }
    }

}
