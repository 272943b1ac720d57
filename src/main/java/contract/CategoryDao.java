/*
 * Folder operations that sync, backup and import code calls on the app's side, reached through
 * AppContextHolder's sDocCategoryResolverContract field. Most methods take an Android Context;
 * synchronizeCategory, getCategoryDeleted and createRestoredFolder do not. Folders and notes are
 * identified by uuid strings, and the dirty values and server timestamps passed in and read back
 * let sync tell which local changes still need sending.
 */
package contract;

import android.content.Context;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import java.util.HashMap;
import java.util.List;

/**
 * What sync needs of the app's folders (categories): reading, adding, deleting and marking them synced.
 */
public interface CategoryDao {
    /**
     * Declared as Object, so callers must cast the result; the interface fixes no type.
     */
    Object synchronizeCategory();
    /**
     * Returns a String, leaving the caller to read what came of the add.
     */
    String addCategory(Context context, String uuid, String name, int color, boolean skipTimeStampMatch);
    void deleteCategory(Context context, String categoryUUID, long serverTimeStamp, int reorder, boolean skipTimeStampMatch);
    void deleteCategorySync(Context context, String categoryUUID);
    void recoveryCategory(Context context, String categoryUUID, long serverTimeStamp, int reorder);
    /**
     * One timestamp covers every entry in the map of folder uuid to order.
     */
    void setCategoryOrder(Context context, HashMap<String, Integer> orderList, long timeStamp);
    /**
     * This query and the three after it return uuids as plain strings.
     */
    List<String> getCategoryUUIDList(Context context);
    List<String> getUUIDListByCategory(Context context, String categoryUUID, boolean includeSubFolder);
    List<String> getCategoryUUIDListByDeleted(Context context, boolean trash);
    List<String> getCategoryUUIDListByDirty(Context context, int dirty);
    void setCategoryDirty(Context context, String categoryUUID, int dirty);
    String getCategoryName(Context context, String categoryUUID);
    int getCategoryDeleted(String categoryUUID);
    /**
     * Overloaded below with a form that also takes a dirty value and a server timestamp in the
     * same call.
     */
    int setNoteCategory(Context context, String noteUUID, String categoryUUID);
    int getCategoryOrder(Context context, String categoryUUID);
    long getCategoryServerTimestamp(Context context, String categoryUUID);
    void setTimestampAndDirty(Context context, String categoryUUID, long timeStamp, int dirty);
    void updateCategoryNameAndColor(Context context, String categoryUUID, String name, int color);
    boolean isExistCategory(Context context, String categoryUuid);
    int setNoteCategory(Context context, String noteUUID, String categoryUUID, int isDirty, long categoryServerTimestamp);
    void setNoteCategoryDirty(Context context, String noteUUID, int isDirty);
    String getNoteCategoryUUID(Context context, String noteUUID);
    int getDirtyCountOfNoteCategory(Context context);
    long getNoteCategoryDirty(Context context, String noteUUID);
    long getNoteCategoryServerTimestamp(Context context, String noteUUID);
    /**
     * Maps each uuid to a Long time value, all in one call.
     */
    HashMap<String, Long> getUuidAndNoteCategoryTimeList(Context context);
    /**
     * Returns a NotesCategoryTreeEntity, the same entity type RestoreFolderUtils inserts when it
     * restores folders.
     */
    NotesCategoryTreeEntity createRestoredFolder();
}
