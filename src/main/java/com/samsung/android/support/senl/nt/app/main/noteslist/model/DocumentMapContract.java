/*
 * Splits DocumentMap's abilities into narrow interfaces. Note covers the repositories and the
 * rebuilding of the display list, Folder covers per-folder document counts, and Coedit covers
 * holder toggling only.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import com.samsung.android.support.senl.nt.data.repository.converted.NotesConvertedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOldDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesRecycleBinRepository;
import com.samsung.android.support.senl.nt.data.repository.search.NotesSearchRepository;

import java.util.List;

public interface DocumentMapContract {

    interface Coedit {
        void putHolderInfoMap(int type, boolean isSelected);
    }

    interface Note {
        MainListRepository getMainListRepository();

        NotesConvertedDocumentRepository getConvertedNoteRepository() ;

        NotesOldDocumentRepository getOldNoteRepository();

        NotesRecycleBinRepository getNoteRecycleBinRepository();

        NotesSearchRepository getNoteSearchRepository();

        /**
         * Returns true only when the display list was replaced.
         */
        boolean initCommonDisplayList();

        boolean initOldCommonDisplayData(boolean isConverted);

        // to compare with commonDisplayList
        boolean isEquals(List<Common> newCommonDisplayList);

        void addCommonDisplayList(List<Common> displayList);

        void clearCommonDisplayList();

        void putHolderInfoMap(int type, boolean isSelected);
    }

    interface Folder {
        /**
         * DocumentMap answers this from NoteMap's document counts.
         */
        int getDocumentCount(String uuid);
    }

}
