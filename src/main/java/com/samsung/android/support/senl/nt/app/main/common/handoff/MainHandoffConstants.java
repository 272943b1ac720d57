/*
 * String keys and values for describing a main-list handoff. KEY_ACTION_TYPE names the action
 * entry, Action lists the values that entry can take, and each remaining nested interface holds
 * the extra keys that its matching actions carry.
 */
package com.samsung.android.support.senl.nt.app.main.common.handoff;

public class MainHandoffConstants {
    /**
     * SEARCH_TEXT and Action.SEARCH hold the same string, so only the place where each is used
     * tells them apart.
     */
    public static final String SEARCH_TEXT = "search";
    public static final String KEY_ACTION_TYPE = "action";

    public interface Action {
        String TAG_LIST = "tag_list";
        String TAG_NOTE = "tag_note";
        String OLD_LIST = "old_list";
        String OLD_NOTE = "old_note";
        String FOLDER_LIST = "folder_list";
        String FOLDER_MOVE = "folder_move";
        String GCS_LIST = "gcs_list";
        String GCS_NOTE = "gcs_note";
        String SEARCH = "search";
    }

    public interface MainList {
        String KEY_FOLDER_UUID = "folder";
    }

    public interface TagNote {
        String KEY_HASH_TAG_NAME = "tag";
        String KEY_SELECTED_TAGS = "tags";
    }

    public interface OldNote {
        String KEY_CATEGORY_UUID = "category";
    }

    public interface GCSNote {
        String KEY_GROUP_ID = "group";
        String KEY_SPACE_ID = "space";
    }

}
