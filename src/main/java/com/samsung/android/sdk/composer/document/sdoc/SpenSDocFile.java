package com.samsung.android.sdk.composer.document.sdoc;

import android.content.Context;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.document.sdoc.util.EndTagUtil;
import com.samsung.android.sdk.composer.document.sdoc.util.LockUtil;

import java.io.File;
import java.io.IOException;

/**
 * What can be done to an SDoc file without opening it: read the times in its end tag, check that
 * it is one, and lock or unlock it. A file is locked with the device's user code; userCode holds
 * the codes the device has made, the current one first (an older file may be locked with the
 * second). The engine's document cache (unsaved data, trimming) is the engine's.
 */
public class SpenSDocFile {
    protected SpenSDocFile() {
    }

    private static EndTagUtil endTag(String filePath)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        if (filePath == null || !new File(filePath).exists()) {
            throw new IOException("SpenSDocFile : the file does not exist");
        }
        EndTagUtil endTagUtil = new EndTagUtil(null);
        endTagUtil.parse(filePath, true);
        return endTagUtil;
    }

    /** Throws when the file is no SDoc file, or of a version that can't be read. */
    public static void checkValidity(String filePath)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        endTag(filePath);
    }

    public static boolean isLocked(String filePath) {
        try {
            return endTag(filePath).isEncrypted();
        } catch (SpenSDocUnsupportedFileException | SpenSDocUnsupportedVersionException | IOException e) {
            return false;
        }
    }

    public static long getCreatedTime(String filePath)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        return endTag(filePath).getCreatedTime();
    }

    /** @param isFileTime whether the file's own time is meant, rather than the document's */
    public static long getCreatedTime(String filePath, boolean isFileTime)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        EndTagUtil endTagUtil = endTag(filePath);
        return isFileTime ? endTagUtil.getFileCreatedTime() : endTagUtil.getCreatedTime();
    }

    public static long getModifiedTime(String filePath)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        return endTag(filePath).getModifiedTime();
    }

    /** @param isFileTime whether the file's own time is meant, rather than the document's */
    public static long getModifiedTime(String filePath, boolean isFileTime)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        EndTagUtil endTagUtil = endTag(filePath);
        return isFileTime ? endTagUtil.getFileModifiedTime() : endTagUtil.getModifiedTime();
    }

    /** Locks the file with the current user code. */
    public static void lock(String filePath, String[] userCode)
            throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        if (endTag(filePath).isEncrypted()) {
            return;
        }
        LockUtil.encrypt(filePath, userCode[0]);
    }

    /**
     * Unlocks the file with whichever user code it was locked with.
     * @return that code, or null when the file was not locked
     */
    public static String unlock(String filePath, String[] userCode) throws SpenSDocInvalidPasswordException,
            SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        if (!endTag(filePath).isEncrypted()) {
            return null;
        }
        String code = getEncryptedCode(filePath, userCode);
        if (code == null) {
            throw new SpenSDocInvalidPasswordException("SpenSDocFile : no user code opens the file");
        }
        LockUtil.decrypt(filePath, code);
        return code;
    }

    /** The user code that the file is locked with, or null (not locked, or none of the codes). */
    public static String getEncryptedCode(String filePath, String[] userCode) {
        if (userCode == null || !isLocked(filePath)) {
            return null;
        }
        for (String code : userCode) {
            if (code != null && opensWith(filePath, code)) {
                return code;
            }
        }
        return null;
    }

    private static boolean opensWith(String filePath, String code) {
        File test = new File(filePath + ".check");
        try {
            LockUtil.decrypt(filePath, test.getPath(), code);
            return true;
        } catch (SpenSDocInvalidPasswordException | SpenSDocUnsupportedFileException
                | SpenSDocUnsupportedVersionException | IOException | RuntimeException e) {
            return false;
        } finally {
            if (test.exists() && !test.delete()) {
                test.deleteOnExit();
            }
        }
    }

    /**
     * Locks again with the current user code a file that is locked with the older one.
     * @return whether the file was converted
     */
    public static boolean convertTo32bitEncryption(String filePath, String[] userCode) {
        if (userCode == null || userCode.length < 2 || userCode[1] == null) {
            return false;
        }
        String code = getEncryptedCode(filePath, userCode);
        if (code == null || code.equals(userCode[0])) {
            return false;
        }
        try {
            LockUtil.decrypt(filePath, code);
            LockUtil.encrypt(filePath, userCode[0]);
            return true;
        } catch (SpenSDocInvalidPasswordException | SpenSDocUnsupportedFileException
                | SpenSDocUnsupportedVersionException | IOException e) {
            relock(filePath, code);
            return false;
        }
    }

    private static void relock(String filePath, String code) {
        try {
            if (code != null && !isLocked(filePath)) {
                LockUtil.encrypt(filePath, code);
            }
        } catch (Exception e) {
            // the file stays as it is
        }
    }

    /**
     * Sets the document's modified time to now, unlocking and locking again a locked file.
     * @return whether the time was written
     */
    public static boolean updateModifiedTime(String filePath, String[] userCode) {
        String code = null;
        try {
            code = unlock(filePath, userCode);
            EndTagUtil endTagUtil = endTag(filePath);
            endTagUtil.setModifiedTime(System.currentTimeMillis());
            endTagUtil.update(filePath);
            if (code != null) {
                LockUtil.encrypt(filePath, code);
            }
            return true;
        } catch (SpenSDocInvalidPasswordException | SpenSDocUnsupportedFileException
                | SpenSDocUnsupportedVersionException | IOException e) {
            relock(filePath, code);
            return false;
        }
    }

    /** Whether the engine's cache of the opened document holds changes not saved to the file. */
    public static boolean hasUnsavedData(Context context, String filePath) {
        return Native_hasUnsavedData(context.getCacheDir().getPath(), filePath);
    }

    /** Whether the engine is trimming its document caches now. */
    public static boolean isTrimmingCache() {
        return Native_isTrimmingCache();
    }

    public static void stopTrimCache() {
        Native_stopTrimCache();
    }

    private static native boolean Native_hasUnsavedData(String cacheDir, String filePath);

    private static native boolean Native_isTrimmingCache();

    private static native void Native_stopTrimCache();
}
