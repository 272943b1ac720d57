/*
 * Reads and writes note-file properties by path through static native calls, manages cached copies
 * under the app's internal files directory, and locks or unlocks a note by rewriting its end tag
 * and encrypting or decrypting it. The native getters return raw ints, which are mapped to
 * SpenWNote enums by ordinal, several after a range check. The native setters and removers report
 * failure as false, and the wrappers then raise an exception built from the last SpenError code.
 * Lock and unlock first read the end tag, refuse the call if the state is wrong, then change the
 * tag and the file contents.
 */
package com.samsung.android.sdk.pen.worddoc;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.util.LogUtil;
import com.samsung.android.sdk.pen.worddoc.util.WEndTagUtil;
import com.samsung.android.sdk.pen.worddoc.util.WLockUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;

public class SpenWNoteFile {
    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. The
     * first entry that cannot be removed stops the walk with an exception, so a failure can leave
     * a directory partly emptied.
     */
    private static void deleteFile(final File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped, and the
            // delete below reports the failure instead.
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        // File.delete also returns false for a path that does not exist, so calling this on a
        // missing file throws.
        if (file.delete()) {
            return;
        }
        throw new IOException("Fail to delete [" + LogUtil.logPath(file.getPath()) + "]");
    }

    /**
     * The wrappers below treat a null String or a false boolean from these natives as failure and
     * read the cause from SpenError.getError().
     */
    private static native String WNoteFile_getBodyTextString(String filePath);

    private static native String WNoteFile_getCachePath(String filesDir, String filePath, int screenMode);

    private static native long WNoteFile_getCreatedTime(String filePath);

    private static native long WNoteFile_getDisplayCreatedTime(String filePath);

    private static native long WNoteFile_getDisplayModifiedTime(String filePath);

    private static native int WNoteFile_getDocumentType(String filePath);

    private static native int WNoteFile_getFixedBackgroundTheme(String filePath);

    private static native String WNoteFile_getFixedFont(String filePath);

    private static native int WNoteFile_getFixedTextDirection(String filePath);

    private static native int WNoteFile_getFormatVersion(String filePath);

    private static native int WNoteFile_getHeight(String filePath);

    private static native long WNoteFile_getLastModifiedTime(String filePath);

    private static native long WNoteFile_getLastRecognizedDataModifiedTime(String filePath);

    private static native int WNoteFile_getMinFormatVersion(String filePath);

    private static native int WNoteFile_getOrientation(String filePath);

    private static native String WNoteFile_getOwnerId(String filePath);

    private static native int WNoteFile_getPageMode(String filePath);

    /**
     * Takes no path: it reports the format version of the native library itself, not of any file.
     */
    private static native int WNoteFile_getSdkFormatVersion();

    private static native long WNoteFile_getServerCheckPoint(String filePath);

    private static native int WNoteFile_getWidth(String filePath);

    private static native boolean WNoteFile_hasSnapSavedData(String filesDir, String filePath);

    private static native boolean WNoteFile_isValid(String filePath);

    private static native boolean WNoteFile_removeAllClosedCache(String filesDir);

    private static native boolean WNoteFile_removeCache(String filesDir, String filePath);

    private static native boolean WNoteFile_removeCacheByName(String filesDir, String filename);

    private static native boolean WNoteFile_removeCacheDirectory(String filesDir, int screenMode);

    private static native boolean WNoteFile_removeClosedCache(String filesDir, String filePath);

    private static native boolean WNoteFile_setDisplayCreatedTime(String filePath, long time);

    private static native boolean WNoteFile_setDisplayModifiedTime(String filePath, long time);

    private static native boolean WNoteFile_setDocumentType(String filePath, int type);

    private static native boolean WNoteFile_setFixedBackgroundTheme(String filePath, int type);

    private static native boolean WNoteFile_setFixedFont(String filePath, String typeface);

    private static native boolean WNoteFile_setFixedTextDirection(String filePath, int direction);

