package com.samsung.android.app.notes.sync.coedit.controllers;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

/**
 * Data access of the co-edit sync. The int constructor names what the controller reaches; callers
 * cast the DAO fields to the type that kind gives.
 */
public class CoeditController2 {
    /** The mapped-document table, with the document table that its inserts check. */
    public static final int MAPPED_DOCUMENT = 4;

    public Object dao;
    public Object mappedDocumentDao;
    public Object documentDao;

    public CoeditController2(int kind) {
        if (kind == MAPPED_DOCUMENT) {
            NotesDatabase database = NotesDatabaseManager.getInstance();
            mappedDocumentDao = database.notesMappedDocumentDAO();
            documentDao = database.sdocDAO();
            dao = mappedDocumentDao;
        }
    }
}
