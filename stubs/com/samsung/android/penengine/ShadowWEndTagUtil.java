package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.worddoc.util.WEndTagUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers WEndTagUtil's native methods, the end tag
 * of a note file (its document type and, for a locked note, the encryption information).
 */
@Implements(value = WEndTagUtil.class, isInAndroidSdk = false)
public class ShadowWEndTagUtil {
    @Implementation
    protected long WEndTagUtil_init(String filename) {
        PenEngine.Tag tag = PenEngine.readTag(filename);
        return tag != null ? PenEngine.newTag(tag) : -1;
    }

    @Implementation
    protected void WEndTagUtil_finalize(long handle) {
        PenEngine.releaseTag(handle);
    }

    @Implementation
    protected boolean WEndTagUtil_isEncrypted(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null && tag.key != null;
    }

    @Implementation
    protected int WEndTagUtil_getDocumentType(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? tag.documentType : 0;
    }

    @Implementation
    protected boolean WEndTagUtil_setDocumentType(long handle, int type) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        if (tag == null) {
            return PenEngine.fail(19);
        }
        tag.documentType = type;
        return true;
    }

    @Implementation
    protected boolean WEndTagUtil_replace(long handle, String filename) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? PenEngine.writeTag(filename, tag, true) : PenEngine.fail(19);
    }

    @Implementation
    protected boolean WEndTagUtil_append(long handle, String filename) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? PenEngine.writeTag(filename, tag, false) : PenEngine.fail(19);
    }

    @Implementation
    protected boolean WEndTagUtil_setEncryptionInfo(long handle, int size, byte[] salt, byte[] vector, byte[] key) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        if (tag == null) {
            return PenEngine.fail(19);
        }
        tag.encryptionSize = size;
        tag.salt = salt;
        tag.iv = vector;
        tag.key = key;
        return true;
    }

    @Implementation
    protected boolean WEndTagUtil_removeEncryptionInfo(long handle) {
        return WEndTagUtil_setEncryptionInfo(handle, 0, null, null, null);
    }

    @Implementation
    protected byte[] WEndTagUtil_getEncryptionSalt(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? tag.salt : null;
    }

    @Implementation
    protected byte[] WEndTagUtil_getEncryptionIv(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? tag.iv : null;
    }

    @Implementation
    protected byte[] WEndTagUtil_getEncryptionKey(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? tag.key : null;
    }

    @Implementation
    protected int WEndTagUtil_getEncryptionSize(long handle) {
        PenEngine.Tag tag = PenEngine.tag(handle);
        return tag != null ? tag.encryptionSize : 0;
    }
}
