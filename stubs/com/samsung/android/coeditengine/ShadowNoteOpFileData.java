/*
 * Answers NoteOpFileData's native methods under Robolectric from this shadow's own fields,
 * ignoring the handle argument. saveCoeditCache writes the five strings (null as empty), the size,
 * the xml index, then the byte array's length (or -1 for null) and its bytes. loadCoeditCache
 * reads them back in that order, so null strings return as empty. If the file cannot be opened,
 * every field stays as it was.
 */
package com.samsung.android.coeditengine;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the co-edit engine's file data (the native object behind NoteOpFileData, which
 * is not rebuilt): answers its native methods under Robolectric with the fields of one plain
 * record, and saves the record to, and loads it from, the co-edit cache file the caller names.
 */
@Implements(value = NoteOpFileData.class, isInAndroidSdk = false)
public class ShadowNoteOpFileData {
    private byte[] mBinaryData;
    private long mBinarySize;
    private String mFilePath;
    private String mHash;
    private String mId;
    private String mMimeType;
    private String mModifiedTime;
    private int mXmlIndex;

    @Implementation
    protected long NoteOpFileData_construct() {
        return System.identityHashCode(this) | 1L;
    }

    @Implementation
    protected void NoteOpFileData_finalize(long handle) {
    }

    @Implementation
    protected byte[] NoteOpFileData_getBinaryData(long handle) {
        return mBinaryData;
    }

    @Implementation
    protected long NoteOpFileData_getBinarySize(long handle) {
        return mBinarySize;
    }

    @Implementation
    protected String NoteOpFileData_getFilePath(long handle) {
        return mFilePath;
    }

    @Implementation
    protected String NoteOpFileData_getHash(long handle) {
        return mHash;
    }

    @Implementation
    protected String NoteOpFileData_getId(long handle) {
        return mId;
    }

    @Implementation
    protected String NoteOpFileData_getMimeType(long handle) {
        return mMimeType;
    }

    @Implementation
    protected String NoteOpFileData_getModifiedTime(long handle) {
        return mModifiedTime;
    }

    @Implementation
    protected int NoteOpFileData_getXmlIndex(long handle) {
        return mXmlIndex;
    }

    @Implementation
    protected void NoteOpFileData_setBinaryData(long handle, byte[] data) {
        mBinaryData = data;
    }

    @Implementation
    protected void NoteOpFileData_setBinarySize(long handle, long size) {
        mBinarySize = size;
    }

    @Implementation
    protected void NoteOpFileData_setFilePath(long handle, String filePath) {
        mFilePath = filePath;
    }

    @Implementation
    protected void NoteOpFileData_setHash(long handle, String hash) {
        mHash = hash;
    }

    @Implementation
    protected void NoteOpFileData_setId(long handle, String id) {
        mId = id;
    }

    @Implementation
    protected void NoteOpFileData_setMimeType(long handle, String mimeType) {
        mMimeType = mimeType;
    }

    @Implementation
    protected void NoteOpFileData_setModifiedTime(long handle, String modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    @Implementation
    protected void NoteOpFileData_setXmlIndex(long handle, int xmlIndex) {
        mXmlIndex = xmlIndex;
    }

    @Implementation
    protected void NoteOpFileData_saveCoeditCache(long handle, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (String text : new String[]{mFilePath, mHash, mId, mMimeType, mModifiedTime}) {
                out.writeUTF(text == null ? "" : text);
            }
            out.writeLong(mBinarySize);
            out.writeInt(mXmlIndex);
            out.writeInt(mBinaryData == null ? -1 : mBinaryData.length);
            if (mBinaryData != null) {
                out.write(mBinaryData);
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    @Implementation
    protected void NoteOpFileData_loadCoeditCache(long handle, String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            mFilePath = in.readUTF();
            mHash = in.readUTF();
            mId = in.readUTF();
            mMimeType = in.readUTF();
            mModifiedTime = in.readUTF();
            mBinarySize = in.readLong();
            mXmlIndex = in.readInt();
            int length = in.readInt();
            mBinaryData = length < 0 ? null : new byte[length];
            if (mBinaryData != null) {
                in.readFully(mBinaryData);
            }
        } catch (IOException e) {
            // No cache entry: the record stays as it is.
        }
    }
}
