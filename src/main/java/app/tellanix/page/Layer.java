/*
 * Reads a layer's objects from the binary page file, writes them back with a SHA-256 hash per
 * object, writes the layer as XML, and compares two layers. readObjects copies each object's block
 * into one reused MultiTypeHolder and has SyncServiceUtil.createWDocObject build the object from
 * its type name. Strokes are also counted and cached in the shared AttachmentCache. writeObject
 * hashes exactly the bytes it writes and appends that hash to the layer's hash block stream.
 */
package app.tellanix.page;

import android.util.Log;

import app.soldanor.SyncServiceUtil;
import app.sync.misc.MultiTypeHolder;
import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import model.XmlWritable;

import org.xmlpull.v1.XmlSerializer;

import util.SyncUtils;
import wcon.shape.ImageObject;
import wcon.shape.ObjectBase;

/**
 * One layer of a page: its flags and attributes and its objects. WDocPage reads and writes the
 * layer's header; the layer reads and writes its objects, each as a type byte, a 4-byte size and
 * the object's binary block, and in XML as an object element named by its type.
 */
public class Layer implements XmlWritable, Equatable {
    private static final String TAG = "WCon_Layer";
    /**
     * Indexed by the type byte, so type 7 gives "shape"; types 0, 5 and 6 have no name, and
     * readObjects skips objects of those types.
     */
    private static final String[] TYPE_NAMES = {null, "stroke", "textBox", "image", "container", null, null, "shape",
            "line", "voice", "formula", "table", "web", "painting", "link"};

    /**
     * Shared with the objects it builds; readObjects adds to its stroke counter and object cache.
     */
    public final AttachmentCache context;
    public String id;
    public String name;
    public boolean flagEventForwardable;
    public boolean visible = true;
    public boolean lockState;
    public int layerNumber;
    public int transparency = 255;
    public int bgColor = -1;
    public int thumbnail = -1;
    public long createdTime;
    public long modifiedTime;
    /**
     * Holds ObjectBase instances; writeXml and IsSame cast each entry to ObjectBase.
     */
    public List objects = new ArrayList();
    public byte[] hash;

    public Layer(AttachmentCache context) {
        this.context = context;
    }

    /** The XML name of an object type, as SyncServiceUtil.createWDocObject reads it back. */
    public static String getTypeName(int type) {
        // A type outside 0 to 14 gives null instead of an index error, for example 15 or -1.
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : null;
    }

    /**
     * Reads count objects written by writeObject into target, or into this layer's objects when
     * target is null. An object of a type no class knows is skipped by its size.
     */
    public void readObjects(RandomAccessFile raf, int count, List target) throws SyncException, IOException {
        List into = target != null ? target : this.objects;
        MultiTypeHolder holder = new MultiTypeHolder(13);
        for (int i = 0; i < count; i++) {
            // readByte is signed, so a stored byte above 127 gives a negative type, which
            // getTypeName maps to null.
            int type = raf.readByte();
            int size = SyncUtils.readInt(raf);
            // Checking the size against the bytes left stops a corrupt size from allocating past
            // the file; with 100 bytes left, a size of 200 throws.
            if (size < 0 || size > raf.length() - raf.getFilePointer()) {
                throw new IOException("readObjects() - invalid object size = [" + size + "]");
            }
            // The holder is reused for every object and only grows. Each block is copied to offset
            // 0 and applyBinary reads only size bytes, so leftovers from a larger earlier object
            // are ignored.
            holder.ensureCapacity(size);
            byte[] bytes = new byte[size];
            raf.readFully(bytes);
            holder.writeBytes(0, bytes);
            ObjectBase objectBase = SyncServiceUtil.createWDocObject(getTypeName(type), context);
            // The skipped object's bytes were already consumed by readFully, so the next record
            // still starts at the file pointer.
            if (objectBase == null) {
                continue;
            }
            if (objectBase.applyBinary(holder, 0, size) < 0) {
                throw new IOException("readObjects() - fail to read object of type [" + type + "]");
            }
            // Only strokes, type 1, are counted and put in the cache, keyed by header id.
            if (type == 1) {
                context.objectCounter.strokeCount++;
                context.objectCache.objects.put(objectBase.header.id, objectBase);
            }
            into.add(objectBase);
        }
    }