    private static native boolean WNoteFile_setOwnerId(String filePath, String ownerId);

    private static native boolean WNoteFile_setServerCheckPoint(String filePath, long checkPoint);

    public static String getBodyTextString(String filePath) {
        String resultString = WNoteFile_getBodyTextString(filePath);
        // Null is treated as failure and becomes an unchecked exception carrying the last recorded
        // SpenError code.
        if (resultString == null) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        return resultString;
    }

    public static String getCachePath(Context context, String filePath, int screenMode) {
        // Every cache operation passes the absolute path of context.getFilesDir(), so cache
        // locations are resolved under the app's private storage.
        return WNoteFile_getCachePath(context.getFilesDir().getAbsolutePath(), filePath, screenMode);
    }

    public static long getCreatedTime(String filePath) {
        return WNoteFile_getCreatedTime(filePath);
    }

    public static long getDisplayCreatedTime(String filePath) {
        return WNoteFile_getDisplayCreatedTime(filePath);
    }

    public static long getDisplayModifiedTime(String filePath) {
        return WNoteFile_getDisplayModifiedTime(filePath);
    }

    public static SpenWNote.DocumentType getDocumentType(String filePath) {
        // There is no range check here: the raw value indexes values() directly, so 2 gives the
        // third constant, and any value outside 0..length-1 raises ArrayIndexOutOfBoundsException.
        return SpenWNote.DocumentType.values()[WNoteFile_getDocumentType(filePath)];
    }

    public static SpenWNote.BackgroundTheme getFixedBackgroundTheme(String filePath) {
        int backgroundTheme = WNoteFile_getFixedBackgroundTheme(filePath);
        // The bounds are inclusive, so a value equal to THEME_MAX's ordinal is accepted; for
        // example, -1 from native throws IllegalStateException.
        if (backgroundTheme < SpenWNote.BackgroundTheme.THEME_LIGHT.ordinal() ||
                backgroundTheme > SpenWNote.BackgroundTheme.THEME_MAX.ordinal()) {
            throw new IllegalStateException("Background Theme [" + backgroundTheme + "] is invalid.");
        }
        return SpenWNote.BackgroundTheme.values()[backgroundTheme];
    }

    public static String getFixedFont(String filePath) {
        return WNoteFile_getFixedFont(filePath);
    }

    public static SpenWNote.TextDirection getFixedTextDirection(String filePath) {
        int textDirection = WNoteFile_getFixedTextDirection(filePath);
        // Same inclusive check as the background theme: LTR's ordinal through MAX's ordinal map to
        // constants, and anything else throws.
        if (textDirection < SpenWNote.TextDirection.TEXT_DIRECTION_LTR.ordinal() ||
                textDirection > SpenWNote.TextDirection.TEXT_DIRECTION_MAX.ordinal()) {
            throw new IllegalStateException("Text Direction [" + textDirection + "] is invalid.");
        }
        return SpenWNote.TextDirection.values()[textDirection];
    }

    public static int getFormatVersion(String filePath) {
        return WNoteFile_getFormatVersion(filePath);
    }

    public static int getHeight(String filePath) {
        // Only getHeight and getWidth reject a null path in Java; the other getters hand null
        // straight to native code.
        if (filePath != null) {
            return WNoteFile_getHeight(filePath);
        }
        throw new IllegalArgumentException("filePath can not be null.");
    }

    public static long getLastModifiedTime(String filePath) {
        return WNoteFile_getLastModifiedTime(filePath);
    }

    public static long getLastRecognizedDataModifiedTime(String filePath) {
        return WNoteFile_getLastRecognizedDataModifiedTime(filePath);
    }

    public static int getMinFormatVersion(String filePath) {
        return WNoteFile_getMinFormatVersion(filePath);
    }

