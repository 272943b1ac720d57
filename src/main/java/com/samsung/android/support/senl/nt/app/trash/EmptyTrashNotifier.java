/*
 * Tells an external content provider whether the notes trash is empty. It does so only when that
 * state differs from the last one saved in shared preferences, or when the caller forces it.
 * execute first reads the saved state, then asks the recycle-bin repository for the current state.
 * When a notice is due, it saves the new state and then calls the provider.
 */
package com.samsung.android.support.senl.nt.app.trash;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class EmptyTrashNotifier {
    private static final String TAG = "EmptyTrashNotifier";

    private static final String URI_MY_FILES = "content://myfiles/";
    private static final String MY_FILES_METHOD = "SET_TRASH_STATUS";
    private static final String MY_FILES_KEY = "is_empty_trash";
    private static final String PREF_NAME = "MY_FILES_EMPTY_STATUS";
    /**
     * The preference key uses the same string as the preference file name.
     */
    private static final String PREF_KEY_EMPTY_STATUS = PREF_NAME;

    private void notifyToMyFiles(@NonNull Context context, boolean isEmpty) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(MY_FILES_KEY, isEmpty);

        MainLogger.d(TAG, "notifyToMyFiles, isEmpty: " + isEmpty);
        try {
            // A failed call is only logged. The new state has already been saved, so the same
            // state is not sent again unless the call is forced.
            context.getContentResolver().call(Uri.parse(URI_MY_FILES), MY_FILES_METHOD, null, bundle);
        } catch (Exception e) {
            MainLogger.d(TAG, "notifyToMyFiles, e: " + e);
        }
    }

    public void execute(boolean forceNotify) {
        Context context = BaseUtils.getApplicationContext();
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance(PREF_NAME);
        // The saved state defaults to true. On the first run an empty trash therefore sends
        // nothing, while a non-empty one sends false.
        boolean isPrevEmpty = preferences.getBoolean(PREF_KEY_EMPTY_STATUS, true);
        boolean isEmpty = NotesDataRepositoryFactory.newInstance(context).createNotesRecycleBinRepository().isEmpty();

        MainLogger.d(TAG, "notifyToMyFiles, isPrevEmpty/isEmpty: " + isPrevEmpty + "/" + isEmpty
                + ", force: " + forceNotify);
        // Example: with a saved true, a current false and no force, the code saves false and
        // notifies false. With saved true and current true, nothing happens unless forceNotify is
        // set.
        if (isEmpty != isPrevEmpty || forceNotify) {
            preferences.putBoolean(PREF_KEY_EMPTY_STATUS, isEmpty);

            notifyToMyFiles(context, isEmpty);
        }
    }
}
