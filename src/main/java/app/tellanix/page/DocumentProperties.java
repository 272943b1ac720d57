/*
 * Moves a note's document-wide properties between three forms: read and write handle the note.note
 * binary layout, where the values follow one another with no names or offsets and end in two
 * counted object runs handled by Layer. writeXml renders most properties as XML attributes, and
 * IsSame compares two documents by that XML plus their body text and floating objects. read and
 * write must stay in step field by field and width by width, since only the order tells one value
 * from the next.
 */
package app.tellanix.page;

import android.util.Xml;

import app.sync.misc.MultiTypeHolder;
import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import model.XmlWritable;

import util.SyncUtils;
import wcon.shape.ObjectBase;

/**
 * The note-wide properties of a synced document (note.note): title, times, page size and look,
 * text defaults, cover, counts, view state, tags, the body text and the floating objects. Kind,
 * owner and extra values come from the end tag (DocumentSettings) after a read. In note.note the
 * values follow one another in a fixed order, then the body text and floating objects as object
 * records (Layer's).
 */
public class DocumentProperties implements XmlWritable, Equatable {
    public final String cachePath;
    public final AttachmentCache attachmentCache;
    public String filePath;
    public String title;
    public String summary;
    public long createdTime;
    public long savedTime;
    public long modifiedTime;
    public long viewedTime;
    public int templateType;
    public int subType;
    /**
     * docType, subType, ownerId and flagBit are not in note.note: read and write skip them and
     * only writeXml emits them, so they must be set from elsewhere before the XML or IsSame is
     * used.
     */
    public int docType;
    public String ownerId;
    public int width;
    public int height;
    public int orientation;
    public int backgroundColor;
    public int flagBit;
    public int docVersion;
    public String categoryId;
    public String categoryName;
    public float textSize;
    public int textColor;
    public String fontName;
    public float lineSpacing;
    public boolean isEncrypted;
    public boolean isFavorite;
    public ObjectBase bodyText;
    public String style;
    public String coverImage;
    public int coverType;
    public int coverColor;
    /**
     * The extra values likewise appear only in writeXml, never in the binary layout.
     */
    public long extraTime;
    public String extraText;
    public int extraValue;
    public int extraFlags;
    /**
     * Raw list of tags; write and writeXml cast each element to String, so any other element type
     * throws ClassCastException.
     */
    public List tagList = new ArrayList();
    /** What a sync request tells the server of the note beside its pages (SyncOperationSDocx.readWDocData). */
    public int formatVersion;
    /**
     * Like formatVersion, this and the fields down to msLastSyncTime are never read, written or
     * put in the XML by this class, so IsSame ignores them, as it does filePath and
     * pageIdInfoHeader.
     */
    public int minFormatVersion;
    /** "normal" or "trashed". */
    public String documentState;
    public String bookmarkJson;
    public String originalDocumentUuid;
    public long mappedAt;
    public boolean converted;
    public String aiCoverJson;
    public String msSyncAccountId;
    public String msSyncDocumentUuid;
    public long msLastSyncTime;
    public int voiceCount;
    public int imageCount;
    public int strokeCount;
    public int textCount;
    public int pdfCount;
    public int lastPageIndex;
    public int scrollX;
    public int scrollY;
    public float zoomRatio = 1.0f;
    public int displayMode;
    public int paperType;
    public String penSettings;
    public ArrayList floatingObjects = new ArrayList();
    /** The 32 bytes that pageIdInfo.dat starts with, kept as they were read. */
    public byte[] pageIdInfoHeader;

    public DocumentProperties(String cachePath, AttachmentCache attachmentCache) {
        this.cachePath = cachePath;
        this.attachmentCache = attachmentCache;
    }

