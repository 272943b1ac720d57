/*
 * Stand-in for the social service agent's provider of the shared notebooks (authority
 * com.samsung.android.mobileservice.social.share), which lives in the agent app that this host
 * lacks. It serves the spaces that SeMobileServiceAgent holds for this device, one row a space
 * (spaceId, groupId, title, ownedByMe, createTime), filtered and ordered as the query asks.
 */
package com.samsung.android.sdk.mobileservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.mobileservice.social.share.Space;

public class SeMobileServiceShareProvider extends ContentProvider {
    private static final String TABLE = "space";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Whether the device's Samsung account (its guid) owns the space. */
    private boolean isOwnedByMe(Space space) {
        for (Account account : AccountManager.get(getContext()).getAccountsByType(SeMobileServiceAgent.ACCOUNT_TYPE)) {
            if (TextUtils.equals(space.getOwnerId(), AccountManager.get(getContext()).getUserData(account, "guid"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The agent's spaces, in a table of their own, so that the caller's selection and order apply.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (spaceId TEXT, groupId TEXT, title TEXT, ownedByMe INTEGER, createTime INTEGER)");
        for (Space space : SeMobileServiceAgent.get().getSpaces()) {
            ContentValues values = new ContentValues();
            values.put("spaceId", space.getSpaceId());
            values.put("groupId", space.getGroupId());
            values.put("title", space.getTitle());
            values.put("ownedByMe", isOwnedByMe(space) ? 1 : 0);
            values.put("createTime", space.getCreateTime());
            db.insert(TABLE, null, values);
        }
        MatrixCursor cursor;
        try (Cursor rows = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder)) {
            cursor = new MatrixCursor(rows.getColumnNames(), rows.getCount());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
                }
                cursor.addRow(row);
            }
        } finally {
            db.close();
        }
        cursor.setNotificationUri(getContext().getContentResolver(), SeMobileServiceAgent.SHARE_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the agent's spaces change through its share API");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the agent's spaces change through its share API");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the agent's spaces change through its share API");
    }
}
