/*
 * Thin facade over the status provider: the constructor builds one SettingSuggestionProviderClient
 * for the given context, and each query method forwards its argument to it and returns the result
 * unchanged.
 */
package com.samsung.android.scloud.lib.setting;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public class SamsungCloudRPCSettingSuggestion {

    private static final String TAG = "[scsettingv2suggestion][2.0.21.0]";
    /**
     * Set once in the constructor and never replaced, so every call reaches the same client.
     */
    private ISettingSuggestion settingSuggestion;

    public SamsungCloudRPCSettingSuggestion(Context context) {
        settingSuggestion = new SettingSuggestionProviderClient(context, TAG);
    }

    public int getStatus(String status_id) {
       return settingSuggestion.getStatus(status_id);
    }

    public int getStatusByTag(String tag_id) {
        return settingSuggestion.getStatusByTag(tag_id);
    }

    public ArrayList<String> getStatusIds(String tag_id) {
        return settingSuggestion.getStatusIds(tag_id);
    }

    public Uri getStatusChangedUri(String status_id) {
        return settingSuggestion.getStatusChangedUri(status_id);
    }
}
