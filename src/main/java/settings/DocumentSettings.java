/*
 * Holds the end-tag values of a document and writes them in binary to a RandomAccessFile. update
 * copies the fields that DocumentProperties also keeps. write lays every field down from offset 2
 * in a fixed order, cuts the file after the last field, then fills the 2-byte size at offset 0.
 * IsSame compares the two versions and the values update sets, except flags and savedTime, so
 * settings that differ only in save time count as the same.
 */
package settings;

import app.tellanix.page.DocumentProperties;

import compare.Equatable;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

import util.SyncUtils;

/**
 * The end tag of a synced document (end_tag.bin): the format and compatible versions, the app,
 * model and editor that saved it, when, and the document's kind, owner and extra values. The file
 * starts with a 2-byte size (the bytes after it, plus 22) that WDocData's reader stops at; write
 * produces that layout.
 */
public class DocumentSettings implements Equatable {
    public String filePath;
    /**
     * Defaults for a new tag; update never changes the two versions.
     */
    public int formatVersion = 4000;
    public int compatibleVersion = 2034;
    public String appName = "";
    public long appVersion;
    public int flags;
    public int flagBit;
    public String appDetail = "";
    public int appCode;
    public float scale = 1.0f;
    public String modelName = "";
    public int modelCode;
    public int modelFlags;
    public String editorName = "";
    public long savedTime;
    public int savedState;
    public int docType;
    public int subType;
    public String ownerId = "";
    public long rangeStart;
    public long rangeEnd;
    public long extraTime;
    public String extraText = "";
    public int extraValue;
    public int extraFlags;

    /** Takes over the values that the document's properties keep too. */
    public void update(DocumentProperties note) {
        docType = note.docType;
        flagBit = note.flagBit;
        // The bit of value 2 in flags follows flagBit: 1 sets it, any other value clears it. For
        // example, flags 5 with flagBit 1 becomes 7, and flags 7 with flagBit 0 becomes 5.
        flags = note.flagBit == 1 ? flags | 2 : flags & ~2;
        subType = note.subType;
        // Null strings become empty, so write always has a string to emit.
        ownerId = note.ownerId == null ? "" : note.ownerId;
        extraTime = note.extraTime;
        extraText = note.extraText == null ? "" : note.extraText;
        extraValue = note.extraValue;
        extraFlags = note.extraFlags;
        savedTime = note.savedTime;
    }

    public void write(RandomAccessFile raf) throws IOException {
        // Leaves room for the size, which can be filled only once the end offset is known.
        raf.seek(2);
        SyncUtils.writeInt(raf, formatVersion);
        SyncUtils.writeString(raf, appName);
        SyncUtils.writeLong(raf, appVersion);
        SyncUtils.writeInt(raf, flags);
        SyncUtils.writeString(raf, appDetail);
        SyncUtils.writeInt(raf, appCode);
        // The scale is stored as its raw IEEE 754 bits in an int.
        SyncUtils.writeInt(raf, Float.floatToIntBits(scale));
        SyncUtils.writeString(raf, modelName);
        SyncUtils.writeInt(raf, modelCode);
        SyncUtils.writeInt(raf, modelFlags);
        SyncUtils.writeString(raf, editorName);
        SyncUtils.writeInt(raf, compatibleVersion);
        SyncUtils.writeLong(raf, savedTime);
        SyncUtils.writeInt(raf, savedState);
        SyncUtils.writeShort(raf, docType);
        SyncUtils.writeShort(raf, subType);
        SyncUtils.writeString(raf, ownerId);
        // two blocks that this reader skips, empty here
        SyncUtils.writeInt(raf, 0);
        SyncUtils.writeInt(raf, 0);
        SyncUtils.writeLong(raf, rangeStart);
        SyncUtils.writeLong(raf, rangeEnd);
        SyncUtils.writeLong(raf, extraTime);
        SyncUtils.writeString(raf, extraText);
        SyncUtils.writeInt(raf, extraValue);
        SyncUtils.writeInt(raf, extraFlags);
        long end = raf.getFilePointer();
        // Truncating drops any bytes of a longer earlier tag that would otherwise trail this one.
        raf.setLength(end);
        raf.seek(0);
        // Worked case: if the last field ends at offset 102, there are 100 bytes after the size
        // field, so 122 is written.
        SyncUtils.writeShort(raf, (int) (end - 2) + 22);
    }

    @Override
    public boolean IsSame(Object other) {
        // Any other type, and null, is never the same.
        if (!(other instanceof DocumentSettings)) {
            return false;
        }
        DocumentSettings settings = (DocumentSettings) other;
        return formatVersion == settings.formatVersion && compatibleVersion == settings.compatibleVersion
                && docType == settings.docType && subType == settings.subType && flagBit == settings.flagBit
                && Objects.equals(ownerId, settings.ownerId) && extraTime == settings.extraTime
                && Objects.equals(extraText, settings.extraText) && extraValue == settings.extraValue
                && extraFlags == settings.extraFlags;
    }
}
