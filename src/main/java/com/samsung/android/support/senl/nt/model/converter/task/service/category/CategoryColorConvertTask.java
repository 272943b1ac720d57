/*
 * Rewrites folder colors in category_tree by matching names between two parent groups. A join
 * pairs each folder under the uncategorized root with the folder of the same display name under
 * the old root. Each old color is then mapped through CategoryColorConverter and written to the
 * matching folder's row.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.category;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

public class CategoryColorConvertTask implements Runnable {
    private final NotesDatabase mDatabase;
    private final CategoryColorConverter mConverter;

    public CategoryColorConvertTask(FolderAccessHandler.FolderColorResourceInjector resourceInjector) {
        mDatabase = NotesDatabaseManager.getInstance();
        mConverter = new CategoryColorConverter(resourceInjector);
    }

    @Override
    public void run() {
        SupportSQLiteDatabase db = mDatabase.getOpenHelper().getWritableDatabase();

        // A folder name that appears more than once under the old root gives several rows for one
        // UUID. Each row updates in turn, so the last row read wins.
        try (Cursor cursor = db.query("SELECT UUID, oldColor FROM " +
                "(SELECT category_tree.* FROM category_tree" +
                " WHERE parentUUID = 'uncategorized:///') AS tree JOIN " +
                "(SELECT category_tree.displayName AS 'oldName', " +
                "category_tree.displayNameColor AS 'oldColor' " +
                "FROM category_tree WHERE parentUUID = 'old:///') AS old " +
                "ON tree.displayName = oldName")) {

            int uuidIndex = cursor.getColumnIndex("UUID");
            int colorIndex = cursor.getColumnIndex("oldColor");

            // If either column is missing from the result, nothing is updated.
            if (uuidIndex < 0 || colorIndex < 0) {
                return;
            }

            while (cursor.moveToNext()) {
                int color = mConverter.getConvertedColor(cursor.getInt(colorIndex));
                String uuid = cursor.getString(uuidIndex);

                // The color is an int from the converter, so it goes into the SQL text directly,
                // while the uuid is passed as a bound parameter.
                String query = "UPDATE OR ABORT category_tree" +
                        " SET displayNameColor = " + color +
                        " WHERE UUID = ?";
                db.execSQL(query, new Object[]{uuid});
            }

        }
    }
}
