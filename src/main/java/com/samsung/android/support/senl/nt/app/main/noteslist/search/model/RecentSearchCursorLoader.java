/*
 * Loads the recent search keyword cursor on a background thread from the shared
 * RecentSearchDatabaseHelper. It also wires the cursor so the loader reloads itself. The observer
 * is registered on the cursor, and the notification URI is set to the URI that the helper notifies
 * after each insert or delete.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class RecentSearchCursorLoader extends CursorLoader {
    /**
     * Calls onContentChanged on this loader when the cursor reports a change, which forces a fresh
     * loadInBackground.
     */
    final Loader<Cursor>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    @Override // androidx.loader.content.CursorLoader, androidx.loader.content.AsyncTaskLoader
    public Cursor loadInBackground() {
        MainLogger.i("Cursor", "RecentSearchCursorLoader#loadInBackground " + hashCode());

        RecentSearchDatabaseHelper recentsHelper = RecentSearchDatabaseHelper.getInstance();
        if (recentsHelper == null) {
            return null;
        }
        Cursor cursor = recentsHelper.querySearchKeywords();
        if (!(cursor == null || cursor.isClosed())) {
            try {
                // Running the query now fills the cursor window on this background thread instead
                // of on the first UI access.
                cursor.getCount();
                cursor.registerContentObserver(this.mObserver);
                cursor.setNotificationUri(getContext().getContentResolver(), RecentSearchProvider.getUri(getContext()));
            } catch (RuntimeException ex) {
                // Closes the cursor before rethrowing so a half-set-up cursor is not leaked.
                cursor.close();
                throw ex;
            }
        }
        return cursor;
    }

    public RecentSearchCursorLoader(Context context) {
        super(context);
    }
}
