package model;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import java.io.IOException;

/** A part of the note document (WDoc) that writes itself into the document's XML. */
public interface XmlWritable {
    void writeXml(NoteXmlWriter writer) throws SyncException, IOException;
}
