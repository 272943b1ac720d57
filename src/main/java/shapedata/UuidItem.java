package shapedata;

import app.sync.misc.MultiTypeHolder;

import compare.Equatable;

/**
 * The uuid of another object of the page (a connected or a slave object). In the binary form it is
 * a 2-byte length and the uuid's bytes, 38 bytes for a 36-character uuid.
 */
public class UuidItem implements Equatable {
    public String uuid;

    public int writeToBinary(MultiTypeHolder holder, int offset) {
        return holder.writeStdString(offset, uuid == null ? "" : uuid);
    }

    /** Returns the bytes read. */
    public int readFromBinary(MultiTypeHolder holder, int offset) {
        int length = holder.readShort(offset) & 0xFFFF;
        uuid = holder.readString8(offset + 2, length);
        return length + 2;
    }

    @Override
    public boolean IsSame(Object other) {
        return other instanceof UuidItem && String.valueOf(uuid).equals(String.valueOf(((UuidItem) other).uuid));
    }

    @Override
    public String toString() {
        return String.valueOf(uuid);
    }
}
