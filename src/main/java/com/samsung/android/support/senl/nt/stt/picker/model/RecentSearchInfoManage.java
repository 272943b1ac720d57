/*
 * The list is stored as a size entry plus one query_i string per position, index 0 newest. Each
 * change loads the whole list, edits it in memory, then clears the preferences and writes every
 * entry back with apply, which commits asynchronously. The mutators are synchronized on the shared
 * instance so that two edits cannot interleave their load and save.
 */
package com.samsung.android.support.senl.nt.stt.picker.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The picker's recent searches, newest first, kept in its shared preferences: at most
 * MAX_RECENT_SEARCH queries, a query searched again moves to the front.
 */
public class RecentSearchInfoManage {
    private static final String PREFERENCE_NAME = "audio_picker_recent_search";
    private static final String KEY_SIZE = "size";
    private static final String KEY_QUERY = "query_";
    private static final int MAX_RECENT_SEARCH = 10;

    private static RecentSearchInfoManage sInstance;

    public static synchronized RecentSearchInfoManage getInstance() {
        if (sInstance == null) {
            sInstance = new RecentSearchInfoManage();
        }
        return sInstance;
    }

    public int loadRecentSearchSize(Context context) {
        return getPreferences(context).getInt(KEY_SIZE, 0);
    }

    /**
     * Appends to the caller's list without clearing it and skips any missing index, so fewer than
     * size items may be added.
     */
    public void loadRecentSearch(Context context, List<String> list, int size) {
        if (list == null) {
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        for (int i = 0; i < size; i++) {
            String query = preferences.getString(KEY_QUERY + i, null);
            if (query != null) {
                list.add(query);
            }
        }
    }

    public synchronized void addRecentSearch(Context context, String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        List<String> list = load(context);
        // Exact, case-sensitive match: with [a, b, c], adding b gives [b, a, c]; entries past the
        // tenth, the oldest, are then dropped.
        list.remove(query);
        list.add(0, query);
        while (list.size() > MAX_RECENT_SEARCH) {
            list.remove(list.size() - 1);
        }
        save(context, list);
    }

    public synchronized void removeRecentSearch(Context context, int position) {
        List<String> list = load(context);
        // An out-of-range position is ignored and nothing is written.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            save(context, list);
        }
    }

    public synchronized void removeAllRecentSearch(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    private List<String> load(Context context) {
        List<String> list = new java.util.ArrayList<>();
        loadRecentSearch(context, list, loadRecentSearchSize(context));
        return list;
    }

    private void save(Context context, List<String> list) {
        // Clearing first removes query_ keys beyond the new size, such as query_9 after one of ten
        // entries is deleted.
        SharedPreferences.Editor editor = getPreferences(context).edit().clear().putInt(KEY_SIZE, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(KEY_QUERY + i, list.get(i));
        }
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
