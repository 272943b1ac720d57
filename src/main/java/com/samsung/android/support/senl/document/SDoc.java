package com.samsung.android.support.senl.document;

import android.content.Context;

import com.samsung.android.support.senl.document.component.SDocComponent;
import com.samsung.android.support.senl.document.component.SDocContent;
import com.samsung.android.support.senl.document.component.SDocDocument;
import com.samsung.android.support.senl.document.component.SDocEndTag;
import com.samsung.android.support.senl.document.component.SDocFileManager;
import com.samsung.android.support.senl.document.component.SDocSearchData;
import com.samsung.android.support.senl.document.data.ContentData;
import com.samsung.android.support.senl.document.data.ReminderData;
import com.samsung.android.support.senl.document.data.SearchData;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.document.exception.InvalidPasswordException;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.LockUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.document.util.ZipUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

/**
 * SDoc document.<br>
 * This can create, modify and read a document.<br>
 * The document is built from sub components (content, document, file manager, search data, end tag)
 * which are kept in a cache directory and zipped into one file when saved.<br>
 * You should bind, if you want to use some references such as image, audio, etc.<br>
 */
@Deprecated
public class SDoc {
    private static final String TAG = "SDoc";

    /**
     * Buffer component array
     */
    private SDocComponent[] mComponentArray;
    /**
     * Buffer component count
     */
    private static final int COMPONENT_COUNT = 5;
    /**
     * File path
     */
    private String mFilePath;
    /**
     * File root directory path
     */
    private String mRootDocDirPath;
    /**
     * Component - content
     */
    private SDocContent mSDocContent;
    /**
     * Component - document
     */
    private SDocDocument mSDocDocument;
    /**
     * SDoc last tag
     */
    private SDocEndTag mSDocEndTag;
    /**
     * Component - file manager
     */
    private SDocFileManager mSDocFileManager;
    /**
     * Component - search data
     */
    private SDocSearchData mSDocSearchData;
    /**
     * Zip util - zip file list
     */
    private ArrayList<String> mZipFileList;

    private ArrayList<ArrayList<String>> mExtraZipFileList;


    private boolean mIsFirstSave;
    private boolean mRestoreUnsavedData;
    private int mSDocMode;
    private SDocLocker mLocker;
    private static final String CACHE_STATE_FILE = "state.dat";
    private static final int CACHE_STATE_NONE = 0;
    private static final int CACHE_STATE_EDIT = 1;
    private static final int CACHE_STATE_OPEN = 2;

    private static final String SPenSDK30 = "SPenSDK30";
    private static final String SDOC_BACKUP_EXTENSION = ".bak";

    /**
     * The default constructor.<br>
     * The cache directory will be created.
     *
     * @param context {@link Context}
     * @throws IOException If cache path is wrong
     */
    public SDoc(Context context) throws IOException {
        DocumentLogger.d(TAG, "SDoc(1) - start!");

        mFilePath = null;
        mRootDocDirPath = null;
        mSDocContent = null;
        mSDocDocument = null;
        mSDocEndTag = null;
        mSDocFileManager = null;
        mSDocSearchData = null;
        mSDocMode = 0;
        mLocker = null;

        mComponentArray = null;
        mZipFileList = null;
        mExtraZipFileList = null;
        mIsFirstSave = true;
        mRestoreUnsavedData = false;

        // A new document has no path. mFilePath stays null and mIsFirstSave stays true until the
        // first save.
        construct(context, null);

        // set state OPEN to cache directory
        setCacheState(CACHE_STATE_OPEN);
    }

    /**
     * Retrieve the SDoc from the file corresponding to "filepath".
     *
     * @param context  {@link Context}
     * @param filePath The SDoc file path.
     * @param password The password for opening.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     * @throws UnsupportedFileException     The exception
     */
    public SDoc(Context context, String filePath, String password) throws InsufficientStorageException, UnsupportedFileException,
            IOException {
        this(context, filePath, password, false, 0);
        DocumentLogger.d(TAG, "SDoc(3) end!");
    }

    /**
     * Retrieve the SDoc from the file corresponding to "filepath".
     *
     * @param context             {@link Context}
     * @param filePath            The SDoc file path.
     * @param password            The password for opening.
     * @param mode                The mode of sdoc : cache folder will be separated if mode is different with same sdoc file.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException When there is insufficient storage size, occurs
     * @throws UnsupportedFileException     The exception
     */
    public SDoc(Context context, String filePath, String password, int mode) throws InsufficientStorageException, UnsupportedFileException,
            IOException {
        this(context, filePath, password, false, mode);
        DocumentLogger.d(TAG, "SDoc(5) end!, fileFullPath = [" + SDocUtil.logPath(filePath)
                + "], [" + (password != null) + "], mode = [" + mode + "]");
    }

    /**
     * Retrieve the SDoc from the file corresponding to "filepath".
     *
     * @param context             {@link Context}
     * @param filePath            The SDoc file path.
     * @param password            The password for opening.
     * @param restoreUnsavedData  If true, The data stored in cache is used for open the file.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException When there is insufficient storage size, occurs
     * @throws UnsupportedFileException     The exception
     */
    public SDoc(Context context, String filePath, String password, boolean restoreUnsavedData) throws InsufficientStorageException, UnsupportedFileException,
            IOException {
        this(context, filePath, password, restoreUnsavedData, 0);
        DocumentLogger.d(TAG, "SDoc(4) end!, fileFullPath = [" + SDocUtil.logPath(filePath)
                + "], [" + (password != null) + "], restoreUnsavedData = [" + restoreUnsavedData + "]");
    }

