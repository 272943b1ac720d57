/*
 * Adds a layer's object nodes to the id, time and hash that ObjectNode keeps; XML writing and
 * comparison both run the base behaviour first, then handle that list.
 */
package page;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import java.io.IOException;
import java.util.ArrayList;

import util.SyncUtils;

/** One layer in a document's note tree, with the nodes of its objects. */
public class LayerNode extends ObjectNode {
    public ArrayList objects = new ArrayList();

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        super.writeXml(writer);
        writer.writeList("objectList", "object", objects);
    }

    @Override
    public boolean IsSame(Object other) {
        // The cast runs only after super.IsSame has passed, and that check needs other to be
        // non-null and of the same class, so it cannot fail.
        return super.IsSame(other) && SyncUtils.isSameList(objects, ((LayerNode) other).objects);
    }
}
