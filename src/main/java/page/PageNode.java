/*
 * Adds a page's layer nodes to the id, time and hash that ObjectNode keeps; writing and comparing
 * run the base part first, then the layer list.
 */
package page;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import java.io.IOException;
import java.util.ArrayList;

import util.SyncUtils;

/** One page in a document's note tree, with the nodes of its layers. */
public class PageNode extends ObjectNode {
    public ArrayList layers = new ArrayList();

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        super.writeXml(writer);
        writer.writeList("layerList", "layer", layers);
    }

    @Override
    public boolean IsSame(Object other) {
        // The && stops on a failed base check, which covers a null other or one of another class,
        // so the cast runs only on a PageNode.
        return super.IsSame(other) && SyncUtils.isSameList(layers, ((PageNode) other).layers);
    }
}