    /**
     * Retrieve the SDoc from the file corresponding to "filepath".
     *
     * @param context            {@link Context}
     * @param filePath           The SDoc file path.
     * @param password           The password for opening.
     * @param restoreUnsavedData If true, The data stored in cache is used for open the file.
     * @param mode               The mode of sdoc : cache folder will be separated if mode is different with same sdoc file
     * @throws IOException                  The exception
     * @throws InsufficientStorageException When there is insufficient storage size, occurs
     * @throws UnsupportedFileException     The exception
     */
    private SDoc(Context context, String filePath, String password, boolean restoreUnsavedData,
                 int mode) throws InsufficientStorageException, UnsupportedFileException, IOException{
        DocumentLogger.d(TAG, "SDoc(0) start!, fileFullPath = " + "[" + SDocUtil.logPath(filePath)
                + "], " + "[" + (password != null) + "]" +
                ", restoreUnsavedData = [" + restoreUnsavedData + "]"
                +  " mode = [" + mode + "]");

        // If file path NULL
        if (filePath == null) {
            throw new IOException("SDoc0() - fileFullPath is null");
        }

        //If mode is negative number
        if (mode < 0){
            throw new IOException("SDoc0() - mode is invalid. mode must be positive number.");
        }
        mSDocMode = mode;

        // for sdoc backup file
        File sdocfile = new File(filePath);
        // Recovery for a save cut off mid-replace. When '<path>' is missing but '<path>.bak'
        // exists, the backup is renamed back to the original name. If that rename fails, the
        // backup itself is opened and becomes mFilePath.
        if (!sdocfile.exists()){
            DocumentLogger.d(TAG, "SDoc file is not exist. ["+ SDocUtil.logPath(filePath) +"]");
            String bakfilePath = filePath + SDOC_BACKUP_EXTENSION;
            File bakfile = new File(bakfilePath);
            if (bakfile.exists()){
                DocumentLogger.d(TAG, "Find backup file. ["+ SDocUtil.logPath(bakfilePath) +"]");

                // try rename backup file to original sdoc file
                if (!bakfile.renameTo(sdocfile)){
                    DocumentLogger.d(TAG, "Fail to restore sdoc file. Force open. ["+ SDocUtil.logPath(bakfilePath) +"]");
                    filePath = bakfilePath;
                } else {
                    DocumentLogger.d(TAG, "Success to restore sdoc file. ["+ SDocUtil.logPath(filePath) +"]");
                }
            }
        }

        // construct() must run before load(), because load() unzips into mRootDocDirPath and reads
        // through the components made here.
        construct(context, filePath);

        // The check uses filePath, which may now be the backup path. A missing file is treated as
        // new: nothing is loaded and the first save writes every component.
        if (!new File(filePath).exists()) {
            DocumentLogger.d(TAG, "Make new file. [" + SDocUtil.logPath(filePath) +"]");

            mIsFirstSave = true;
        } else {
            mIsFirstSave = false;
            mRestoreUnsavedData = restoreUnsavedData;

            load(context, filePath, password);
        }

        mFilePath = filePath;

        // set state OPEN to cache directory
        setCacheState(CACHE_STATE_OPEN);
    }

    /**
     * Check cache directory and create it if needed.
     *
     * @param context      {@link Context}
     * @param fileFullPath The SDoc file path.
     * @throws IOException The exception
     */
    private void checkCacheDirectory(Context context, String fileFullPath) throws IOException {
        DocumentLogger.d(TAG, "checkCacheDirectory() - start, fileFullPath = [" + SDocUtil.logPath(fileFullPath) + "]");

        String rootCacheDirPath = SDocFile.getRootCacheDirectoryPath(context);
        if (rootCacheDirPath == null) {
            throw new IOException("checkCacheDirectory() - rootCacheDirPath is invalid. [null]");
        }

        File rootCacheDir = new File(rootCacheDirPath);
        if (!rootCacheDir.exists()) {
            if (!rootCacheDir.mkdirs()) {
                throw new IOException("checkCacheDirectory() - cannot create root cache directory.");
            } else {
                // The .nomedia file is created only when the root directory is newly made. The
                // Android media scanner skips a directory that contains it.
                File noMedia = new File(rootCacheDirPath + "/.nomedia");
                if (!noMedia.exists()) {
                    try {
                        noMedia.createNewFile();
                    } catch (IOException e) {
                        throw new IOException("checkCacheDirectory() - cannot create nomedia file.");
                    }
                }
            }
        }

        if (fileFullPath == null) {
            // A document with no path gets a cache directory named after the current time in
            // milliseconds. save() renames it once the document has a path.
            mRootDocDirPath = rootCacheDirPath + "/" + System.currentTimeMillis();
        } else {
            mRootDocDirPath = rootCacheDirPath + "/" + SDocFile.convertPathToHashedName(fileFullPath);
        }

        // If mode is used, add mode value to cache path.
        if (mSDocMode > 0) {
            mRootDocDirPath += "_" + mSDocMode;
        }

        DocumentLogger.d(TAG, "checkCacheDirectory() - cacheDirPath = [" + SDocUtil.logPath(mRootDocDirPath) + "]");
        File currentDocCache = new File(mRootDocDirPath);
        if (!currentDocCache.exists()) {
            if (!currentDocCache.mkdirs()) {
                throw new IOException("checkCacheDirectory() - cannot create current document cache directory.");
            }
        }
    }

    /**
     * Create the cache directory and the components.
     *
     * @param context      {@link Context}
     * @param fileFullPath The SDoc file path.
     * @throws IOException The exception
     */
    private void construct(Context context, String fileFullPath) throws IOException {
        // Make cache directory
        checkCacheDirectory(context, fileFullPath);

        // Make SDoc components.
        mComponentArray = new SDocComponent[COMPONENT_COUNT];

        mSDocContent = new SDocContent(mRootDocDirPath);
        mSDocDocument = new SDocDocument(mRootDocDirPath);
        mSDocEndTag = new SDocEndTag(mRootDocDirPath);
        mSDocFileManager = new SDocFileManager(mRootDocDirPath);
        mSDocSearchData = new SDocSearchData(mRootDocDirPath);

        // The end tag must stay at index 4. Loops that run to COMPONENT_COUNT - 1 skip it on
        // purpose, while save() loops over all five.
        mComponentArray[0] = mSDocContent;
        mComponentArray[1] = mSDocDocument;
        mComponentArray[2] = mSDocFileManager;
        mComponentArray[3] = mSDocSearchData;
        mComponentArray[4] = mSDocEndTag;

        // make Locker
        mLocker = new SDocLocker(context);

        mZipFileList = new ArrayList<String>();
        mExtraZipFileList = new ArrayList<ArrayList<String>>();

        // Make SPenSDK30 cache directory
        String spenSDKPath = mRootDocDirPath + "/" + SPenSDK30;

        File cdir = new File(spenSDKPath);
        if (!cdir.exists()) {
            // A failed mkdir is only logged and does not stop construction.
            if (!cdir.mkdir()) {
                DocumentLogger.e(TAG, "Fail to make spen sdk directory. [" + SDocUtil.logPath(spenSDKPath) + "]");
            }
        }
    }

