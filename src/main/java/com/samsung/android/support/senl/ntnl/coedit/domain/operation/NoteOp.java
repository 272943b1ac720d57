/*
 * Wraps a native co-editing operation, held as a long handle, and passes every getter and setter
 * to a matching private native method keyed by that handle. The int from getType, one of the
 * NoteOpType values, names the kind of edit, such as inserting characters or deleting elements.
 * Element lists cross the boundary as arrays of native handles, taken from Element objects or
 * wrapped into new ones. File data, replace attributes, update attributes and annotations are
 * wrapped lazily and cached in fields. Setting one of these stores the Java wrapper as well as
 * passing its handle.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

import android.util.Pair;

import com.samsung.android.support.senl.ntnl.coedit.common.raw.Element;

import java.util.ArrayList;
import java.util.List;

public class NoteOp {
    /**
     * Native handle for the whole operation; it becomes zero after finalize, and every forwarding
     * method passes it on as is.
     */
    private long                        mHandle;
    /**
     * Cached wrappers for the nested native objects, filled by the matching getter on first use or
     * by the setter. Holding them here keeps each wrapper reachable as long as this operation is.
     */
    private NoteOpFileData              fileData;
    private NoteOpReplaceAttributes     replaceAttributes;
    private NoteOpUpdateAttributes      updateAttributes;
    private NoteOpSetAnnotations        setAnnotations;

    /**
     * Allocates a fresh native operation, which this object releases in finalize.
     */
    public NoteOp() {
        mHandle = NoteOp_construct();
    }

    /**
     * Wraps an existing native operation. finalize treats both constructors the same, so a handle
     * passed here is released when this wrapper is collected.
     */
    public NoteOp(long handle) {
        mHandle = handle;
    }

    @Override
    public void finalize() {
        // Zero means the handle was already released, so a second call does nothing; resetting the
        // handle to zero below is what makes that hold.
        if (mHandle == 0) {
            return;
        }
        NoteOp_finalize(mHandle);
        mHandle = 0;
    }

    public long getHandle() {
        return mHandle;
    }

    /**
     * Collects the native handle of each Element in list order and passes them with pos to the
     * native side in one call; an empty list sends an empty array.
     */
    public void addAllDeleteElements(int pos, List<Element> elements) {
        long[] handles = new long[elements.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = elements.get(i).getHandle();
        }
        NoteOp_addAllDeleteElements(mHandle, pos, handles);
    }

    /**
     * Same handle collection as addAllDeleteElements, but for the insert list.
     */
    public void addAllInsertElements(int pos, List<Element> elements) {
        long[] handles = new long[elements.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = elements.get(i).getHandle();
        }
        NoteOp_addAllInsertElements(mHandle, pos, handles);
    }

    public String getBinaryHash() {
        return NoteOp_getBinaryHash(mHandle);
    }

    public String getBinaryMimeType() {
        return NoteOp_getBinaryMimeType(mHandle);
    }

    public long getBinarySize() {
        return NoteOp_getBinarySize(mHandle);
    }

    public String getDeleteCharacters() {
        return NoteOp_getDeleteCharacters(mHandle);
    }

    public String getDeleteElementName(int index) {
        return NoteOp_getDeleteElementName(mHandle, index);
    }

    /**
     * Builds a new list on each call by wrapping each handle from the native side in a new
     * Element. Repeated calls therefore give distinct Element objects for the same native
     * elements, and an empty array yields an empty list.
     */
    public List<Element> getDeleteElements() {
        long[] handles = NoteOp_getDeleteElements(mHandle);
        List<Element> results = new ArrayList<>();
        for (Long handle : handles) {
            results.add(new Element(handle));
        }
        return results;
    }

    public int getDeleteElementsSize() {
        return NoteOp_getDeleteElementsSize(mHandle);
    }

    public Pair<String, String> getDeleteObjectSpan() {
        return NoteOp_getDeleteObjectSpan(mHandle);
    }

    /**
     * Asks the native side only while nothing is cached. A zero handle means there is no file
     * data: the method returns null without caching, so a later call asks again. Once cached, the
     * same wrapper is returned on every later call.
     */
    public NoteOpFileData getFileData() {
        if (fileData == null) {
            long handle = NoteOp_getFileData(mHandle);
            if (handle == 0) {
                return null;
            }
            fileData = new NoteOpFileData(handle);
        }
        return fileData;
    }

    public long getId() {
        return NoteOp_getId(mHandle);
    }

    public String getInsertCharacters() {
        return NoteOp_getInsertCharacters(mHandle);
    }

    public String getInsertElementName(int index) {
        return NoteOp_getInsertElementName(mHandle, index);
    }

    public List<Element> getInsertElements() {
        long[] handles = NoteOp_getInsertElements(mHandle);
        List<Element> results = new ArrayList<>();
        for (Long handle : handles) {
            results.add(new Element(handle));
        }
        return results;
    }

    public int getInsertElementsSize() {
        return NoteOp_getInsertElementsSize(mHandle);
    }

    public Pair<String, String> getInsertObjectSpan() {
        return NoteOp_getInsertObjectSpan(mHandle);
    }

    public String getObjectId() {
        return NoteOp_getObjectId(mHandle);
    }

    public int getPos() {
        return NoteOp_getPos(mHandle);
    }

    /**
     * Wraps whatever handle the native side returns on the first call, zero included, and returns
     * that cached wrapper from then on. The wrapper is built with the handle constructor, so it
     * never releases the native object.
     */
    public NoteOpReplaceAttributes getReplaceAttributes() {
        if (replaceAttributes == null) {
            replaceAttributes = new NoteOpReplaceAttributes(NoteOp_getReplaceAttributes(mHandle));
        }
        return replaceAttributes;
    }

    /**
     * Same lazy caching as getReplaceAttributes; a handle-built NoteOpSetAnnotations does not own
     * its native object.
     */
    public NoteOpSetAnnotations getSetAnnotations() {
        if (setAnnotations == null) {
            setAnnotations = new NoteOpSetAnnotations(NoteOp_getSetAnnotations(mHandle));
        }
        return setAnnotations;
    }

    public int getSize() {
        return NoteOp_getSize(mHandle);
    }

    /**
     * The IntDef annotation only guides lint checks; the native side returns a plain int.
     */
    @NoteOpType
    public int getType() {
        return NoteOp_getType(mHandle);
    }

    /**
     * Same lazy caching as getReplaceAttributes, for update attributes.
     */
    public NoteOpUpdateAttributes getUpdateAttributes() {
        if (updateAttributes == null) {
            updateAttributes = new NoteOpUpdateAttributes(NoteOp_getUpdateAttributes(mHandle));
        }
        return updateAttributes;
    }

    public String getXmlData() {
        return NoteOp_getXmlData(mHandle);
    }

    public boolean isDeleteElementEnd(int index) {
        return NoteOp_isDeleteElementEnd(mHandle, index);
    }

    public boolean isInsertElementEnd(int index) {
        return NoteOp_isInsertElementEnd(mHandle, index);
    }

    public boolean isTransformed() {
        return NoteOp_isTransformed(mHandle);
    }

    public void removeDeleteElement(int index) {
        NoteOp_removeDeleteElement(mHandle, index);
    }

    public void removeInsertElement(int index) {
        NoteOp_removeInsertElement(mHandle, index);
    }

    public void setBinaryHash(String binaryHash) {
        NoteOp_setBinaryHash(mHandle, binaryHash);
    }

    public void setBinaryMimeType(String binaryMimeType) {
        NoteOp_setBinaryMimeType(mHandle, binaryMimeType);
    }

    public void setBinarySize(long binarySize) {
        NoteOp_setBinarySize(mHandle, binarySize);
    }

    public void setDeleteCharacters(String deleteCharacters) {
        NoteOp_setDeleteCharacters(mHandle, deleteCharacters);
    }

    /**
     * pos is the element index, the same index that isDeleteElementEnd reads.
     */
    public void setDeleteElementEnd(int pos, boolean isEnd) {
        NoteOp_setDeleteElementEnd(mHandle, pos, isEnd);
    }

    /**
     * Replaces the whole native delete list with the handles of elements, in list order, whereas
     * addAllDeleteElements inserts at a position.
     */
    public void setDeleteElements(List<Element> elements) {
        long[] handles = new long[elements.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = elements.get(i).getHandle();
        }
        NoteOp_setDeleteElements(mHandle, handles);
    }

    public void setDeleteObjectSpan(Pair<String, String> span) {
        NoteOp_setDeleteObjectSpan(mHandle, span);
    }

    /**
     * A null argument is ignored and leaves both the cache and the native data unchanged.
     * Otherwise the wrapper is cached before its handle goes to native code. getFileData then
     * returns this same object, and the wrapper, which frees its handle when finalized, stays
     * reachable while this operation is.
     */
    public void setFileData(NoteOpFileData data) {
        if (data == null) {
            return;
        }

        fileData = data;
        NoteOp_setFileData(mHandle, fileData.getHandle());
    }

    /**
     * Passes index straight to the native operation; the cached NoteOpFileData wrapper is not
     * touched here.
     */
    public void setFileDataXmlIndex(int index) {
        NoteOp_setFileDataXmlIndex(mHandle, index);
    }

    public void setId(long id) {
        NoteOp_setId(mHandle, id);
    }

    public void setInsertCharacters(String insertCharacters) {
        NoteOp_setInsertCharacters(mHandle, insertCharacters);
    }

    public void setInsertElementEnd(int pos, boolean isEnd) {
        NoteOp_setInsertElementEnd(mHandle, pos, isEnd);
    }

    /**
     * Insert-list counterpart of setDeleteElements.
     */
    public void setInsertElements(List<Element> elements) {
        long[] handles = new long[elements.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = elements.get(i).getHandle();
        }
        NoteOp_setInsertElements(mHandle, handles);
    }

    public void setInsertObjectSpan(Pair<String, String> span) {
        NoteOp_setInsertObjectSpan(mHandle, span);
    }

    public void setObjectId(String objectId) {
        NoteOp_setObjectId(mHandle, objectId);
    }

    public void setPos(int pos) {
        NoteOp_setPos(mHandle, pos);
    }

    /**
     * Caches op and passes its handle. Keeping the reference stops op from being finalized while
     * this operation is reachable. That matters when op was built with the no-argument constructor
     * and so owns its native object.
     */
    public void setReplaceAttributes(NoteOpReplaceAttributes op) {
        replaceAttributes = op;
        NoteOp_setReplaceAttributes(mHandle, replaceAttributes.getHandle());
    }

    /**
     * Same caching and handle passing as setReplaceAttributes.
     */
    public void setSetAnnotations(NoteOpSetAnnotations op) {
        setAnnotations = op;
        NoteOp_setSetAnnotations(mHandle, setAnnotations.getHandle());
    }

    public void setSize(int size) {
        NoteOp_setSize(mHandle, size);
    }

    public void setTransformed(boolean isTransformed) {
        NoteOp_setTransformed(mHandle, isTransformed);
    }

    public void setType(@NoteOpType int type) {
        NoteOp_setType(mHandle, type);
    }

    /**
     * Same caching and handle passing as setReplaceAttributes.
     */
    public void setUpdateAttributes(NoteOpUpdateAttributes op) {
        updateAttributes = op;
        NoteOp_setUpdateAttributes(mHandle, updateAttributes.getHandle());
    }

    public void setXmlData(String xmlData) {
        NoteOp_setXmlData(mHandle, xmlData);
    }

    /**
     * Native entry points. Each takes the operation handle first, and element lists and nested
     * objects cross as long handles.
     */
    private native long NoteOp_construct();

    private native void NoteOp_finalize(long handle);

    private native void NoteOp_addAllDeleteElements(long handle, int index, long[] elements);

    private native void NoteOp_addAllInsertElements(long handle, int index, long[] elements);

    private native String NoteOp_getBinaryHash(long handle);

    private native String NoteOp_getBinaryMimeType(long handle);

    private native long NoteOp_getBinarySize(long handle);

    private native String NoteOp_getDeleteCharacters(long handle);

    private native String NoteOp_getDeleteElementName(long handle, int index);

    private native long[] NoteOp_getDeleteElements(long handle);

    private native int NoteOp_getDeleteElementsSize(long handle);

    private native Pair<String, String> NoteOp_getDeleteObjectSpan(long handle);

    private native long NoteOp_getFileData(long handle);

    private native long NoteOp_getId(long handle);

    private native String NoteOp_getInsertCharacters(long handle);

    private native String NoteOp_getInsertElementName(long handle, int index);

    private native long[] NoteOp_getInsertElements(long handle);

    private native int NoteOp_getInsertElementsSize(long handle);

    private native Pair<String, String> NoteOp_getInsertObjectSpan(long handle);

    private native String NoteOp_getObjectId(long handle);

    private native int NoteOp_getPos(long handle);

    private native long NoteOp_getReplaceAttributes(long handle);

    private native long NoteOp_getSetAnnotations(long handle);

    private native int NoteOp_getSize(long handle);

    private native int NoteOp_getType(long handle);

    private native long NoteOp_getUpdateAttributes(long handle);

    private native String NoteOp_getXmlData(long handle);

    private native boolean NoteOp_isDeleteElementEnd(long handle, int index);

    private native boolean NoteOp_isInsertElementEnd(long handle, int index);

    private native boolean NoteOp_isTransformed(long handle);

    private native void NoteOp_removeDeleteElement(long handle, int index);

    private native void NoteOp_removeInsertElement(long handle, int index);

    private native void NoteOp_setBinaryHash(long handle, String hash);

    private native void NoteOp_setBinaryMimeType(long handle, String binaryMimeType);

    private native void NoteOp_setBinarySize(long handle, long size);

    private native void NoteOp_setDeleteCharacters(long handle, String characters);

    private native void NoteOp_setDeleteElementEnd(long handle, int index, boolean isEnd);

    private native void NoteOp_setDeleteElements(long handle, long[] elements);

    private native void NoteOp_setDeleteObjectSpan(long handle, Pair<String, String> span);

    private native void NoteOp_setFileData(long handle, long data);

    private native void NoteOp_setFileDataXmlIndex(long handle, int index);

    private native void NoteOp_setId(long handle, long id);

    private native void NoteOp_setInsertCharacters(long handle, String characters);

    private native void NoteOp_setInsertElementEnd(long handle, int index, boolean isEnd);

    private native void NoteOp_setInsertElements(long handle, long[] elements);

    private native void NoteOp_setInsertObjectSpan(long handle, Pair<String, String> span);

    private native void NoteOp_setObjectId(long handle, String objectId);

    private native void NoteOp_setPos(long handle, int pos);

    private native void NoteOp_setReplaceAttributes(long handle, long op);

    private native void NoteOp_setSetAnnotations(long handle, long op);

    private native void NoteOp_setSize(long handle, int size);

    private native void NoteOp_setTransformed(long handle, boolean isTransformed);

    private native void NoteOp_setType(long handle, int type);

    private native void NoteOp_setUpdateAttributes(long handle, long op);

    private native void NoteOp_setXmlData(long handle, String xmlData);
}
