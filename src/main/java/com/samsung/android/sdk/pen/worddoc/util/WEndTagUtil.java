package com.samsung.android.sdk.pen.worddoc.util;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import java.io.IOException;

/**
 * Utility class used to support the management of a W note file.<br>
 * This class contains methods for accessing the internal part in a W note file, managing the entire format of it,
 * and changing an internal part in the entire W note file.
 */
public final class WEndTagUtil {
    private long mNativeHandle = 0;

    private native long WEndTagUtil_init(String filename);
    private native void WEndTagUtil_finalize(long handle);
    private native boolean WEndTagUtil_isEncrypted(long handle);
    private native int WEndTagUtil_getDocumentType(long handle);
    private native boolean WEndTagUtil_setDocumentType(long handle, int type);
    private native boolean WEndTagUtil_replace(long handle, String filename);
    private native boolean WEndTagUtil_setEncryptionInfo(long handle, int size, byte[] salt, byte[] vector, byte[] key);
    private native boolean WEndTagUtil_removeEncryptionInfo(long handle);
    private native boolean WEndTagUtil_append(long handle, String filename);
    private native byte[] WEndTagUtil_getEncryptionSalt(long handle);
    private native byte[] WEndTagUtil_getEncryptionIv(long handle);
    private native byte[] WEndTagUtil_getEncryptionKey(long handle);
    private native int WEndTagUtil_getEncryptionSize(long handle);

    /**
     * Class constructor.
     * <p>Objects of this class is dependent on an existing file and should therefore be created after the instantiation of the file.
     * If a file does not exist or path to it is incorrect, an {@link IOException} occurs.</p>
     * @param path Path to the wnote file.
     * @throws IOException if a file does not exist or path to it is wrong.
     */
    public WEndTagUtil(final String path) {
        try {
            mNativeHandle = WEndTagUtil_init(path);

            if (mNativeHandle == -1) {
                switch (SpenError.getError()) {
                    case SpenError.E_UNSUPPORTED_TYPE:
                        throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : It does not correspond to the WNote file format");
                    case SpenError.E_UNSUPPORTED_VERSION:
                        throw new SpenUnsupportedVersionException("E_UNSUPPORTED_VERSION : Unsupported version of WNote file format");
                    case SpenError.E_FILE_CAN_NOT_OPEN:
                        throw new IOException();
                    default:
                        SpenError.ThrowUncheckedException(SpenError.getError());
                        break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Destructor called right after the object is cleared.
     */
    @Override
    public void finalize() throws Throwable {
        // call native release method
        try {
            WEndTagUtil_finalize(mNativeHandle);
        } finally {
            super.finalize();
        }

        mNativeHandle = 0;
    }

    /**
     * Determines whether a file is encrypted.
     * @return <code>true</code> if the file is encrypted; <code>false</code> otherwise.
     */
    public boolean isEncrypted() {
        return WEndTagUtil_isEncrypted(mNativeHandle);
    }

    /**
     * Obtains the type of a file.
     * @return The type of document.
     */
    public SpenWNote.DocumentType getDocumentType() {
        return SpenWNote.DocumentType.values()[WEndTagUtil_getDocumentType(mNativeHandle)];
    }

    /**
     * Sets the type of a file.
     * @param type The type of document.
     */
    public void setDocumentType(final SpenWNote.DocumentType type) {
        WEndTagUtil_setDocumentType(mNativeHandle, type.ordinal());
    }

    /**
     * Replaces an existing wnote file with another one.
     * @param newPath Path to the new wnote file.
     */
    public void replace(final String newPath) {
        if (!WEndTagUtil_replace(mNativeHandle, newPath)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the encryption information.
     */
    public void setEncryptionInfo(final int size, final byte[] salt, final byte[] iv, final byte[] key) {
        WEndTagUtil_setEncryptionInfo(mNativeHandle, size, salt, iv, key);
    }

    /**
     * Returns the encryption key.
     */
    public byte[] getEncryptionKey() {
        return WEndTagUtil_getEncryptionKey(mNativeHandle);
    }

    public byte[] getEncryptionIv() {
        return WEndTagUtil_getEncryptionIv(mNativeHandle);
    }

    public byte[] getEncryptionSalt() {
        return WEndTagUtil_getEncryptionSalt(mNativeHandle);
    }

    public int getEncryptionSize() {
        return WEndTagUtil_getEncryptionSize(mNativeHandle);
    }

    /**
     * Removes the encryption information.
     */
    public void removeEncryptionInfo() {
        WEndTagUtil_removeEncryptionInfo(mNativeHandle);
    }

    /**
     * Appends the file at the given path.
     * @param filePath The file to be appended.
     */
    public void append(final String filePath) {
        if (!WEndTagUtil_append(mNativeHandle, filePath)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
