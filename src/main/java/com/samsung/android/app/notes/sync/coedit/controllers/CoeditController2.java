package com.samsung.android.app.notes.sync.coedit.controllers;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import docshare.ShareTaskContact;
import titleupdate.CoeditNoteUpdater;

/**
 * Data access of the co-edit sync. The int constructor names what the controller reaches; callers
 * cast the DAO fields to the type that kind gives. Made for a share run, execute() is the co-edit
 * step that follows it: each co-edited note takes its item's title and time, space by space,
 * until the run is cancelled.
 */
public class CoeditController2 {
    /** The mapped-document table, with the document table that its inserts check. */
    public static final int MAPPED_DOCUMENT = 4;

    public Object dao;
    public Object mappedDocumentDao;
    public Object documentDao;
    private ShareTaskContact mShareTaskContact;

    public CoeditController2(int kind) {
        if (kind == MAPPED_DOCUMENT) {
            NotesDatabase database = NotesDatabaseManager.getInstance();
            mappedDocumentDao = database.notesMappedDocumentDAO();
            documentDao = database.sdocDAO();
            dao = mappedDocumentDao;
        }
    }

    public CoeditController2(ShareTaskContact shareTaskContact) {
        mShareTaskContact = shareTaskContact;
    }

    public void execute() {
        for (Space space : SesCoeditShareReadResolver.getInstance().requestCoEditStandAloneSpaceList()) {
            if (mShareTaskContact != null && mShareTaskContact.isCancelled()) {
                Debugger.d("CoeditController2", "execute() : cancelled");
                return;
            }
            CoeditNoteUpdater.updateTitleAndDate(space.getSpaceId());
        }
    }
}