    /**
     * Reads from the file's current position without seeking, so the caller must place the pointer
     * at the start of the properties; values come in exactly the order write emits them.
     */
    public void read(RandomAccessFile raf) throws SyncException, IOException {
        docVersion = SyncUtils.readInt(raf);
        title = SyncUtils.readUtf16String(raf, -1);
        summary = SyncUtils.readUtf16String(raf, -1);
        createdTime = SyncUtils.readLong(raf);
        savedTime = SyncUtils.readLong(raf);
        modifiedTime = SyncUtils.readLong(raf);
        viewedTime = SyncUtils.readLong(raf);
        templateType = SyncUtils.readInt(raf);
        width = SyncUtils.readInt(raf);
        height = SyncUtils.readInt(raf);
        orientation = SyncUtils.readInt(raf);
        backgroundColor = SyncUtils.readInt(raf);
        categoryId = SyncUtils.readUtf16String(raf, -1);
        categoryName = SyncUtils.readUtf16String(raf, -1);
        // Floats are stored as their raw IEEE bits in an int: 1.0f is written as 1065353216, and
        // Float.intBitsToFloat turns that back into 1.0f.
        textSize = Float.intBitsToFloat(SyncUtils.readInt(raf));
        textColor = SyncUtils.readInt(raf);
        fontName = SyncUtils.readUtf16String(raf, -1);
        lineSpacing = Float.intBitsToFloat(SyncUtils.readInt(raf));
        // Each flag is one byte, and only the value 1 reads as true; 0 or any other byte gives
        // false.
        isEncrypted = raf.readByte() == 1;
        isFavorite = raf.readByte() == 1;
        style = SyncUtils.readUtf16String(raf, -1);
        coverImage = SyncUtils.readUtf16String(raf, -1);
        coverType = SyncUtils.readInt(raf);
        coverColor = SyncUtils.readInt(raf);
        voiceCount = SyncUtils.readInt(raf);
        imageCount = SyncUtils.readInt(raf);
        strokeCount = SyncUtils.readInt(raf);
        textCount = SyncUtils.readInt(raf);
        pdfCount = SyncUtils.readInt(raf);
        lastPageIndex = SyncUtils.readInt(raf);
        scrollX = SyncUtils.readInt(raf);
        scrollY = SyncUtils.readInt(raf);
        zoomRatio = Float.intBitsToFloat(SyncUtils.readInt(raf));
        displayMode = SyncUtils.readInt(raf);
        paperType = SyncUtils.readInt(raf);
        penSettings = SyncUtils.readUtf16String(raf, -1);
        // A fresh list, so tags from an earlier read are dropped rather than appended to.
        tagList = new ArrayList();
        int tagCount = SyncUtils.readShort(raf);
        for (int i = 0; i < tagCount; i++) {
            tagList.add(SyncUtils.readUtf16String(raf, -1));
        }
        // The body text and the floating objects are two object runs, each led by an int count
        // that readObjects is given; only the first body object is kept, and a count of 0 leaves
        // bodyText null.
        Layer reader = new Layer(attachmentCache);
        ArrayList body = new ArrayList();
        reader.readObjects(raf, SyncUtils.readInt(raf), body);
        bodyText = body.isEmpty() ? null : (ObjectBase) body.get(0);
        floatingObjects = new ArrayList();
        reader.readObjects(raf, SyncUtils.readInt(raf), floatingObjects);
    }

    /**
     * Rewrites note.note from offset 0 in the same order and widths that read expects.
     */
    public void write(RandomAccessFile raf) throws SyncException, IOException {
        raf.seek(0);
        SyncUtils.writeInt(raf, docVersion);
        SyncUtils.writeString(raf, title);
        SyncUtils.writeString(raf, summary);
        SyncUtils.writeLong(raf, createdTime);
        SyncUtils.writeLong(raf, savedTime);
        SyncUtils.writeLong(raf, modifiedTime);
        SyncUtils.writeLong(raf, viewedTime);
        SyncUtils.writeInt(raf, templateType);
        SyncUtils.writeInt(raf, width);
        SyncUtils.writeInt(raf, height);
        SyncUtils.writeInt(raf, orientation);
        SyncUtils.writeInt(raf, backgroundColor);
        SyncUtils.writeString(raf, categoryId);
        SyncUtils.writeString(raf, categoryName);
        SyncUtils.writeInt(raf, Float.floatToIntBits(textSize));
        SyncUtils.writeInt(raf, textColor);
        SyncUtils.writeString(raf, fontName);
        SyncUtils.writeInt(raf, Float.floatToIntBits(lineSpacing));
        // raf.write keeps only the low 8 bits of its int, giving the single byte that read checks
        // against 1.
        raf.write(isEncrypted ? 1 : 0);
        raf.write(isFavorite ? 1 : 0);
        SyncUtils.writeString(raf, style);
        SyncUtils.writeString(raf, coverImage);
        SyncUtils.writeInt(raf, coverType);
        SyncUtils.writeInt(raf, coverColor);
        SyncUtils.writeInt(raf, voiceCount);
        SyncUtils.writeInt(raf, imageCount);
        SyncUtils.writeInt(raf, strokeCount);
        SyncUtils.writeInt(raf, textCount);
        SyncUtils.writeInt(raf, pdfCount);
        SyncUtils.writeInt(raf, lastPageIndex);
        SyncUtils.writeInt(raf, scrollX);
        SyncUtils.writeInt(raf, scrollY);
        SyncUtils.writeInt(raf, Float.floatToIntBits(zoomRatio));
        SyncUtils.writeInt(raf, displayMode);
        SyncUtils.writeInt(raf, paperType);
        SyncUtils.writeString(raf, penSettings);
        // The tag count is written as a short, matching readShort in read.
        SyncUtils.writeShort(raf, tagList.size());
        for (Object tag : tagList) {
            SyncUtils.writeString(raf, (String) tag);
        }
        MultiTypeHolder buffer = new MultiTypeHolder(13);
        MultiTypeHolder hashBlock = new MultiTypeHolder(12);
        // The body run is a count of 0 or 1, since read keeps at most one body object; each object
        // is then its type byte (the low 8 bits of getType) followed by Layer.writeObject's
        // record, with one pair of scratch holders reused for every object.
        SyncUtils.writeInt(raf, bodyText == null ? 0 : 1);
        if (bodyText != null) {
            raf.write(bodyText.getType());
            Layer.writeObject(raf, buffer, bodyText, 0, hashBlock);
        }
        // The floating objects follow as a count and then the same type-byte-plus-record form, in
        // list order; each element is cast to ObjectBase.
        SyncUtils.writeInt(raf, floatingObjects.size());
        for (Object object : floatingObjects) {
            raf.write(((ObjectBase) object).getType());
            Layer.writeObject(raf, buffer, (ObjectBase) object, 0, hashBlock);
        }
        // Truncates at the current position so that, when the new data is shorter, for example
        // after a shorter title, the tail of the earlier file does not remain after it.
        raf.setLength(raf.getFilePointer());
    }

