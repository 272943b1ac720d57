/*
 * Process-wide, in-memory map from docUuid to a server timestamp; it is not persisted and resets
 * when the process restarts.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.HashMap;
import java.util.Map;

public class UpdatedServerNoteList {

    private static final String TAG = "UpdatedServerNoteList";
    /**
     * Static HashMap with no synchronization, shared by every caller in the process.
     */
    private static Map<String, Long> updatedServerNotes = new HashMap<>();

    public static void addUpdatedServerNote(String docUuid, long serverTimeStamp) {
        // Adding an existing docUuid again replaces its stored timestamp.
        updatedServerNotes.put(docUuid, serverTimeStamp);
    }

    public static void clear() {
        if (!updatedServerNotes.isEmpty()) {
            updatedServerNotes.clear();
        }
    }

    public static void deleteUpdatedServerNote(String docUuid) {
        if (updatedServerNotes.containsKey(docUuid)) {
            updatedServerNotes.remove(docUuid);
        }
    }

    /**
     * Returns -1 for a docUuid that is absent, for example after deleteUpdatedServerNote or clear.
     */
    public static long getServerTimeStamp(String docUuid) {
        if (updatedServerNotes.containsKey(docUuid)) {
            return updatedServerNotes.get(docUuid);
        }
        return -1;
    }

    public static boolean isServerNoteUpdated(String docUuid){
        if (updatedServerNotes.containsKey(docUuid)) {
            return true;
        }
        return false;
    }

    public static void printUpdatedServerNoteList() {
        // Logs the whole map through the map's toString.
        Debugger.i(TAG, "printUpdatedServerNoteList() : " + updatedServerNotes);
    }
}
