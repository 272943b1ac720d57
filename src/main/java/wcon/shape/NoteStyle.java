package wcon.shape;

import android.text.TextUtils;

import app.sync.misc.MultiTypeHolder;
import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.error.SyncException;

import java.io.IOException;

/**
 * A text box (kind 1, type 2) or an image (kind 0, type 3) of a note document. A text box's block
 * holds its text after the common block: its length in UTF-16 units, then the units.
 */
public class NoteStyle extends ObjectBase {
    /** The text of a text box; null for none. */
    public String text;

    public NoteStyle(int kind, AttachmentCache attachmentCache) {
        super(kind == 1 ? 2 : 3, attachmentCache);
    }

    private int textLength() {
        return type == 2 && text != null ? text.length() : 0;
    }

    @Override
    public int getBinarySize() throws SyncException {
        return super.getBinarySize() + (type == 2 ? 4 + 2 * textLength() : 0);
    }

    @Override
    public int getBinary(MultiTypeHolder holder, int offset) throws SyncException {
        int start = offset + super.getBinary(holder, offset);
        if (type == 2) {
            holder.writeInt(start, textLength());
            holder.writeString16(start + 4, text);
        }
        return getBinarySize();
    }

    @Override
    public int applyBinary(MultiTypeHolder holder, int offset, int dataSize) throws SyncException, IOException {
        int size = super.applyBinary(holder, offset, dataSize);
        if (size < 0 || type != 2 || size + 4 > dataSize) {
            return size;
        }
        int length = holder.readInt(offset + size);
        if (length < 0 || size + 4 + 2 * length > dataSize) {
            return -1;
        }
        text = holder.readString16(offset + size + 4, length);
        return size + 4 + 2 * length;
    }

    @Override
    public boolean IsSame(Object other) {
        return super.IsSame(other) && TextUtils.equals(text, ((NoteStyle) other).text);
    }
}
