package wcon.shape;

import app.soldanor.SyncServiceUtil;
import app.sync.misc.MultiTypeHolder;
import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.IOException;

import model.XmlWritable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One object of a note document page in the WDoc format (stroke, text box, image, shape ...): its
 * type code and the attachment cache of the document it belongs to.
 * In XML it is an object element: writeXml writes the common attributes (its id and time) right after the
 * element's start tag, and subclasses add their child elements after that. In the binary form its
 * block is a 4-byte size (counting itself), its id and its modified time; subclasses put their own block after it.
 */
public abstract class ObjectBase implements XmlWritable, Equatable {
    public final int type;
    public final AttachmentCache attachmentCache;
    public final Header header = new Header();
    public long modifiedTime;
    public byte[] hash;

    /** What identifies the object within its document. */
    public static class Header {
        public String id;
    }

    protected ObjectBase(int type, AttachmentCache attachmentCache) {
        this.type = type;
        this.attachmentCache = attachmentCache;
    }

    /** Returns "" when no hash has been read or computed yet. */
    public String getHashString() {
        return hash != null && hash.length > 0 ? MultiTypeHolder.toHexString(hash) : "";
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeXml(NoteXmlWriter noteXmlWriter) throws SyncException, IOException {
        writeCommonXml(noteXmlWriter);
    }

    public void writeCommonXml(NoteXmlWriter noteXmlWriter) throws SyncException, IOException {
        if (header.id != null) {
            ((XmlSerializer) noteXmlWriter.serializer).attribute("", "id", header.id);
        }
        ((XmlSerializer) noteXmlWriter.serializer).attribute("", "modifiedTime", Long.toString(modifiedTime));
    }

    /**
     * On the object element, reads its attributes (parseXmlCommon) and hands each child element to
     * parseXml, which subclasses override for their own elements; a child that no class knows is
     * skipped.
     */
    public void parseXml(XmlPullParser xmlPullParser) throws SyncException, IOException, XmlPullParserException {
        if (!"object".equalsIgnoreCase(xmlPullParser.getName())) {
            SyncServiceUtil.skipCurrentTag(xmlPullParser);
            return;
        }
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            parseXmlCommon(xmlPullParser, i);
        }
        int depth = xmlPullParser.getDepth();
        while (true) {
            int eventType = xmlPullParser.next();
            if (eventType == XmlPullParser.END_DOCUMENT || (eventType == XmlPullParser.END_TAG && xmlPullParser.getDepth() == depth)) {
                return;
            }
            if (eventType == XmlPullParser.START_TAG && xmlPullParser.getDepth() == depth + 1) {
                parseXml(xmlPullParser);
            }
        }
    }

    /** Reads the object element's attribute at the given index. */
    public void parseXmlCommon(XmlPullParser xmlPullParser, int i) throws SyncException, XmlPullParserException {
        String name = xmlPullParser.getAttributeName(i);
        if ("id".equalsIgnoreCase(name)) {
            header.id = xmlPullParser.getAttributeValue(i);
        } else if ("modifiedTime".equalsIgnoreCase(name)) {
            modifiedTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
        }
    }

    public int getBinarySize() throws SyncException {
        return baseBinarySize();
    }

    /** The size of this class's own block, which subclasses' blocks follow. */
    private int baseBinarySize() {
        return 4 + 2 + 8 + (header.id == null ? 0 : header.id.getBytes().length);
    }

    /** Writes the block at offset; returns its size. */
    public int getBinary(MultiTypeHolder holder, int offset) throws SyncException {
        int size = baseBinarySize();
        holder.writeInt(offset, size);
        holder.writeStdString(offset + 4, header.id == null ? "" : header.id);
        int timePos = offset + 6 + (header.id == null ? 0 : header.id.getBytes().length);
        holder.writeInt(timePos, (int) (modifiedTime >>> 32));
        holder.writeInt(timePos + 4, (int) modifiedTime);
        return size;
    }

    /** Reads the block at offset, of at most dataSize bytes; returns its size, or -1 when it is not valid. */
    public int applyBinary(MultiTypeHolder holder, int offset, int dataSize) throws SyncException, IOException {
        int size = holder.readInt(offset);
        if (size < 14 || size > dataSize) {
            return -1;
        }
        int length = holder.readShort(offset + 4) & 0xFFFF;
        if (length + 14 != size) {
            return -1;
        }
        String read = holder.readString8(offset + 6, length);
        header.id = read.isEmpty() ? null : read;
        modifiedTime = ((long) holder.readInt(offset + 6 + length) << 32) | (holder.readInt(offset + 10 + length) & 0xFFFFFFFFL);
        return size;
    }

    @Override
    public boolean IsSame(Object obj) {
        if (!(obj instanceof ObjectBase)) {
            return false;
        }
        ObjectBase other = (ObjectBase) obj;
        return type == other.type && modifiedTime == other.modifiedTime && String.valueOf(header.id).equals(String.valueOf(other.header.id));
    }
}
