/*
 * Reads metadata from SDOC document files and manages per-document cache directories under the
 * app's files directory. Each metadata getter first checks that the file exists, then parses the
 * file's end tag with SDocEndTag and returns one field from it. Cache directories are named by
 * convertPathToHashedName, with an optional "_index" suffix, and can hold endtag.dat, size.dat
 * (one long) and state.dat (one int). hasSDocCache treats a cache as current when its end tag's
 * modified time matches the source file's. trimCache removes idle caches, oldest first, once the
 * total size or count goes over its limits.
 */
package com.samsung.android.support.senl.document;

import android.content.Context;

import com.samsung.android.support.senl.document.component.SDocEndTag;
import com.samsung.android.support.senl.document.data.ReminderData;
import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public class SDocFile {
    private static final String    TAG                                     = "SDocFile";
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int, so it can be passed as
     * the int limit of trimCache.
     */
    public static final  int       DEFAULT_CACHE_LIMIT_SIZE                = 1024 * 1024 * 500;                  // 500MB
    /**
     * Maximum number of cache directories trimCache keeps; going over it starts eviction even when
     * the total size is under the limit.
     */
    private static final int       DEFAULT_CACHE_LIMIT_COUNT               = 3000;
    /**
     * Longest file name, in characters, that convertPathToHashedName keeps verbatim; longer names
     * keep only their last 128 characters.
     */
    private static final int       LIMIT_FILENAME_IN_CACHE_PATH            = 128;

    private static final String    ROOT_CACHE_DIRECTORY_NAME               = "document";
    private static final String    CACHE_SIZE_FILE                         = "size.dat";
    private static final String    CACHE_STATE_FILE                        = "state.dat";
    /**
     * Values stored in state.dat. trimCache never deletes a directory whose state is anything
     * other than NONE, and hasUnsavedData reports true only for EDIT.
     */
    private static final int CACHE_STATE_NONE    = 0x00;
    private static final int CACHE_STATE_EDIT    = 0x01;
    private static final int CACHE_STATE_OPEN    = 0x02;

    /**
     * Check that the file exists and its end tag can be parsed
     *
     * @param path File path
     */
    public static void checkValidity(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("checkValidity() - the file isn't exist. [" + path + ']');
        }

        // The parsed result is thrown away; the method only needs parse to either return normally
        // or throw.
        new SDocEndTag(null).parse(path, true);
    }

    /**
     * Get document type
     *
     * @param path File path
     * @return int Document type
     */
    public static int getDocumentType(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("getDocumentType() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        return endTag.getDocumentType();
    }

    /**
     * Get encrypt document type
     *
     * @param path File path
     * @return boolean Encrypt mode
     */
    public static boolean isEncrypted(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("isEncrypted() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        return endTag.isEncrypted();
    }

    /**
     * Get uncompressed size of file
     *
     * @param path File path
     * @return long uncompressed size
     */
    public static long getUncompressedSize(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("getUncompressedSize() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        return endTag.getUncompressedSize();
    }

    /**
     * Get title of a file
     *
     * @param path File path
     * @return String Title
     */
    public static String getTitle(String path) throws UnsupportedFileException, IOException {
        return getTitle(path, true);
    }

    public static String getTitle(String path, boolean readAll) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("getTitle() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, readAll);
        return endTag.getTitle();
    }

    /**
     * Get created time of a file
     *
     * @return long
     */
    public static long getCreatedTime(String path) throws UnsupportedFileException, IOException {
        return getCreatedTime(path, true);
    }

    public static long getCreatedTime(String path, boolean readAll) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("getCreatedTime() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, readAll);
        return endTag.getCreatedTime();
    }

    /**
     * Get modified time of a file
     *
     * @return long
     */
    public static long getModifiedTime(String path) throws UnsupportedFileException, IOException {
        return getModifiedTime(path, true);
    }

    public static long getModifiedTime(String path, boolean readAll) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("getModifiedTime() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, readAll);
        return endTag.getModifiedTime();
    }

    /**
     * Check document lock
     *
     * @param path String
     * @return boolean
     */
    public static boolean isLocked(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("isLocked() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        // any non-zero document type is treated as locked
        return endTag.getDocumentType() != 0;
    }

    /**
     * Check favorite document
     *
     * @param path File path
     * @return the boolean
     */
    public static boolean isFavorite(String path) throws UnsupportedFileException, IOException {
        if (!ExceptionLogger.isFileExists(path)) {
            throw new IOException("isFavorite() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        return endTag.isFavorite();
    }

    // =============================//
    //  Reminder
    // =============================//

    /**
     * Get a reminder data
     */
    public static ArrayList<ReminderData> getReminderData(String path) throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "getReminderData()");
        if (!new File(path).exists()) {
            throw new IOException("getTitle() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        endTag.parse(path, true);
        // Returns whatever list the end tag holds after a full parse.
        return ((endTag.getReminderData()));
    }

    /**
     * Set a reminder data
     */
    public static void setReminderData(String path, ArrayList<ReminderData> remindersData) throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "setReminderData()");
        if (!new File(path).exists()) {
            throw new IOException("getTitle() - the file isn't exist.[" + path + ']');
        }

        SDocEndTag endTag = new SDocEndTag(null);
        // The end tag is parsed in full first, so the created and modified times fed back below
        // are the file's own current values.
        endTag.parse(path, true);
        endTag.setReminderData(remindersData);
        // Internal update, don't change created & modified time
        endTag.setCreatedTime(endTag.getCreatedTime());
        endTag.setModifiedTime(endTag.getModifiedTime());
        // Runs only after all three setters, so the reminder list and both preserved timestamps
        // are set before update is called for the same path.
        endTag.update(path);
    }

    /**
     * Get SDOC cache directory name for application
     *
     * @param fileFullPath Full path of the file
     * @return cache path
     */
    public static String convertPathToHashedName(String fileFullPath) {
        DocumentLogger.d(TAG, " convertPathToHashedPath() - fileFullPath = [" + SDocUtil.logPath(fileFullPath) + ']');
        // A null path gives a null name; callers such as deleteCacheDirectory check for this
        // before building paths.
        if (fileFullPath == null) {
            DocumentLogger.e(TAG, " convertPathToHashedPath() - fileFullPath is invalid.");
            return null;
        }

        // Generate a file hierarchy name
        String fileNameWithExtension = fileFullPath.substring(fileFullPath.lastIndexOf('/') + 1, fileFullPath.length());
        // The hex hash of the full path tells apart files that share a name in different folders.
        // For example, "/a/note.sdoc" and "/b/note.sdoc" both end in "@note.sdoc" but get
        // different hex prefixes.
        String tempStr = Integer.toHexString(fileFullPath.hashCode()) + "@";

        // For a 200-character file name, the result is the path hash, "@", the hash of the name
        // alone, "...", and then characters 72 to 199 of the name. Adding the name hash keeps long
        // names that share the same ending apart.
        if (fileNameWithExtension.length() > LIMIT_FILENAME_IN_CACHE_PATH) {
            return tempStr + (Integer.toHexString(fileNameWithExtension.hashCode())) + "..." + fileNameWithExtension.substring(
                    fileNameWithExtension.length() - LIMIT_FILENAME_IN_CACHE_PATH,
                    fileNameWithExtension.length());
        } else {
            return tempStr + fileNameWithExtension;
        }
    }

    /**
     * Get cache state
     */
    private static int getCacheState(String cacheDirPath) {
        // NONE is returned when state.dat is missing or can't be read. This also covers a file
        // shorter than four bytes, where readInt throws EOFException.
        int state = CACHE_STATE_NONE;

        String stateFilePath = cacheDirPath + '/' + CACHE_STATE_FILE;

        if (!ExceptionLogger.isFileExists(stateFilePath)) {
            return state;
        }

        RandomAccessFile stateRaf = null;
        try {
            stateRaf = new RandomAccessFile(stateFilePath, "rw");
            // Reads the 4-byte big-endian int at the start of state.dat.
            state = stateRaf.readInt();
        } catch (FileNotFoundException e) {
            DocumentLogger.e(TAG, "setCacheState() - Fail to create raf!! [" + SDocUtil.logPath(stateFilePath) + ']');
        } catch (IOException e) {
            DocumentLogger.e(TAG, "setCacheState() - Fail to writeInt()!! [" + SDocUtil.logPath(stateFilePath) + ']');
        } finally {
            if (stateRaf != null) {
                try {
                    stateRaf.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "setCacheState() - Fail close file.");
                }
            }
        }

        return state;
    }

    /**
     * Save cache size
     */
    public static void saveCacheSize(String cacheDirPath, final long size) {
        // The cache directory itself must already exist; otherwise createNewFile fails, and the
        // error is only logged.
        String sizeFilePath = cacheDirPath + '/' + CACHE_SIZE_FILE;

        File sizeFile = new File(sizeFilePath);
        if (!sizeFile.exists()) {
            try {
                sizeFile.createNewFile();
            } catch (IOException e) {
                DocumentLogger.e(TAG, "saveCacheSize() " + e.toString());
                return;
            }
        }

        RandomAccessFile sizeRaf = null;
        try {
            sizeRaf = new RandomAccessFile(sizeFile, "rw");
            // Writes an 8-byte big-endian long at offset 0, overwriting the old value. This is the
            // same format trimCache reads back with readLong.
            sizeRaf.writeLong(size);
        } catch (IOException e) {
            DocumentLogger.e(TAG, "saveCacheSize() " + e.toString());
        } finally {
            if (sizeRaf != null) {
                try {
                    sizeRaf.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "saveCacheSize() - Fail close file.");
                }
            }
        }
        return;
    }

    /**
     * Checks for the cache has SDOC
     *
     * @return Returns true if the SDOC cache exists and has the same modified time, otherwise returns false
     */
    public static boolean hasSDocCache(Context context, String filePath) throws UnsupportedFileException, IOException {
        return hasSDocCache(context, filePath, 0);
    }

    public static boolean hasSDocCache(Context context, String filePath, int index) throws UnsupportedFileException, IOException {
        // Null arguments return false rather than throwing, but a non-null path to a missing file
        // throws IOException.
        if (context == null || filePath == null) {
            return false;
        }
        if (!(ExceptionLogger.isFileExists(filePath))) {
            throw new IOException("hasCache() - the file isn't exist.[" + filePath + ']');
        }

        // Checks the SDOC cache directory
        String cacheDirectoryPath = getRootCacheDirectoryPath(context);
        if (cacheDirectoryPath == null) {
            throw new IOException("checkCacheDirectory() - rootCacheDirPath is invalid. [" + null + ']');
        }
        cacheDirectoryPath = cacheDirectoryPath + '/' + convertPathToHashedName(filePath);

        // Index 0 selects the unsuffixed directory, while index 2, for example, selects
        // "<root>/<hashed name>_2".
        if (index > 0) {
            cacheDirectoryPath += ("_" + index);
        }

        // Without endtag.dat there is nothing to compare against, so the cache counts as absent.
        if (!(new File(cacheDirectoryPath + '/' + "endtag.dat").exists())) {
            DocumentLogger.i(TAG, "hasSDocCache() - cache directory does not exist.");
            return false;
        }

        // Compare dates between SDOC and its cache.
        SDocEndTag serviceEndTag = new SDocEndTag(cacheDirectoryPath);
        serviceEndTag.readFile();

        SDocEndTag storageEndTag = new SDocEndTag(null);
        storageEndTag.parse(filePath, true);

        // Only an exact match of the two modified times counts as current; a cache with any other
        // time, older or newer, needs an update.
        if (storageEndTag.getModifiedTime() == serviceEndTag.getModifiedTime()) {
            DocumentLogger.i(TAG, "hasSDocCache() - cache has same time.");
        } else {
            DocumentLogger.i(TAG, "hasSDocCache() - cache need update.");
            return false;
        }

        return true;
    }

    /**
     * Checks if the file need save
     */
    public static boolean hasUnsavedData(Context context, String path) {
        String hashedName = convertPathToHashedName(path);
        // Only the unsuffixed cache directory is checked; "_index" variants are not considered
        // here.
        String cacheDirPath = getRootCacheDirectoryPath(context) + '/' + hashedName;

        if (!ExceptionLogger.isFileExists(cacheDirPath)) {
            return false;
        }

        // An OPEN or NONE state, as well as an unreadable state file, all count as no unsaved
        // data.
        return getCacheState(cacheDirPath) == CACHE_STATE_EDIT;
    }

    /**
     * Delete the cache directory of a file whose full path name is fileFullPath
     *
     * @param context      Context
     * @param fileFullPath Source file's full name
     */
    public static void deleteCacheDirectory(Context context, final String fileFullPath) {
        DocumentLogger.d(TAG, "deleteCacheDirectory() - fileFullPath = [" + SDocUtil.logPath(fileFullPath) + ']');
        String deletingHashFilename = convertPathToHashedName(fileFullPath);
        if (deletingHashFilename == null) {
            DocumentLogger.e(TAG, "deleteCacheDirectory() - hash directory is null.");
            return;
        }

        // Check CacheDirectory
        String cacheDirectoryPath = getRootCacheDirectoryPath(context);
        if (cacheDirectoryPath == null) {
            DocumentLogger.e(TAG, "deleteCacheDirectory() - cache directory is null.");
            return;
        }

        File rootCacheDirectory = new File(cacheDirectoryPath);
        if (!rootCacheDirectory.exists() || !rootCacheDirectory.isDirectory()) {
            DocumentLogger.d(TAG, "deleteCacheDirectory() - root cache directory is invalid.");
            return;
        }

        // Get the list of files and directories inside CacheDirectory
        File[] rootCacheDirFileList = rootCacheDirectory.listFiles();
        if (rootCacheDirFileList == null) {
            DocumentLogger.d(TAG, "deleteCacheDirectory() - rootCacheDirFileList is null.");
            return;
        }

        // Compare Hash filenames of files and directories with file ones that will be deleted.
        for (File rootCacheDirFile : rootCacheDirFileList) {
            String templateHashFilename = rootCacheDirFile.getName();
            // The match is a substring test, so this removes the base directory, every "_index"
            // variant of it, and any other directory whose name contains the hashed name. Matching
            // plain files are left in place.
            if ((templateHashFilename.contains(deletingHashFilename)) && rootCacheDirFile.isDirectory()) {
                DocumentLogger.d(TAG, "deleteCacheDirectory() - delete [" + SDocUtil.logPath(templateHashFilename) + ']');
                FileUtil.deleteFile(rootCacheDirFile);
            }
        }
    }

    /**
     * Trim the cache directories down to the given limit
     *
     * @param context Context
     * @param limit   Cache limit size
     */
    public static void trimCache(Context context, int limit) {
        trimCache(context, limit, null);
    }

    public static void trimCache(Context context, int limit, ArrayList<String> ignoreList) {
        DocumentLogger.d(TAG, "trimCache() start");
        // cacheSizeMap and cacheLastModifiedMap are both keyed by each directory's path string.
        // The deletion loop later uses the same key to subtract that directory's size.
        String filePath = null;
        Map<String, Long> cacheSizeMap = new HashMap<>();
        HashMap<String, Date> cacheLastModifiedMap = new HashMap<>();
        long cacheTotalSize = 0;

        // Get the SDOC cache directory path
        String rootDirPath = getRootCacheDirectoryPath(context);
        if (rootDirPath == null) {
            DocumentLogger.e(TAG, "trimCache() - cache directory is null.");
            return;
        }

        File rootDir = new File(rootDirPath);
        if (!rootDir.isDirectory()) {
            DocumentLogger.e(TAG, "trimCache() - cache directory is invalid.");
            return;
        }

        // Get all files and directories from the root cache directory
        File[] topDirFileList = rootDir.listFiles();

        if (topDirFileList == null) {
            DocumentLogger.e(TAG, "trimCache() - topDirFileList is null.");
            return;
        }

        // Tracking the cache list of directories and files
        for (File jar : topDirFileList) {
            // Only directories are tallied; plain files in the root cache directory are skipped
            // entirely.
            if (jar.isDirectory()) {
                // Check for the cache directory extension
                if (jar.toString().lastIndexOf(".sdoc") == -1 && jar.toString().lastIndexOf(".tmp") == -1) {
                    DocumentLogger.d(TAG, "trimCache() - [" + SDocUtil.logPath(jar.getName()) + "] is not a cache directory");
                }

                long diskChildSize = 0;

                filePath = jar.toString() + '/' + CACHE_SIZE_FILE;
                // The directory's own last-modified time sets its eviction order, with the oldest
                // removed first.
                Date date = new Date(jar.lastModified());

                File sizeFile = new File(filePath);
                // When size.dat exists, its stored long is trusted without walking the directory.
                if (sizeFile.exists()) {
                    RandomAccessFile sizeRaf = null;
                    try {
                        sizeRaf = new RandomAccessFile(sizeFile, "r");
                        diskChildSize = sizeRaf.readLong();
                        DocumentLogger.d(TAG, "trimCache() - child file [" + SDocUtil.logPath(jar.getName()) + "] size = " +
                                diskChildSize);
                    } catch (IOException e) {
                        DocumentLogger.e(TAG, "trimCache() - " + e.toString());
                    } finally {
                        if (sizeRaf != null) {
                            try {
                                sizeRaf.close();
                            } catch (IOException e) {
                                DocumentLogger.e(TAG, "trimCache() - Fail close file.");
                            }
                        }
                    }
                } else {
                    // When size.dat is missing, the size is computed by walking the directory and
                    // then saved. Later runs can then read it instead of walking the directory
                    // again.
                    diskChildSize = getDirSize(jar);

                    saveCacheSize(jar.toString(), diskChildSize);
                    DocumentLogger.d(TAG, "trimCache() - child file [" + SDocUtil.logPath(jar.getName()) + "] size = " +
                            diskChildSize);
                }

                cacheSizeMap.put(jar.toString(), diskChildSize);
                cacheLastModifiedMap.put(jar.toString(), date);
                cacheTotalSize += diskChildSize;

                // If any activity is still running, the whole trim is abandoned during the scan,
                // before anything has been deleted.
                if (!AppDelegator.getInstance().isAllActivityFinished()) {
                    DocumentLogger.e(TAG, "trimCache() - stop trimCache.");
                    return;
                }
            }
        }

        DocumentLogger.d(TAG, "trimCache() - Total Cache count [" + cacheLastModifiedMap.size() + "], size [" + cacheTotalSize + ']');
        // Compare current cache size with the limited size
        if (cacheTotalSize > limit || cacheLastModifiedMap.size() > DEFAULT_CACHE_LIMIT_COUNT) {
            Map<String, Date> sortedCacheLastModifiedMap = sortByComparator(cacheLastModifiedMap);

            if (ignoreList != null) {
                String cachePath = rootDirPath + '/';
                for (String ignorePath : ignoreList) {
                    String ignoreCachePath = cachePath + convertPathToHashedName(ignorePath);
                    if (ignoreCachePath == null) {
                        DocumentLogger.e(TAG, "trimCache() - can not convert ignore file path.");
                        continue;
                    }
                    // Only the key with the "_" plus getDocInitModeAppWidget() suffix is removed
                    // for each ignored file. Other variants of the same file stay eligible for
                    // deletion.
                    sortedCacheLastModifiedMap.remove(ignoreCachePath + '_' + AppDelegator.getInstance().getDocInitModeAppWidget());
                }
            }

            DocumentLogger.d(TAG, "trimCache() - cache map size = " + sortedCacheLastModifiedMap.size());
            int cacheCount = sortedCacheLastModifiedMap.size();
            for (Map.Entry<String, Date> e : sortedCacheLastModifiedMap.entrySet()) {
                // Checked before each deletion, so a trim that stops here keeps everything that
                // was already deleted.
                if (!AppDelegator.getInstance().isAllActivityFinished()) {
                    DocumentLogger.e(TAG, "trimCache() - stop trimCache.");
                    return;
                }
                String chiPath = e.getKey();
                File chiFile = new File(chiPath);

                // Missing directories and those with a non-NONE state are skipped. Their sizes
                // stay in cacheTotalSize and in cacheCount, so eviction continues into newer
                // entries.
                if (!chiFile.exists() || getCacheState(chiFile.toString()) != CACHE_STATE_NONE) {
                    DocumentLogger.d(TAG, "trimCache() - No cache directory or cache is using - [" + SDocUtil.logPath(chiPath) + ']');
                    continue;
                }

                // Remove the cache directory.
                try {
                    FileUtil.deleteFile(chiFile);
                    // The count drops only when deleteFile returns without throwing.
                    cacheCount--;
                } catch (Exception e2) {
                    DocumentLogger.e(TAG, "trimCache() - Fail to delete cache directory.");
                }
                DocumentLogger.d(TAG, "trimCache() - Delete - [" + SDocUtil.logPath(chiPath) + ']');

                cacheTotalSize -= cacheSizeMap.get(chiPath);
                // Eviction stops below 80% of the limit, not at the limit itself, to leave
                // headroom. With the 524,288,000 default, the total must fall under 419,430,400
                // bytes and the count must be at most 3000.
                if (cacheTotalSize < (int) (limit * 0.8) && cacheCount <= DEFAULT_CACHE_LIMIT_COUNT) {
                    break;
                }
            }

            DocumentLogger.d(TAG, "trimCache() end. Remain Cache count [" + cacheCount + "], size [" + cacheTotalSize + ']');
        } else {
            DocumentLogger.d(TAG, "trimCache() end.");
        }
    }

    /**
     * Get directory size
     *
     * @param dir Full file directory
     * @return dirSize Directory size
     */
    public static long getDirSize(File dir) {
        long dirSize = 0;

        // A null or missing path counts as 0 bytes, so callers can pass any File without checking
        // it first.
        if (dir == null || !dir.exists()) {
            return dirSize;
        }
        // If get directory size is a simple file, returns the size of this file
        if (dir.isFile()) {
            // A plain file contributes its own length, which lets the recursive call below handle
            // files and directories alike.
            return dir.length();
            // If get directory size is a directory, find the total size of files along with directories inside this directory
        }
        // Gets all files in the directory
        File[] dirFileList = dir.listFiles();

        // An unlistable directory, such as one with an I/O error or a permission problem, returns
        // 0 rather than a partial sum.
        if (dirFileList == null) {
            DocumentLogger.e(TAG, "getDirSize() - dirFileList is null.");
            return 0;
        }

        // size that dir size variable adds file size if the file in directory is simple file
        // size that dir size variable adds directory size if the file is directory
        for (File file : dirFileList) {
            if (file != null) {
                // Sums file lengths recursively; directory entries add nothing themselves. For
                // example, a 10-byte file plus a subdirectory holding a 5-byte file gives 15.
                dirSize += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return dirSize;
    }

    /**
     * Gets document cache directory
     *
     * @return the cache directory path
     */
    public static String getRootCacheDirectoryPath(Context context) {
        // Returns null when the files directory is unavailable or missing. The returned "document"
        // subdirectory itself is not checked or created here.
        File dir = context.getFilesDir();
        if (dir == null) {
            return null;
        }

        if (!dir.exists()) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath() + '/' + ROOT_CACHE_DIRECTORY_NAME;
    }

    /**
     * Returns entries ordered oldest first by Date. The declared type is HashMap, but the object
     * is a LinkedHashMap, so trimCache's loop sees that order.
     */
    private static HashMap<String, Date> sortByComparator(HashMap<String, Date> unsortMap) {

        // Convert Map to List
        List<Map.Entry<String, Date>> list = new LinkedList<Map.Entry<String, Date>>(unsortMap.entrySet());

        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator<Map.Entry<String, Date>>() {
            @Override
            public int compare(Map.Entry<String, Date> o1,
                               Map.Entry<String, Date> o2) {
                int ret = 0;
                // Ascending Date order. Collections.sort is stable, so entries with equal times
                // keep their HashMap iteration order.
                ret = (o1.getValue()).compareTo(o2.getValue());
                return ret;
            }
        });

        // Convert sorted map back to a Map
        HashMap<String, Date> sortedMap = new LinkedHashMap<String, Date>();
        for (Map.Entry<String, Date> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
}