    /**
     * Writes the object's size and binary block at the file's position, and adds the hash of the
     * block to the layer's hash block.
     */
    public static void writeObject(RandomAccessFile raf, MultiTypeHolder buffer, ObjectBase objectBase, int offset, MultiTypeHolder layerHashBlock) throws SyncException, IOException {
        // A negative result from getBinary throws SyncException 326 before anything reaches the
        // file, so no partial record is written.
        int size = objectBase.getBinarySize();
        buffer.ensureCapacity(offset + size);
        int result = objectBase.getBinary(buffer, offset);
        if (result < 0) {
            throw new SyncException(326, "writeObject - fail to get binary of object [" + objectBase.header.id + "], err = " + result);
        }
        byte[] bytes = new byte[size];
        buffer.readBytes(offset, bytes);
        // Only the size and the block are written here; readObjects expects a type byte ahead of
        // the size.
        SyncUtils.writeInt(raf, size);
        raf.write(bytes);
        try {
            // The digest covers the same bytes written to the file. layerHashBlock.value must be a
            // ByteArrayOutputStream for the cast to work. Without SHA-256 the error is only
            // logged, and the object's hash and the layer's hash block stay unchanged.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            objectBase.hash = digest.digest(bytes);
            ((ByteArrayOutputStream) layerHashBlock.value).write(objectBase.hash);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "writeObject - no hash : " + e.getMessage());
        }
    }

    /** A container is written as its own block, as any other object. */
    public static void writeImageObject(RandomAccessFile raf, MultiTypeHolder buffer, ImageObject imageObject, MultiTypeHolder layerHashBlock) throws SyncException, IOException {
        // The block is built at offset 0 of the buffer, as for any single object.
        writeObject(raf, buffer, imageObject, 0, layerHashBlock);
    }

    public String getHashString() {
        // A null or empty hash is written as an empty attribute, never as "null".
        return hash != null && hash.length > 0 ? MultiTypeHolder.toHexString(hash) : "";
    }

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        writer.writeAttribute("id", id);
        writer.writeAttribute("hash", getHashString());
        writer.writeBooleanAttribute("flagEventForwardable", flagEventForwardable);
        writer.writeBooleanAttribute("visible", visible);
        writer.writeBooleanAttribute("lockState", lockState);
        writer.writeIntAttribute(layerNumber, "layerNumber");
        writer.writeIntAttribute(transparency, "transparency");
        writer.writeIntAttribute(bgColor, "bgColor");
        writer.writeEncodedAttribute("name", name);
        writer.writeLongAttribute("createdTime", createdTime);
        writer.writeLongAttribute("modifiedTime", modifiedTime);
        writer.writeIntAttribute(thumbnail, "thumbnail");
        writer.startTag("objectList");
        for (Object object : objects) {
            ObjectBase objectBase = (ObjectBase) object;
            writer.startTag("object");
            ((XmlSerializer) writer.serializer).attribute("", "type", String.valueOf(getTypeName(objectBase.getType())));
            objectBase.writeXml(writer);
            writer.endTag("object");
        }
        writer.endTag("objectList");
    }

    @Override
    public boolean IsSame(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Layer)) {
            return false;
        }
        Layer layer = (Layer) other;
        // String.valueOf makes two null ids, or two null names, compare equal. createdTime,
        // thumbnail and hash take no part in the comparison.
        if (!String.valueOf(id).equals(String.valueOf(layer.id)) || modifiedTime != layer.modifiedTime
                || flagEventForwardable != layer.flagEventForwardable || visible != layer.visible
                || lockState != layer.lockState || layerNumber != layer.layerNumber
                || transparency != layer.transparency || bgColor != layer.bgColor
                || !String.valueOf(name).equals(String.valueOf(layer.name)) || objects.size() != layer.objects.size()) {
            return false;
        }
        // Objects are compared in list order, so the same objects in a different order make the
        // layers differ.
        for (int i = 0; i < objects.size(); i++) {
            if (!SyncUtils.isSameObject(objects.get(i), layer.objects.get(i))) {
                return false;
            }
        }
        return true;
    }
}