    /**
     * Retrieve the SDoc from the file corresponding to "filepath".
     *
     * @param context      {@link Context}
     * @param fileFullPath The SDoc file path.
     * @param password     The password for opening.
     * @throws InsufficientStorageException The exception
     * @throws UnsupportedFileException     The exception
     * @throws IOException                  The exception
     */
    private void load(Context context, String fileFullPath, String password) throws InsufficientStorageException, UnsupportedFileException,
            IOException {
        DocumentLogger.d(TAG, "load() start! fileFullPath = [" + SDocUtil.logPath(fileFullPath) + "]");

        // Check the given file.
        File file = new File(fileFullPath);
        if (!file.exists()) {
            throw new IOException("load() file doesn't exist. [" + fileFullPath + "]");
        }

        // The end tag is read first because it gives the uncompressed size, type, encryption state
        // and modified time needed before unzipping.
        mSDocEndTag.parse(fileFullPath, true);

        // Check internal memory size
        long freeMemorySize = FileUtil.getAvailableInternalMemorySize();
        // Free memory is compared with the stored size. The cache is trimmed once, then the check
        // is repeated; it throws if there is still not enough space.
        if (freeMemorySize < mSDocEndTag.getUncompressedSize()) {
            DocumentLogger.i(TAG, "load() - insufficient storage state, available memory space is  = ["
                    + FileUtil.getAvailableInternalMemorySize() + "]");

            // Remove cache
            SDocFile.trimCache(context, 524288000);

            freeMemorySize = FileUtil.getAvailableInternalMemorySize();
            if (freeMemorySize < mSDocEndTag.getUncompressedSize()) {
                throw new InsufficientStorageException("load() - internal storage is insufficient to open file.");
            }
        }

        String unzipFilePath = fileFullPath;

        String decryptedFilePath = null;

        // true when the file was decrypted into a temporary file
        boolean lock = false;

        // A type 1 file opens only when the given password equals the app's lock-confirmed extra
        // value. A null password always fails this check, whether or not the file is encrypted.
        if (mSDocEndTag.getDocumentType() == 1) {
            DocumentLogger.d(TAG, "load() - Locked file [" + mSDocEndTag.getDocumentType() + "], [" + mSDocEndTag.getCurrentFormatVersion() + "], ["
                    + mSDocEndTag.isEncrypted() + "]");

            //private file initial Check
            boolean isHashLockUsed = password != null && password.equals(AppDelegator.getInstance().getExtraValueLockConfirmed());
            if (!isHashLockUsed) {
                throw new InvalidPasswordException("load() - open locked file without confirmation");
            }
        }

        // Encrypted files are decrypted with the locker's first user code, not with the password
        // argument. A null or empty code is rejected.
        if (mSDocEndTag.isEncrypted()) {
            String code = mLocker.getUserCode()[0];
            if (code == null || code.isEmpty()) {
                throw new InvalidPasswordException("load() - open locked file with no password");
            }

            // Temp name is the cache dir plus the file's base name plus the current time. Example:
            // "/x/note.sdoc" gives "<cache>/note_<millis>.tmp". The path must contain a "." after
            // its last "/", or substring throws StringIndexOutOfBoundsException.
            decryptedFilePath = mRootDocDirPath + fileFullPath.substring(fileFullPath.lastIndexOf("/"), fileFullPath.lastIndexOf(".")) + "_"
                    + System.currentTimeMillis() + ".tmp";
            LockUtil.decrypt(fileFullPath, decryptedFilePath, code);

            unzipFilePath = decryptedFilePath;

            file = new File(unzipFilePath);
            if (!file.exists()) {
                throw new InvalidPasswordException("load() - fail to unlock file");
            }

            // The decrypted copy's end tag is parsed again to check the result. A wrong user code
            // surfaces as UnsupportedFileException, which is turned into InvalidPasswordException
            // after the temp file is removed.
            SDocEndTag endTag = new SDocEndTag(null);

            try {
                endTag.parse(unzipFilePath, true);
            } catch (UnsupportedFileException e) {
                if (!file.delete()) {
                    DocumentLogger.d(TAG, "load() - fail to delete temporary file.");
                }
                throw new InvalidPasswordException("load() - decrypt fail. [" + mSDocEndTag.getCurrentFormatVersion() + "]");
            }

            // Clear the encryption flags so the in-memory tag describes the decrypted content that
            // is unzipped into the cache.
            mSDocEndTag.removeEncryptionInfo();

            lock = true;
        }

        boolean output = false;
        File cdir = new File(mRootDocDirPath);
        if (!cdir.exists()) {
            if (!cdir.mkdirs()) {
                throw new IOException("load() - cannot create current document cache directory. [" + mRootDocDirPath + "]");
            }
        }

        // output is passed to unzip. It is false when the cache's endtag.dat has the same modified
        // time as the file, or when unsaved cache data is being restored. It is true when there is
        // no cached tag, the times differ, or reading the cached tag fails.
        if (!mRestoreUnsavedData) {
            String cacheEndTagPath = mRootDocDirPath + "/endtag.dat";
            DocumentLogger.i(TAG, "load() - check EndTag in cache - [" + SDocUtil.logPath(cacheEndTagPath) + "]");

            File cacheEndTagFile = new File(cacheEndTagPath);
            if (cacheEndTagFile.exists()) {
                DocumentLogger.i(TAG, "load() - check EndTag...");

                SDocEndTag cacheEndTag = new SDocEndTag(cdir.getPath());

                try {
                    cacheEndTag.readFile();

                    // Compare modified time in endTag
                    if (mSDocEndTag.getModifiedTime() == cacheEndTag.getModifiedTime()) {
                        DocumentLogger.i(TAG, "load() - cache has same time.");

                        // No need to write to output
                        output = false;
                    } else {
                        // Sdoc needs to write to output
                        output = true;
                    }
                } catch (Exception e) {
                    DocumentLogger.e(TAG, "load() - can't check cached tag modified time.");
                    output = true;
                }
            } else {
                // Sdoc needs to write to output
                output = true;
            }
        } else {
            output = false;
        }

        ZipUtil.unzip(file, cdir, false, output);

        // The decrypted temp file is deleted only after unzip has consumed it. A delete failure is
        // only logged.
        if (lock) {
            if (!file.delete()) {
                DocumentLogger.d(TAG, "load() - fail to delete temporary file.");
            }
        }

        // Get data from each component.
        for (int i = 0; i < COMPONENT_COUNT - 1; i++) {
            mComponentArray[i].readFile();
        }

        DocumentLogger.d(TAG, "load() end, ct = [" + mSDocEndTag.getCreatedTime() + "], mt = [" + mSDocEndTag.getModifiedTime() + "]");
        DocumentLogger.d(TAG, "load() end, file revision = " + mSDocEndTag.getFileRevision());
    }


