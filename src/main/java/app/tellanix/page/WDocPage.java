/*
 * Holds one note page's metadata, background settings, canvas cache entries, PDF references and
 * layers, and converts them between a binary page file, an XML element and another page object.
 * readWDoc and writeWDoc share one binary layout: an 18-byte header with two section offsets and a
 * flag mask, then fixed fields, then an optional section whose presence bits live in flags, then
 * the layer section with per-layer headers, objects and hashes, then the page hash and a fixed
 * text marker. writeXml and parseXml map the same fields to attributes and child elements, and
 * omit attributes that hold their constructor defaults. The AttachmentCache passed in goes to
 * every Layer created here and supplies the file manager that converts PDF file ids to hash
 * strings and back, plus the object counter that readWDoc checks.
 */
package app.tellanix.page;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.converters.WDocExceedObjectException;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;
import com.samsung.android.sdk.pen.base.SpenRectD;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.VariableComparator;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.soldanor.SyncServiceUtil;
import app.sync.misc.MultiTypeHolder;
import util.SyncUtils;
import attachment.AttachmentCache;
import content.ObjectCounter;
import model.Copyable;
import compare.Equatable;
import model.XmlWritable;
import wcon.shape.ImageObject;
import wcon.shape.ObjectBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The interfaces tie the methods together: XmlWritable is served by writeXml, Copyable by
 * copyFrom, Equatable by IsSame, and VariableComparator.Collector by collectVariables, whose named
 * values IsSame hands to VariableComparator.compare.
 */
public final class WDocPage implements XmlWritable, Copyable, Equatable, VariableComparator.Collector {
    public String documentId;
    public AttachmentCache context;
    /**
     * textOnly is the working value. Both binary methods use bit 0 of textOnlyFlag: readWDoc
     * derives textOnly from it, and writeWDoc rebuilds it as 1 or 0 before storing it in the
     * header.
     */
    public boolean textOnly;
    public int textOnlyFlag;
    public String pageId;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /**
     * The binary format stores this as the enum ordinal. XML stores 0 for PORTRAIT, 1 for
     * LANDSCAPE and -1 for anything else.
     */
    public SpenWNote.Orientation orientation;
    public List tagList;
    public int bgRotation;
    public String templateUri;
    /**
     * -1 is the unset value. writeXml omits the attribute, writeWDoc leaves flag 0x8 clear, and
     * readWDoc resets the field to -1 when the bit is clear.
     */
    public int bgImageId;
    public int bgImageMode;
    /**
     * -1 marks the colour as unset, as with bgImageId, and it is guarded by flag 0x20 in the
     * binary form.
     */
    public int bgColor;
    public int bgWidth;
    /**
     * Each element is a PdfData whose int hash is a file id of the shared file manager, together
     * with a page index and a RectF.
     */
    public ArrayList pdfDataList;
    public List layers;
    public int currentLayerIndex;
    /**
     * Presence mask for the binary optional section, rebuilt from zero by writeWDoc: 0x1 drawn
     * rect, 0x2 tags, 0x4 template URI, 0x8 bg image id, 0x10 bg image mode, 0x20 bg colour, 0x40
     * bg width, 0x80 bg rotation, 0x100 PDF data, 0x200 template type, 0x400 canvas cache, 0x800
     * imported data height.
     */
    public int flags;
    /**
     * Both versions default to 4000. parseXml caps formatVersion at 4000, and readWDoc uses a
     * value below 2034 to choose the float rectangle layout for PDF entries.
     */
    public int formatVersion;
    public int minFormatVersion;
    public long modifiedTime;
    public long createdTime;
    public int templateType;

    public long recognizedDataModifiedTime;
    /**
     * Maps an Integer key to a CanvasCacheData. The field is final, so copyFrom refills it instead
     * of replacing it, and its insertion order is the order in which entries are written in both
     * formats.
     */
    public final LinkedHashMap canvasCacheDataMap;
    public int importedDataHeight;
    /**
     * An all-zero rectangle counts as absent. Both writers then skip it, and readWDoc sets a zero
     * rectangle when flag 0x1 is clear.
     */
    public RectF pageDrawnRect;
    /**
     * Set by writeWDoc from a SHA-256 digest, or by parseXml from the hash attribute. readWDoc
     * does not touch it, and getHashString renders it as hex.
     */
    public byte[] hash;

    /**
     * Sets the defaults the writers treat as absent: -1 for bgImageId and bgColor, 4000 for both
     * format versions, zero for templateType, importedDataHeight and recognizedDataModifiedTime,
     * empty collections and an all-zero drawn rect.
     */
    public WDocPage(String docId, String pageId, AttachmentCache context) {
        this.pageDrawnRect = new RectF();
        this.tagList = new ArrayList();
        this.bgImageId = -1;
        this.pdfDataList = new ArrayList();
        this.layers = new ArrayList();
        this.bgColor = -1;
        this.minFormatVersion = 4000;
        this.formatVersion = 4000;
        this.templateType = 0;
        this.canvasCacheDataMap = new LinkedHashMap();
        this.importedDataHeight = 0;
        this.recognizedDataModifiedTime = 0L;
        new ArrayList();
        this.documentId = docId;
        this.pageId = pageId;
        this.context = context;
    }

    /**
     * Applies the same defaults as the three-argument constructor, but leaves documentId and
     * pageId null until readWDoc or parseXml fills in the page id.
     */
    public WDocPage(AttachmentCache context) {
        this.pageDrawnRect = new RectF();
        this.tagList = new ArrayList();
        this.bgImageId = -1;
        this.pdfDataList = new ArrayList();
        this.layers = new ArrayList();
        this.bgColor = -1;
        this.minFormatVersion = 4000;
        this.formatVersion = 4000;
        this.templateType = 0;
        this.canvasCacheDataMap = new LinkedHashMap();
        this.importedDataHeight = 0;
        this.recognizedDataModifiedTime = 0L;
        new ArrayList();
        this.context = context;
    }

