package com.samsung.android.sdk.composer.document.sdoc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedImageLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenExceedTextLimitException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocCancelException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.document.sdoc.util.EndTagUtil;
import com.samsung.android.sdk.composer.document.sdoc.util.LockUtil;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SpenSDoc {
    private static final int LOCKED_SDOC = 1;
    private static final int LOCKED_SPD = 2;
    private static final int LOCKED_SNB = 3;
    private static final int LOCKED_TMEMO = 4;
    private static final String TAG = "SpenSDoc";
    private static final int UNLOCKED_SDOC = 0;
    /**
     * This is the value a caller passes as password to confirm opening a locked file. preConstruct
     * compares it with equals.
     */
    private static final String EXTRA_VALUE_LOCK_CONFIRMED = "CONFIRMED_PASSWORD";

    private native int SDoc_init(String filesDir, String cacheDir, boolean load, int lockMode);
    private native void SDoc_finalize(int handle);
    private native boolean SDoc_setContentTextChangedListener(int handle, ContentTextChangedListener listener);
    private native boolean SDoc_appendContent(int handle, SpenContentBase content);
    private native boolean SDoc_backupContentList(int handle, ArrayList<SpenContentBase> contents, String path);
    private native ArrayList<SpenContentBase> SDoc_restoreContentList(int handle, String path);
    private native boolean SDoc_insertContent(int handle, SpenContentBase content, int index);
    private native boolean SDoc_SelectRegion(int handle, CursorInfo cursorInfo, CursorInfo cursorView);
    private native boolean SDoc_clearSelection(int handle);
    private native boolean SDoc_removeAllContent(int handle);
    private native boolean SDoc_removeContent(int handle, SpenContentBase content);
    private native SpenContentBase SDoc_getContent(int handle, int index);
    private native ArrayList<SpenContentBase> SDoc_getContentList(int handle);
    private native int SDoc_getContentCount(int handle);
    private native int SDoc_getContentIndex(int handle, SpenContentBase content);
    private native boolean SDoc_registContentEventListener(int handle, int type, ContentEventListener listener);
    private native boolean SDoc_unregistContentEventListener(int handle, int type);
    private native boolean SDoc_containContent(int handle, SpenContentBase content);
    private native String SDoc_getCachePath(int handle);
    private native boolean SDoc_isContentChanged(int handle);
    private native boolean SDoc_isContentChangedByApp(int handle);
    private native boolean SDoc_clearChangedFlag(int handle);
    private native boolean SDoc_clearHistory(int handle);
    private native boolean SDoc_isUndoable(int handle);
    private native boolean SDoc_isRedoable(int handle);
    private native boolean SDoc_isUndoing(int handle);
    private native boolean SDoc_isRedoing(int handle);
    private native boolean SDoc_setSDocHistoryListener(int handle, com.samsung.android.sdk.composer.document.sdoc.SpenSDoc.SDocHistoryListener listener);
    private native boolean SDoc_undo(int handle);
    private native boolean SDoc_redo(int handle);
    private native int SDoc_bindFile1(int handle, String filePath);
    private native int SDoc_bindFile2(int handle, int id);
    private native boolean SDoc_releaseFile1(int handle, String filePath);
    private native boolean SDoc_releaseFile2(int handle, int id);
    private native boolean SDoc_clearAllBoundFiles(int handle);
    private native String SDoc_getBoundFilePath(int handle, int id);
    private native long SDoc_getBoundFilesSize(int handle);
    private native boolean SDoc_beginTransaction(int handle);
    private native boolean SDoc_endTransaction(int handle);
    private native boolean SDoc_commitHistory(int handle);
    private native boolean SDoc_isTransaction(int handle);
    private native boolean SDoc_save1(int handle, String filePath);
    private native boolean SDoc_save2(int handle, String filePath, boolean saveHistory);
    private native boolean SDoc_save3(int handle, String filePath, long ct, long mt);
    private native boolean SDoc_save4(int handle, String filePath, boolean saveHistory, long ct, long mt);
    private native boolean SDoc_setDocumentType(int handle, int documentType);
    private native int SDoc_getDocumentType(int handle);
    private native boolean SDoc_setReminderData(int handle, ArrayList<ReminderData> reminderArray);
    private native ArrayList<ReminderData> SDoc_getReminderData(int handle);
    private native boolean SDoc_setExtraDataInt(int handle, String key, int value);
    private native int SDoc_getExtraDataInt(int handle, String key);
    private native boolean SDoc_hasExtraDataInt(int handle, String key);
    private native boolean SDoc_removeExtraDataInt(int handle, String key);
    private native boolean SDoc_setExtraDataString(int handle, String key, String value);
    private native String SDoc_getExtraDataString(int handle, String key);
    private native boolean SDoc_hasExtraDataString(int handle, String key);
    private native boolean SDoc_removeExtraDataString(int handle, String key);
    private native boolean SDoc_setExtraDataByteArray(int handle, String key, byte[] value, int length);
    private native byte[] SDoc_getExtraDataByteArray(int handle, String key);
    private native boolean SDoc_hasExtraDataByteArray(int handle, String key);
    private native boolean SDoc_removeExtraDataByteArray(int handle, String key);
    private native boolean SDoc_removeEmptyContentHandwriting(int handle);
    private native CursorInfo SDoc_getSelectedRegionBegin(int handle);
    private native CursorInfo SDoc_getSelectedRegionEnd(int handle);
    private native boolean SDoc_setCursorPosition(int handle, CursorInfo cursorInfo);
    private native boolean SDoc_clearCursorInfo(int handle);
    private native CursorInfo SDoc_getCursorPosition(int handle);
    private native boolean SDoc_isSelected(int handle);
    private native int SDoc_getTextLength(int handle);
    private native SpenContentText SDoc_getTitle(int handle);
    private native int SDoc_getTextMaxCount(int handle);
    private native boolean SDoc_setTextMaxCount(int handle, int maxCount);
    private native int SDoc_getThumbnailCount(int handle);
    private native int SDoc_getThumbnailMaxCount(int handle);
    private native boolean SDoc_setThumbnailMaxCount(int handle, int maxCount);
    private native boolean SDoc_setAppVersion(int handle, String appVersion);
    private native boolean SDoc_setSearchData(int handle, ArrayList<SearchData> searchDataList);
    private native ArrayList<SearchData> SDoc_getSearchData(int handle);
    private native boolean SDoc_setSearchData2(int handle, String filePath, ArrayList<SearchData> searchDataList);
    private native ArrayList<SearchData> SDoc_getSearchData2(int handle, String filePath);
    private native boolean SDoc_close(int handle, boolean forClose);
    private native boolean SDoc_discard(int handle);
    private native boolean SDoc_setFavorite(int handle, boolean isFavorite);
    private native boolean SDoc_isFavorite(int handle);
    private native boolean SDoc_reload(int handle);
    private native boolean SDoc_reserveDiscard(int handle, boolean reserve);
    private native long SDoc_getCreatedTime(int handle);
    private native long SDoc_getModifiedTime(int handle);
    private native boolean SDoc_lock(int handle);
    private native boolean SDoc_unlock(int handle);
    private native boolean SDoc_isLocked(int handle);
    private native boolean SDoc_quickSave(int handle);
    private native boolean SDoc_findVoiceName(int handle, String voiceName);
    private native String SDoc_getNewVoiceName(int handle, String oldVoiceName);
    private native boolean SDoc_isSaving(int handle);
    private native boolean SDoc_stopSave(int handle);
    private native int SDoc_getMode(int handle);
    private native boolean SDoc_isClosed(int handle);

    private SpenSDoc() {
    }

    private SpenSDoc(Context context) {
        Log.d(TAG, "SpenSDoc1()");
    }

    /**
     * Replaces dstFilePath with srcFilePath. A null argument is only logged, and the method
     * returns without error. Equal paths are a no-op. A missing source throws IOException before
     * the destination is touched.
     */
    private static void forceRenameTo(String srcFilePath, String dstFilePath) throws IOException {
        if (srcFilePath == null || dstFilePath == null) {
            Log.e(TAG, "forceRenameTo() - Invalid argument.");
            return;
        }
        if (srcFilePath.equals(dstFilePath)) {
            Log.i(TAG, "forceRenameTo() - cur path is same as new path. [" + LogUtil.logPath(srcFilePath) + "]");
            return;
        }

        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            throw new IOException(
                    "forceRenameTo() - Fail to get current path File. [" + LogUtil.logPath(srcFilePath) + "]");
        }

        // The existing destination is first moved aside under a timestamped name, because
        // File.renameTo may refuse to replace an existing file. The timestamp keeps that copy from
        // clashing with an earlier leftover.
        String tempFilePath = dstFilePath + "_" + System.currentTimeMillis() + ".tmp";
        File tempFile = new File(tempFilePath);

        File dstFile = new File(dstFilePath);
        if (dstFile.exists() && !dstFile.renameTo(tempFile)) {
            throw new IOException("forceRenameTo() - Cannot rename origin dest file [" + LogUtil.logPath(dstFilePath)
                    + "] to [" + LogUtil.logPath(tempFilePath) + "]");
        }

        if (!srcFile.renameTo(dstFile)) {
            throw new IOException("forceRenameTo() - Cannot rename temp file [" + LogUtil.logPath(srcFilePath)
                    + "] to [" + LogUtil.logPath(dstFilePath) + "]");
        }

        // The set-aside copy of the old destination is deleted only after the source is in place.
        // If the rename above throws, the old content is still on disk under the temp name.
        if (tempFile.exists()) {
            deleteFile(tempFile);
        }
    }

    /**
     * Deletes a file, or a directory together with everything in it.
     */
    private static void deleteFile(File file) throws IOException {
        // Children are deleted first, because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed. The delete below then
            // fails and reports the path.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The first entry that cannot be deleted stops the walk with an IOException, and the
        // remaining entries stay in place.
        if (!file.delete()) {
            throw new IOException("Fail to delete [" + LogUtil.logPath(file.getPath()) + "]");
        }
    }

    private void addExtraZipFileList(ArrayList<String> extraZipFileList) {
    }

    private void clearExtraZipFileList() {
    }

    /**
     * Opens an SDoc file.
     * @param context      Activity context
     * @param fileFullPath SDoc file path
     * @param password     confirmation value; set to EXTRA_VALUE_LOCK_CONFIRMED to open a locked file
     * @param passwords    password for a locked file
     * @throws SpenSDocInvalidPasswordException   An invalid password is input when opening the encrypted file.
     * @throws SpenSDocUnsupportedFileException   The opened file is incompatible with SDoc.
     * @throws SpenSDocUnsupportedVersionException The opened file is incompatible with the version of SDoc.
     * @throws IOException                        Failed to read a file.
     */
    public SpenSDoc(Context context, String fileFullPath, String password, String[] passwords) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        // Only whether a password was given is logged, not its value.
        Log.d("SpenSDoc", "SpenSDoc2() - fileFullPath = [" + LogUtil.logPath(fileFullPath) + "], [" + (password != null) + "]");
        init(context, fileFullPath, password, passwords, false, 0);
    }

    /**
     * Opens an SDoc file, treating a locked file as already confirmed.
     * @param context      Activity context
     * @param fileFullPath SDoc file path
     * @param passwords    password for a locked file
     * @param mode         open mode
     * @throws SpenSDocInvalidPasswordException   An invalid password is input when opening the encrypted file.
     * @throws SpenSDocUnsupportedFileException   The opened file is incompatible with SDoc.
     * @throws SpenSDocUnsupportedVersionException The opened file is incompatible with the version of SDoc.
     * @throws IOException                        Failed to read a file.
     */
    public SpenSDoc(Context context, String fileFullPath, String[] passwords, int mode) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d("SpenSDoc", "SpenSDoc5() - fileFullPath = [" + LogUtil.logPath(fileFullPath) + "], mode = [" + mode + "]");
        // This overload always supplies the confirmation value, so a locked file opens with
        // passwords alone.
        init(context, fileFullPath, EXTRA_VALUE_LOCK_CONFIRMED, passwords, false, mode);
    }

    /**
     * Opens an SDoc file.
     * <p>For a password-encrypted file, the string EXTRA_VALUE_LOCK_CONFIRMED should be entered for the <strong>password</strong> parameter, and the actual password is passed in <strong>passwords</strong>. If the actual password is wrong, an invalid password exception will be thrown.</p>
     * @param context              Activity context
     * @param fileFullPath         SDoc file path
     * @param password             confirmation value; set to EXTRA_VALUE_LOCK_CONFIRMED to open a locked file
     * @param passwords            password for a locked file
     * @param loadPreviousTempData whether previously unsaved data should be restored
     * @throws SpenSDocInvalidPasswordException   An invalid password is input when opening the encrypted file.
     * @throws SpenSDocUnsupportedFileException   The opened file is incompatible with SDoc.
     * @throws SpenSDocUnsupportedVersionException The opened file is incompatible with the version of SDoc.
     * @throws IOException                        Failed to read the file.
     */
    public SpenSDoc(Context context, String fileFullPath, String password, String[] passwords, boolean loadPreviousTempData) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d("SpenSDoc", "SpenSDoc3() - fileFullPath = [" + LogUtil.logPath(fileFullPath) + "], [" + (password != null) + "], restoreUnsavedData = [" + loadPreviousTempData + "]");
        init(context, fileFullPath, password, passwords, loadPreviousTempData, 0);

    }

    /** @hide */
    public SpenSDoc(Context context, String fileFullPath, String password, String[] passwords, int mode) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d("SpenSDoc", "SpenSDoc4() - fileFullPath = [" + LogUtil.logPath(fileFullPath) + "], [" + (password != null) + "], mode = [" + mode + "]");
        init(context, fileFullPath, password, passwords, false, mode);
    }

    /**
     * Binds a file to the SDoc. The file will be included in the SDoc.
     * @param filePath file path
     * @return a unique ID for the added file
     * @throws IOException Failed to read/write a file.
     */
    public int bindFile(String filePath) throws IOException {
        int id = SDoc_bindFile1(mHandle, filePath);
        // -1 is the failure value. Error 11 becomes IOException and any other code becomes an
        // unchecked exception.
        if (id == -1) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
        return id;
    }

    /**
    * <p>Binds the file to the SDoc. The file will be included in the SDoc.</p>
    * @param fileId file ID
    * @return file ID
    */
    public int bindFile(int fileId) {
        int id = SDoc_bindFile2(mHandle, fileId);

        // This overload declares no checked exception, so every failure, including error 11, goes
        // through throwUncheckedException.
        if (id == -1) {
            throwUncheckedException(SpenError.getError());
        }
        return id;
    }

    /**
     * Releases a file bound to the SDoc.
     * @param filePath file path
     * @throws IOException Failed to read/write a file.
     */
    public void releaseFile(String filePath) throws IOException {
        if (!SDoc_releaseFile1(mHandle, filePath)) {
            int errorCode = SpenError.getError();
            // Error 11 becomes IOException. Any other failure, including a path that was never
            // bound, is unchecked.
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
    }

    /**
     * Releases a file bound to the SDoc.
     * @param fileId file ID
     */
    public void releaseFile(int fileId) {
        if (!SDoc_releaseFile2(mHandle, fileId)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Copies a list of SpenContentBase instances to the file.
     * @param contents list of contents
     * @param path file path
     * @throws IOException Failed to read/write a file.
     */
    public void backupContentList(ArrayList<SpenContentBase> contents, String path) throws IOException {
        if (!SDoc_backupContentList(mHandle, contents, path)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
    }

    /**
     * Marks the beginning of a transaction.
     * @return {@code true} if the transaction state is successfully modified or<br>
     * {@code false} otherwise
     */
    public boolean beginTransaction() {
        return SDoc_beginTransaction(mHandle);
    }

    /**
     * Deletes all files bound to the SDoc.
     */
    public void clearAllBoundFiles() {
        if (!SDoc_clearAllBoundFiles(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Clears the changed flag of the SDoc.
     * @return {@code true} if the modification state is cleared or<br>
     * {@code false} otherwise
     */
    public boolean clearChangedFlag() {
        return SDoc_clearChangedFlag(mHandle);
    }

    /**
     * Clears cursor information from the SDoc.
     */
    public void clearCursorPosition() {
        if (!SDoc_clearCursorInfo(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Clears the Undo/Redo stack.
     */
    public void clearHistory() {
        SDoc_clearHistory(mHandle);
    }

    /**
     * Cancels selection of the text region.
     */
    public void clearSelection() {
        if (!SDoc_clearSelection(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Closes the SDoc.
     * @throws IOException Failed to close a file.
     */
    public void close() throws IOException {
        // A handle of -1 means the document was already closed or discarded, so a second close is
        // a no-op rather than an error.
        if (mHandle == -1)
            return;
        if (!SDoc_close(mHandle, false)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            // Error 19 from the native close becomes SpenAlreadyClosedException.
            if (errorCode == SpenError.E_ALREADY_CLOSED) {
                throw new SpenAlreadyClosedException("SpenSDoc(" + this + ") is already closed.");
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        // The handle is cleared only after a successful native close. On failure it stays valid,
        // so the document can still be closed or discarded.
        mHandle = -1;
    }

    /**
     * Closes the SDoc. An IOException is thrown without being declared.
     * @param forClose flag passed on to the native close
     */
    public void close(boolean forClose) {
        // Same as close(), except that forClose is passed to the native call and an IOException
        // escapes through sneakyThrow without being declared.
        try {
            if (mHandle == -1)
                return;
            if (!SDoc_close(mHandle, forClose)) {
                int errorCode = SpenError.getError();
                if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                    throw new IOException();
                }
                throwUncheckedException(errorCode);
            }
            mHandle = -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Saves the SDoc to the file.
     * @param filePath target file path
     * @param passwords password for a locked file
     * @throws IOException Failed to save a file.
     */
    public void save(String filePath, String[] passwords) throws IOException {
        save(filePath, passwords, false);
    }

    /**
     * Saves the SDoc to the file with the given created and modified times.
     * @param filePath target file path
     * @param passwords password for a locked file
     * @param createdTime created time
     * @param modifiedTime modified time
     */
    public void save(String filePath, String[] passwords, long createdTime, long modifiedTime) {
        save(filePath, passwords, false, createdTime, modifiedTime);
    }

    /**
     * Saves the SDoc to the file. A locked SDoc is saved to a temporary file, encrypted and then moved to the target path.
     * @param filePath target file path
     * @param passwords password for a locked file
     * @param saveHistory whether the history is saved
     * @throws IOException Failed to save a file.
     */
    public void save(String filePath, String[] passwords, boolean saveHistory) throws IOException {
        Log.d(TAG, "save2() - [" + LogUtil.logPath(filePath) + "]");
        // A document of type 1 is saved in three steps: a plain save to a temp file next to the
        // target, encryption of that file in place, then a move over the target. The target is
        // therefore replaced only after encryption has succeeded.
        if (SDoc_getDocumentType(mHandle) == 1) {
            // passwords must have at least two entries, the same shape the open path requires,
            // although only the first is used to encrypt.
            if (passwords == null || passwords.length < 2) {
                throw new IllegalArgumentException("save2() - invalid argument1");
            }
            String password = passwords[0];
            if (password == null) {
                throw new IllegalArgumentException("save2() - invalid argument2");
            }
            checkTempDirectory();
            // The temp file sits in the target's own directory, so the final move is a rename
            // within one directory.
            String tempFilePath = filePath + "_" + System.currentTimeMillis() + ".tmp";
            if (!SDoc_save2(mHandle, tempFilePath, saveHistory)) {
                int errorCode = SpenError.getError();
                // Error 11 is the native I/O failure and becomes IOException. Every other code
                // goes through throwUncheckedException.
                if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                    throw new IOException();
                }
                throwUncheckedException(errorCode);
            }
            try {
                LockUtil.encrypt(tempFilePath, password);
            } catch (Exception e) {
                File tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    deleteFile(tempFile);
                }
                throw new IOException("save2() - Fail to lock file");
            }
            forceRenameTo(tempFilePath, filePath);
        } else if (!SDoc_save2(mHandle, filePath, saveHistory)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
    }

    /**
     * Saves the SDoc to the file with the given created and modified times. An IOException is thrown without being declared.
     * @param filePath target file path
     * @param passwords password for a locked file
     * @param saveHistory whether the history is saved
     * @param createdTime created time
     * @param modifiedTime modified time
     */
    public void save(String filePath, String[] passwords, boolean saveHistory, long createdTime, long modifiedTime) {
        // An IOException from this body is rethrown through sneakyThrow without being declared.
        // Callers must catch Exception or Throwable to see it, because Java rejects a catch of
        // IOException when the signature cannot throw it.
        try {
            Log.d(TAG, "save4() - [" + LogUtil.logPath(filePath) + "]");
            if (SDoc_getDocumentType(mHandle) == 1) {
                if (passwords == null || passwords.length < 2) {
                    throw new IllegalArgumentException("save4() - invalid argument1");
                }
                String password = passwords[0];
                if (password == null) {
                    throw new IllegalArgumentException("save4() - invalid argument2");
                }
                checkTempDirectory();
                String tempFilePath = filePath + "_" + System.currentTimeMillis() + ".tmp";
                if (!SDoc_save4(mHandle, tempFilePath, saveHistory, createdTime, modifiedTime)) {
                    int errorCode = SpenError.getError();
                    if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                        throw new IOException();
                    }
                    throwUncheckedException(errorCode);
                }
                try {
                    LockUtil.encrypt(tempFilePath, password);
                } catch (Exception e) {
                    File tempFile = new File(tempFilePath);
                    if (tempFile.exists()) {
                        deleteFile(tempFile);
                    }
                    throw new IOException("save4() - Fail to lock file");
                }
                forceRenameTo(tempFilePath, filePath);
            } else if (!SDoc_save4(mHandle, filePath, saveHistory, createdTime, modifiedTime)) {
                int errorCode = SpenError.getError();
                if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                    throw new IOException();
                }
                throwUncheckedException(errorCode);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Saves the SDoc to the file; the save can be cancelled.
     * @param filePath target file path
     * @param passwords password for a locked file
     * @param saveHistory whether the history is saved
     * @param createdTime created time
     * @param modifiedTime modified time
     * @throws SpenSDocCancelException The save was cancelled.
     * @throws IOException Failed to save a file.
     */
    public void saveEx(String filePath, String[] passwords, boolean saveHistory, long createdTime, long modifiedTime) throws SpenSDocCancelException, IOException {
        Log.d(TAG, "saveEx() - [" + LogUtil.logPath(filePath) + "]");
        if (SDoc_getDocumentType(mHandle) == 1) {
            if (passwords == null || passwords.length < 2) {
                throw new IllegalArgumentException("saveEx() - invalid argument1");
            }
            checkTempDirectory();
            String tempFilePath = filePath + "_" + System.currentTimeMillis() + ".tmp";
            if (!SDoc_save4(mHandle, tempFilePath, saveHistory, createdTime, modifiedTime)) {
                int errorCode = SpenError.getError();
                if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                    throw new IOException();
                }
                // Error 22 is reported as SpenSDocCancelException. Only this save variant
                // separates a cancelled save from other failures.
                if (errorCode == 22) {
                    throw new SpenSDocCancelException("Save cancel.");
                }
                throwUncheckedException(errorCode);
            }
            try {
                LockUtil.encrypt(tempFilePath, passwords[0]);
            } catch (Exception e) {
                File tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    deleteFile(tempFile);
                }
                throw new IOException("saveEx() - Fail to lock file");
            }
            forceRenameTo(tempFilePath, filePath);
        } else if (!SDoc_save4(mHandle, filePath, saveHistory, createdTime, modifiedTime)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            // As in the locked branch, error 22 becomes SpenSDocCancelException.
            if (errorCode == 22) {
                throw new SpenSDocCancelException("Save cancel.");
            }
            throwUncheckedException(errorCode);
        }
    }

    /**
     * Commits the current changes to the Undo/Redo history.
     * @return {@code true} if the transaction state is completed or<br>
     * {@code false} otherwise
     */
    public boolean commitHistory() {
        return SDoc_commitHistory(mHandle);
    }

    /**
     * Checks whether the SDoc contains the content.
     * @param content content
     * @return {@code true} if there is a content corresponding to the SpenContentBase instance in the SDoc or<br>
     * {@code false} otherwise
     */
    public boolean containContent(SpenContentBase content) {
        return SDoc_containContent(mHandle, content);
    }

    /**
     * Closes the opened file without saving it.
     * @throws IOException Failed to discard a file.
     */
    public void discard() throws IOException {
        // As in close(), -1 makes a repeated discard a no-op.
        if (mHandle == -1)
            return;
        if (!SDoc_discard(mHandle)) {
            int errorCode = SpenError.getError();
            if(errorCode == SpenError.E_FILE_CAN_NOT_OPEN){
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
        // The handle is cleared only when the native discard succeeded.
        mHandle = -1;
    }

    /**
     * Marks the end of a transaction.
     * @return {@code true} if the transaction state is completed or<br>
     * {@code false} otherwise
     */
    public boolean endTransaction() {
        return SDoc_endTransaction(mHandle);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Native resources are released here only if close or discard has not already cleared
            // the handle.
            if (mHandle != -1) {
                SDoc_finalize(mHandle);
            }
        } finally {
            // super.finalize runs in finally, so a failing native release does not skip it.
            super.finalize();
        }
        mHandle = -1;
    }

    /**
     * Checks whether a voice with the given file name exists in the SDoc.
     */
    public boolean findVoiceName(String fileName) {
        return SDoc_findVoiceName(mHandle, fileName);
    }

    /**
     * Returns a file path using a file ID.
     * @param fileId file ID
     * @return file path
     */
    public String getBoundFilePath(int fileId) {
        String stringValue = SDoc_getBoundFilePath(mHandle, fileId);
        if (stringValue == null) {
            throwUncheckedException(SpenError.getError());
        }
        return stringValue;
    }

    /**
     * Gets the total file capacity of the bound files.
     * @return file capacity
     */
    public long getBoundFilesSize() {
        return SDoc_getBoundFilesSize(mHandle);
    }

    /**
     * Returns a cache directory where temporary SDoc files will be stored.
     * @return temporary SDoc file path
     */
    public String getCachePath() {
        return SDoc_getCachePath(mHandle);
    }

    /**
     * Returns the SpenContentBase instance with a specified index.
     * @param index content index
     * @return SpenContentBase instance
     */
    public SpenContentBase getContent(int index) {
        SpenContentBase content = SDoc_getContent(mHandle, index);
        if (content == null) {
            throwUncheckedException(SpenError.getError());
        }
        return content;
    }

    /**
     * Returns the number of contents that the SDoc has.
     * @return number of contents
     */
    public int getContentCount() {
        return SDoc_getContentCount(mHandle);
    }

    /**
     * Returns the index of a content.
     * @param content content
     * @return index of the content, or -2 if the content is null
     */
    public int getContentIndex(SpenContentBase content) {
        // A null content returns -2 without reaching native code.
        if (content == null) {
            Log.i(TAG, "content is null");
            return -2;
        }
        return SDoc_getContentIndex(mHandle, content);
    }

    /**
     * Returns a list of contents.
     * @return list of contents
     */
    public ArrayList<SpenContentBase> getContentList() {
        ArrayList<SpenContentBase> contents = SDoc_getContentList(mHandle);
        if (contents == null) {
            throwUncheckedException(SpenError.getError());
        }
        return contents;
    }

    /**
     * Returns the time when the SDoc was created.
     * @return time when the SDoc was created in the [ms] format
     */
    public long getCreatedTime() {
        return SDoc_getCreatedTime(mHandle);
    }

    /**
     * Gets the cursor information stored in the SDoc.
     * @return cursor information
     */
    public CursorInfo getCursorPosition() {
        return SDoc_getCursorPosition(mHandle);
    }

    /**
     * Returns the SDoc type.
     * @return type of the SDoc
     */
    public int getDocumentType() {
        return SDoc_getDocumentType(mHandle);
    }

    /**
     * Gets an extra byte array from the SDoc.
     * @param key key value of data
     * @return custom data
     */
    public byte[] getExtraDataByteArray(String key) {
        return SDoc_getExtraDataByteArray(mHandle, key);
    }

    /**
     * Gets an extra integer from the SDoc.
     * @param key key value of data
     * @return extra integer
     */
    public int getExtraDataInt(String key) {
        return SDoc_getExtraDataInt(mHandle, key);
    }

    /**
     * Gets an extra text value from the SDoc.
     * @param key key value of data
     * @return text value
     */
    public String getExtraDataString(String key) {
        return SDoc_getExtraDataString(mHandle, key);
    }

    /** @hide */
    public int getHandle() {
        return mHandle;
    }

    /**
     * Returns the mode set when the SpenSDoc instance was created.
     * @return mode The current mode
     */
    public int getMode() {
        return SDoc_getMode(mHandle);
    }

    /**
     * Returns the latest modification time of the SDoc.
     * @return time when the SDoc was modified in the [ms] format
     */
    public long getModifiedTime() {
        return SDoc_getModifiedTime(mHandle);
    }

    /**
     * Retrieves the new voice name in an opened SDoc.
     * @param fileName name of the previous voice file
     * @return names of new voice file
     */
    public String getNewVoiceName(String fileName) {
        String voiceName = SDoc_getNewVoiceName(mHandle, fileName);
        if (voiceName == null) {
            throwUncheckedException(SpenError.getError());
        }
        return voiceName;
    }

    /**
     * Returns a list of reminders stored in the SDoc.
     * @return list of reminders set as {@link ReminderData}
     */
    public ArrayList<ReminderData> getReminderData() {
        return SDoc_getReminderData(mHandle);
    }

    /**
     * Retrieves the start point of the selected region.
     * @return {@link CursorInfo}
     */
    public CursorInfo getSelectedRegionBegin() {
        return SDoc_getSelectedRegionBegin(mHandle);
    }

    /**
     * Retrieves the end point of the selected region.
     * @return {@link CursorInfo}
     */
    public CursorInfo getSelectedRegionEnd() {
        return SDoc_getSelectedRegionEnd(mHandle);
    }

    /**
     * Returns the length of a text in the SDoc.
     * @return text length
     */
    public int getTextLength() {
        return SDoc_getTextLength(mHandle);
    }

    /**
     * Returns the title of the SDoc.
     * @return SDoc title as SpenContentText instance
     */
    public SpenContentText getTitle() {
        return SDoc_getTitle(mHandle);
    }

    /**
     * Returns the maximum number of texts for the SDoc.
     * @return maximum number of texts
     */
    public int getTextMaxCount() {
        return SDoc_getTextMaxCount(mHandle);
    }

    /**
     * Returns the number of thumbnails for the SDoc.
     * @return number of thumbnails
     */
    public int getThumbnailCount() {
        return SDoc_getThumbnailCount(mHandle);
    }

    /**
     * Returns the maximum number of thumbnails for the SDoc.
     * @return maximum number of thumbnails
     */
    public int getThumbnailMaxCount() {
        return SDoc_getThumbnailMaxCount(mHandle);
    }

    /**
     * Checks whether there is an extra byte array with a corresponding key value.
     * @param key key value of data
     * @return {@code true} if there is custom data with a corresponding key value or<br>
     * {@code false} otherwise
     */
    public boolean hasExtraDataByteArray(String key) {
        return SDoc_hasExtraDataByteArray(mHandle, key);
    }

    /**
     * Checks whether there is an extra integer with a corresponding key value.
     * @param key key value of data
     * @return {@code true} if there is an integer with a corresponding key value<br>
     * {@code false} otherwise
     */
    public boolean hasExtraDataInt(String key) {
        return SDoc_hasExtraDataInt(mHandle, key);
    }

    /**
     * Checks whether there is an extra text with a corresponding key value.
     * @param key key value of data
     * @return {@code true} if there is a text with a corresponding key value or<br>
     * {@code false} otherwise
     */
    public boolean hasExtraDataString(String key) {
        return SDoc_hasExtraDataString(mHandle, key);
    }

    private void init(Context context, String fileFullPath, String password, String[] passwords, boolean restoreUnsavedData, int mode)
            throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d("SpenSDoc", "init() - fileFullPath = [" + LogUtil.logPath(fileFullPath) + "], [" + (password != null) + "], mode = [" + mode + "]");

        // mTempDirPath must be set before preConstruct, because decryptSdoc and checkTempDirectory
        // both build paths from it.
        mTempDirPath = context.getFilesDir().getAbsolutePath() + SDOC_TEMP_PATH;

        // For a locked, encrypted file this leaves mTempFilePath pointing at a decrypted copy. For
        // any other file it stays null.
        preConstruct(fileFullPath, password, passwords);

        // The native side opens the decrypted copy when one was made, otherwise the path as given.
        // That path may not exist yet if this is a new document.
        mHandle = SDoc_init(context.getFilesDir().getAbsolutePath(), mTempFilePath != null ? mTempFilePath : fileFullPath, restoreUnsavedData, mode);

        // This runs before the handle is checked, so the decrypted copy is deleted even when the
        // native open fails.
        postConstruct();

        // -1 is the failure value of SDoc_init. It also matches the field's initial value, which
        // close, discard and finalize treat as "nothing open".
        if (mHandle == -1) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_ALREADY_CLOSED) {
                throw new SpenAlreadyClosedException("SpenSDoc(" + this + ") is already closed");
            }
            // Codes 11, 12 and 13 map to the checked exceptions the constructors declare. Any
            // other code becomes an unchecked exception.
            switch (errorCode) {
                case SpenError.E_FILE_CAN_NOT_OPEN:
                    throw new IOException();
                case SpenError.E_UNSUPPORTED_VERSION:
                    throw new SpenSDocUnsupportedVersionException("E_UNSUPPORTED_VERSION : It can not support SDoc version");
                case SpenError.E_UNSUPPORTED_TYPE:
                    throw new SpenSDocUnsupportedFileException("E_UNSUPPORTED_TYPE : It does not correspond to the SDoc file format");
            }
            SpenError.ThrowUncheckedException(SpenError.getError());
        }

        // Recording the app version is best effort. If the package lookup fails, "Unknown" is
        // stored and the open still succeeds.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            SDoc_setAppVersion(mHandle, info.versionName);
        } catch (Exception e) {
            Log.e(TAG, "init() - Fail to get app version.");
            SDoc_setAppVersion(mHandle, "Unknown");
        }
    }

    private void postConstruct() {
        if (mTempFilePath != null) {
            File tempFile = new File(mTempFilePath);
            if (tempFile.exists() && !tempFile.delete()) {
                Log.d(TAG, "load() - fail to delete temporary file.");
            }
            mTempFilePath = null;
        }
    }

    /**
     * Validates a locked file before the native open. A path that does not exist means a new
     * document and returns at once. A document type other than 1 opens the file unchanged.
     */
    private void preConstruct(String fileFullPath, String password, String[] passwords) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        Log.d(TAG, "preConstruct()");

        File file = new File(fileFullPath);
        if (!file.exists()) {
            Log.d(TAG, "preConstruct() - new");
            return;
        }

        EndTagUtil endTagUtil = new EndTagUtil(null);
        endTagUtil.parse(fileFullPath, true);
        Log.d(TAG, "preConstruct() - ct = " + endTagUtil.getCreatedTime() + ", mt = " + endTagUtil.getModifiedTime());
        int docType = endTagUtil.getDocumentType();
        if (docType != 1) {
            Log.d(TAG, "preConstruct() - normal");
            return;
        }

        Log.d(TAG, "preConstruct() - Locked file [" + endTagUtil.getDocumentType() + "], [" + endTagUtil.getCurrentFormatVersion() + "], [" + endTagUtil.isEncrypted() + "]");
        // A locked file opens only when the caller passes EXTRA_VALUE_LOCK_CONFIRMED as password.
        // Anything else, including null, is rejected before any decryption is attempted.
        if (password == null || !password.equals(EXTRA_VALUE_LOCK_CONFIRMED)) {
            throw new SpenSDocInvalidPasswordException("preConstruct() - open locked file without confirmation");
        }
        // A locked file that is not encrypted needs no passwords and is opened directly.
        if (endTagUtil.isEncrypted()) {
            // passwords must hold at least two entries and the first must be non-empty. The second
            // entry is an alternative password that is tried only if the first fails.
            if (passwords == null || passwords.length < 2) {
                throw new SpenSDocInvalidPasswordException("preConstruct() - open locked file with no password");
            }
            if (passwords[0] == null || passwords[0].isEmpty()) {
                throw new SpenSDocInvalidPasswordException("preConstruct() - open locked file with no password2");
            }

            checkTempDirectory();
            try {
                Log.i(TAG, "preConstruct - step 1");
                decryptSdoc(fileFullPath, passwords[0]);
            } catch (Exception e) {
                Log.d(TAG, "preConstruct - step 1 fail. " + e.toString());
                // The second password is tried only when it is present and differs from the first.
                // Otherwise the first failure is rethrown unchanged.
                if (passwords[1] == null || passwords[1].isEmpty()
                        || passwords[1].compareTo(passwords[0]) == 0) {
                    throw e;
                }

                Log.i(TAG, "preConstruct - step 2");
                // A failure here propagates as is, so the caller sees the second attempt's
                // exception, and mTempFilePath now names the second attempt's output.
                decryptSdoc(fileFullPath, passwords[1]);
            }
        }
    }

    /**
     * Decrypts a locked file into the temp directory and checks that the result is a valid SDoc.
     */
    private void decryptSdoc(String fileFullPath, String password) throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException {
        // The temp name keeps the file name between the last "/" and the last "." and appends a
        // timestamp. For example, "/notes/a.sdoc" at 12345 ms gives mTempDirPath + "/a_12345.tmp".
        // The path must contain a "." after its last "/"; otherwise substring throws
        // StringIndexOutOfBoundsException.
        mTempFilePath = mTempDirPath + fileFullPath.substring(fileFullPath.lastIndexOf("/"), fileFullPath.lastIndexOf("."))
                + "_" + System.currentTimeMillis() + ".tmp";
        LockUtil.decrypt(fileFullPath, mTempFilePath, password);
        File tempFile = new File(mTempFilePath);
        // A missing output file is the only failure sign checked right after decryption, and it is
        // reported as a wrong password.
        if (!tempFile.exists()) {
            throw new SpenSDocInvalidPasswordException("decryptSdoc() - fail to unlock file");
        }
        EndTagUtil endTagUtil = new EndTagUtil(null);
        // Decrypting with a wrong key can still leave a file behind. Parsing its end tag confirms
        // the result is a real SDoc. An unrecognised format is reported as a wrong password, after
        // the plaintext copy has been deleted.
        try {
            endTagUtil.parse(mTempFilePath, true);
        } catch (SpenSDocUnsupportedFileException e) {
            if (!tempFile.delete()) {
                Log.d(TAG, "decryptSdoc() - fail to delete temporary file.");
            }
            throw new SpenSDocInvalidPasswordException("decryptSdoc() - decrypt fail.");
        } catch (Exception e) {
            if (!tempFile.delete()) {
                Log.d(TAG, "decryptSdoc() - fail to delete temporary file.");
            }
            throw e;
        }
    }

    /**
     * Error 19 becomes SpenAlreadyClosedException naming this instance. Every other code is passed
     * on to SpenError.
     */
    private void throwUncheckedException(int errorCode) {
        if (errorCode == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenSDoc(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorCode);
    }

    /**
     * Inserts the SpenContentBase instance at the end of the SDoc.
     * @param content content
     * @throws SpenExceedImageLimitException The number of images in a content exceeds its limit.
     * @throws SpenExceedTextLimitException The number of texts in a content exceeds its limit.
     */
    public void appendContent(SpenContentBase content) throws SpenExceedImageLimitException, SpenExceedTextLimitException {
        if (!SDoc_appendContent(mHandle, content)) {
            int errorCode = SpenError.getError();
            // Errors 20 and 21 are the image and text limits and map to the declared checked
            // exceptions. Any other code is unchecked.
            if (errorCode == 20) {
                throw new SpenExceedImageLimitException("Exceed image limit");
            }
            if (errorCode == 21) {
                throw new SpenExceedTextLimitException("Exceed text limit");
            }
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Marks selection of a text region in the opened SDoc.
     * @param begin {@link CursorInfo} instance of the start point
     * @param end {@link CursorInfo} instance of the end point
     */
    public void selectRegion(CursorInfo begin, CursorInfo end) {
        // Null endpoints are rejected with error 7 before the native call.
        if (begin == null || end == null) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        if (!SDoc_SelectRegion(mHandle, begin, end)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes all contents.
     */
    public void removeAllContent() {
        if (!SDoc_removeAllContent(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes the SpenContentBase instance from the SDoc.
     * @param content content
     */
    public void removeContent(SpenContentBase content) {
        if (!SDoc_removeContent(mHandle, content)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets an extra byte array to the SDoc.
     * @param key key value of data
     * @param value custom data to save
     */
    public void setExtraDataByteArray(String key, byte[] value) {
        // A null array is passed with length 0. Otherwise the full array length is passed.
        if ((value != null)? !SDoc_setExtraDataByteArray(mHandle, key, value, value.length)
                : !SDoc_setExtraDataByteArray(mHandle, key, value, 0)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets an extra integer to the SDoc.
     * @param key key value of data
     * @param value custom data to save
     */
    public void setExtraDataInt(String key, int value) {
        if (!SDoc_setExtraDataInt(mHandle, key, value)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets an extra text value to the SDoc.
     * @param key key value of data
     * @param value custom data to save
     */
    public void setExtraDataString(String key ,String value){
        if(!SDoc_setExtraDataString(mHandle, key, value)){
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Inserts a content at a specified index.
     * @param content SpenContentBase instance to insert
     * @param index index of contents to insert
     * @throws SpenExceedImageLimitException The number of images in a content exceeds its limit.
     * @throws SpenExceedTextLimitException The number of texts in a content exceeds its limit.
     */
    public void insertContent(SpenContentBase content, int index) throws SpenExceedImageLimitException, SpenExceedTextLimitException {
        if (!SDoc_insertContent(mHandle, content, index)) {
            int errorCode = SpenError.getError();
            // The same limit codes as appendContent: 20 for images, 21 for text.
            if (errorCode == 20) {
                throw new SpenExceedImageLimitException("Exceed image limit");
            }
            if (errorCode == 21) {
                throw new SpenExceedTextLimitException("Exceed text limit");
            }
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns whether the SDoc is closed.
     * @return {@code true} if the SDoc is closed or<br>
     * {@code false} otherwise
     */
    public boolean isClosed() {
        return SDoc_isClosed(mHandle);
    }

    /**
     * Checks whether contents of the SDoc are modified and returns the result.
     * @return {@code true} if the SDoc has any modification or<br>
     * {@code false} otherwise
     */
    public boolean isContentChanged() {
        return SDoc_isContentChanged(mHandle);
    }

    /** @hide */
    public boolean isContentChangedByApp() {
        return SDoc_isContentChangedByApp(mHandle);
    }

    /**
     * Marks the SDoc as a favorite or not.
     */
    public void setFavorite(boolean isFavorite) {
        if (!SDoc_setFavorite(mHandle, isFavorite)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns whether the SDoc is marked as a favorite.
     * @return {@code TRUE} if the SDoc is marked as a favorite or<br>
     * {@code FALSE} otherwise
     */
    public boolean isFavorite() {
        return SDoc_isFavorite(mHandle);
    }

    /**
     * Returns whether the SDoc is locked.
     * @return {@code true} if the SDoc is locked or<br>
     * {@code false} otherwise
     */
    public boolean isLocked() {
        Log.d(TAG, "isLocked");
        return SDoc_isLocked(mHandle);
    }

    /**
     * Returns whether “Redo” is available.
     * @return {@code true} if the “Redo” operation is available or<br>
     * {@code false} otherwise
     */
    public boolean isRedoable() {
        return SDoc_isRedoable(mHandle);
    }

    /**
     * Checks whether a Redo is being performed and returns the result.
     * @return {@code true} if in the Redo state or<br>
     * {@code false} otherwise
     */
    public boolean isRedoing() {
        return SDoc_isRedoing(mHandle);
    }

    /** @hide */
    public boolean isSaving() {
        return SDoc_isSaving(mHandle);
    }

    /**
     * Checks whether there is any selection and returns the result.
     * @return {@code true} if there is any selected area or<br>
     * {@code false} otherwise
     */
    public boolean isSelected() {
        return SDoc_isSelected(mHandle);
    }

    /**
     * Checks whether the transaction state is applied and returns the result.
     * @return {@code true} if the transaction state is applied or<br>
     * {@code false} otherwise
     */
    public boolean isTransaction() {
        return SDoc_isTransaction(mHandle);
    }

    /**
     * Returns whether “Undo” is available.
     * @return {@code true} if the “Undo” operation is available or<br>
     * {@code false} otherwise
     */
    public boolean isUndoable() {
        return SDoc_isUndoable(mHandle);
    }

    /**
     * Checks whether an Undo is being performed and returns the result.
     * @return {@code true} if in the Undo state or<br>
     * {@code false} otherwise
     */
    public boolean isUndoing() {
        return SDoc_isUndoing(mHandle);
    }

    /**
     * Returns the list of SearchData instances of the SDoc.
     * @return list of {@link SearchData}
     */
    public ArrayList<SearchData> getSearchData() {
        return SDoc_getSearchData(mHandle);
    }

    /**
     * Returns a list of SearchData instances for the specified key.
     * @param key assigned value
     * @return list of {@link SearchData}
     */
    public ArrayList<SearchData> getSearchData(String key) {
        return SDoc_getSearchData2(mHandle, key);
    }

    /**
     * Locks the SDoc. The file remains locked until it is unlocked.
     */
    public void lock() {
        Log.d(TAG, "lock");
        if (!SDoc_lock(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Quickly saves the SDoc.
     * @throws IOException Failed to save a file.
     */
    public void quickSave() throws IOException {
        if (!SDoc_quickSave(mHandle)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
    }

    /**
     * Performs Redo in the SDoc.
     */
    public void redoInSdoc() {
        if (!SDoc_redo(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Adds the {@link ContentEventListener} listener to the SDoc.
     * @param type type of a callback
     * @param listener callback listener
     * @see
     * <a href="#ignore">unregistContentListener()</a>
     */
    public void registContentListener(int type, ContentEventListener listener) {
        if (!SDoc_registContentEventListener(mHandle, type, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Reloads the SDoc from the saved file.
     * @throws IOException Failed to read a file.
     */
    public void reload() throws IOException {
        if (!SDoc_reload(mHandle)) {
            int errorCode = SpenError.getError();
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
    }

    /** @hide */
    public void removeEmptyContentHandwriting() {
        if (!SDoc_removeEmptyContentHandwriting(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes an extra byte array from the SDoc.
     * @param key key value of data
     */
    public void removeExtraDataByteArray(String key) {
        if (!SDoc_removeExtraDataByteArray(mHandle, key)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes an extra integer from the SDoc.
     * @param key key value of data
     */
    public void removeExtraDataInt(String key) {
        if(!SDoc_removeExtraDataInt(mHandle, key)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes an extra text value from the SDoc.
     * @param key key value of data
     */
    public void removeExtraDataString(String key) {
        if (!SDoc_removeExtraDataString(mHandle, key)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /** @hide */
    public void reserveDiscard(boolean discard) {
        if (!SDoc_reserveDiscard(mHandle, discard)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Loads a list of SpenContentBase instances from the file.
     * @param path file path
     * @return list of contents
     * @throws IOException Failed to read a file.
     */
    public ArrayList<SpenContentBase> restoreContentList(String path) throws IOException {
        ArrayList<SpenContentBase> contents = SDoc_restoreContentList(mHandle, path);
        if (contents == null) {
            int errorCode = SpenError.getError();
            // A null list means failure. Error 11 becomes IOException and any other code is
            // unchecked.
            if (errorCode == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IOException();
            }
            throwUncheckedException(errorCode);
        }
        return contents;
    }

    /**
     * Registers the {@link com.samsung.android.sdk.composer.document.sdoc.SpenSDoc.ContentTextChangedListener} listener to be notified when the text or title limit of the SDoc is exceeded.
     * @param listener callback listener
     */
    public void setContentTextChangedListener(ContentTextChangedListener listener) {
        if (!SDoc_setContentTextChangedListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets cursor information to the SDoc.
     * @param cursor cursor information
     */
    public void setCursorPosition(CursorInfo cursor) {
        if (!SDoc_setCursorPosition(mHandle, cursor)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the SDoc type.
     * @param documentType SDoc type to set
     */
    public void setDocumentType(int documentType) {
        if (!SDoc_setDocumentType(mHandle, documentType)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Registers a list of reminders on the SDoc.
     * @param array list of reminders set as {@link ReminderData}
     * @see <a href="#ignore">getReminderData()</a>
     */
    public void setReminderData(ArrayList<ReminderData> array) {
        if (!SDoc_setReminderData(mHandle, array)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Registers the {@link SDocHistoryListener} listener to be notified of Undo/Redo history changes.
     * @param listener callback listener to set
     */
    public void setSDocHistoryListener(SDocHistoryListener listener) {
        if (!SDoc_setSDocHistoryListener(mHandle, listener)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets searchData.
     * @param searchData list of {@link SearchData} instances
     */
    public void setSearchData(ArrayList<SearchData> searchData) {
        if (!SDoc_setSearchData(mHandle, searchData)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets a list of SearchData instances for the given file path.
     * @param fileLocation file path
     * @param searchData list of {@link SearchData} instances
     */
    public void setSearchData(String fileLocation, ArrayList<SearchData> searchData) {
        if (!SDoc_setSearchData2(mHandle, fileLocation, searchData)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the maximum number of texts available for a content.
     * @param maxCount maximum number to set
     */
    public void setTextMaxCount(int maxCount) {
        if (!SDoc_setTextMaxCount(mHandle, maxCount)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the maximum number of thumbnails for the SDoc.
     * @param maxCount maximum number to set
     */
    public void setThumbnailMaxCount(int maxCount) {
        if (!SDoc_setThumbnailMaxCount(mHandle, maxCount)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Stops an ongoing save.
     */
    public void stopSave() {
        if (!SDoc_stopSave(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Performs “Undo” in the SDoc.
     */
    public void undoInSdoc() {
        if (!SDoc_undo(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Unlocks the locked SDoc.
     */
    public void unlock() {
        Log.d(TAG, "unlock");
        if (!SDoc_unlock(mHandle)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Removes the {@link ContentEventListener} listener.
     * @param type type of a callback
     * @see
     * <a href="#ignore">registContentListener()</a>
     * @see {@link com.samsung.android.sdk.composer.document.sdoc.SpenSDoc.ContentEventListener}
     */
    public void unregistContentListener(int type) {
        if (!SDoc_unregistContentEventListener(mHandle, type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * File.mkdir creates only the last level, so the "SPenSDK30" folder under the files directory
     * must already exist.
     */
    private void checkTempDirectory() throws IOException {
        // Locking on this keeps two calls on the same instance from racing between exists and
        // mkdir. Other instances that share the same directory are not covered by this lock.
        synchronized (this) {
            File tempDir = new File(mTempDirPath);
            if (!tempDir.exists()) {
                if (!tempDir.mkdir()) {
                    Log.e(TAG, "Fail to create temp directory.");
                    throw new IOException("Fail to create temp directory.");
                }
            }
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown as is,
        // checked or not. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)", so the compiler treats that line as ending the method.
        throw (T) thrown;
    }

    /**
     * Search information stored in the SDoc.
     */
    public static class SearchData {
        public static final String CONTENT_TYPE_TEXTBOX = "textbox";
        public static final String CONTENT_TYPE_STROKE = "stroke";
        public static final int CONTENT_TYPE = 0;

        public boolean hasVisualCue = false;
        public int pageWidth = 0;
        public Rect rect = null;
        public String text = null;
        public String filePath = null;
        public HashMap<Integer,String> customData = null;
    }

    /**
     * Text search result.
     */
    public static class TextSearchData {
        public static final int SEARCH_TYPE_NONE = 0;
        public static final int SEARCH_TYPE_TEXT = 1;
        public static final int SEARCH_TYPE_HANDWRITING_TEXTBOX = 2;
        public static final int SEARCH_TYPE_VOICE_TITLE = 3;
        public static final int SEARCH_TYPE_WEB_TITLE = 4;
        public int type = 0;
        public String text = null;
        /**
         * The index and position fields stay -1 until a search result fills them in.
         */
        public int contentIndex = -1;
        public int subIndex = -1;
        public int beginPos = -1;
        public int endPos = -1;
    }

    /**
     * SDoc reminder data.
     */
    public static class ReminderData {
        public String reminderUUID = null;
        public long time = 0;
    }

    /**
     * Describes a content update.
    */
    public static class UpdateInfo {
        public int type;
        public int index;
        public int start;
        public int before;
        public int count;
        public SpenContentBase content;
    }

    public interface ContentEventListener {
        int CHANGED_CONTENT = 0;
        int CHANGED_TASK = 1;
        int CHANGED_TEXT = 2;
        int CHANGED_SPAN = 3;

        int TYPE_SET = 0;
        int TYPE_UNDO = 1;
        int TYPE_REDO = 2;

        void onContentAdded(SpenSDoc sdoc, ArrayList<SpenContentBase> array, ArrayList<Integer> indices, int historyType);

        void onContentChanged(SpenSDoc sdoc, ArrayList<UpdateInfo> array, int historyType);

        void onContentRemoved(SpenSDoc sdoc, ArrayList<SpenContentBase> array, ArrayList<Integer> indices, int historyType);

        /** @hide */
        void onThumbnailAddable(SpenSDoc sdoc, boolean thumbnailAddable, int historyType);
    }

    public interface ContentTextChangedListener {
        void onExceedSDocTextLimit(SpenSDoc sdoc, SpenContentText text, boolean exceed);
        void onExceedSDocTitleLimit(SpenSDoc sdoc, SpenContentText title, boolean exceed);
    }

    public interface SDocHistoryListener {
        void onSDocChanged(SpenSDoc sdoc);

        void onRedoable(SpenSDoc sdoc, boolean redoable);

        void onUndoable(SpenSDoc sdoc, boolean undoable);
    }

    /**
     * -1 marks an instance with no open document. It is also the value every native call receives
     * after close or discard.
     */
    private int mHandle = -1;
    /**
     * This is an instance field with an initializer, so it is already set by the time the
     * constructors call init.
     */
    private final String SDOC_TEMP_PATH = "/SPenSDK30/SdocTemp";
    private String mTempFilePath = null;
    private String mTempDirPath = null;

    public static class CursorInfo {
        public int index;
        public int pos;

        public CursorInfo() {
        }

        public CursorInfo(int contentIndex, int cursorPosition) {
            this.index = contentIndex;
            this.pos = cursorPosition;
        }
    }
}