    /**
     * Set 'state.dat' file in cache-directory
     *
     * @param state {@link SDoc#CACHE_STATE_NONE}, {@link SDoc#CACHE_STATE_EDIT} or {@link SDoc#CACHE_STATE_OPEN}
     */
    private void setCacheState(int state) {
        // The state is written as a 4-byte big-endian int at offset 0: NONE 0, EDIT 1, OPEN 2.
        // Every write has the same length, so no old bytes remain. Failures are logged, never
        // thrown.
        String stateFilePath = mRootDocDirPath + "/" + CACHE_STATE_FILE;

        File file = new File(stateFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                DocumentLogger.e(TAG, "setCacheState() - Fail to create state.dat!! [" + SDocUtil.logPath(stateFilePath) + "]");
                return;
            }
        }

        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(stateFilePath, "rw");
            raf.writeInt(state);
        } catch (FileNotFoundException e) {
            DocumentLogger.e(TAG, "setCacheState - Fail to create raf!! [" + SDocUtil.logPath(stateFilePath) + "]");
        } catch (IOException e) {
            DocumentLogger.e(TAG, "setCacheState - Fail to writeInt()!! [" + SDocUtil.logPath(stateFilePath) + "]");
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                DocumentLogger.e(TAG, "setCacheState() - Fail to close raf.");
            }
        }
    }

    /**
     * Add file list to compress with document
     * @param _filePathList The file list for compress
     */
    public void addExtraZipFileList(ArrayList<String> _filePathList) throws IOException {
        // File is not existing
        for(String path : _filePathList){
            // Every path must exist before the duplicate check. A missing path throws IOException
            // and nothing is added.
            if (!ExceptionLogger.isFileExist(path))
                throw new IOException("addExtraZipFileList() - file is not exist!! [" + path + "]");
        }

        // ArrayList.equals compares elements in order. A different list with the same paths in the
        // same order is rejected, while the same paths in another order are accepted. The list is
        // stored by reference, so later changes by the caller show up in the next save.
        if (mExtraZipFileList.contains(_filePathList)) {
            throw new IllegalArgumentException("addExtraZipFileList() - FilePathList is already contained!!!");
        } else {
            mExtraZipFileList.add(_filePathList);
        }
    }

    /**
     * Binds(increase the reference count) of the resource file to prevent the file from being deleted
     * when a temporary document file is saved.<br>
     * When the binding is done, you must release(decrease the reference count) the binding.
     *
     * @param fileType The file type
     * @return The binder id
     */
    public int bind(int fileType) {
        return mSDocFileManager.bind(fileType);
    }

    /**
     * Binds(increase the reference count) of the resource file to prevent the file from being deleted
     * when a temporary document file is saved.<br>
     * When the binding is done, you must release(decrease the reference count) the binding.
     *
     * @param filePath The file path
     * @return The binder id
     * @throws IOException The exception
     */
    public int bind(String filePath) throws IOException {
        return mSDocFileManager.bind(filePath);
    }

    /**
     * Discard the changes made after the last modified time.<br>
     * Files in the cache newer than the modified time are removed.
     */
    public void discard() {
        DocumentLogger.d(TAG, "discard() start!");

        // The end tag's modified time is the cutoff. Cache files with a newer lastModified are
        // deleted.
        long dateModified = mSDocEndTag.getModifiedTime();

        // FileManager
        mSDocFileManager.discard(dateModified);

        String spenSDKPath = mRootDocDirPath + "/" + SPenSDK30;

        // SPen SDK
        discardDirectory(spenSDKPath, dateModified);

        // set state NONE to cache directory
        setCacheState(CACHE_STATE_NONE);
    }

    /**
     * only save changed part
     * @throws IOException If a component file cannot be written
     */
    public void quickSave() throws IOException {
        DocumentLogger.d(TAG, "quickSave() start!");

        boolean isUpdated = false;

        try {
            // Writes only changed components, without the end tag, the revision or a zip. Change
            // flags are not reset, so the next save() writes these components again.
            for (int i = 0; i < COMPONENT_COUNT - 1; i++) {
                SDocComponent component = mComponentArray[i];
                if (component.isChanged()) {
                    component.writeFile();
                    isUpdated = true;
                }
            }
        } catch (IOException e) {
            // Remove backup files
            for (int i = 0; i < COMPONENT_COUNT - 1; i++) {
                String fileNameList[] = mComponentArray[i].getFileNames();
                // Delete file array
                for (String fileName : fileNameList) {
                    String filePath = fileName + SDOC_BACKUP_EXTENSION;
                    File file = new File(filePath);
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                }
            }

            throw new IOException("quickSave() - Fail to write sub data file. " + e.getMessage());
        }

        // Move the written backup files into place
        for (int i = 0; i < COMPONENT_COUNT - 1; i++) {
            String fileNameArray[] = mComponentArray[i].getFileNames();
            for (String fileName : fileNameArray) {
                String filePath = fileName + SDOC_BACKUP_EXTENSION;
                File file = new File(filePath);
                if (file.exists()) {
                    FileUtil.forceRenameTo(fileName + SDOC_BACKUP_EXTENSION, fileName);
                }
            }
        }

        // EDIT marks the cache as holding data not yet zipped into the file. save() sets OPEN, and
        // discard() or close() set NONE.
        if(isUpdated == true){
            // set state EDIT to cache directory
            setCacheState(CACHE_STATE_EDIT);
        }

        DocumentLogger.d(TAG, "quickSave() end");
    }

    /**
     * Release(decrease the reference count) the bound resource.
     *
     * @param binder The binder id
     */
    public void release(int binder) {
        mSDocFileManager.release(binder);
    }

    /**
     * Release(decrease the reference count) the bound resource.
     *
     * @param filePath The file path to release
     */
    public void release(String filePath) {
        // Exceptions from the file manager are logged and swallowed, so release never throws.
        try {
            mSDocFileManager.release(filePath);
        } catch (Exception e) {
            DocumentLogger.e(TAG, "release() - filePath = [" + SDocUtil.logPath(filePath) + "]", e);
        }
    }

    /**
     * Save the document as a file in the specified path.
     *
     * @param fileFullPath The file path to save.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    public void save(String fileFullPath) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save1() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "]");

        save(fileFullPath, false);
    }

    /**
     * Save the document as a file in the specified path with the given times.
     *
     * @param fileFullPath The file path to save.
     * @param createdTime  The created date of the file to save.
     * @param modifiedTime The modified date of the file to save.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    public void save(String fileFullPath, long createdTime, long modifiedTime) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save2() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "], created time = ["
                + createdTime + "], modified time = [" + modifiedTime + "]");

        save(fileFullPath, false, createdTime, modifiedTime);
    }

    /**
     * Save the document as a file in the specified path.<br>
     *
     * @param fileFullPath The file path to save.
     * @param createdTime  The created date of the file to save.
     * @param modifiedTime The modified date of the file to save.
     * @param checkStorage If true, the method will check the available size for saving
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    public void save(String fileFullPath, long createdTime, long modifiedTime, boolean checkStorage) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save5() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "], created time = ["
                + createdTime + "], modified time = [" + modifiedTime + "], checkStorage = [" + checkStorage + "]");

        save(fileFullPath, false, createdTime, modifiedTime, checkStorage);
    }

    /**
     * Save the document as a file in the specified path.
     *
     * @param fileFullPath The file path to save.
     * @param fixCache     If a cache file is used continuously for the SDoc handler, set true, else set false.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    public void save(String fileFullPath, boolean fixCache) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save4() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "]" + ", fixCache = [" + fixCache + "]");

        // This overload always checks storage before replacing the target file.
        save(fileFullPath, fixCache, true);
    }

    /**
     * Save the document as a file in the specified path with the given times.<br>
     * The file revision is reset before saving.
     *
     * @param fileFullPath The file path to save.
     * @param fixCache     If a cache file is used continuously for the SDoc handler, set true, else set false.
     * @param createdTime  The created date of the file to save.
     * @param modifiedTime The modified date of the file to save.
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    public void save(String fileFullPath, boolean fixCache, long createdTime, long modifiedTime) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save3() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "]" + ", fixCache = [" + fixCache + "]" +
                ",  created time = [" + createdTime + "], modified time = [" + modifiedTime + "]");

        if (modifiedTime < 0) {
            throw new IllegalArgumentException("save3() - modified time [" + modifiedTime + "] is invalid.");
        }

        if (createdTime < 0) {
            throw new IllegalArgumentException("save3() - createdTime time [" + createdTime + "] is invalid.");
        }

        // The revision is reset here and increased once by save() if anything was written.
        mSDocEndTag.resetFileRevision();

        mSDocEndTag.setModifiedTime(modifiedTime);
        mSDocEndTag.setCreatedTime(createdTime);

        save(fileFullPath, fixCache);
    }

    /**
     * Save the document as a file in the specified path with the given times.<br>
     * The file revision is reset before saving.
     *
     * @param fileFullPath The file path to save.
     * @param fixCache     If a cache file is used continuously for the SDoc handler, set true, else set false.
     * @param createdTime  The created date of the file to save.
     * @param modifiedTime The modified date of the file to save.
     * @param checkStorage If true, the method will check the available size for saving
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    private void save(String fileFullPath, boolean fixCache, long createdTime, long modifiedTime, boolean checkStorage) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save0() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "]" + ", fixCache = [" + fixCache + "]" +
                ",  created time = [" + createdTime + "], modified time = [" + modifiedTime + "]");

        if (modifiedTime < 0) {
            throw new IllegalArgumentException("save3() - modified time [" + modifiedTime + "] is invalid.");
        }

        if (createdTime < 0) {
            throw new IllegalArgumentException("save3() - createdTime time [" + createdTime + "] is invalid.");
        }

        mSDocEndTag.resetFileRevision();

        mSDocEndTag.setModifiedTime(modifiedTime);
        mSDocEndTag.setCreatedTime(createdTime);

        save(fileFullPath, fixCache, checkStorage);
    }

    /**
     * Save the document as a file in the specified path.<br>
     * Changed components are written, zipped with the attached files into a temporary file,
     * which then replaces the target file.
     *
     * @param fileFullPath The file path to save.
     * @param fixCache     If a cache file is used continuously for the SDoc handler, set true, else set false.
     * @param checkStorage If true, the method will check the available size for saving
     * @throws IOException                  The exception
     * @throws InsufficientStorageException The exception
     */
    private void save(String fileFullPath, boolean fixCache, boolean checkStorage) throws InsufficientStorageException, IOException {
        DocumentLogger.d(TAG, "save() start! fileFullPath = ["
                + SDocUtil.logPath(fileFullPath) + "]" + ", fixCache = [" + fixCache + "]" +
                ", checkStorage = [" + checkStorage + "]");

        // Check the validity of the file path as you try to save as another file.
        if (mFilePath != null && (!mFilePath.equals(fileFullPath))) {
            // Reset the mSDocEndTag.
            // Because the revision number must be incremented by saving first.
            mSDocEndTag.resetFileRevision();

            if (!fixCache) {
                mIsFirstSave = true;
                mFilePath = null;
            }
        }

        boolean isUpdated = false;

        try {
            // Write the changed components.
            for (int i = 0; i < COMPONENT_COUNT - 1; i++) {
                SDocComponent component = mComponentArray[i];
                // On a first save every component is written, changed or not, so the new file
                // contains all of them.
                if (component.isChanged() || mIsFirstSave) {
                    component.writeFile();

                    isUpdated = true;
                }
            }

            // If the data is changed.
            if (mSDocEndTag.isChanged() || isUpdated || mRestoreUnsavedData) {
                mSDocEndTag.increaseFileRevision();

                mSDocEndTag.writeFile();
            }
        } catch (IOException e) {
            // Any '.bak' left by a failed write is removed for all five components, the end tag
            // included. The files already in place stay as they were.
            for (SDocComponent component : mComponentArray) {
                String fileNameList[] = component.getFileNames();
                // Delete file array
                for (String fileName : fileNameList) {
                    String filePath = fileName + SDOC_BACKUP_EXTENSION;
                    File file = new File(filePath);
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
            throw new IOException("save() - Fail to write sub data file. " + e.getMessage());
        }

        // Move the written backup files into place
        for (SDocComponent component : mComponentArray) {
            String fileNameArray[] = component.getFileNames();
            for (String fileName : fileNameArray) {
                String filePath = fileName + SDOC_BACKUP_EXTENSION;
                File file = new File(filePath);
                if (file.exists()) {
                    FileUtil.forceRenameTo(fileName + SDOC_BACKUP_EXTENSION, fileName);
                }
            }
        }
        // Zip
        mZipFileList.clear();
        // Component files, attached files and every extra list are zipped together. Duplicate
        // paths are not removed.
        for (SDocComponent component : mComponentArray) {
            Collections.addAll(mZipFileList, component.getFileNames());
        }
        for (String filePath : mSDocFileManager.getAttachedFileList()) {
            mZipFileList.add(filePath);
        }

        // Add extra file list
        for (ArrayList<String> filePathList : mExtraZipFileList) {
            for (String filePath : filePathList) {
                mZipFileList.add(filePath);
            }
        }

        // Same temp-name rule as load(). The path needs a "." after its last "/". Example:
        // "/x/memo.sdoc" zips to "<cache>/memo_<millis>.tmp" before it replaces the target.
        String zipFilePath = mRootDocDirPath + fileFullPath.substring(fileFullPath.lastIndexOf("/"), fileFullPath.lastIndexOf(".")) + "_"
                + System.currentTimeMillis() + ".tmp";
        long compressedSize = ZipUtil.zip(mZipFileList, mRootDocDirPath, zipFilePath);
        // The long returned by ZipUtil.zip is stored as the uncompressed size. load() compares
        // this stored value with free internal memory before unzipping.
        mSDocEndTag.setUncompressedSize(compressedSize);

        mSDocEndTag.setCreatedTime(mSDocEndTag.getCreatedTime());
        mSDocEndTag.setModifiedTime(mSDocEndTag.getModifiedTime());

        // The end tag is written onto the finished temp zip. load() therefore parses the end tag
        // straight from the file before unzipping, to read size, type, encryption and times.
        mSDocEndTag.writeBytes(zipFilePath, true);

        // Only type 1 is encrypted, and with the locker's user code rather than any password.
        // Calling lock() therefore takes effect at the next save.
        if (mSDocEndTag.getDocumentType() == 1) {
            try {
                LockUtil.encrypt(zipFilePath, mLocker.getUserCode()[0]);
            } catch (Exception e) {
                throw new IOException("save() - Fail to lock file");
            }
        }
        // Free space must cover the stored size, plus the zip length, plus a 100 MB margin.
        // Example: 30 MB + 12 MB needs 142 MB free. The temp zip is deleted before throwing, and
        // the target file is left untouched.
        if (checkStorage) {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                long zipFileSize = zipFile.length();
                long freeMemorySize = FileUtil.getAvailableInternalMemorySize();

                // keep a 100 MB margin besides the zip and its content
                if (freeMemorySize < compressedSize + zipFileSize + 104857600L) {
                    DocumentLogger.d(TAG, "delete temporary sdoc file, not enough memory for write DB.");

                    if (!zipFile.delete()) {
                        DocumentLogger.d(TAG, "save() - fail to delete temporary file.");
                    }

                    throw new InsufficientStorageException("No internal memory size for saving database.");
                }
            }
        }

        // start change file
        File file = new File(fileFullPath);
        if (file.exists()) {
            String backupFilePath = fileFullPath + SDOC_BACKUP_EXTENSION;
            File backupFile = new File(backupFilePath);

            if (backupFile.exists()) {
                FileUtil.deleteFile(backupFile);
            }

            // The old file is moved to '.bak' before the temp zip takes its name, and the '.bak'
            // is deleted only after the move succeeds. If the process stops in between, only
            // '<path>.bak' is left, and the opening constructor renames it back.
            if (file.renameTo(backupFile)) {
                    File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    if (!zipFile.renameTo(file)) {
                        throw new IOException("save() - Fail to rename to output file.");
                    }
                } else {
                    throw new IOException("save() - Fail to find temp file.");
                }
            } else {
                throw new IOException("save() - Fail to rename origin file.");
            }
            if (backupFile.exists()) {
                FileUtil.deleteFile(backupFile);
            }
        } else {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                if (!zipFile.renameTo(file)) {
                    throw new IOException("save() - Fail to rename to output file.");
                }
            } else {
                throw new IOException("save() - Fail to find temp file.");
            }
        }

        // mFilePath is null for a new document or a save-as without fixCache. The cache directory
        // is renamed from its timestamp name to the hashed name of the saved path, so a later open
        // of that path finds the same cache. Every component is then pointed at the new directory.
        if (mFilePath == null) {
            // change cache directory name to the hashed name of the saved file
            String toCacheName = SDocFile.convertPathToHashedName(fileFullPath);
            String toCacheDirPath = mRootDocDirPath.substring(0, mRootDocDirPath.lastIndexOf('/') + 1) + toCacheName;
            FileUtil.forceRenameTo(mRootDocDirPath, toCacheDirPath + (mSDocMode > 0 ? "_" + mSDocMode : ""));

            DocumentLogger.d(TAG, "save() - Change directory [" + SDocUtil.logPath(mRootDocDirPath) + "] -> ["
                    + SDocUtil.logPath(toCacheDirPath) + "]");

            mRootDocDirPath = toCacheDirPath;
            // If mode is used, add mode value to cache path.
            if (mSDocMode > 0) {
                mRootDocDirPath += "_" + mSDocMode;
            }

            // change cache directory for members
            for (SDocComponent comp : mComponentArray) {
                comp.changeCacheDir(mRootDocDirPath);
            }
        }

        DocumentLogger.d(TAG, "save() file revision = " + mSDocEndTag.getFileRevision());
        DocumentLogger.d(TAG, "save() modified time = " + mSDocEndTag.getModifiedTime());
        DocumentLogger.d(TAG, "save() created time = " + mSDocEndTag.getCreatedTime());

        // Clear the first-save and restore flags, then all change flags, only after the new file
        // is fully in place.
        mIsFirstSave = false;
        mRestoreUnsavedData = false;

        // With fixCache the handler keeps its earlier path and cache, even though the file was
        // written elsewhere.
        if (!fixCache) {
            mFilePath = fileFullPath;
        }

        for (SDocComponent component : mComponentArray) {
            component.resetIsChanged();
        }

        // set state OPEN to cache directory
        setCacheState(CACHE_STATE_OPEN);

        DocumentLogger.d(TAG, "save() end");
    }

    /**
     * Delete the files in the directory modified later than the given time.
     *
     * @param dir          [document_id/SPenSDK30]
     * @param epochtimemil remain list earlier than epochtimemil
     */
    private static void discardDirectory(String dir, long epochtimemil) {
        if (dir == null) {
            DocumentLogger.e(TAG, "discardDirectory() - dirPath can not be null.");
            return;
        }

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            DocumentLogger.e(TAG, "discardDirectory() - dirPath is invalid.");
            return;
        }

        File files[] = file.listFiles();
        if (files == null) {
            DocumentLogger.e(TAG, "discardDirectory() - child list is null.");
            return;
        }

        // Subdirectories are handled first, so their newer children are removed before the
        // directory itself is tested. File.delete fails on a directory that is not empty, and that
        // failure is only logged.
        for (File item : files) {
            if (item.isDirectory()) {
                discardDirectory(item.getPath(), epochtimemil);
            }
            if (item.lastModified() > epochtimemil) {
                if (!item.delete()) {
                    DocumentLogger.d(TAG, "discardDirectory() - fail to delete file. [" + SDocUtil.logPath(item.toString()) + "]");
                }
                DocumentLogger.d(TAG, "discardDirectory() - [" + SDocUtil.logPath(item.toString()) + "]");
            }
        }
    }

    /**
     * Clear the list of bound data.
     */
    public void clearBindData() {
        mSDocFileManager.clearBindData();
    }

    /**
     * Clear the file list
     */
    public void clearExtraZipFileList() {
        mExtraZipFileList.clear();
    }

    /**
     * Close the document.<br>
     * If the document was never saved, its cache directory is deleted;
     * otherwise the cache size is recorded.
     */
    public void close() {
        DocumentLogger.d(TAG, "close() start!");

        // FileManager
        mSDocFileManager.close();

        // The locker is cleared here; save() and load() use it for encrypted documents.
        mLocker = null;

        // If the file is not saved, remove cache directory
        if (mIsFirstSave) {
            DocumentLogger.d(TAG, "close() - not saved, delete cache directory. [" + SDocUtil.logPath(mRootDocDirPath) + "]");
            File file = new File(mRootDocDirPath);
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
        } else {
            long cacheSize = SDocFile.getDirSize(new File(mRootDocDirPath));
            SDocFile.saveCacheSize(mRootDocDirPath, cacheSize);

            DocumentLogger.d(TAG, "close() - cache size : " + cacheSize);

            // set state NONE to cache directory
            setCacheState(CACHE_STATE_NONE);
        }
    }

    /**
     * Get the path of internal cache directory.
     *
     * @return The cache path
     */
    public String getCachePath() {
        return mRootDocDirPath;
    }

    /**
     * Retrieve(load) data model for the contents from the file.<br>
     *
     * @return {@link SDocContent#getContentData()}
     */
    public ArrayList<ContentData> getContentData() {
        return mSDocContent.getContentData();
    }

    /**
     * Retrieve the created date of the document in milliseconds.
     *
     * @return The created date
     */
    public long getCreatedTime() {
        return mSDocEndTag.getCreatedTime();
    }

    /**
     * Retrieves the document type.
     *
     * @return The document type, 0 for a normal document and 1 for a locked one
     */
    public int getDocumentType() {
        return mSDocEndTag.getDocumentType();
    }

    /**
     * Get User-defined data [byte].
     *
     * @param key The key used to put data
     * @return the data as byte array
     */
    public byte[] getExtraDataByteArray(String key) {
        return mSDocDocument.getExtraDataByteArray(key);
    }

    /**
     * Get User-defined data [integer].
     *
     * @param key The key used to put data
     * @return the data as integer
     */
    public int getExtraDataInt(String key) {
        return mSDocDocument.getExtraDataInt(key);
    }

    /**
     * Get User-defined data [String].
     *
     * @param key The key used to put data
     * @return the data as String
     */
    public String getExtraDataString(String key) {
        return mSDocDocument.getExtraDataString(key);
    }

    /**
     * Get a path of file which is related with the resource bound earlier.<br>
     *
     * @param binder The binder value. You can get by the binding example like {@link SDoc#bind(String)}.
     * @return The file path.
     */
    public String getFilePath(int binder) {
        return mSDocFileManager.getFilePath(binder);
    }

    /**
     * Retrieves the modified date of the document in milliseconds.
     *
     * @return The modified date
     * @see SDocEndTag#getModifiedTime()
     */
    public long getModifiedTime() {
        return mSDocEndTag.getModifiedTime();
    }

    /**
     * Retrieve(load) data model for the reminder from the file.<br>
     *
     * @return {@link SDocEndTag#getReminderData()}
     */
    public ArrayList<ReminderData> getReminderData() {
        // documents older than format version 15 keep reminders in the document component
        int fileVersion = mSDocEndTag.getCurrentFormatVersion();

        // Files with format version below 15 keep reminders in the document component.
        // setReminderData always writes to the end tag.
        if (fileVersion < 15) {
            return mSDocDocument.getReminderData();
        } else {
            return mSDocEndTag.getReminderData();
        }
    }

    /**
     * get repository path
     *
     * @return The repository path
     */
    public String getRepositoryPath() {
        return mSDocFileManager.getRepositoryPath();
    }

    /**
     * Retrieve(load) data model for the searching from the file.<br>
     *
     * @return {@link SDocSearchData#getSearchData()}
     */
    public ArrayList<SearchData> getSearchData() {
        return mSDocSearchData.getSearchData();
    }

    /**
     * Retrieves the title of the document.
     *
     * @return The title
     */
    public String getTitle() {
        return mSDocContent.getTitle();
    }

    /**
     * Retrieves the favorite of the document.
     *
     * @return The favorite state
     */
    public boolean isFavorite() {
        return mSDocEndTag.isFavorite();
    }


    /**
     * Retrieves the lock state of the document.
     *
     * @return true if the document type is not normal
     */
    public boolean isLocked() {
        boolean result = false;
        // Any nonzero type, negative values included, counts as locked.
        if (mSDocEndTag.getDocumentType() != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Lock the document.<br>
     * The document type is set to locked; the file is encrypted with the locker's user code when saved.
     *
     * @throws IllegalStateException If the document type is neither normal nor locked
     */
    public void lock() {
        DocumentLogger.d(TAG, "lock()");

        // Only types above 1 are rejected. Type 0 becomes 1, and a type already at 1 stays 1.
        if (mSDocEndTag.getDocumentType() > 1) {
            throw new IllegalStateException("lock() - invalid document type [" + mSDocEndTag.getDocumentType() + "]");
        }

        mSDocEndTag.setDocumentType(1);
    }

    /**
     * Set data model for the contents.
     *
     * @param contentData The content data
     */
    public void setContentData(ArrayList<ContentData> contentData) {
        mSDocContent.setContentData(contentData);
    }

    /**
     * Set the cursor position.
     *
     * @param position The value for the position
     */
    public void setCursorPosition(int position) {
        mSDocDocument.setCursorPosition(position);
    }

    /**
     * Set the document type.
     *
     * @param type The document type
     */
    public void setDocumentType(int type) {
        mSDocEndTag.setDocumentType(type);
    }

    /**
     * Set User-defined data [byte].<br>
     * The data can be retrieved by {@link SDoc#getExtraDataByteArray}.
     *
     * @param key   The key used to put data
     * @param value The data as byte array
     */
    public void setExtraDataByteArray(String key, byte[] value) {
        mSDocDocument.setExtraDataByteArray(key, value);
    }

    /**
     * Set User-defined data [integer].
     *
     * @param key   The key used to put data
     * @param value The data as integer
     */
    public void setExtraDataInt(String key, Integer value) {
        mSDocDocument.setExtraDataInt(key, value);
    }

    /**
     * Set User-defined data [String].
     *
     * @param key   The key used to put data
     * @param value The data as String
     */
    public void setExtraDataString(String key, String value) {
        mSDocDocument.setExtraDataString(key, value);
    }

    /**
     * Set the favorite state of the document.
     *
     * @param favorite true means favorite
     */
    public void setFavorite(boolean favorite) {
        mSDocEndTag.setFavorite(favorite);
    }

    /**
     * Set the reminder data of the document.<br>
     *
     * @param reminderData The reminder data
     */
    public void setReminderData(ArrayList<ReminderData> reminderData) {
        mSDocEndTag.setReminderData(reminderData);
    }

    /**
     * Set data model for the searching.
     *
     * @param searchString The search data
     */
    public void setSearchData(ArrayList<SearchData> searchString) {
        mSDocSearchData.setSearchData(searchString);
    }

    /**
     * Set the title of the document.
     *
     * @param title The title
     */
    public void setTitle(String title) {
        // The title is stored in the content and in the end tag. The end tag can be read from the
        // file without unzipping.
        mSDocContent.setTitle(title);
        mSDocEndTag.setTitle(title);
    }

    /**
     * Unlock the document.
     *
     * @throws IllegalStateException If the document type is neither normal nor locked
     */
    public void unlock() {
        DocumentLogger.d(TAG, "unlock()");

        // Clearing the type to 0 means the next save writes the file without encryption.
        if (mSDocEndTag.getDocumentType() > 1) {
            throw new IllegalStateException("unlock() - invalid document type [" + mSDocEndTag.getDocumentType() + "]");
        }

        mSDocEndTag.setDocumentType(0);
    }


}