    public static SpenWNote.Orientation getOrientation(String filePath) {
        // Any value other than PORTRAIT's ordinal, even one outside the enum's range, maps to
        // LANDSCAPE, so this getter never throws for a bad value.
        return WNoteFile_getOrientation(filePath) == SpenWNote.Orientation.PORTRAIT.ordinal() ?
                SpenWNote.Orientation.PORTRAIT : SpenWNote.Orientation.LANDSCAPE;
    }

    public static SpenWNote.PageMode getPageMode(String path) {
        int nativeValue = WNoteFile_getPageMode(path);
        // The accepted range runs from LIST's ordinal to SINGLE's ordinal inclusive, so any
        // constants declared between them are accepted too.
        if (nativeValue < SpenWNote.PageMode.LIST.ordinal() || nativeValue > SpenWNote.PageMode.SINGLE.ordinal()) {
            throw new IllegalStateException("Page Mode [" + nativeValue + "] is invalid.");
        }
        return SpenWNote.PageMode.values()[nativeValue];
    }

    public static String getOwnerId(String filePath) {
        // A null owner id counts as failure, the same way a null body text does.
        String ownerId = WNoteFile_getOwnerId(filePath);
        if (ownerId == null) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        return ownerId;
    }

    public static int getSdkFormatVersion() {
        return WNoteFile_getSdkFormatVersion();
    }

    public static long getServerCheckPoint(String filePath) {
        return WNoteFile_getServerCheckPoint(filePath);
    }

    public static int getWidth(String filePath) {
        if (filePath != null) {
            return WNoteFile_getWidth(filePath);
        }
        throw new IllegalArgumentException("filePath can not be null.");
    }

    public static boolean hasSnapSavedData(Context context, String filePath) {
        return WNoteFile_hasSnapSavedData(context.getFilesDir().getAbsolutePath(), filePath);
    }

    public static boolean isEncrypted(String filePath) {
        // Only a null or empty path throws. A missing file or an end tag that cannot be read both
        // return false, so a false result does not prove the file is unencrypted.
        if (filePath == null || filePath.isEmpty()) {
            throw new IllegalArgumentException("isEncrypted() - invalid argument");
        }
        WEndTagUtil endTagUtil;
        if (!ExceptionLogger.fileExists(filePath)) {
            Log.i("WNoteFile", "isEncrypted() - the file isn't exist.[" + LogUtil.logPath(filePath) + "]");
            return false;
        }
        try {
            endTagUtil = new WEndTagUtil(filePath);
        } catch (Exception e) {
            Log.i("WNoteFile", "isEncrypted() - fail to read endtag.[" + LogUtil.logPath(filePath) + "] [" + e.toString() + "]");
            return false;
        }
        return endTagUtil.isEncrypted();
    }

