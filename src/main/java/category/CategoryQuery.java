package category;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.io.File;
import java.util.concurrent.Callable;

import app.sync.util.BackupProgressNotifier;

/**
 * Finds the folders of a restore: those of the backup's notes database (SmartSwitchRestoreDB in
 * the restore's document folder) that are not deleted. Without a backup database there are none.
 */
public class CategoryQuery implements Callable<FolderQueryResult> {
    private static final String TAG = "CategoryQuery";

    @Override
    public FolderQueryResult call() {
        FolderQueryResult result = new FolderQueryResult();
        File database = new File(BackupProgressNotifier.getDocumentPath(), "SmartSwitchRestoreDB");
        if (!database.isFile()) {
            return result;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.query("category_tree", new String[]{"UUID", "parentUUID", "displayName", "path"},
                     "isDeleted = ?", new String[]{"0"}, null, null, null)) {
            while (cursor.moveToNext()) {
                result.folders.add(new NotesFolder(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } catch (Exception e) {
            Debugger.e(TAG, "call() : " + e.getMessage());
        }
        return result;
    }
}
