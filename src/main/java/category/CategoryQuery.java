package category;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.io.File;
import java.util.concurrent.Callable;

import app.sync.util.BackupProgressNotifier;

/**
 * Finds the folders of a restore: those of the backup's notes database (sdoc.db in the
 * SmartSwitchRestoreDB folder of the restore's document folder, where the backup copies the
 * databases) that are not deleted. Without a backup database there are none. They are read when
 * the query is made: a restore makes it once the backup is unpacked, as the restore clears the
 * backup's database before its notes are imported.
 */
public class CategoryQuery implements Callable<FolderQueryResult> {
    private static final String TAG = "CategoryQuery";
    private final FolderQueryResult mResult = read();

    @Override
    public FolderQueryResult call() {
        return mResult;
    }

    private static FolderQueryResult read() {
        FolderQueryResult result = new FolderQueryResult();
        File database = new File(new File(BackupProgressNotifier.getDocumentPath(), "SmartSwitchRestoreDB"), "sdoc.db");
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
            Debugger.e(TAG, "read() : " + e.getMessage());
        }
        return result;
    }
}
