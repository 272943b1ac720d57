/*
 * Tracks two sets of names in one private SharedPreferences file: names handed out for work, and
 * names excluded for good. A caller adds a name to the working set. Each later isExistInExceptList
 * call on that name raises a counter stored under the name itself as key. On the third such check
 * the name moves to the excepted set and the check reports true. removeFileInWorkingList drops a
 * name and its counter. Every method is synchronized on the class, so the read, copy and write of
 * each set never interleave.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.HashSet;
import java.util.Set;

public class ExceptionFileManager {
    private static final String TAG = CollectLogger.createTag("ExceptionFileManager");
    private static final int MAX_RETRY_COUNT = 3;
    private static final String PREF_FILE_NAME = "RequestedFileNameManager";
    private static final String PREF_KEY_WORKING_LIST = "RequestedFileNamePref_Key_FileNames";
    private static final String PREF_KEY_EXCEPTED_LIST = "RequestedFileNamePref_Key_Excepted_FileNames";

    public static synchronized void addFileInExceptList(final Context context, final String fname) {
        final SharedPreferences preference = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preference != null) {
            // The set returned by getStringSet must not be modified, so it is copied and the copy
            // is written back in its place. Adding a name already present changes nothing.
            final Set<String> filenameSet = new HashSet<>(preference.getStringSet(PREF_KEY_EXCEPTED_LIST, new HashSet<>()));
            filenameSet.add(fname);
            final SharedPreferences.Editor editor = preference.edit();
            editor.putStringSet(PREF_KEY_EXCEPTED_LIST, filenameSet);
            editor.apply();
        }
    }

    public static synchronized void addFileInWorkingList(final Context context, final String fname) {
        final SharedPreferences preference = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preference != null) {
            final Set<String> filenameSet = new HashSet<>(preference.getStringSet(PREF_KEY_WORKING_LIST, new HashSet<>()));
            filenameSet.add(fname);
            final SharedPreferences.Editor editor = preference.edit();
            editor.putStringSet(PREF_KEY_WORKING_LIST, filenameSet);
            editor.apply();
        }
    }

    /**
     * Returns the stored set itself, or an empty set if none exists. Under the SharedPreferences
     * rules, callers must not modify it.
     */
    public static synchronized Set<String> getExceptedNotes(final Context context) {
        final SharedPreferences preference = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preference != null ?
                preference.getStringSet(PREF_KEY_EXCEPTED_LIST, new HashSet<>()) : new HashSet<>();
    }

    public static synchronized boolean isExistInExceptList(final Context context, final String fname) {
        final SharedPreferences preference = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preference != null) {
            final SharedPreferences.Editor editor = preference.edit();
            // A name in the excepted set returns true at once, and its counter is left untouched.
            final Set<String> exceptedSet = preference.getStringSet(PREF_KEY_EXCEPTED_LIST, null);
            if (exceptedSet != null && exceptedSet.contains(fname)) {
                LoggerBase.w(TAG, "Permanently excepted : " + DataLogger.getEncode(fname));
                return true;
            }

            final Set<String> workingSet = preference.getStringSet(PREF_KEY_WORKING_LIST, null);
            if (workingSet != null && workingSet.contains(fname)) {
                // With no counter stored, the first check gives 1 and the second gives 2, and each
                // is saved below. The third check reaches MAX_RETRY_COUNT, which is 3.
                final int failedCount = preference.getInt(fname, 0) + 1;

                if (failedCount >= MAX_RETRY_COUNT) {
                    // These helpers take the same class lock again, which works because Java
                    // monitors are reentrant. Each applies its own edit, and the editor opened
                    // above is left unused.
                    addFileInExceptList(context, fname);
                    removeFileInWorkingList(context, fname);
                    LoggerBase.w(TAG, "register permanently excepted list : " + failedCount + "@" + DataLogger.getEncode(fname));
                    return true;
                }

                editor.putInt(fname, failedCount);
                LoggerBase.w(TAG, "update failed count : " + failedCount + "@" + DataLogger.getEncode(fname));
            }

            // A name that is in neither set reaches this line with nothing put, so it returns
            // false and storage is unchanged.
            editor.apply();
        }
        return false;
    }

    public static synchronized void removeFileInWorkingList(final Context context, final String fname) {
        final SharedPreferences preference = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        if (preference != null) {
            final Set<String> filenameSet = new HashSet<>(preference.getStringSet(PREF_KEY_WORKING_LIST, new HashSet<>()));
            filenameSet.remove(fname);

            final SharedPreferences.Editor editor = preference.edit();
            // The counter is keyed by the name itself, so it is cleared along with the working-set
            // entry. If the name is added again later, counting starts over from zero.
            editor.remove(fname);
            editor.putStringSet(PREF_KEY_WORKING_LIST, filenameSet);
            editor.apply();

            LoggerBase.d(TAG, "remove failed list - " + DataLogger.getEncode(fname));
        }
    }
}
