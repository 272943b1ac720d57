/*
 * Provides the content URI used for recent search change notifications and holds the table's
 * schema constants. Its ContentProvider operations read and write nothing, returning null, 0 or
 * false. The stored data is reached through RecentSearchDatabaseHelper directly.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

public class RecentSearchProvider extends ContentProvider {

    public interface Constants {
        /**
         * With autoincrement, _id values are not reused, so _id order is insertion order. Sorting
         * newest first and trimming old rows both rely on this.
         */
        String CREATE_DB = "create table recent_search(_id integer primary key autoincrement, search_keyword text not null, update_time integer not null);";
        String DROP_TABLE = "drop table if exists recent_search";
        /**
         * QUERY_OLD_KEYWORDS repeats this limit as a literal 30, so the two have to be changed
         * together.
         */
        int MAX_ROW_LIMIT = 30;
        String[] QUERY_PROJECTION = {Constants._ID, Constants.SEARCH_KEYWORD, Constants.UPDATE_TIME};
        /**
         * In SQLite, limit -1 means no limit, so this selects every _id after the 30 newest.
         */
        String QUERY_OLD_KEYWORDS = "select _id from recent_search ORDER BY _id desc limit -1 offset "+ 30;
        String SEARCH_KEYWORD = "search_keyword";
        String TABLE_NAME = "recent_search";
        String UPDATE_TIME = "update_time";
        String _ID = "_id";
        /**
         * These indexes follow the column order of QUERY_PROJECTION.
         */
        int COLUMN_ID = 0;
        int COLUMN_SEARCH_KEYWORD = 1;
        int COLUMN_UPDATE_TIME = 2;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return false;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Both the helper's notify call and the loader's notification URI use this method, so they
     * always match. It falls back to a fixed authority prefix when no application ID is found.
     */
    public static Uri getUri(Context context) {
        String applicationId = ApplicationManager.getInstance().getApplicationID(context);
        return Uri.parse("content://" + (applicationId != null ? applicationId : "com.samsung.android.app.notes") + ".RecentSearchProvider/recent_search");
    }
}
