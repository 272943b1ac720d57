package common;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

import backup.BackupFileUtils;

/**
 * Brings back the folders of a backup (its category.list) before its notes, so that each note
 * returns to its folder. A folder that is already there is kept as it is.
 */
public final class RestoreFolderUtils {
    private static final String TAG = "RestoreFolderUtils";

    private RestoreFolderUtils() {
    }

    public static void prepareFolder(String documentPath) throws Exception {
        File list = new File(BackupFileUtils.joinPath(documentPath, "category.list"));
        if (!list.exists()) {
            Debugger.d(TAG, "prepareFolder no category list");
            return;
        }
        JSONObject json;
        try (FileInputStream in = new FileInputStream(list)) {
            json = BackupFileUtils.readJsonStream(in);
        }
        JSONArray folders = json == null ? null : json.optJSONArray("category_info");
        if (folders == null) {
            return;
        }
        NotesCategoryTreeDAO dao = NotesDatabaseManager.getInstance().sdocCategoryTreeDAO();
        // Parents come before their children in the list only by chance, so a pass adds the
        // folders whose parent is there, until a pass adds none.
        boolean added = true;
        while (added) {
            added = false;
            for (int i = 0; i < folders.length(); i++) {
                JSONObject folder = folders.getJSONObject(i);
                String uuid = folder.getString("uuid");
                String parentUuid = folder.optString("parent_uuid", null);
                if (dao.getEntity(uuid) != null || (parentUuid != null && dao.getEntity(parentUuid) == null)) {
                    continue;
                }
                dao.insert(new NotesCategoryTreeEntity(uuid, parentUuid, folder.getString("name"), null));
                added = true;
            }
        }
    }
}
