/*
 * Robolectric pairs one shadow with each NoteOp, so every getter here returns what its setter last
 * stored in this shadow, and the handle argument is never read.
 */
package com.samsung.android.coeditengine;

import android.util.Pair;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the co-edit engine's operation record (the native object behind NoteOp, which is
 * not rebuilt): answers its native methods under Robolectric with the fields of one plain record,
 * so that an operation keeps its type, position, size, text, object span and object reference
 * on its way to the co-edit servers and back.
 */
@Implements(value = NoteOp.class, isInAndroidSdk = false)
public class ShadowNoteOp {
    private int mType;
    private int mPos;
    private int mSize;
    private String mInsertCharacters;
    private String mDeleteCharacters;
    private Pair<String, String> mInsertObjectSpan;
    private Pair<String, String> mDeleteObjectSpan;
    private String mXmlData;
    private String mObjectId;
    private String mBinaryHash;
    private String mBinaryMimeType;
    private long mBinarySize;

    @Implementation
    protected long NoteOp_construct() {
        // The handle is this shadow's identity hash with the low bit set, so it is never 0; a hash
        // of 0x40 gives 0x41.
        return System.identityHashCode(this) | 1L;
    }

    /**
     * This is empty because the fields live in this Java object, so there is nothing to free.
     */
    @Implementation
    protected void NoteOp_finalize(long handle) {
    }

    @Implementation
    protected int NoteOp_getType(long handle) {
        return mType;
    }

    @Implementation
    protected void NoteOp_setType(long handle, int type) {
        mType = type;
    }

    @Implementation
    protected int NoteOp_getPos(long handle) {
        return mPos;
    }

    @Implementation
    protected void NoteOp_setPos(long handle, int pos) {
        mPos = pos;
    }

    @Implementation
    protected int NoteOp_getSize(long handle) {
        return mSize;
    }

    @Implementation
    protected void NoteOp_setSize(long handle, int size) {
        mSize = size;
    }

    @Implementation
    protected String NoteOp_getInsertCharacters(long handle) {
        return mInsertCharacters;
    }

    @Implementation
    protected void NoteOp_setInsertCharacters(long handle, String characters) {
        mInsertCharacters = characters;
    }

    @Implementation
    protected String NoteOp_getDeleteCharacters(long handle) {
        return mDeleteCharacters;
    }

    @Implementation
    protected void NoteOp_setDeleteCharacters(long handle, String characters) {
        mDeleteCharacters = characters;
    }

    @Implementation
    protected Pair<String, String> NoteOp_getInsertObjectSpan(long handle) {
        return mInsertObjectSpan;
    }

    @Implementation
    protected void NoteOp_setInsertObjectSpan(long handle, Pair<String, String> span) {
        mInsertObjectSpan = span;
    }

    @Implementation
    protected Pair<String, String> NoteOp_getDeleteObjectSpan(long handle) {
        return mDeleteObjectSpan;
    }

    @Implementation
    protected void NoteOp_setDeleteObjectSpan(long handle, Pair<String, String> span) {
        mDeleteObjectSpan = span;
    }

    @Implementation
    protected String NoteOp_getXmlData(long handle) {
        return mXmlData;
    }

    @Implementation
    protected void NoteOp_setXmlData(long handle, String xmlData) {
        mXmlData = xmlData;
    }

    @Implementation
    protected String NoteOp_getObjectId(long handle) {
        return mObjectId;
    }

    @Implementation
    protected void NoteOp_setObjectId(long handle, String objectId) {
        mObjectId = objectId;
    }

    @Implementation
    protected String NoteOp_getBinaryHash(long handle) {
        return mBinaryHash;
    }

    @Implementation
    protected void NoteOp_setBinaryHash(long handle, String hash) {
        mBinaryHash = hash;
    }

    @Implementation
    protected String NoteOp_getBinaryMimeType(long handle) {
        return mBinaryMimeType;
    }

    @Implementation
    protected void NoteOp_setBinaryMimeType(long handle, String binaryMimeType) {
        mBinaryMimeType = binaryMimeType;
    }

    @Implementation
    protected long NoteOp_getBinarySize(long handle) {
        return mBinarySize;
    }

    @Implementation
    protected void NoteOp_setBinarySize(long handle, long size) {
        mBinarySize = size;
    }
}
