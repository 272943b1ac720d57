package page;

import app.tellanix.page.BodyTextNode;
import app.tellanix.page.ContentFileNode;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import model.XmlWritable;

import util.SyncUtils;

/**
 * What a synced document holds, part by part, without the content: its pages with their layers
 * and objects, its content files, its floating objects and its body text, each with its id, time
 * and hash. Sync compares trees to find the parts that changed.
 */
public class NoteTree implements XmlWritable, Equatable {
    public int version;
    public ArrayList pages = new ArrayList();
    public ArrayList contentFiles = new ArrayList();
    public ArrayList floatingObjects = new ArrayList();
    public BodyTextNode bodyText;

    /** Every part of the tree by its id (content files by their file id). */
    public HashMap toIdMap() {
        HashMap map = new HashMap();
        for (Object page : pages) {
            map.put(((PageNode) page).id, page);
            for (Object layer : ((PageNode) page).layers) {
                map.put(((LayerNode) layer).id, layer);
                for (Object object : ((LayerNode) layer).objects) {
                    map.put(((ObjectNode) object).id, object);
                }
            }
        }
        for (Object file : contentFiles) {
            map.put(((ContentFileNode) file).id, file);
        }
        for (Object object : floatingObjects) {
            map.put(((ObjectNode) object).id, object);
        }
        if (bodyText != null) {
            map.put(bodyText.id, bodyText);
        }
        return map;
    }

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeIntAttribute(version, "version");
        writer.writeList("pageList", "page", pages);
        writer.writeList("contentFileList", "contentFile", contentFiles);
        writer.writeList("floatingObjectList", "object", floatingObjects);
        writer.writeChild("bodyText", bodyText);
    }

    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof NoteTree)) {
            return false;
        }
        NoteTree tree = (NoteTree) other;
        return version == tree.version && SyncUtils.isSameList(pages, tree.pages)
                && SyncUtils.isSameList(contentFiles, tree.contentFiles)
                && SyncUtils.isSameList(floatingObjects, tree.floatingObjects)
                && SyncUtils.isSameObject(bodyText, tree.bodyText);
    }
}
