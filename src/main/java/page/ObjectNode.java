package page;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.IOException;

import model.XmlWritable;

/**
 * One object in a document's note tree: its id, when it changed and its hash. The tree tells which
 * parts of a document changed without holding their content.
 */
public class ObjectNode implements XmlWritable, Equatable {
    public String id;
    public long modifiedTime;
    public String hash;

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeAttribute("id", id);
        writer.writeLongAttribute("modifiedTime", modifiedTime);
        writer.writeAttribute("hash", hash);
    }

    @Override
    public boolean IsSame(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        ObjectNode node = (ObjectNode) other;
        return String.valueOf(id).equals(String.valueOf(node.id)) && modifiedTime == node.modifiedTime
                && String.valueOf(hash).equals(String.valueOf(node.hash));
    }
}