    public static boolean isLocked(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            throw new IllegalArgumentException("isLocked() - invalid argument");
        }
        WEndTagUtil endTagUtil; 
        if (!ExceptionLogger.fileExists(filePath)) {
            Log.i("WNoteFile", "isLocked() - the file isn't exist.[" + LogUtil.logPath(filePath) + "]");
            return false;
        }
        try {
            endTagUtil = new WEndTagUtil(filePath);
        } catch (Exception e) {
            Log.i("WNoteFile", "isLocked() - fail to read endtag.[" + LogUtil.logPath(filePath) + "] [" + e.toString() + "]");
            return false;
        }
        // Any document type other than UNLOCKED_DOC counts as locked, not only LOCKED_WDOC; the
        // encryption flag is not consulted here.
        return !(SpenWNote.DocumentType.UNLOCKED_DOC == endTagUtil.getDocumentType());
    }

    public static boolean isValid(String filePath) {
        return WNoteFile_isValid(filePath);
    }

      public static void lock(String filePath, String password) throws IOException {
        Log.i("WNoteFile", "lock() [" + LogUtil.logPath(filePath) + "]");
      if(filePath == null || filePath.isEmpty()) { throw new IllegalArgumentException("lock() - invalid argument1"); }
      if(password == null || password.isEmpty()) { throw new IllegalArgumentException("lock() - invalid argument2"); }
      File fileMain = new File(filePath);
      // An invalid argument throws IllegalArgumentException, while a missing file throws
      // IOException.
      if(!fileMain.exists()) { throw new IOException("lock() - the file isn't exist.[" + LogUtil.logPath(filePath) + "]"); }
        WEndTagUtil endTagUtil = new WEndTagUtil(filePath);
      // An already-encrypted file is refused even if its tag reads UNLOCKED_DOC, so a second lock
      // fails here before anything on disk changes.
      if(SpenWNote.DocumentType.UNLOCKED_DOC       != endTagUtil.getDocumentType()
                    || true                         == endTagUtil.isEncrypted()) {
                throw new IllegalStateException("lock() - the file[" + LogUtil.logPath(filePath) + "] is locked already.");
      }
      // A document stored as a directory is packed into a single file at path + ".enc", locked
      // there, and then swapped into the original path.
      if(fileMain.isDirectory()) {
                String tempFilePath = filePath + ".enc";
                File fileTemp = new File(tempFilePath);
        // Any leftover temp file is removed first, and the existence check afterwards catches the
        // case where deletion silently left it in place.
        if(fileTemp.exists()) {
          deleteFile(fileTemp);
          if(fileTemp.exists()) {
            throw new IOException("lock() - fail to make file.[" + LogUtil.logPath(filePath) + "]");
          }
        }
        SpenWNote.makeFile(filePath, tempFilePath);
                WEndTagUtil tempEndTagUtil = new WEndTagUtil(tempFilePath);
                // The tag is written back with replace before encryption, so the encrypted result
                // already carries LOCKED_WDOC.
                tempEndTagUtil.setDocumentType(SpenWNote.DocumentType.LOCKED_WDOC);
                tempEndTagUtil.replace(tempFilePath);
        WLockUtil.encrypt(tempFilePath, password);
                // The backup name is the path plus "_", the current epoch milliseconds, and
                // ".bak", so repeated locks of the same note do not reuse a backup name.
                String backUpPath = filePath + "_" + System.currentTimeMillis() + ".bak";
                File fileBackup = new File(backUpPath);
        // The original directory is moved aside first to free its path for the encrypted file.
        if(!fileMain.renameTo(fileBackup)) {
          throw new IOException("lock() - fail to make backup.[" + LogUtil.logPath(backUpPath) + "]");
        }
        // If the temp file cannot take the original path, the backup is renamed back before the
        // exception, so the unlocked directory returns to its path.
        if(!fileTemp.renameTo(fileMain)) {
          fileBackup.renameTo(fileMain); // recover
          throw new IOException("lock() - fail to recover backup.[" + LogUtil.logPath(backUpPath) + "]");
        }
        // The backup is deleted only after the swap succeeds; if that deletion fails, an
        // IOException is thrown even though the note at filePath is already locked.
        deleteFile(fileBackup);
      } else {
        // A single-file note is changed in place: the tag is rewritten first, then the same file
        // is encrypted.
        endTagUtil.setDocumentType(SpenWNote.DocumentType.LOCKED_WDOC);
        endTagUtil.replace(filePath);
        WLockUtil.encrypt(filePath, password);
      }
    }

    public static void removeAllClosedCache(Context context) throws IOException {
        // On failure, E_FILE_CAN_NOT_OPEN becomes a checked IOException with no message, and any
        // other code becomes an unchecked exception; the other path-based removals below follow
        // the same pattern.
        if (!WNoteFile_removeAllClosedCache(context.getFilesDir().getAbsolutePath())) {
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void removeCache(Context context, String filePath) throws IOException {
        if (!WNoteFile_removeCache(context.getFilesDir().getAbsolutePath(), filePath)) {
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void removeCacheByName(Context context, String filename) throws IOException {
        if (!WNoteFile_removeCacheByName(context.getFilesDir().getAbsolutePath(), filename)) {
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void removeCacheDirectory(Context context, int screenMode) {
        // Unlike the other removals, any failure here, including E_FILE_CAN_NOT_OPEN, becomes an
        // unchecked exception, so this method declares no IOException.
        if (!WNoteFile_removeCacheDirectory(context.getFilesDir().getAbsolutePath(), screenMode)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void removeClosedCache(Context context, String filePath) throws IOException {
        if (!WNoteFile_removeClosedCache(context.getFilesDir().getAbsolutePath(), filePath)) {
            if (SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void setDisplayCreatedTime(String filePath, long displayCreatedTime) {
        if (!WNoteFile_setDisplayCreatedTime(filePath, displayCreatedTime)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void setDisplayModifiedTime(String filePath, long displayModifiedTime) {
        if (!WNoteFile_setDisplayModifiedTime(filePath, displayModifiedTime)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void setDocumentType(String filePath, SpenWNote.DocumentType documentType) {
        // The enum is passed by ordinal, so native code and the enum declaration order must agree.
        if (!WNoteFile_setDocumentType(filePath, documentType.ordinal())) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static boolean setFixedBackgroundTheme(String filePath, SpenWNote.BackgroundTheme type) {
        // These fixed-setting setters return the native result instead of throwing, so callers
        // must check for false themselves.
        return WNoteFile_setFixedBackgroundTheme(filePath, type.ordinal());
    }

    public static boolean setFixedFont(String filePath, String typeface) {
        return WNoteFile_setFixedFont(filePath, typeface);
    }

    public static boolean setFixedTextDirection(String filePath, SpenWNote.TextDirection direction) {
        return WNoteFile_setFixedTextDirection(filePath, direction.ordinal());
    }

    public static void setOwnerId(String filePath, String ownerId) {
        if (!WNoteFile_setOwnerId(filePath, ownerId)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void setServerCheckPoint(String filePath, long endTagServerCheckPointValue) {
        if (!WNoteFile_setServerCheckPoint(filePath, endTagServerCheckPointValue)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    public static void unlock(String filePath, String password) throws IOException  {
        Log.i("WNoteFile", "unlock() [" + LogUtil.logPath(filePath) + "]");
      if(filePath == null || filePath.isEmpty()) { throw new IllegalArgumentException("unlock() - invalid argument1"); }
      if(password == null || password.isEmpty()) { throw new IllegalArgumentException("unlock() - invalid argument2"); }
      if(!ExceptionLogger.fileExists(filePath)) { throw new IOException("unlock() - the file isn't exist.[" + LogUtil.logPath(filePath) + "]"); }
        WEndTagUtil endTagUtil = new WEndTagUtil(filePath);
      // Only LOCKED_WDOC can be unlocked; UNLOCKED_DOC and any other document type throw
      // IllegalStateException.
      if(SpenWNote.DocumentType.LOCKED_WDOC     != endTagUtil.getDocumentType()) {
                throw new IllegalStateException("unlock() - the file[" + LogUtil.logPath(filePath) + "] is not locked.");
      }
      // Decryption runs only when the end tag marks the file encrypted; a LOCKED_WDOC file without
      // that flag goes straight to the tag rewrite.
      if(true                         == endTagUtil.isEncrypted()) {
        try {
          WLockUtil.decrypt(filePath, password);
        } catch (Exception e) {
          Log.d("WNoteFile", "unlock - decrypt fail. " + e.toString());
          throw e;
        }
      }
        // The tag read before decryption is reused: its encryption info is cleared, its type
        // reset, and then it is written over the file, so this runs only after decryption
        // succeeds.
        endTagUtil.removeEncryptionInfo();
        endTagUtil.setDocumentType(SpenWNote.DocumentType.UNLOCKED_DOC);
        endTagUtil.replace(filePath);
    }

    /**
     * The private constructor keeps this purely static class from being instantiated.
     */
    private SpenWNoteFile() {
    }
}
