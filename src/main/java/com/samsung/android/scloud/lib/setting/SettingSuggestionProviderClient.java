/*
 * Reads setting-status data from a content provider through ContentResolver.call, using one
 * contract URI, a method name and a Bundle of string arguments. Each public method builds that
 * Bundle, makes the call and reads one key from the reply. If anything throws, including a null
 * reply, it is caught and logged, and the method returns a fallback: -1, null or an empty list.
 */
package com.samsung.android.scloud.lib.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

class SettingSuggestionProviderClient implements ISettingSuggestion {
    private static final String DELIMTER = "_";
    private static final int TAG_ID_IDX = 1;
    /**
     * Static, so each new instance's constructor replaces the log tag for every instance.
     */
    private static String TAG = null;
    private Context context;

    public SettingSuggestionProviderClient(Context context, String sTag) {
        TAG = sTag;
        this.context = context;
    }

    /**
     * Returns the second "_"-separated piece, so "a_b_c" gives "b". An id with no "_" throws
     * ArrayIndexOutOfBoundsException, which getStatus catches, returning -1.
     */
    private String getTagId(String statusId) {
        return statusId.split(DELIMTER)[TAG_ID_IDX];
    }

    @Override
    public int getStatus(String statusId) {
        int status = -1;
        try {
            Log.i(TAG, "getStatus");

            Bundle bundle = new Bundle();
            bundle.putString("tag_id", getTagId(statusId));
            bundle.putString("status_id", statusId);

            Bundle result = context.getContentResolver().call(RPCSettingStatusContract.Method.CONTENT_URI, "get_status_by_id", null, bundle);
            // -1 is both the default for a missing key and the failure value, so callers cannot
            // tell the two apart.
            status = result.getInt("status_by_id", -1);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return status;
    }

    @Override
    public int getStatusByTag(String tagId) {
        int status = -1;
        try {
            Log.i(TAG, "getStatusByTag");

            Bundle bundle = new Bundle();
            bundle.putString("tag_id", tagId);

            Bundle result = context.getContentResolver().call(RPCSettingStatusContract.Method.CONTENT_URI, "get_status_by_tag", null, bundle);
            status = result.getInt("status_by_tag", -1);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return status;
    }

    @Override
    public Uri getStatusChangedUri(String tagId) {
        Uri uri = null;

        try {
            Log.i(TAG, "getStatusChangedUri");
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", tagId);
            Bundle result = context.getContentResolver().call(RPCSettingStatusContract.Method.CONTENT_URI, "get_status_changed_uri", null, bundle);
            // If the reply has no such key, uri stays null, the same result as a failed call.
            String uriString = result.getString("status_changed_uri", null);
            if (uriString != null) {
                uri = Uri.parse(uriString);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return uri;
    }

    @Override
    public ArrayList<String> getStatusIds(String tagId) {
        ArrayList<String> strings = new ArrayList<>();
        try {
            Log.i(TAG, "getStatusIds");

            Bundle bundle = new Bundle();
            bundle.putString("tag_id", tagId);
            Bundle result = context.getContentResolver().call(RPCSettingStatusContract.Method.CONTENT_URI, "get_status_ids", null, bundle);
            // If the reply lacks "status_ids", this assigns null over the empty list. The empty
            // list is returned only when something before this line throws.
            strings = result.getStringArrayList("status_ids");

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return strings;
    }
}
