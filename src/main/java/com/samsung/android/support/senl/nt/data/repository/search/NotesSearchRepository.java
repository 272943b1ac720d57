/*
 * Gives pass-through reads for note search: the latest notes up to a caller-chosen limit, an
 * emptiness check for that latest-notes query, text search of notes and folder search, with the
 * last two limited to the given folder paths. Nothing is cached or logged; every result comes
 * straight from the search DAO.
 */
package com.samsung.android.support.senl.nt.data.repository.search;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesSearchDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.List;

public class NotesSearchRepository {
    private final NotesSearchDAO mNotesSearchDAO;

    public NotesSearchRepository() {
        mNotesSearchDAO = NotesDatabaseManager.getInstance().notesSearchDAO();
    }

    public List<MainListEntry> searchLatestNotes(int resultLimit) {
        return mNotesSearchDAO.searchLatestNotes(resultLimit);
    }

    public boolean isEmptyForSearchLatestNotes() {
        return mNotesSearchDAO.isEmptyForSearchLatestNotes();
    }

    public List<MainListEntry> search(String query, String[] folderPaths) {
        return mNotesSearchDAO.search(query, folderPaths);
    }

    /**
     * ids is a single String, not a list, and is handed to the DAO as it is.
     */
    public List<NotesCategoryTreeEntity> searchFolder(String ids, String[] folderPaths) {
        return mNotesSearchDAO.searchFolder(ids, folderPaths);
    }

}
