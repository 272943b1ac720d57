/*
 * Describes one content file of a note tree by id, modification time and hash; writeXml emits
 * exactly these three as attributes, and IsSame compares the same three fields.
 */
package app.tellanix.page;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.IOException;

import model.XmlWritable;

/** One content file in a document's note tree: its file id, when it changed and its hash. */
public class ContentFileNode implements XmlWritable, Equatable {
    public int id;
    public long modifiedTime;
    public String hash;

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeIntAttribute(id, "id");
        writer.writeLongAttribute("modifiedTime", modifiedTime);
        writer.writeAttribute("hash", hash);
    }

    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof ContentFileNode)) {
            return false;
        }
        ContentFileNode node = (ContentFileNode) other;
        // String.valueOf turns a null hash into the text "null", so two nodes whose hashes are
        // both null compare as the same instead of throwing.
        return id == node.id && modifiedTime == node.modifiedTime && String.valueOf(hash).equals(String.valueOf(node.hash));
    }
}