    /**
     * Writes attributes straight onto an element the caller has already opened. All attributes
     * come before any child element, since an element's attributes must precede its content.
     */
    @Override
    public final void writeXml(NoteXmlWriter NoteXmlWriter2) throws SyncException, IOException {
        NoteXmlWriter2.writeAttribute("id", this.pageId);
        // getHashString returns an empty string when hash is null or empty, so the attribute is
        // always present even before writeWDoc has computed a hash.
        NoteXmlWriter2.writeAttribute("hash", this.getHashString());
        NoteXmlWriter2.writeBooleanAttribute("isTextOnly", this.textOnly);
        SpenWNote.Orientation orientation = this.orientation;
        // PORTRAIT becomes 0, LANDSCAPE becomes 1, and any other value, including null, becomes
        // -1. parseXml reads 0 as PORTRAIT and any other number as LANDSCAPE.
        NoteXmlWriter2.writeIntAttribute(orientation == SpenWNote.Orientation.PORTRAIT ? 0 : (orientation == SpenWNote.Orientation.LANDSCAPE ? 1 : -1), "orientation");
        NoteXmlWriter2.writeIntAttribute(this.width, "width");
        NoteXmlWriter2.writeIntAttribute(this.height, "height");
        NoteXmlWriter2.writeIntAttribute(this.offsetX, "offsetX");
        NoteXmlWriter2.writeIntAttribute(this.offsetY, "offsetY");
        NoteXmlWriter2.writeIntAttribute(this.formatVersion, "formatVersion");
        // Omitted when null or empty; parseXml passes the value through Base64Utils.decodeBase64.
        // writeWDoc, by contrast, stores an empty but non-null URI.
        if (!TextUtils.isEmpty(this.templateUri)) {
            NoteXmlWriter2.writeEncodedAttribute("templateUri", this.templateUri);
        }
        // Each guarded attribute below is skipped when it equals its constructor default, so
        // parsing the output leaves that field at the same default.
        if (this.bgImageId != -1) {
            NoteXmlWriter2.writeIntAttribute(this.bgImageId, "bgImageId");
        }
        if (this.bgImageMode != 0) {
            NoteXmlWriter2.writeIntAttribute(this.bgImageMode, "bgImageMode");
        }
        if (this.bgColor != -1) {
            NoteXmlWriter2.writeIntAttribute(this.bgColor, "bgColor");
        }
        if (this.bgWidth != 0) {
            NoteXmlWriter2.writeIntAttribute(this.bgWidth, "bgWidth");
        }
        if (this.bgRotation != 0) {
            NoteXmlWriter2.writeIntAttribute(this.bgRotation, "bgRotation");
        }
        // These four are written unconditionally, whatever their values.
        NoteXmlWriter2.writeIntAttribute(this.minFormatVersion, "minFormatVersion");
        NoteXmlWriter2.writeIntAttribute(this.currentLayerIndex, "currentLayerIndex");
        NoteXmlWriter2.writeLongAttribute("createdTime", this.createdTime);
        NoteXmlWriter2.writeLongAttribute("modifiedTime", this.modifiedTime);
        if (this.templateType != 0) {
            NoteXmlWriter2.writeIntAttribute(this.templateType, "templateType");
        }
        if (this.importedDataHeight != 0) {
            NoteXmlWriter2.writeIntAttribute(this.importedDataHeight, "importedDataHeight");
        }
        if (this.recognizedDataModifiedTime != 0) {
            NoteXmlWriter2.writeLongAttribute("recognizedDataModifiedTime", this.recognizedDataModifiedTime);
        }
        // Failures from here on are logged and rethrown as SyncException code 326. Exceptions from
        // the attribute writes above propagate unwrapped.
        try {
            // Skipped when all four edges are zero, matching the test writeWDoc uses for flag 0x1.
            if (this.pageDrawnRect != null && (this.pageDrawnRect.left != 0.0f || this.pageDrawnRect.top != 0.0f || this.pageDrawnRect.right != 0.0f || this.pageDrawnRect.bottom != 0.0f)) {
                NoteXmlWriter2.writeRectF("drawnRect", this.pageDrawnRect);
            }
            if (!this.canvasCacheDataMap.isEmpty()) {
                NoteXmlWriter2.startTag("canvasCacheDataMap");
                // Each entry becomes a pair element whose attributes carry the key and every
                // CanvasCacheData field. parseXml reads these back by attribute name,
                // case-insensitively.
                for (Map.Entry entry : (Set<Map.Entry>) this.canvasCacheDataMap.entrySet()) {
                    NoteXmlWriter2.startTag("pair");
                    NoteXmlWriter2.writeIntAttribute((Integer) entry.getKey(), "key");
                    CanvasCacheData canvasCacheData = (CanvasCacheData) entry.getValue();
                    int n = canvasCacheData.fileId;
                    int[] arr = canvasCacheData.version;
                    NoteXmlWriter2.writeIntAttribute(n, "fileId");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.width, "width");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.height, "height");
                    NoteXmlWriter2.writeBooleanAttribute("isDarkMode", canvasCacheData.isDarkMode);
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.backgroundColor, "backgroundColor");
                    // The version array is written as three separate attributes, so it must have
                    // at least three slots.
                    NoteXmlWriter2.writeIntAttribute(arr[0], "version0");
                    NoteXmlWriter2.writeIntAttribute(arr[1], "version1");
                    NoteXmlWriter2.writeIntAttribute(arr[2], "version2");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.cacheVersion, "cacheVersion");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.property, "property");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.localeListId, "localeListId");
                    NoteXmlWriter2.writeIntAttribute(canvasCacheData.systemFontPathHash, "systemFontPathHash");
                    NoteXmlWriter2.endTag("pair");
                }
                NoteXmlWriter2.endTag("canvasCacheDataMap");
            }
            if (this.pdfDataList != null && !this.pdfDataList.isEmpty()) {
                NoteXmlWriter2.startTag("pdfDataList");
                for (Object item : this.pdfDataList) {
                    NoteXmlWriter2.startTag("pdfData");
                    NoteXmlWriter2.writeIntAttribute(((PdfData) item).pageIndex, "pageIndex");
                    // PdfData.hash holds a file id, which the file manager turns into a hash
                    // string here. parseXml maps the string back with getFileId.
                    NoteXmlWriter2.writeAttribute("hash", this.context.fileManager.getHash(((PdfData) item).hash));
                    // The float edges are truncated toward zero, so a RectF of (10.7, 20.2, 110.9,
                    // -2.5) is written as (10, 20, 110, -2).
                    NoteXmlWriter2.writeRect("pdfRect", new Rect((int) ((PdfData) item).rect.left, (int) ((PdfData) item).rect.top, (int) ((PdfData) item).rect.right, (int) ((PdfData) item).rect.bottom));
                    NoteXmlWriter2.endTag("pdfData");
                }
                NoteXmlWriter2.endTag("pdfDataList");
            }
            // The container name layerList and child name layer are the tags parseXml looks for
            // when rebuilding layers.
            NoteXmlWriter2.writeList("layerList", "layer", this.layers);
        } catch (Exception e) {
            Debugger.e("WCon_Page", "composeXml : " + e.getMessage());
            throw new SyncException(326, e);
        }
    }

    /**
     * Reads a page written by writeWDoc, starting from the file's beginning. It reads the header,
     * the fixed fields, the optional fields selected by flags and then the layers at the recorded
     * offset. Each optional field is reset to its default before its flag test, so a field absent
     * from this file does not keep a value from an earlier read.
     */
    public final void readWDoc(RandomAccessFile randomAccessFile) throws SyncException, IOException {
        long fp;
        // offset of the layer section
        int layerSectionOffset = SyncUtils.readInt(randomAccessFile);
        // The header layout is shared with writeWDoc: int layer section offset, int optional
        // section offset, a skipped byte, int textOnlyFlag, a skipped byte, int flags.
        // Orientation follows at byte 18. Only bit 0 of textOnlyFlag is used.
        randomAccessFile.seek(0L);
        // Steps past the layer section offset just read, to reach the optional section offset in
        // the second int.
        randomAccessFile.skipBytes(4);
        int optionalSectionOffset = SyncUtils.readInt(randomAccessFile);
        randomAccessFile.skipBytes(1);
        this.textOnlyFlag = SyncUtils.readInt(randomAccessFile);
        // Only bit 0 counts, so a flag value of 3 still gives textOnly true.
        this.textOnly = (this.textOnlyFlag & 1) != 0;
        randomAccessFile.skipBytes(1);
        this.flags = SyncUtils.readInt(randomAccessFile);
        // The stored ordinal must index the enum: with two constants, a stored 2 or -1 fails with
        // IOException before any later field is read.
        int orientationIndex = SyncUtils.readInt(randomAccessFile);
        SpenWNote.Orientation[] orientations = SpenWNote.Orientation.values();
        if (orientationIndex < 0 || orientationIndex >= orientations.length) {
            throw new IOException("readWDoc() - invalid orientation = [" + orientationIndex + "]");
        }
        this.orientation = orientations[orientationIndex];
        this.width = SyncUtils.readInt(randomAccessFile);
        this.height = SyncUtils.readInt(randomAccessFile);
        this.offsetX = SyncUtils.readInt(randomAccessFile);
        this.offsetY = SyncUtils.readInt(randomAccessFile);
        this.pageId = SyncUtils.readUtf16String(randomAccessFile, -1);
        this.modifiedTime = SyncUtils.readLong(randomAccessFile);
        this.formatVersion = SyncUtils.readInt(randomAccessFile);
        this.minFormatVersion = SyncUtils.readInt(randomAccessFile);
        // Bytes between the end of the fixed fields and the recorded start of the optional section
        // are skipped.
        long fp2 = randomAccessFile.getFilePointer();
        if (optionalSectionOffset != fp2) {
            randomAccessFile.seek(optionalSectionOffset);
        }
        // Flag 0x1 means four doubles stored as long bit patterns, in left, top, right, bottom
        // order. They are narrowed to float for the RectF.
        if ((this.flags & 0x1) != 0) {
            SpenRectD spenRectD = new SpenRectD();
            spenRectD.left = Double.longBitsToDouble(SyncUtils.readLong(randomAccessFile));
            spenRectD.top = Double.longBitsToDouble(SyncUtils.readLong(randomAccessFile));
            spenRectD.right = Double.longBitsToDouble(SyncUtils.readLong(randomAccessFile));
            spenRectD.bottom = Double.longBitsToDouble(SyncUtils.readLong(randomAccessFile));
            this.pageDrawnRect = new RectF((float)spenRectD.left, (float)spenRectD.top, (float)spenRectD.right, (float)spenRectD.bottom);
        } else {
            this.pageDrawnRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // Cleared first, so a read with flag 0x2 clear leaves no tags behind.
        this.tagList.clear();
        if ((this.flags & 0x2) != 0) {
            // The count is a short. Tags that come back null are dropped, so the list can end up
            // shorter than the count.
            int tagCount = SyncUtils.readShort(randomAccessFile);
            for (int i = 0; i < tagCount; ++i) {
                String tag = SyncUtils.readUtf16String(randomAccessFile, 1024);
                if (tag == null) continue;
                this.tagList.add(tag);
            }
        }
        // The fields carry no tags, so the bit tests below must run in the same order writeWDoc
        // writes them; reading one field out of order shifts every field after it.
        this.templateUri = null;
        if ((this.flags & 0x4) != 0) {
            this.templateUri = SyncUtils.readUtf16String(randomAccessFile, -1);
        }
        this.bgImageId = -1;
        if ((this.flags & 0x8) != 0) {
            this.bgImageId = SyncUtils.readInt(randomAccessFile);
        }
        this.bgImageMode = 0;
        if ((this.flags & 0x10) != 0) {
            this.bgImageMode = SyncUtils.readInt(randomAccessFile);
        }
        this.bgColor = -1;
        if ((this.flags & 0x20) != 0) {
            this.bgColor = SyncUtils.readInt(randomAccessFile);
        }
        this.bgWidth = 0;
        if ((this.flags & 0x40) != 0) {
            this.bgWidth = SyncUtils.readInt(randomAccessFile);
        }
        this.bgRotation = 0;
        if ((this.flags & 0x80) != 0) {
            this.bgRotation = SyncUtils.readInt(randomAccessFile);
        }
        this.pdfDataList.clear();
        if ((this.flags & 0x100) != 0) {
            int pdfCount = SyncUtils.readShort(randomAccessFile);
            for (int i = 0; i < pdfCount; ++i) {
                PdfData pdfData = new PdfData();
                pdfData.hash = SyncUtils.readInt(randomAccessFile);
                pdfData.pageIndex = SyncUtils.readInt(randomAccessFile);
                // Files below format 2034 hold float rectangles. Later files hold four ints, such
                // as 10, 20, 110, 220, which are widened to a RectF. writeWDoc always writes the
                // int form.
                if (this.formatVersion < 2034) {
                    pdfData.rect = SyncUtils.readRectF(randomAccessFile);
                } else {
                    Rect rect = new Rect();
                    rect.left = SyncUtils.readInt(randomAccessFile);
                    rect.top = SyncUtils.readInt(randomAccessFile);
                    rect.right = SyncUtils.readInt(randomAccessFile);
                    rect.bottom = SyncUtils.readInt(randomAccessFile);
                    pdfData.rect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
                }
                this.pdfDataList.add(pdfData);
            }
        }
        this.templateType = 0;
        if ((this.flags & 0x200) != 0) {
            this.templateType = SyncUtils.readInt(randomAccessFile);
        }
        // The cache block starts with an int record count followed by a short record size.
        this.canvasCacheDataMap.clear();
        if ((this.flags & 0x400) != 0) {
            int k;
            int cacheCount = SyncUtils.readInt(randomAccessFile);
            int cacheRecordSize = SyncUtils.readShort(randomAccessFile);
            // Each canvas cache record is 49 bytes: key 4 + fileId 4 + width 4 + height 4 +
            // dark-mode byte 1 + backgroundColor 4 + three version ints 12 + cacheVersion 4 +
            // property 4 + localeListId 4 + systemFontPathHash 4. Any other recorded size means a
            // layout this reader does not know. All cacheCount records are then skipped as
            // cacheCount * cacheRecordSize bytes, and the map stays empty.
            if (cacheRecordSize != 49) {
                fp = randomAccessFile.getFilePointer();
                // An unknown record size of 53 with 3 records advances the file pointer by 159
                // bytes.
                randomAccessFile.seek(fp + cacheRecordSize * cacheCount);
            } else {
                for (k = 0; k < cacheCount; ++k) {
                    int cacheKey = SyncUtils.readInt(randomAccessFile);
                    CanvasCacheData canvasCacheData = new CanvasCacheData();
                    canvasCacheData.fileId = SyncUtils.readInt(randomAccessFile);
                    canvasCacheData.width = SyncUtils.readInt(randomAccessFile);
                    canvasCacheData.height = SyncUtils.readInt(randomAccessFile);
                    // Only a stored byte of exactly 1 sets dark mode; any other value reads as
                    // false.
                    canvasCacheData.isDarkMode = (randomAccessFile.readByte() == 1);
                    canvasCacheData.backgroundColor = SyncUtils.readInt(randomAccessFile);
                    int[] version = canvasCacheData.version;
                    for (int j = 0; j < 3; ++j) {
                        version[j] = SyncUtils.readInt(randomAccessFile);
                    }
                    canvasCacheData.cacheVersion = SyncUtils.readInt(randomAccessFile);
                    canvasCacheData.property = SyncUtils.readInt(randomAccessFile);
                    canvasCacheData.localeListId = SyncUtils.readInt(randomAccessFile);
                    canvasCacheData.systemFontPathHash = SyncUtils.readInt(randomAccessFile);
                    // If a key repeats, the later record replaces the earlier value but keeps the
                    // first insertion position in the map.
                    this.canvasCacheDataMap.put(cacheKey, canvasCacheData);
                }
            }
        }
        this.importedDataHeight = 0;
        if ((this.flags & 0x800) != 0) {
            this.importedDataHeight = SyncUtils.readInt(randomAccessFile);
        }
        // A 4-byte field under bit 0x1000 is stepped over without being stored.
        if ((flags & 0x1000) != 0) {
            randomAccessFile.skipBytes(4);
        }
        // Jumps to the recorded layer offset, whatever position the optional section ended at.
        randomAccessFile.seek(layerSectionOffset);
        this.layers.clear();
        // Both the layer count and the current layer index are stored as shorts.
        int layerCount = SyncUtils.readShort(randomAccessFile);
        this.currentLayerIndex = SyncUtils.readShort(randomAccessFile);
        for (int i = 0; i < layerCount; ++i) {
            // Skips the layer's first header int, which writeWDoc fills with the size of the layer
            // header plus attributes.
            randomAccessFile.skipBytes(4);
            Layer layer = new Layer(this.context);
            // Absolute position of this layer's attribute block, as recorded by writeWDoc.
            int attributeOffset = SyncUtils.readInt(randomAccessFile);
            // The header bytes at offsets 8 and 10 are written as 1 and ignored here.
            randomAccessFile.readByte();
            byte layerFlags = randomAccessFile.readByte();
            randomAccessFile.readByte();
            byte attributeFlags = randomAccessFile.readByte();
            // layerFlags bit 2 means event-forwardable, bit 1 means hidden (a set bit makes
            // visible false), and bit 4 means locked.
            if ((layerFlags & 2) != 0) {
                layer.flagEventForwardable = true;
            } else {
                layer.flagEventForwardable = false;
            }
            if ((layerFlags & 1) == 0) {
                layer.visible = true;
            } else {
                layer.visible = false;
            }
            if ((layerFlags & 4) != 0) {
                layer.lockState = true;
            } else {
                layer.lockState = false;
            }
            layer.layerNumber = SyncUtils.readInt(randomAccessFile);
            // Moves to the recorded attribute offset only when the current position differs from
            // it.
            fp = attributeOffset;
            if (fp != randomAccessFile.getFilePointer()) {
                randomAccessFile.seek(fp);
            }
            // The attribute bits follow the writer's order: 1 transparency, 2 bgColor, 4 name, 8
            // id, 0x10 modifiedTime, 0x20 thumbnail. Attributes whose bit is clear keep the values
            // the Layer was constructed with.
            if ((attributeFlags & 1) != 0) {
                layer.transparency = SyncUtils.readInt(randomAccessFile);
            }
            if ((attributeFlags & 2) != 0) {
                layer.bgColor = SyncUtils.readInt(randomAccessFile);
            }
            if ((attributeFlags & 4) != 0) {
                layer.name = SyncUtils.readUtf16String(randomAccessFile, -1);
            }
            if ((attributeFlags & 8) != 0) {
                layer.id = SyncUtils.readUtf16String(randomAccessFile, 1024);
            }
            if ((attributeFlags & 0x10) != 0) {
                layer.modifiedTime = SyncUtils.readLong(randomAccessFile);
            }
            if ((attributeFlags & 0x20) != 0) {
                layer.thumbnail = SyncUtils.readInt(randomAccessFile);
            }
            // The count is read before the objects it describes, and readObjects consumes exactly
            // that many.
            int objectCount = SyncUtils.readInt(randomAccessFile);
            AttachmentCache attachmentCache = layer.context;
            // The counter on the layer's AttachmentCache is cumulative. It is increased here and
            // never reset in this method, so the total includes all layers read so far with the
            // same cache.
            attachmentCache.objectCounter.count += objectCount;
            Log.i("WCon_Layer", "readWDoc - object count = [" + objectCount + "]");
            layer.readObjects(randomAccessFile, objectCount, null);
            Log.i("WCon_Layer", "readWDoc - total object count = [" + attachmentCache.objectCounter.count + "], stroke = [" + attachmentCache.objectCounter.strokeCount + "]");
            ObjectCounter objectCounter = attachmentCache.objectCounter;
            int n10 = objectCounter.count;
            int n11 = objectCounter.strokeCount;
            // After each layer, a weighted total is built from the running object and stroke
            // counts and compared with 100000. Exceeding it throws WDocExceedObjectException and
            // aborts the read, with earlier layers already added to layers.
            int calculateWeightedCount = androidx.constraintlayout.core.parser.MessageFormatUtils.weightedCount(n10, n11, 4, n11);
            if (calculateWeightedCount > 100000) {
                throw new WDocExceedObjectException(androidx.constraintlayout.core.parser.MessageFormatUtils.concat("Too many [", calculateWeightedCount,
                        "] objects are included. Fail to add [", objectCount, "] objects."));
            }
            // Each layer ends with its hash, read here as 32 bytes and stored on the layer as is.
            byte[] hashByte = new byte[32];
            randomAccessFile.read(hashByte);
            layer.hash = hashByte;
            Log.d("WCon_Layer", "readWDoc - layer Hash = [" + MultiTypeHolder.toHexString(layer.hash) + "]");
            this.layers.add(layer);
        }
    }

    /**
     * Expects the parser on the START_TAG (event 2) of a page element. It reads the page
     * attributes, then walks child events until the END_TAG (event 3) named page. Attribute names
     * are matched case-insensitively and unknown ones are ignored. Collections other than layers
     * are added to rather than replaced.
     */
    public final void parseXml(XmlPullParser xmlPullParser) throws SyncException, IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "page");
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; ++i) {
            String attributeName = xmlPullParser.getAttributeName(i);
            if (attributeName.equalsIgnoreCase("id")) {
                this.pageId = xmlPullParser.getAttributeValue(i);
                continue;
            } else if (attributeName.equalsIgnoreCase("hash")) {
                // Turns the hash attribute written by writeXml back into bytes through
                // MultiTypeHolder.hashBytes.
                this.hash = MultiTypeHolder.hashBytes(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("isTextOnly")) {
                this.textOnly = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("orientation")) {
                // 0 gives PORTRAIT and any other integer gives LANDSCAPE. Non-numeric text throws
                // NumberFormatException.
                this.orientation = Integer.parseInt(xmlPullParser.getAttributeValue(i)) == 0 ? SpenWNote.Orientation.PORTRAIT : SpenWNote.Orientation.LANDSCAPE;
                continue;
            } else if (attributeName.equalsIgnoreCase("width")) {
                this.width = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("height")) {
                this.height = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("offsetX")) {
                this.offsetX = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("offsetY")) {
                this.offsetY = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("formatVersion")) {
                // Versions above 4000 are logged and lowered: 4100 becomes 4000, while 2034 is
                // kept as is.
                if ((this.formatVersion = Integer.parseInt(xmlPullParser.getAttributeValue(i))) <= 4000) continue;
                Log.w("WCon_Page", "parseAttribute - unknown format version = [" + this.formatVersion + "]");
                this.formatVersion = 4000;
                continue;
            } else if (attributeName.equalsIgnoreCase("templateUri")) {
                // The counterpart of writeXml's encoded attribute; the value is decoded from
                // Base64 text.
                this.templateUri = Base64Utils.decodeBase64(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("bgImageId")) {
                this.bgImageId = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("bgImageMode")) {
                this.bgImageMode = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("bgColor")) {
                // Parsed as long and narrowed, so unsigned colour text also fits: 4278190080
                // becomes -16777216, and 4294967295 becomes -1, the unset value.
                this.bgColor = (int)Long.parseLong(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("bgWidth")) {
                this.bgWidth = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("bgRotation")) {
                this.bgRotation = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("minFormatVersion")) {
                this.minFormatVersion = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("currentLayerIndex")) {
                this.currentLayerIndex = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("createdTime")) {
                this.createdTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("modifiedTime")) {
                this.modifiedTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("templateType")) {
                this.templateType = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (attributeName.equalsIgnoreCase("importedDataHeight")) {
                this.importedDataHeight = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                continue;
            } else if (!attributeName.equalsIgnoreCase("recognizedDataModifiedTime")) continue;
            this.recognizedDataModifiedTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
        }
        // Event codes are XmlPullParser's: 2 is START_TAG, 3 is END_TAG and 4 is TEXT. The loop
        // ends only at an END_TAG whose name equals page exactly, unlike the case-insensitive
        // child matching below.
        for (int n = SyncServiceUtil.nextTagEvents(xmlPullParser, 1); n != 3 || !xmlPullParser.getName().equals("page"); n = SyncServiceUtil.nextTagEvents(xmlPullParser, 1)) {
            switch (n) {
                case 3: 
                case 4: {
                    continue;
                }
                default: {
                    androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("parseXml - invalid eventType = [", n, "]", "WCon_Page");
                    continue;
                }
                case 2: {
                    String tagName = xmlPullParser.getName();
                    if (tagName.equalsIgnoreCase("drawnRect")) {
                        // Replaces the rectangle with the one read by SyncServiceUtil.readRectF.
                        this.pageDrawnRect = SyncServiceUtil.readRectF(xmlPullParser);
                        continue;
                    }
                    if (tagName.equalsIgnoreCase("canvasCacheDataMap")) {
                        // Reads pair elements until the END_TAG named canvasCacheDataMap. Each
                        // visited element's attributes fill a new CanvasCacheData, which is stored
                        // under its key attribute (0 when missing). A repeated key replaces the
                        // earlier value.
                        for (int eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1); eventType != 3 || !xmlPullParser.getName().equals("canvasCacheDataMap"); eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 2)) {
                            int attrCount = xmlPullParser.getAttributeCount();
                            int cacheKey = 0;
                            CanvasCacheData canvasCacheData = new CanvasCacheData();
                            for (int i = 0; i < attrCount; ++i) {
                                String attributeName2 = xmlPullParser.getAttributeName(i);
                                if (attributeName2.equalsIgnoreCase("key")) {
                                    cacheKey = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else if (attributeName2.equalsIgnoreCase("fileId")) {
                                    canvasCacheData.fileId = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else if (attributeName2.equalsIgnoreCase("width")) {
                                    canvasCacheData.width = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else if (attributeName2.equalsIgnoreCase("height")) {
                                    canvasCacheData.height = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else if (attributeName2.equalsIgnoreCase("isDarkMode")) {
                                    canvasCacheData.isDarkMode = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else if (attributeName2.equalsIgnoreCase("backgroundColor")) {
                                    canvasCacheData.backgroundColor = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                    continue;
                                } else {
                                    int[] arr;
                                    if (attributeName2.equalsIgnoreCase("version0")) {
                                        arr = canvasCacheData.version;
                                        arr[0] = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    } else if (attributeName2.equalsIgnoreCase("version1")) {
                                        arr = canvasCacheData.version;
                                        arr[1] = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    } else if (attributeName2.equalsIgnoreCase("version2")) {
                                        arr = canvasCacheData.version;
                                        arr[2] = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    } else if (attributeName2.equalsIgnoreCase("cacheVersion")) {
                                        canvasCacheData.cacheVersion = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    } else if (attributeName2.equalsIgnoreCase("property")) {
                                        canvasCacheData.property = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    } else if (attributeName2.equalsIgnoreCase("localeListId")) {
                                        canvasCacheData.localeListId = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                        continue;
                                    }
                                    if (!attributeName2.equalsIgnoreCase("systemFontPathHash")) continue;
                                    canvasCacheData.systemFontPathHash = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                }
                            }
                            this.canvasCacheDataMap.put(cacheKey, canvasCacheData);
                        }
                        continue;
                    }
                    if (tagName.equalsIgnoreCase("pdfDataList")) {
                        // The do-while starts from the current event, the pdfDataList START_TAG
                        // itself, whose name matches none of the child cases. The loop ends at the
                        // END_TAG named pdfDataList.
                        int n4 = xmlPullParser.getEventType();
                        xmlPullParser.require(2, null, "pdfDataList");
                        PdfData pdfData = null;
                        do {
                            switch (n4) {
                                case 3: 
                                case 4: {
                                    break;
                                }
                                default: {
                                    androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("parseXml - invalid eventType = [", n4, "]", "WCon_Page");
                                    break;
                                }
                                case 2: {
                                    String childName = xmlPullParser.getName();
                                    if (childName.equalsIgnoreCase("pdfData")) {
                                        // The entry is appended before its attributes are parsed.
                                        // Later rect or pdfRect children then attach to the most
                                        // recently opened pdfData.
                                        pdfData = new PdfData();
                                        this.pdfDataList.add(pdfData);
                                        int attributeCount2 = xmlPullParser.getAttributeCount();
                                        for (int i = 0; i < attributeCount2; ++i) {
                                            String attributeName3 = xmlPullParser.getAttributeName(i);
                                            if (attributeName3.equalsIgnoreCase("pageIndex")) {
                                                pdfData.pageIndex = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                                                continue;
                                            }
                                            if (!attributeName3.equalsIgnoreCase("hash")) continue;
                                            String attributeValue = xmlPullParser.getAttributeValue(i);
                                            // Maps the hash string back to a file id through the
                                            // shared file manager, the reverse of writeXml's
                                            // getHash.
                                            pdfData.hash = this.context.fileManager.getFileId(attributeValue);
                                        }
                                        break;
                                    }
                                    if (childName.equalsIgnoreCase("rect")) {
                                        // The float rect form is ignored when no pdfData is open
                                        // yet, or when the current one already has a rectangle.
                                        if (pdfData == null || pdfData.rect != null) break;
                                        pdfData.rect = SyncServiceUtil.readRectF(xmlPullParser);
                                        break;
                                    }
                                    // The pdfRect form is read as an int Rect and widened to a
                                    // RectF, and it replaces any rectangle already set.
                                    if (!childName.equalsIgnoreCase("pdfRect") || pdfData == null) break;
                                    Rect rect2 = SyncServiceUtil.readRect(xmlPullParser);
                                    pdfData.rect = new RectF(rect2.left, rect2.top, rect2.right, rect2.bottom);
                                }
                            }
                        } while ((n4 = SyncServiceUtil.nextTagEvents(xmlPullParser, 1)) != 3 || !xmlPullParser.getName().equals("pdfDataList"));
                        continue;
                    }
                    if (tagName.equalsIgnoreCase("layerList")) {
                        // A layerList element replaces the list, so only layers that follow it in
                        // this element are kept.
                        this.layers = new ArrayList();
                        continue;
                    }
                    // Each layer element is read completely here, including its objects, so the
                    // outer loop resumes after the layer's END_TAG.
                    if (!tagName.equalsIgnoreCase("layer")) continue;
                    AttachmentCache contentManager = this.context;
                    Layer layer = new Layer(contentManager);
                    xmlPullParser.require(2, null, "layer");
                    int attributeCount3 = xmlPullParser.getAttributeCount();
                    for (int i = 0; i < attributeCount3; ++i) {
                        String attributeName4 = xmlPullParser.getAttributeName(i);
                        if (attributeName4.equalsIgnoreCase("id")) {
                            layer.id = xmlPullParser.getAttributeValue(i);
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("hash")) {
                            layer.hash = MultiTypeHolder.hashBytes(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("flagEventForwardable")) {
                            layer.flagEventForwardable = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("visible")) {
                            layer.visible = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("lockState")) {
                            layer.lockState = Boolean.parseBoolean(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("layerNumber")) {
                            layer.layerNumber = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("transparency")) {
                            layer.transparency = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("bgColor")) {
                            layer.bgColor = (int)Long.parseLong(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("name")) {
                            layer.name = Base64Utils.decodeBase64(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("createdTime")) {
                            layer.createdTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (attributeName4.equalsIgnoreCase("modifiedTime")) {
                            layer.modifiedTime = Long.parseLong(xmlPullParser.getAttributeValue(i));
                            continue;
                        } else if (!attributeName4.equalsIgnoreCase("thumbnail")) continue;
                        layer.thumbnail = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    }
                    int n5;
                    // Walks child events until the END_TAG named layer, building the object list
                    // from object elements.
                    while ((n5 = SyncServiceUtil.nextTagEvents(xmlPullParser, 1)) != 3 || !xmlPullParser.getName().equals("layer")) {
                        switch (n5) {
                            case 3: 
                            case 4: {
                                break;
                            }
                            default: {
                                androidx.constraintlayout.core.parser.MessageFormatUtils.logValue("parseXml - invalid eventType = [", n5, "]", "WCon_Layer");
                                break;
                            }
                            case 2: {
                                String name = xmlPullParser.getName();
                                if (name.equalsIgnoreCase("objectList")) {
                                    // An objectList element starts a fresh object list for this
                                    // layer.
                                    layer.objects = new ArrayList();
                                    break;
                                }
                                if (!name.equalsIgnoreCase("object")) break;
                                int attributeCount4 = xmlPullParser.getAttributeCount();
                                String attributeValue = null;
                                for (int i = 0; i < attributeCount4; ++i) {
                                    // Takes the first attribute named type; if there is none, the
                                    // type passed on is null.
                                    if (!xmlPullParser.getAttributeName(i).equalsIgnoreCase("type")) continue;
                                    attributeValue = xmlPullParser.getAttributeValue(i);
                                    break;
                                }
                                // When no object can be created for the type, the element and its
                                // whole subtree are skipped so the walk stays aligned.
                                ObjectBase objectBase = SyncServiceUtil.createWDocObject(attributeValue, layer.context);
                                if (objectBase == null) {
                                    SyncServiceUtil.skipCurrentTag(xmlPullParser);
                                    break;
                                }
                                // The object parses its own element, including its children,
                                // before it is added to the layer.
                                objectBase.parseXml(xmlPullParser);
                                layer.objects.add(objectBase);
                            }
                        }
                    }
                    // The layer is appended only after its closing tag has been reached.
                    this.layers.add(layer);
                    break;
                }
            }
        }
    }

    /**
     * Writes the page in the layout readWDoc expects. The header is filled in last, because the
     * flags and the layer section offset are known only after the optional section is written, so
     * writing starts past the 18 header bytes. It then writes the layers with their hashes, the
     * page hash and a fixed text marker.
     */
    public final void writeWDoc(RandomAccessFile page) throws SyncException, IOException {
        page.seek(0L);
        page.seek(18L);
        // Rebuilt from textOnly here and written into the header further down.
        this.textOnlyFlag = 0;
        if (this.textOnly) {
            this.textOnlyFlag = 1;
        }
        SyncUtils.writeInt(page, this.orientation.ordinal());
        SyncUtils.writeInt(page, this.width);
        SyncUtils.writeInt(page, this.height);
        SyncUtils.writeInt(page, this.offsetX);
        SyncUtils.writeInt(page, this.offsetY);
        SyncUtils.writeString(page, this.pageId);
        SyncUtils.writeLong(page, this.modifiedTime);
        SyncUtils.writeInt(page, this.formatVersion);
        SyncUtils.writeInt(page, this.minFormatVersion);
        // Start of the optional section, stored as the header's second int so readWDoc can seek to
        // it.
        long fp = page.getFilePointer();
        // Rebuilt from zero. Each optional field below is written only when it differs from its
        // default, setting its bit in the order readWDoc reads them.
        this.flags = 0;
        if (this.pageDrawnRect != null && !(this.pageDrawnRect.left == 0.0f && this.pageDrawnRect.top == 0.0f && this.pageDrawnRect.right == 0.0f && this.pageDrawnRect.bottom == 0.0f)) {
            this.flags |= 0x1;
            // The rectangle is converted to SpenRectD so its edges are stored as four doubles,
            // which readWDoc reads back as long bit patterns.
            SpenRectD spenRectD = new SpenRectD(this.pageDrawnRect);
            SyncUtils.writeDouble(page, spenRectD.left);
            SyncUtils.writeDouble(page, spenRectD.top);
            SyncUtils.writeDouble(page, spenRectD.right);
            SyncUtils.writeDouble(page, spenRectD.bottom);
        }
        int size = this.tagList.size();
        if (size > 0) {
            this.flags |= 0x2;
            // The tag count is stored as a short, matching readWDoc's readShort.
            SyncUtils.writeShort(page, size);
            for (String tag : (List<String>) this.tagList) {
                SyncUtils.writeString(page, tag);
            }
        }
        // A non-null URI is stored even when empty, unlike writeXml, which omits an empty URI.
        if (this.templateUri != null) {
            this.flags |= 0x4;
            SyncUtils.writeString(page, this.templateUri);
        }
        if (this.bgImageId != -1) {
            this.flags |= 0x8;
            SyncUtils.writeInt(page, this.bgImageId);
        }
        if (this.bgImageMode != 0) {
            this.flags |= 0x10;
            SyncUtils.writeInt(page, this.bgImageMode);
        }
        if (this.bgColor != -1) {
            this.flags |= 0x20;
            SyncUtils.writeInt(page, this.bgColor);
        }
        if (this.bgWidth != 0) {
            this.flags |= 0x40;
            SyncUtils.writeInt(page, this.bgWidth);
        }
        if (this.bgRotation != 0) {
            this.flags |= 0x80;
            SyncUtils.writeInt(page, this.bgRotation);
        }
        int pdfCount = this.pdfDataList.size();
        if (pdfCount > 0) {
            this.flags |= 0x100;
            SyncUtils.writeShort(page, pdfCount);
            for (int j = 0; j < pdfCount; ++j) {
                PdfData pdfData = (PdfData)this.pdfDataList.get(j);
                SyncUtils.writeInt(page, pdfData.hash);
                SyncUtils.writeInt(page, pdfData.pageIndex);
                // Edges are truncated toward zero and written as four ints, the layout readWDoc
                // uses for format 2034 and later.
                Rect rect = new Rect((int)pdfData.rect.left, (int)pdfData.rect.top, (int)pdfData.rect.right, (int)pdfData.rect.bottom);
                SyncUtils.writeInt(page, rect.left);
                SyncUtils.writeInt(page, rect.top);
                SyncUtils.writeInt(page, rect.right);
                SyncUtils.writeInt(page, rect.bottom);
            }
        }
        if (this.templateType != 0) {
            // The bit is set after the value is written. The order within this branch does not
            // matter, because flags reach the file only in the header write further down.
            SyncUtils.writeInt(page, this.templateType);
            this.flags |= 0x200;
        }
        int cacheCount = this.canvasCacheDataMap.size();
        if (cacheCount > 0) {
            this.flags |= 0x400;
            SyncUtils.writeInt(page, cacheCount);
            // The record size is written as 49, the only size readWDoc decodes field by field.
            SyncUtils.writeShort(page, 49);
            for (Map.Entry entry : (Set<Map.Entry>) this.canvasCacheDataMap.entrySet()) {
                int cacheKey = (Integer)entry.getKey();
                CanvasCacheData canvasCacheData = (CanvasCacheData)entry.getValue();
                SyncUtils.writeInt(page, cacheKey);
                SyncUtils.writeInt(page, canvasCacheData.fileId);
                SyncUtils.writeInt(page, canvasCacheData.width);
                SyncUtils.writeInt(page, canvasCacheData.height);
                // Dark mode takes a single byte of 1 or 0.
                page.write((byte)((canvasCacheData.isDarkMode ? 1 : 0) & 0xFF));
                SyncUtils.writeInt(page, canvasCacheData.backgroundColor);
                for (int versionIndex = 0; versionIndex < 3; ++versionIndex) {
                    SyncUtils.writeInt(page, canvasCacheData.version[versionIndex]);
                }
                SyncUtils.writeInt(page, canvasCacheData.cacheVersion);
                SyncUtils.writeInt(page, canvasCacheData.property);
                SyncUtils.writeInt(page, canvasCacheData.localeListId);
                SyncUtils.writeInt(page, canvasCacheData.systemFontPathHash);
            }
        }
        if (this.importedDataHeight != 0) {
            SyncUtils.writeInt(page, this.importedDataHeight);
            this.flags |= 0x800;
        }
        // fp2 is the start of the layer section. The header written next is int fp2, int fp, byte
        // 4, int textOnlyFlag, byte 4, int flags: 4+4+1+4+1+4 = 18 bytes, filling exactly the gap
        // left at the start. readWDoc skips both single bytes.
        long fp2 = page.getFilePointer();
        page.seek(0L);
        SyncUtils.writeInt(page, (int)fp2);
        SyncUtils.writeInt(page, (int)fp);
        page.write((byte)4);
        SyncUtils.writeInt(page, this.textOnlyFlag);
        page.write((byte)4);
        SyncUtils.writeInt(page, this.flags);
        // Collects each layer's hash and then the page key block; the page hash is computed over
        // these bytes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        page.seek(fp2);
        int layerSize = this.layers.size();
        // Layer count and current index are written as shorts.
        SyncUtils.writeShort(page, this.layers.size());
        SyncUtils.writeShort(page, this.currentLayerIndex);
        for (int i = 0; i < layerSize; ++i) {
            Layer layer = (Layer)this.layers.get(i);
            // fp4 is the layer's start, where its 12-byte header is written after the attributes.
            long fp4 = page.getFilePointer();
            if (fp4 < 0L) {
                throw new IOException("writeWDoc() - invalid file pointer");
            }
            // the 12-byte layer header is filled in once the attributes are written
            page.seek(12L + fp4);
            int layerFlags;
            // Bit 2 means event-forwardable, bit 1 means not visible and bit 4 means locked,
            // mirroring readWDoc.
            if (layer.flagEventForwardable) {
                layerFlags = 2;
            } else {
                layerFlags = 0;
            }
            if (!layer.visible) {
                layerFlags |= 1;
            }
            if (layer.lockState) {
                layerFlags |= 4;
            }
            SyncUtils.writeInt(page, layer.layerNumber);
            // fp5 is the absolute start of the attribute block, stored in the layer header.
            long fp5 = page.getFilePointer();
            int attributeFlags;
            // A transparency of 255 and a bgColor of -1 are left out, so readWDoc keeps the Layer
            // defaults for them.
            if (layer.transparency != 255) {
                SyncUtils.writeInt(page, layer.transparency);
                attributeFlags = 1;
            } else {
                attributeFlags = 0;
            }
            if (layer.bgColor != -1) {
                attributeFlags |= 2;
                SyncUtils.writeInt(page, layer.bgColor);
            }
            if (layer.name != null) {
                attributeFlags |= 4;
                SyncUtils.writeString(page, layer.name);
            }
            if (layer.id != null) {
                attributeFlags |= 8;
                SyncUtils.writeString(page, layer.id);
            }
            // modifiedTime is always written and bit 0x10 is always set, because the layer hash
            // key below depends on it.
            attributeFlags |= 0x10;
            SyncUtils.writeLong(page, layer.modifiedTime);
            if (layer.thumbnail != -1) {
                attributeFlags |= 0x20;
                SyncUtils.writeInt(page, layer.thumbnail);
            }
            Debugger.d("WCon_Layer", "save - id = [" + layer.id + "], mt = [" + layer.modifiedTime + "]");
            // The first header int is fp6 - fp4. For example, a layer starting at 100 whose
            // attributes end at 140 gets 40. The second int is fp5 as an absolute position.
            long fp6 = page.getFilePointer();
            page.seek(fp4);
            SyncUtils.writeInt(page, (int)(fp6 - fp4));
            SyncUtils.writeInt(page, (int)fp5);
            page.write((byte)1);
            page.write((byte)(layerFlags & 0xFF));
            page.write((byte)1);
            page.write((byte)(attributeFlags & 0xFF));
            // Returns past the attributes, where the object count and objects follow.
            page.seek(fp6);
            // Passed to every object writer. Its value is used below as a ByteArrayOutputStream,
            // and the layer key block is appended to it before hashing.
            MultiTypeHolder layerHashBlock = new MultiTypeHolder(12);
            int objectSize = layer.objects.size();
            SyncUtils.writeInt(page, objectSize);
            Log.d("WCon_Layer", "writeWDoc    >>>    object count = [" + objectSize + "]");
            MultiTypeHolder objectDataHash = new MultiTypeHolder(13);
            for (int j = 0; j < objectSize; ++j) {
                ObjectBase objectBase = (ObjectBase)layer.objects.get(j);
                int type = objectBase.getType();
                Log.d("WCon_Layer", androidx.constraintlayout.core.parser.MessageFormatUtils.concat("writeWDoc    >>>    object - index = [", j, "], type = [", type, "]"));
                // Each object is preceded by its type byte. Type 4 goes through writeImageObject
                // and every other type through writeObject.
                page.write((byte)(type & 0xFF));
                Log.d("WCon_Layer", "writeWDoc    >>>    object - raf = [" + page.getFilePointer() + "]");
                if (type == 4) {
                    Layer.writeImageObject(page, objectDataHash, (ImageObject)objectBase, layerHashBlock);
                    continue;
                }
                Layer.writeObject(page, objectDataHash, objectBase, 0, layerHashBlock);
            }
            // The key is the string concatenation of id and modifiedTime: id L1 with modifiedTime
            // 42 gives L142, and a null id gives null42.
            String layerKey = layer.id + layer.modifiedTime;
            byte[] layerDataHash = null;
            try {
                layerDataHash = (byte[])MultiTypeHolder.createHashBlock(layerKey).value;
            } catch (NoSuchAlgorithmException | IOException e) {
                // a missing hash is reported right below
            }
            // Unlike the page key block further down, a missing layer key block aborts the write
            // with IOException.
            if (layerDataHash == null) {
                throw new IOException("writeWDoc() - layerDataHash is null");
            }
            ((ByteArrayOutputStream)layerHashBlock.value).write(layerDataHash);
            MultiTypeHolder targetHash;
            try {
                // SHA-256 over everything accumulated for this layer. The block is then reset so
                // it holds no bytes from this layer.
                byte[] blockBytes = ((ByteArrayOutputStream)layerHashBlock.value).toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(blockBytes);
                byte[] digestBytes = messageDigest.digest();
                targetHash = new MultiTypeHolder(11, 0);
                targetHash.setHash(digestBytes);
                ((ByteArrayOutputStream)layerHashBlock.value).reset();
            } catch (NoSuchAlgorithmException e) {
                targetHash = null;
            }
            if (targetHash == null) {
                throw new IOException("writeWDoc() - layerHash block is null");
            }
            // The hash is written right after the layer's objects, where readWDoc reads it back.
            layer.hash = (byte[])targetHash.value;
            page.write(layer.hash);
            Log.d("WCon_Layer", "writeWDoc - layer Hash = [" + layer.getHashString() + "]");
            if (layer.hash != null) {
                // Each layer hash is queued for the page hash in layer order, so reordering layers
                // changes the page hash.
                byteArrayOutputStream.write(layer.hash);
            } else {
                Log.e("WCon_WDocHashGenerator", "appendChildHash fail : hashByte is null.");
            }
        }
        // The page key is pageId followed by modifiedTime. A failure to build its block is only
        // logged, and the page hash is then taken over the layer hashes alone.
        String pageKey = this.pageId + this.modifiedTime;
        byte[] pageDataHash = null;
        try {
            pageDataHash = (byte[])MultiTypeHolder.createHashBlock(pageKey).value;
        } catch (NoSuchAlgorithmException | IOException e) {
            // a missing hash is logged right below
        }
        if (pageDataHash != null) {
            byteArrayOutputStream.write(pageDataHash);
        } else {
            Log.e("WCon_WDocHashGenerator", "appendChildHash fail : hashByte is null.");
        }
        MultiTypeHolder multiTypeHolder;
        try {
            // For a page with two layers and 32-byte layer hashes, the digest covers 64 bytes of
            // layer hashes followed by the page key block.
            byte[] pageBytes = byteArrayOutputStream.toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(pageBytes);
            byte[] digestBytes = messageDigest.digest();
            multiTypeHolder = new MultiTypeHolder(11, 0);
            multiTypeHolder.setHash(digestBytes);
            byteArrayOutputStream.reset();
        } catch (NoSuchAlgorithmException e) {
            multiTypeHolder = null;
        }
        // When no digest could be made, no page hash is written and this.hash keeps its previous
        // value.
        if (multiTypeHolder != null) {
            this.hash = (byte[])multiTypeHolder.value;
            page.write(this.hash);
        }
        Log.d("WCon_Page", "writePage - page Hash = [" + this.getHashString() + "]");
        // The fixed marker text comes after the page hash; readWDoc stops after the layers and
        // does not read it.
        SyncUtils.writeStringBytes(page, "Page for SAMSUNG S-Pen SDK");
    }

    /**
     * Returns true at once for the same instance and false for any non-WDocPage. Otherwise
     * equality is decided by VariableComparator.compare, which works from collectVariables.
     */
    @Override
    public final boolean IsSame(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WDocPage)) {
            return false;
        }
        return VariableComparator.compare(this, (WDocPage)object, "WCon_Page");
    }

    /**
     * Copies another page's fields into this one and returns false only when the source is not a
     * WDocPage. Layers are not taken from the source but fetched from the coedit controller by the
     * source's page id.
     */
    @Override
    public final boolean copyFrom(Copyable _from, CoeditController2 coeditController2) throws SyncException {
        if (this == _from) {
            return true;
        }
        if (!(_from instanceof WDocPage)) {
            return false;
        }
        WDocPage that = (WDocPage)_from;
        this.flags = that.flags;
        this.textOnlyFlag = that.textOnlyFlag;
        this.pageId = that.pageId;
        this.textOnly = that.textOnly;
        this.width = that.width;
        this.height = that.height;
        this.offsetX = that.offsetX;
        this.offsetY = that.offsetY;
        this.orientation = that.orientation;
        // pageDrawnRect, tagList and pdfDataList are assigned by reference, so both pages then
        // share those same objects.
        this.pageDrawnRect = that.pageDrawnRect;
        this.tagList = that.tagList;
        this.pdfDataList = that.pdfDataList;
        // canvasCacheDataMap is final, so its entries are replaced one by one. The CanvasCacheData
        // values themselves are shared, not duplicated.
        this.canvasCacheDataMap.clear();
        for (Map.Entry entry : (Set<Map.Entry>) that.canvasCacheDataMap.entrySet()) {
            int n = (Integer)entry.getKey();
            CanvasCacheData canvasCacheData = (CanvasCacheData)entry.getValue();
            this.canvasCacheDataMap.put(n, canvasCacheData);
        }
        this.bgImageId = that.bgImageId;
        this.bgWidth = that.bgWidth;
        this.bgRotation = that.bgRotation;
        this.context = that.context;
        this.createdTime = that.createdTime;
        this.modifiedTime = that.modifiedTime;
        this.templateType = that.templateType;
        // The layer list comes from coeditController2.getLayers keyed by that.pageId, not from
        // that.layers.
        this.layers = coeditController2.getLayers(that.pageId);
        this.currentLayerIndex = that.currentLayerIndex;
        this.templateUri = that.templateUri;
        this.bgImageMode = that.bgImageMode;
        this.bgColor = that.bgColor;
        this.minFormatVersion = that.minFormatVersion;
        this.formatVersion = that.formatVersion;
        this.importedDataHeight = that.importedDataHeight;
        this.recognizedDataModifiedTime = that.recognizedDataModifiedTime;
        // documentId and hash are not copied and keep this page's current values.
        return true;
    }

    /**
     * Returns the hex form of hash, or an empty string with a debug log when hash is null or
     * empty. writeXml and writeWDoc's log both rely on this.
     */
    public final String getHashString() {
        if (this.hash != null && this.hash.length > 0) {
            return MultiTypeHolder.toHexString(this.hash);
        }
        Debugger.d("WCon_Page", this.pageId + "'s hash is null");
        return "";
    }

    /**
     * Lists the values IsSame compares, each under a fixed label. hash, documentId, flags,
     * textOnlyFlag and pdfDataList are not included. Canvas cache, layers and formatVersion use
     * their own Var types. orientation must be non-null, because its ordinal is taken here.
     */
    @Override
    public final VariableComparator.List collectVariables() {
        return new VariableComparator.List().addVar(new VariableComparator.StringVar("mUuid", this.pageId)).addVar(new VariableComparator.BoolVar("mFlagTextOnly", this.textOnly)).addVar(new VariableComparator.IntVar("mPageWidth", this.width)).addVar(new VariableComparator.IntVar("mPageHeight", this.height)).addVar(new VariableComparator.IntVar("mOffsetX", this.offsetX)).addVar(new VariableComparator.IntVar("mOffsetY", this.offsetY)).addVar(new VariableComparator.IntVar("mNoteOrientation", this.orientation.ordinal())).addVar(new VariableComparator.RectVar("mPageDrawnRectF", this.pageDrawnRect)).addVar(new VariableComparator.ObjectVar<List>("mTagList", this.tagList)).addVar(new CanvasCacheVar(this.canvasCacheDataMap)).addVar(new VariableComparator.IntVar("mBgImageUriMediaId", this.bgImageId)).addVar(new VariableComparator.IntVar("mBgWidth", this.bgWidth)).addVar(new VariableComparator.IntVar("mBgRotation", this.bgRotation)).addVar(new VariableComparator.ComparisonVar("mContentFileManager", this.context.fileManager)).addVar(new VariableComparator.LongVar("mCreatedTime", this.createdTime)).addVar(new VariableComparator.LongVar("mModifiedTime", this.modifiedTime)).addVar(new VariableComparator.IntVar("mTemplateType", this.templateType)).addVar(new LayerListVar(this.layers)).addVar(new VariableComparator.IntVar("mCurrentLayerIndex", this.currentLayerIndex)).addVar(new VariableComparator.StringVar("mTemplateUri", this.templateUri)).addVar(new VariableComparator.IntVar("mBgImageMode", this.bgImageMode)).addVar(new VariableComparator.IntVar("mBgColor", this.bgColor)).addVar(new VariableComparator.IntVar("mMinFormatVersion", this.minFormatVersion)).addVar(new FormatVersionVar(this.formatVersion)).addVar(new VariableComparator.IntVar("mImportedDataHeight", this.importedDataHeight)).addVar(new VariableComparator.LongVar("mRecognizedDataModifiedTime", this.recognizedDataModifiedTime));
    }
}
