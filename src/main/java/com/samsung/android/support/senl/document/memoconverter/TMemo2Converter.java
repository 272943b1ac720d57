/*
 * Converts ZIP-packaged memos, which may be password protected, into SDoc notes. For each memo,
 * getCoreData extracts the archive into a temporary directory, asks the shared XMLParser for
 * content, template type and timestamps, then deletes the directory and accepts only template type
 * "14". The public convertToSDoc stores an encrypted archive as a lock file; otherwise it builds a
 * new SDoc and database record. unlockTMEMO later decrypts such a stored lock document with the
 * user's password and saves it as a regular or locked note. Results are reported as 0 or one of
 * the negative error codes, plus optional FinishListener callbacks.
 */
package com.samsung.android.support.senl.document.memoconverter;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.support.senl.document.SDoc;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.delegator.DocumentSaveSDoc;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;
import com.samsung.android.support.senl.document.memoconverter.core.SNoteConverter;
import com.samsung.android.support.senl.document.memoconverter.xml.XMLParser;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class TMemo2Converter {
    private static final String TAG = "TMemo2Converter";
    private Context mContext = null;
    private FinishListener mFinishListener = null;
    public static final int ERROR_CODE_EXCEPTION = -1;
    public static final int ERROR_CODE_NOT_SUPPORTED = -2;
    public static final int ERROR_CODE_WRONG_PWD = -3;
    public static final int ERROR_CODE_NO_FREE_SPACE = -4;
    public static final int ERROR_CODE_PROCESS_STOPPED = -5;

    public TMemo2Converter(Context context) {
        mContext = context;
        DocumentLogger.d(TAG, "TMemo2Converter()");
    }

    /**
     * Deletes depth-first, children before their directory, because deleting a directory that
     * still has entries fails. Results of delete are not checked.
     */
    private static void deleteFileItem(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        deleteFileItem(file2);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. With target
     * "/a/memo", the entry "../x" resolves to "/a/x", which fails the prefix test and returns
     * true. The added separator stops a sibling such as "/a/memo2/x" from matching "/a/memo". An
     * IOException while resolving also counts as outside. A null header list counts as not
     * outside.
     */
    private static boolean hasEntryOutsideTarget(ZipFile zipFile, String targetPath) throws ZipException {
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return false;
        }
        try {
            String basePath = new File(targetPath).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object header : headers) {
                String entryName = ((FileHeader) header).getFileName();
                if (entryName == null) {
                    continue;
                }
                String entryPath = new File(basePath, entryName).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    DocumentLogger.e(TAG, "zip entry is outside of the target directory");
                    return true;
                }
            }
        } catch (IOException e) {
            DocumentLogger.e(TAG, "hasEntryOutsideTarget : " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Returns 0 on success. For an encrypted archive with no password it returns -3, the same
     * value as ERROR_CODE_WRONG_PWD, before anything is extracted. The entry check runs before
     * extractAll, so a rejected archive writes no files.
     */
    private int unzip(String path, String targetPath, String password) {
        int errorCode = 0;
        try {
            ZipFile zipFile = new ZipFile(path);
            if (zipFile.isEncrypted()) {
                if (password == null || password.isEmpty()) {
                    return -3;
                }
                zipFile.setPassword(password);
            }
            if (hasEntryOutsideTarget(zipFile, targetPath)) {
                return ERROR_CODE_EXCEPTION;
            }
            zipFile.extractAll(targetPath);
        } catch (ZipException e) {
            DocumentLogger.e(TAG, "Exception during unzip: file is locked, corrupted or there is not enough space to extract.", e);

            String message = e.getMessage();
            // The ZipException is classified by its message text: "Wrong Password" maps to
            // ERROR_CODE_WRONG_PWD, "ENOSPC" maps to ERROR_CODE_NO_FREE_SPACE, and anything else
            // maps to ERROR_CODE_EXCEPTION.
            if (!message.contains("Wrong Password")) {
                errorCode = message.contains("ENOSPC") ? ERROR_CODE_NO_FREE_SPACE : ERROR_CODE_EXCEPTION;
            } else {
                errorCode = ERROR_CODE_WRONG_PWD;
            }
        }
        return errorCode;
    }

    /**
     * Any ZipException, including an unreadable archive, is reported as not locked.
     */
    public boolean isLocked(String path) {
        boolean encrypted = false;
        try {
            ZipFile zipFile = new ZipFile(path);
            encrypted = zipFile.isEncrypted();
        } catch (ZipException e) {
            DocumentLogger.e(TAG, "Exception during isLocked(): ", e);
        }
        return encrypted;
    }

    public void setFinishListener(FinishListener finishListener) {
        mFinishListener = finishListener;
    }

    public static class CoreData {
        String title = "";
        String content = "";
        String cTime = "";
        String mTime = "";

        private CoreData() {
        }
    }

    /**
     * Fills outData and returns 0, or returns an error code. The temporary directory is removed on
     * every path that gets past unzip.
     */
    private int getCoreData(String filepath, String password, CoreData outData) {
        int result;

        // Temporary extraction directory next to the memo file
        String targetPath = filepath + ConverterUtils.getTitle(filepath);
        File tempDir = new File(targetPath);
        // The mkdir result is ignored, so an already existing directory is reused.
        tempDir.mkdir();

        result = unzip(filepath, targetPath, password);

        if (result != 0) {
            deleteFileItem(tempDir);
            DocumentLogger.i(TAG, "convertToSDoc : Fail unzip: " + result + "/" + SDocUtil.logPath(filepath));
            return result;
        }

        // XMLParser is a shared singleton, so both parse calls must run before the getters, and
        // the getters return whatever the last parse left.
        XMLParser.getInstance().parseXMLContent(targetPath);
        XMLParser.getInstance().parseXMLSettings(targetPath);
        String content = XMLParser.getInstance().getContent();
        String templateType = XMLParser.getInstance().getTemplateType();
        long createdTime = XMLParser.getInstance().getCreatedTime();
        long modifiedTime = XMLParser.getInstance().getModifiedTime();

        // With no usable created time, both timestamps become the current time in milliseconds.
        if (createdTime <= 0) {
            DocumentLogger.e(TAG, "No created Time!!");
            createdTime = new Date().getTime();
            modifiedTime = createdTime;
        }

        // The directory is deleted before the template check, so unsupported templates also leave
        // nothing behind.
        deleteFileItem(tempDir);

        if (templateType.equals("14")) {
            String modifyStr = "";
            String createStr = "";
            content = "<p>" + content + "</p>";
            content = ConverterUtils.handleNewLines(content).toString();
            // Times are stored as decimal millisecond strings, for example 1234 becomes "1234",
            // which unlockTMEMO later turns back into numbers with Long.parseLong. Title is never
            // set and stays "".
            createStr = "" + createdTime;
            modifyStr = "" + modifiedTime;
            outData.content = content;
            outData.cTime = createStr;
            outData.mTime = modifyStr;
        } else {
            DocumentLogger.i(TAG, "convertToSDoc : not supported template Type : " + templateType);
            return ERROR_CODE_NOT_SUPPORTED;
        }
        return result;
    }

    /**
     * For an encrypted archive, no content is extracted. Instead a lock file is saved with the
     * current time as both timestamps, and the method returns 0 if a path came back or
     * ERROR_CODE_EXCEPTION otherwise. Archives that are not encrypted are converted with a null
     * password.
     */
    public int convertToSDoc(String snbPath) throws FileNotFoundException {
        if (snbPath == null) {
            DocumentLogger.e(TAG, "snbPath is null");
            return ERROR_CODE_EXCEPTION;
        }
        if (isLocked(snbPath)) {
            long timestampByTestTemplate = new Date().getTime();
            String lockPath = SNoteConverter.saveLockFile(mContext, snbPath, timestampByTestTemplate,
                    timestampByTestTemplate, false, AppDelegator.getInstance().getLockTypeTMEMO(), null);
            return lockPath != null ? 0 : ERROR_CODE_EXCEPTION;
        } else {
            return convertToSDoc(snbPath, null);
        }
    }

    /**
     * Returns null for a missing path, a missing file or any nonzero result from getCoreData,
     * including a wrong password.
     */
    public MemoMetaDataItem getMemoMetaData(String filepath, String password) {
        if (filepath == null) {
            DocumentLogger.i(TAG, "getMemoMetaData() - snbPath is null");
            return null;
        }

        if (!ExceptionLogger.isExistingFile(filepath)) {
            DocumentLogger.i(TAG, "getMemoMetaData() - snbFile is not existed");
            return null;
        }

        CoreData currentData = new CoreData();
        int result = getCoreData(filepath, password, currentData);
        if (result == 0) {
            MemoMetaDataItem memoMetaDataItem = new MemoMetaDataItem();
            memoMetaDataItem.setTitle(currentData.title);
            memoMetaDataItem.setCategoryName(null);
            memoMetaDataItem.setContent(currentData.content);
            memoMetaDataItem.setHasImage(false);
            memoMetaDataItem.setImageFile(null);
            memoMetaDataItem.setHasVoice(false);
            memoMetaDataItem.setIsFavorite(false);
            memoMetaDataItem.setLastModifiedAt("" + currentData.mTime);
            return memoMetaDataItem;
        } else {
            DocumentLogger.i(TAG, "Fail to get the memo meta data");
            return null;
        }
    }

    /**
     * Returns false if the temporary directory cannot be created, including when it already
     * exists. An archive that is not encrypted returns true without extracting. The finally block
     * removes the directory on every exit, including the early returns inside try.
     */
    public boolean isRightPassword(String filepath, String password) {
        DocumentLogger.i(TAG, "isRightPassword : " + SDocUtil.logPath(filepath));
        String targetPath = filepath + ConverterUtils.getTitle(filepath);
        File tempDir = new File(targetPath);
        if (!tempDir.mkdir()) {
            DocumentLogger.e(TAG, "isRightPassword() : Can't make directory( " + tempDir + " )");
            return false;
        }
        try {
            ZipFile zipFile = new ZipFile(filepath);
            if (zipFile.isEncrypted()) {
                if (password != null && !password.isEmpty()) {
                    zipFile.setPassword(password);
                    if (hasEntryOutsideTarget(zipFile, targetPath)) {
                        return false;
                    }
                    zipFile.extractAll(targetPath);
                } else {
                    DocumentLogger.e(TAG, "isRightPassword() Password is empty");
                    return false;
                }
            } else {
                DocumentLogger.i(TAG, "isRightPassword() It's unlocked");
            }
            return true;
        } catch (ZipException e) {
            DocumentLogger.e(TAG, "Exception during unzip: file is locked, corrupted or there is not enough space to extract.", e);
            // Only a "Wrong Password" message yields false. Any other ZipException, such as
            // corruption or lack of space, still reports the password as right.
            return !e.getMessage().contains("Wrong Password");
        } finally {
            deleteFileItem(tempDir);
        }
    }

    /**
     * A wrong password is turned into SpenInvalidPasswordException, and other failures return
     * their code. The SDoc file gets a fresh UUID, while the database record is keyed by the UUID
     * that getSDocUUID returns for the source path. The listener is told only about success.
     */
    private int convertToSDoc(String snbPath, String password) throws FileNotFoundException {
        CoreData data = new CoreData();
        int result = getCoreData(snbPath, password, data);
        if (result != 0) {
            DocumentLogger.i(TAG, "Fail to get the memo meta data");
            if (result == ERROR_CODE_WRONG_PWD) {
                throw new SpenInvalidPasswordException("ERROR_CODE_WRONG_PWD");
            }
            return result;
        }

        Converter.SDocData sDocData = new Converter.SDocData();
        sDocData.uuid = AppDelegator.getInstance().newUUID(mContext);
        sDocData.title = data.title;
        sDocData.content = data.content;
        sDocData.lastModifiedAt = String.valueOf(data.mTime);
        sDocData.createdAt = String.valueOf(data.cTime);

        String docFilePath = Converter.createSDoc(mContext, sDocData, null, null);
        Converter.SDocDBData sdocDBData = new Converter.SDocDBData();
        sdocDBData.strippedContent = sDocData.content;
        sdocDBData.lastModifiedTime = sDocData.lastModifiedAt;
        String uuid = AppDelegator.getInstance().getSDocUUID(mContext, snbPath);
        Converter.updateSDocDB(mContext, docFilePath, sdocDBData, uuid);
        if (mFinishListener != null) {
            mFinishListener.onFinish(snbPath, uuid, true);
        }
        return result;
    }

    /**
     * The uuid names a stored document whose first file path is the encrypted archive. Each early
     * failure reports onFinish(null, null, false). A wrong password closes the document in the
     * catch block and is rethrown as SpenInvalidPasswordException. Other exceptions are only
     * logged, so the listener is not called for them.
     */
    public void unlockTMEMO(String uuid, String password, boolean lock) {
        SDoc sdoc = null;
        DocumentLogger.i(TAG, "unlockTMEMO start : " + SDocUtil.logPath(uuid));
        if (uuid == null) {
            DocumentLogger.e(TAG, "unlockTMEMO : docUuid is null");
            if (mFinishListener != null) {
                mFinishListener.onFinish(null, null, false);
            }
            return;
        }
        try {
            sdoc = new SDoc(mContext, uuid, null);
            String snbPath = sdoc.getFilePath(0);
            if (snbPath == null) {
                DocumentLogger.e(TAG, "unlockTMEMO : snbPath is null");
                if (mFinishListener != null) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }
            if (!isLocked(snbPath)) {
                DocumentLogger.e(TAG, "unlockTMEMO : snbPath is unlocked");
                if (mFinishListener != null) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }
            // The existing note's UUID is reused for the new SDoc so the saved note replaces the
            // same entry. If it is null, a fresh UUID is drawn further down.
            String snoteUUID = AppDelegator.getInstance().getSDocUUID(mContext, uuid);
            CoreData currentData = new CoreData();
            int result = getCoreData(snbPath, password, currentData);
            if (result != 0) {
                DocumentLogger.e(TAG, "unlockTMEMO : Fail to get the memo data : " + result);
                if (result == ERROR_CODE_WRONG_PWD) {
                    throw new SpenInvalidPasswordException("invalid password");
                }
                // Setting sdoc to null after closing stops the catch block from closing it a
                // second time.
                sdoc.close();
                sdoc = null;
                if (mFinishListener != null) {
                    mFinishListener.onFinish(null, null, false);
                }
                return;
            }
            Converter.SDocData sDocData = new Converter.SDocData();
            sDocData.uuid = snoteUUID;
            sDocData.title = currentData.title;
            sDocData.content = currentData.content;
            sDocData.lastModifiedAt = currentData.mTime;
            sDocData.createdAt = currentData.cTime;
            String tmpSdocFilePath = Converter.createSDoc(mContext, sDocData, null, uuid);
            Converter.SDocDBData sdocDBData = new Converter.SDocDBData();
            sdocDBData.strippedContent = sDocData.content;
            sdocDBData.lastModifiedTime = sDocData.lastModifiedAt;
            sdoc.release(0);
            String noteUUID = snoteUUID;
            if (noteUUID == null) {
                noteUUID = AppDelegator.getInstance().newUUID(mContext);
            }
            // The save is marked as new when no note with this UUID exists yet.
            boolean isNew = !AppDelegator.getInstance().isExistingNote(mContext, noteUUID);
            String categoryId = sdocDBData.category;
            if (categoryId != null && categoryId.length() > 0) {
                categoryId = sdocDBData.category;
            } else {
                categoryId = null;
            }
            // Document type 1 keeps the result locked, and 0 saves it as a regular note.
            // setNoteLock below records the same choice for the note.
            if (lock) {
                sdoc.setDocumentType(1);
            } else {
                sdoc.setDocumentType(0);
            }
            // parseLong relies on the decimal millisecond strings that getCoreData produced.
            sdoc.save(tmpSdocFilePath, Long.parseLong(sDocData.createdAt), Long.parseLong(sDocData.lastModifiedAt));
            sdoc.close();
            sdoc = null;
            DocumentSaveSDoc.saveSDoc(mContext, DocumentSaveSDoc.createBuilderInstance().setUuid(noteUUID).setDocFilePath(tmpSdocFilePath).setCategoryUuid(categoryId).setSaveDoc(false).setNew(isNew));

            AppDelegator.getInstance().setNoteLock(mContext, noteUUID, lock);
            if (sdocDBData.favorite != null) {
                // A favorite value of "1" marks the note as a favorite, and any other value clears
                // it.
                AppDelegator.getInstance().setNoteFavorite(mContext, noteUUID, sdocDBData.favorite.compareTo("1") == 0);
            }
            if (mFinishListener != null) {
                mFinishListener.onFinish(snbPath, snoteUUID, true);
            }
        } catch (Exception e) {
            if (sdoc != null) {
                try {
                    sdoc.close();
                } catch (Exception closeException) {
                    DocumentLogger.e(TAG, "unlockTMEMO close fail " + closeException);
                }
            }
            if (e instanceof SpenInvalidPasswordException) {
                throw new SpenInvalidPasswordException("invalid password");
            }
            DocumentLogger.e(TAG, "unlockTMEMO fail " + e);
        }
    }
}
