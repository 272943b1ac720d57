package app.tellanix.page;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

import model.XmlWritable;

import util.SyncUtils;

/**
 * One content file of a synced document: its id in the binary pages, its kind, its name in the
 * document's media folder, when it changed and its hash. In mediaInfo.dat a record is the id, the
 * kind, the name and the time; files with the end tag (newer documents) also keep their hash.
 */
public class MediaFile implements XmlWritable {
    public final String workCachePath;
    public int fileId;
    public int type;
    public String name;
    public String filePath;
    public long modifiedTime;
    public String hash;
    public boolean hasEndTag;

    public MediaFile(String workCachePath) {
        this.workCachePath = workCachePath;
    }

    public void read(RandomAccessFile raf) throws IOException {
        fileId = SyncUtils.readInt(raf);
        type = SyncUtils.readInt(raf);
        name = SyncUtils.readUtf16String(raf, -1);
        modifiedTime = SyncUtils.readLong(raf);
        if (hasEndTag) {
            hash = SyncUtils.readUtf16String(raf, -1);
        }
        filePath = workCachePath + "/media/" + name;
    }

    public void write(RandomAccessFile raf) throws IOException {
        SyncUtils.writeInt(raf, fileId);
        SyncUtils.writeInt(raf, type);
        SyncUtils.writeString(raf, name);
        SyncUtils.writeLong(raf, modifiedTime);
        if (hasEndTag) {
            SyncUtils.writeString(raf, hash);
        }
    }

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeIntAttribute(fileId, "id");
        writer.writeIntAttribute(type, "type");
        writer.writeEncodedAttribute("name", name);
        writer.writeLongAttribute("modifiedTime", modifiedTime);
        writer.writeAttribute("hash", hash);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaFile)) {
            return false;
        }
        MediaFile file = (MediaFile) obj;
        return fileId == file.fileId && modifiedTime == file.modifiedTime && Objects.equals(hash, file.hash);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, modifiedTime, hash);
    }
}
