/*
 * Fixed note categories, each with a UUID, a path prefix and a display name, plus lookups that map
 * UUIDs or paths to them and convert legacy category ids. find matches a UUID exactly, findByPath
 * matches a path prefix, and both scan values() in declaration order and return null on no match.
 * The arrays list which categories are created by default and which legacy ids stand for the
 * old-notes set.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.NonNull;

public enum PredefinedCategory {
    ALL("all:///", "all:///", "All"),
    RECYCLE_BIN("trash:///", "trash:///", "Trash"),
    UNCATEGORIZED("uncategorized:///", "uncategorized:///", "Uncategorized"),
    SCREEN_OFF_MEMO("screenOffMemo:///", "Screen off memo", "Screen off memo"),
    SHARED_NOTE_BOOK("shared:///", "shared:///", "Shared notebooks"),
    OLD_NOTES("old:///", "old:///", "Old notebooks"),
    COEDIT_NOTES("coedit:///", "coedit:///", "Coedit");

    /**
     * The three categories that isRootFolderInDB also treats as root folders.
     */
    public static final PredefinedCategory[] DEFAULT_PREDEFINED_CATEGORY_UUID_ARRAY = {
            UNCATEGORIZED,
            RECYCLE_BIN,
            OLD_NOTES,
    };
    /**
     * Old-notes UUID followed by legacy ids; "1" and "2" are the ones convertNewCategory remaps.
     */
    public static final String[] DEFAULT_PREDEFINED_OLD_CATEGORY_UUID_ARRAY = {
            OLD_NOTES.getUuid(),
            "1",
            "2",
            "old_recyclebin",
            "old_restored",
            "old_converted_notes"
    };

    /**
     * Each row is {legacy id, display name, value}, for the two legacy ids remapped by
     * convertNewCategory.
     */
    public static final String[][] DEFAULT_OLD_NOTES_PREDEFINED_CATEGORY = {
            {"1", "Uncategorized", "1000000"},
            {"2", "Screen off memo", "999999"}
    };

    private final String mUuid;
    private final String mPath;
    private final String mDisplayName;


    PredefinedCategory(String uuid, String path, String displayName) {
        mUuid = uuid;
        mPath = path;
        mDisplayName = displayName;
    }

    public static String convertNewCategory(@NonNull String oldCategoryUuid) {
        if (String.valueOf(1).equals(oldCategoryUuid)) {
            return PredefinedCategory.UNCATEGORIZED.getUuid();
        } else if (String.valueOf(2).equals(oldCategoryUuid)) {
            return PredefinedCategory.SCREEN_OFF_MEMO.getUuid();
        }
        return oldCategoryUuid;
    }

    public static PredefinedCategory find(@NonNull String uuid) {
        PredefinedCategory[] predefinedCategories = values();
        for (PredefinedCategory predefinedCategory : predefinedCategories) {
            if (predefinedCategory.getUuid().equals(uuid)) {
                return predefinedCategory;
            }
        }
        return null;
    }

    public static PredefinedCategory findByPath(@NonNull String path) {
        PredefinedCategory[] predefinedCategories = PredefinedCategory.values();
        for (PredefinedCategory predefinedCategory : predefinedCategories) {
            if (path.startsWith(predefinedCategory.getPath())) {
                return predefinedCategory;
            }
        }
        return null;
    }

    public static boolean isRootFolder(@NonNull String uuid) {
        PredefinedCategory category = PredefinedCategory.find(uuid);
        return category != null && !category.getUuid().equals(PredefinedCategory.SCREEN_OFF_MEMO.getUuid());
    }

    /**
     * Narrower than isRootFolder: only the uncategorized, trash and old-notes UUIDs count.
     */
    public static boolean isRootFolderInDB(@NonNull String uuid) {
        return UNCATEGORIZED.getUuid().equals(uuid)
                || RECYCLE_BIN.getUuid().equals(uuid)
                || OLD_NOTES.getUuid().equals(uuid);
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPath() {
        return mPath;
    }

    public String getUuid() {
        return mUuid;
    }
}