    /**
     * Emits the properties as attributes in a fixed order, including the fields note.note lacks,
     * then each tag as a tag element inside tagList; the body text and floating objects are left
     * out. Title, summary, category name, extra text and pen settings go through
     * writeEncodedAttribute.
     */
    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeIntAttribute(docVersion, "docVersion");
        writer.writeEncodedAttribute("title", title);
        writer.writeEncodedAttribute("summary", summary);
        writer.writeLongAttribute("createdTime", createdTime);
        writer.writeLongAttribute("savedTime", savedTime);
        writer.writeLongAttribute("modifiedTime", modifiedTime);
        writer.writeLongAttribute("viewedTime", viewedTime);
        writer.writeIntAttribute(templateType, "templateType");
        writer.writeIntAttribute(docType, "docType");
        writer.writeIntAttribute(subType, "subType");
        writer.writeAttribute("ownerId", ownerId);
        writer.writeIntAttribute(width, "width");
        writer.writeIntAttribute(height, "height");
        writer.writeIntAttribute(orientation, "orientation");
        writer.writeIntAttribute(backgroundColor, "backgroundColor");
        writer.writeIntAttribute(flagBit, "flagBit");
        writer.writeAttribute("categoryId", categoryId);
        writer.writeEncodedAttribute("categoryName", categoryName);
        // Floats go through Float.toString, so 12.5f becomes "12.5" and the XML text keeps the
        // exact value for IsSame.
        writer.writeAttribute("textSize", Float.toString(textSize));
        writer.writeIntAttribute(textColor, "textColor");
        writer.writeAttribute("fontName", fontName);
        writer.writeAttribute("lineSpacing", Float.toString(lineSpacing));
        writer.writeBooleanAttribute("isEncrypted", isEncrypted);
        writer.writeBooleanAttribute("isFavorite", isFavorite);
        writer.writeAttribute("style", style);
        writer.writeAttribute("coverImage", coverImage);
        writer.writeIntAttribute(coverType, "coverType");
        writer.writeIntAttribute(coverColor, "coverColor");
        writer.writeLongAttribute("extraTime", extraTime);
        writer.writeEncodedAttribute("extraText", extraText);
        writer.writeIntAttribute(extraValue, "extraValue");
        writer.writeIntAttribute(extraFlags, "extraFlags");
        writer.writeIntAttribute(voiceCount, "voiceCount");
        writer.writeIntAttribute(imageCount, "imageCount");
        writer.writeIntAttribute(strokeCount, "strokeCount");
        writer.writeIntAttribute(textCount, "textCount");
        writer.writeIntAttribute(pdfCount, "pdfCount");
        writer.writeIntAttribute(lastPageIndex, "lastPageIndex");
        writer.writeIntAttribute(scrollX, "scrollX");
        writer.writeIntAttribute(scrollY, "scrollY");
        writer.writeAttribute("zoomRatio", Float.toString(zoomRatio));
        writer.writeIntAttribute(displayMode, "displayMode");
        writer.writeIntAttribute(paperType, "paperType");
        writer.writeEncodedAttribute("penSettings", penSettings);
        writer.startTag("tagList");
        for (Object tag : tagList) {
            writer.writeValueElement("tag", (String) tag);
        }
        writer.endTag("tagList");
    }

    /** The same properties (as their XML), body text and floating objects. */
    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof DocumentProperties)) {
            return false;
        }
        DocumentProperties properties = (DocumentProperties) other;
        try {
            // Because the XML text is compared, a difference in any emitted field, even scrollY
            // alone, makes the two unequal, while fields writeXml omits, such as filePath or
            // documentState, never do.
            return toXml().equals(properties.toXml()) && SyncUtils.isSameObject(bodyText, properties.bodyText)
                    && SyncUtils.isSameList(floatingObjects, properties.floatingObjects);
        } catch (SyncException | IOException e) {
            // A failure to build either XML counts as not the same instead of propagating.
            return false;
        }
    }

    private String toXml() throws SyncException, IOException {
        // A fresh serializer on each call keeps the two sides of IsSame from sharing writer state;
        // the finished document text is what IsSame compares.
        NoteXmlWriter writer = new NoteXmlWriter(Xml.newSerializer());
        writer.writeChild("attributes", this);
        writer.endDocument();
        return writer.toString();
    }
}
