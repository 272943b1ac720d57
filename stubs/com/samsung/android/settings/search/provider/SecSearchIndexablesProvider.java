/*
 * Stand-in for the device Settings app's search provider base: the settings search reads an app's
 * settings through it. A query's last path segment picks which of the app's cursors it gets.
 */
package com.samsung.android.settings.search.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public abstract class SecSearchIndexablesProvider extends ContentProvider {
    public abstract Cursor queryXmlResources(String[] projection);

    public abstract Cursor queryRawData(String[] projection);

    public abstract Cursor queryNonIndexableKeys(String[] projection);

    public abstract Cursor querySiteMapPairs();

    public abstract int secQueryAvailability(Bundle bundle);

    public abstract String secQueryGetFingerprint();

    public Cursor secQueryNonIndexableKeys(String[] projection, Bundle bundle) {
        return queryNonIndexableKeys(projection);
    }

    protected Context getSearchContext() {
        return getContext();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String what = uri.getLastPathSegment();
        if ("indexables_xml_res".equals(what)) {
            return queryXmlResources(projection);
        } else if ("indexables_raw".equals(what)) {
            return queryRawData(projection);
        } else if ("non_indexables_key".equals(what)) {
            return secQueryNonIndexableKeys(projection, null);
        } else if ("site_map_pairs".equals(what)) {
            return querySiteMapPairs();
        }
        throw new UnsupportedOperationException("Unknown Uri " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
