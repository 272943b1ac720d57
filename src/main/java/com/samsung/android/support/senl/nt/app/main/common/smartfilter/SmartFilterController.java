/*
 * Builds the smart-filter folder entries for the drawer from one filter, recently imported.
 * getSmartFilter updates the caller's folder and count maps in place and returns the folders to
 * show. The other methods expose that filter's count, run its SQL and write its UUID list back.
 * The UUID list is read once when the controller is built, and inactivate writes back the list
 * captured then.
 */
package com.samsung.android.support.senl.nt.app.main.common.smartfilter;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SmartFilterController {
    private static final String TAG = "SmartFilterController";

    /**
     * Pairs a filter with the UUID list read from its preference at construction.
     */
    public static class FilterObject {

        final AbsSmartFilter mFilter;
        final ArrayList<String> mNotesUUIDList;

        public FilterObject(AbsSmartFilter absSmartFilter) {
            mFilter = absSmartFilter;
            mNotesUUIDList = mFilter.getNotesUUIDPreference();
        }
    }

    private final FilterObject mRecentlyImported;

    public SmartFilterController() {
        mRecentlyImported = new FilterObject(new RecentlyImported());
    }

    public List<NotesFolder> getSmartFilter(Map<String, NotesFolder> notesFolderMap, Map<String,
            NotesDocumentCountEntry> oldCountMap, Map<String, NotesDocumentCountEntry> newCountMap) {
        final ArrayList<NotesFolder> smartFilterArray = new ArrayList<>();

        final int recentlyImported = mRecentlyImported.mFilter.getCount();
        NotesFolder recentlyImportedNotes = notesFolderMap.get("recentlyImported:///");
        NotesDocumentCountEntry oldRecentCounts = oldCountMap.get("recentlyImported:///");

        SepVersionLogger.logWithValue("filterDrawer RecentlyImported# ", recentlyImported, TAG);

        if (recentlyImported > 0) {
            if (recentlyImportedNotes == null) {
                recentlyImportedNotes = new NotesFolder("recentlyImported:///", null,
                        "Recently Imported", "recentlyImported:///");
                // View type and id match RecentlyImported.getPredefine and getID.
                recentlyImportedNotes.setViewType(1006);
                recentlyImportedNotes.setId(-6L);
                notesFolderMap.put("recentlyImported:///", recentlyImportedNotes);
            }

            if (oldRecentCounts == null) {
                oldRecentCounts = new NotesDocumentCountEntry();
                oldRecentCounts.setCategoryUuid("recentlyImported:///");
            }
            oldRecentCounts.setDocumentCount(recentlyImported);
            newCountMap.put("recentlyImported:///", oldRecentCounts);
            smartFilterArray.add(recentlyImportedNotes);
        } else if (recentlyImportedNotes != null) {
            notesFolderMap.remove("recentlyImported:///");
            oldCountMap.remove("recentlyImported:///");
        }
        return smartFilterArray;
    }

    public int getRecentlyImportedCount() {
        return mRecentlyImported.mFilter.getCount();
    }

    public List<MainListEntry> getRecentlyImportedEntry() {
        // Runs the filter's raw SQL with no bind arguments.
        return mRecentlyImported.mFilter.getMainListRepository()
                .rawQuery(new SimpleSQLiteQuery(mRecentlyImported.mFilter.getSelection(), null));
    }

    public void inactivate() {
        mRecentlyImported.mFilter.setNotesUUIDPreference(new HashSet<String>(mRecentlyImported.mNotesUUIDList));
    }
}
