package com.samsung.android.app.notes.sync.coedit.controllers;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import app.tellanix.page.Layer;
import app.tellanix.page.WDocPage;

import com.samsung.android.app.notes.sync.error.SyncException;

import docshare.ShareTaskContact;

import java.util.ArrayList;
import java.util.List;

import page.LayerNode;
import page.ObjectNode;
import page.PageNode;

import wcon.shape.ObjectBase;
import wdoc.WDocData;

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
    /** In a merge: the document merged into, and the one whose note tree says what it becomes. */
    private WDocData mCurrent;
    private WDocData mIncoming;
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

    /** Resolves the incoming document's note tree into parts, taking each from it or from the current one. */
    public CoeditController2(WDocData current, WDocData incoming) {
        mCurrent = current;
        mIncoming = incoming;
    }

    /**
     * The parts the nodes name (pages for page nodes, objects for object nodes), each taken from the
     * incoming document, or from the current one where the incoming holds no part of that id.
     */
    public ArrayList resolve(ArrayList nodes) throws SyncException {
        ArrayList parts = new ArrayList();
        for (Object node : nodes) {
            if (node instanceof PageNode) {
                String pageId = ((PageNode) node).id;
                WDocPage source = findPage(mIncoming, pageId);
                if (source == null) {
                    source = findPage(mCurrent, pageId);
                }
                if (source == null) {
                    Debugger.e("CoeditController2", "resolve() : no page " + pageId);
                    continue;
                }
                WDocPage page = new WDocPage(source.documentId, pageId, mCurrent.attachmentCache);
                page.copyFrom(source, this);
                parts.add(page);
            } else {
                ObjectBase object = findObject(((ObjectNode) node).id);
                if (object != null) {
                    parts.add(object);
                }
            }
        }
        return parts;
    }

    /** The layers of the page of that id as the incoming note tree lists them, with their objects resolved. */
    public List getLayers(String pageId) throws SyncException {
        PageNode pageNode = null;
        for (Object node : mIncoming.noteTree.pages) {
            if (pageId.equals(((PageNode) node).id)) {
                pageNode = (PageNode) node;
            }
        }
        WDocPage incomingPage = findPage(mIncoming, pageId);
        WDocPage currentPage = findPage(mCurrent, pageId);
        ArrayList layers = new ArrayList();
        if (pageNode == null) {
            return incomingPage != null ? incomingPage.layers : (currentPage != null ? currentPage.layers : layers);
        }
        for (Object node : pageNode.layers) {
            LayerNode layerNode = (LayerNode) node;
            Layer layer = findLayer(incomingPage, layerNode.id);
            if (layer == null) {
                layer = findLayer(currentPage, layerNode.id);
            }
            if (layer != null) {
                layer.objects = resolve(layerNode.objects);
                layers.add(layer);
            }
        }
        return layers;
    }

    private static WDocPage findPage(WDocData data, String pageId) {
        for (WDocPage page : data.pageList) {
            if (pageId.equals(page.pageId)) {
                return page;
            }
        }
        return null;
    }

    private static Layer findLayer(WDocPage page, String layerId) {
        if (page != null) {
            for (Object layer : page.layers) {
                if (layerId.equals(((Layer) layer).id)) {
                    return (Layer) layer;
                }
            }
        }
        return null;
    }

    private ObjectBase findObject(String id) {
        for (WDocData data : new WDocData[] {mIncoming, mCurrent}) {
            for (Object object : data.note.floatingObjects) {
                if (id.equals(((ObjectBase) object).header.id)) {
                    return (ObjectBase) object;
                }
            }
            for (WDocPage page : data.pageList) {
                for (Object layer : page.layers) {
                    for (Object object : ((Layer) layer).objects) {
                        if (id.equals(((ObjectBase) object).header.id)) {
                            return (ObjectBase) object;
                        }
                    }
                }
            }
        }
        return null;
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
