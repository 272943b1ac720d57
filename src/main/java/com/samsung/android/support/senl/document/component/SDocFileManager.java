package com.samsung.android.support.senl.document.component;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.exception.UnsupportedFileException;
import com.samsung.android.support.senl.document.util.FileUtil;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.document.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to handle attached file
 *
 *
 * <p>
 * Attached file data file structure.<br/>
 * int - format version<br/>
 * int - attached file data count<br/>
 * [<br/>
 * int - ID(n)<br/>
 * string - file name<br/>
 * long - CRC<br/>
 * int - refer count<br/>
 * ]<br/>
 * EOF<br/>
 *
 * <p>
 * File directory structure.
 * Cache/<br/>
 * - files<br/>
 * -- 0@filename(ex, testfile)<br/>
 */
public class SDocFileManager extends SDocComponent {
    private static final String TAG = "SDocFileManager";
    private static final boolean KH_DEBUG = true;

    private static final String DATA_FILE_NAME_FILE_INFO = "fileinfo.dat";
    private static final String FILE_DIR_PATH = "/files/";

    private static final int MAX_ID = Integer.MAX_VALUE;

    /**
     * Maps content CRC to file id, so identical content shares one stored file. bind and readFile
     * keep it in step with mIdInfoMap.
     */
    private HashMap<Long, Integer> mCrcIdMap = null;
    private HashMap<Integer, FileInfo> mIdInfoMap = null;
    private String mFilePath = null;
    private String mCacheDir = null; // /<cache dir>
    private String mFilesDir = null; // /<cache dir>/files/
    /**
     * Holds the paths of files with ref > 0. getAttachedFileList builds it lazily and writeFile
     * rebuilds it; bind and release do not refresh it.
     */
    private ArrayList<String> mAttachedFileList = null;

    /**
     * One stored file: its content CRC, its reference count, and its name without the "id@"
     * prefix.
     */
    public static class FileInfo {
        long crc;
        int ref;
        String name;

        private FileInfo() {}
    }

    public SDocFileManager(String cacheDir) {
        changeCacheDir(cacheDir);
        mFilePath = cacheDir + '/' + DATA_FILE_NAME_FILE_INFO;
        mCrcIdMap = new HashMap<>();
        mIdInfoMap = new HashMap<>();
    }

    private void printDebugLogger(String msg) {
        if (KH_DEBUG) {
            DocumentLogger.d(TAG, msg);
        }
    }

    /**
     * A null name counts as plain. Names with '/', the platform separator or NUL are rejected, so
     * "id@name" always stays directly inside the files directory.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
    }

    @Override
    public void changeCacheDir(String newPath) {
        if (null == newPath) {
            DocumentLogger.i(TAG, "changeCacheDir() - newPath is null");
            return;
        }

        mCacheDir = newPath;
        mFilesDir = newPath + FILE_DIR_PATH;
        mFilePath = newPath + '/' + DATA_FILE_NAME_FILE_INFO;

        File fileRepository = new File(mFilesDir);

        // mkdir creates only the last level, so the cache directory itself must already exist. A
        // failure is only logged.
        if (!fileRepository.exists()) {
            if (!fileRepository.mkdir()) {
                DocumentLogger.d(TAG, "changeCacheDir() - fail to make files directory. [" + SDocUtil.logPath(mFilesDir) + "]");
            }
        }
    }

    /**
     * Clears bind data.
     */
    public void clearBindData() {
        printDebugLogger("clearBindData() - count - [" + mIdInfoMap.size() + "]");
        mCrcIdMap.clear();
        mIdInfoMap.clear();
        // Marked changed so that the next write records an empty list.
        mIsChanged = true;
    }

    /**
     * 사용하지 않는 파일들을 삭제한다.
     * Checks the files repository and deletes the unused files.
     */
    public void close() {
        File fileRepository = new File(mFilesDir);
        if (!fileRepository.isDirectory()) {
            return;
        }

        File[] filesDirFileList = fileRepository.listFiles();
        if (filesDirFileList == null) {
            printDebugLogger("close() - filesDirFileList is null.");
            return;
        }

        for (File file : filesDirFileList) {
            String fileName = file.getName();

            /*
             * Attached file정보중에 파일 이름이 완전히 일치한다면 이미 사용하는 파일이므로 삭제되지 않게 한다.
             */
            int fileId;
            String filePath;
            try {
                // A name without '@' makes substring(0, -1) throw, and a non-numeric prefix makes
                // parseInt throw; both end in the catch.
                fileId = Integer.parseInt(fileName.substring(0, fileName.indexOf('@')));
                filePath = fileName.substring(fileName.indexOf('@') + 1, fileName.length());
            } catch (RuntimeException e) { // invalid file name.
                // A null filePath fails the name match, so unparsable names fall through to
                // deletion.
                fileId = -1;
                filePath = null;
                printDebugLogger("close() - Found untracking file. [" + SDocUtil.logPath(file.getPath()) + "]");
            }
            if (mIdInfoMap.containsKey(fileId) && mIdInfoMap.get(fileId).name.equals(filePath) && mIdInfoMap.get(fileId).ref > 0) {
                continue;
            }

            if (!file.delete()) {
                printDebugLogger("close() - Fail to delete untracking file. [" + SDocUtil.logPath(file.getPath()) + "]");
            }
        }
    }

    @Override
    public void readFile() throws UnsupportedFileException, IOException {
        DocumentLogger.d(TAG, "readFile() start");

        // Entries are parsed into local maps and swapped in only after the whole file is read, so
        // a failed read leaves the current maps intact.
        HashMap<Long, Integer> sCrcIdMap = new HashMap<>();
        HashMap<Integer, FileInfo> sIdInfoMap = new HashMap<>();

        RandomAccessFile rfile = new RandomAccessFile(mCacheDir + '/' + DATA_FILE_NAME_FILE_INFO, "r");

        try {
            // The last three bytes must read "EOF" before anything is parsed. A file shorter than
            // three bytes makes the seek offset negative and throws IOException.
            rfile.seek(rfile.length() - 3); // verify the data file by checking EOF string.
            StringBuilder eof = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                eof.append((char) rfile.readByte());
            }
            if (!eof.toString().equals("EOF")) {
                throw new IOException("Fail to load file info data file. It is invalid.");
            }

            rfile.seek(0); // go to begin of file

            // read file format version
            mCurrentFormatVersion = rfile.readInt();
            // Versions below 6 are rejected.
            if (mCurrentFormatVersion < 6) {
                throw new UnsupportedFileException("Unsupported format version[" + mCurrentFormatVersion + "]!!");
            }

            int attachedFileDataCount = rfile.readInt();
            for (int i = 0; i < attachedFileDataCount; i++) {
                FileInfo sFileInfo = new FileInfo();
                int id = rfile.readInt();
                sFileInfo.name = readString(rfile);
                // Rejecting names with path separators keeps getFilePath and close inside
                // mFilesDir.
                if (!isPlainFileName(sFileInfo.name)) {
                    throw new IOException("Fail to load file info data file. It has an invalid file name.");
                }
                sFileInfo.crc = rfile.readLong();
                sFileInfo.ref = rfile.readInt();
                // With duplicate CRCs the later id wins in mCrcIdMap, while both ids stay in
                // mIdInfoMap.
                sCrcIdMap.put(sFileInfo.crc, id);
                sIdInfoMap.put(id, sFileInfo);
            }

            mCrcIdMap.clear();
            mIdInfoMap.clear();
            mCrcIdMap = sCrcIdMap;
            mIdInfoMap = sIdInfoMap;
        } finally {
            rfile.close();
        }
        DocumentLogger.d(TAG, "readFile() end");
    }

    @Override
    public void writeFile() throws IOException {
        // Output goes to fileinfo.dat.bak, not the file readFile opens, and version 18 is always
        // written.
        DocumentLogger.d(TAG, "writeFile() start");
        // Rebuilt below from exactly the entries written, replacing any list cached by
        // getAttachedFileList.
        mAttachedFileList = new ArrayList<>();

		/*
         * 현재 데이터의 백업을 생성한다.
		 * Creates backup of the current data,
		 */
        // try to create backup
        RandomAccessFile rfile = new RandomAccessFile(mCacheDir + '/' + DATA_FILE_NAME_FILE_INFO + ".bak", "rw");

        try {
            // write file format version
            rfile.writeInt(18);

            // The count slot is written as 0 and patched after the loop, because entries with ref
            // 0 are skipped. For example, three entries with one released to 0 give a count of 2.
            long mark = rfile.getFilePointer();
            int count = 0;
            rfile.writeInt(count);

            for (Map.Entry<Integer, FileInfo> entry : mIdInfoMap.entrySet()) {
                int id = entry.getKey();
                FileInfo fileInfo = entry.getValue();
                // Entries at ref 0 are not written, so after a reload their ids are free for bind
                // to reuse.
                if (fileInfo.ref > 0) {
                    rfile.writeInt(id);
                    writeString(rfile, fileInfo.name);
                    rfile.writeLong(fileInfo.crc);
                    rfile.writeInt(fileInfo.ref);

                    String filePath = getFilePath(id);
                    mAttachedFileList.add(filePath);
                    count++;
                }
            }

            // write EOF data
            rfile.writeBytes("EOF");

            // write count
            rfile.seek(mark);
            // EOF is already at the end, so overwriting the 4-byte count in place leaves the file
            // length and trailer unchanged.
            rfile.writeInt(count);
        } finally {
            rfile.close();
        }
        DocumentLogger.d(TAG, "writeFile() end");
    }

    /**
     * Gets the attached files from the files repository as a list and returns it.
     *
     * @return The file list.
     */
    public ArrayList<String> getAttachedFileList() {
        printDebugLogger("getAttachedFileList() - start!");

        // Built only on the first call when no write has run yet. Later bind or release calls are
        // not reflected until writeFile.
        if (mAttachedFileList == null) {
            mAttachedFileList = new ArrayList<>();

            for (Map.Entry<Integer, FileInfo> entry : mIdInfoMap.entrySet()) {
                int id = entry.getKey();
                FileInfo fileInfo = entry.getValue();
                if (fileInfo.ref > 0) {
                    String filePath = getFilePath(id);
                    mAttachedFileList.add(filePath);
                    printDebugLogger("getAttachedFileList() - [" + filePath + "]");
                }
            }
        }

        return mAttachedFileList;
    }

    /**
     * Discards the attached files that were modified after a specific moment.
     *
     * @param refTime The reference time.
     */
    public void discard(long refTime) {
        // Only deletes files on disk; the entries and their ref counts stay in the maps. refTime
        // is compared with File.lastModified, in milliseconds since the epoch.
        for (Map.Entry<Integer, FileInfo> entry : mIdInfoMap.entrySet()) {
            int id = entry.getKey();
            FileInfo fileInfo = entry.getValue();
            String fileName = id + "@" + fileInfo.name;
            String path = mFilesDir + fileName;
            File file = new File(path);

            if (file.exists()) {
                if (file.lastModified() > refTime) {
                    if (!file.delete()) {
                        DocumentLogger.d(TAG, "discard() - fail to delete. [" + SDocUtil.logPath(fileName) + "]");
                    } else {
                        DocumentLogger.d(TAG, "discard() - [" + SDocUtil.logPath(fileName) + "] is deleted");
                    }
                }
            }
        }
    }

    /**
     * Gets the actual path that the file is located in.
     *
     * @param id The file's id.
     * @return The file's path.
     */
    public String getFilePath(int id) {
        printDebugLogger("getFilePath() - id = [" + id + "]");

        FileInfo fileInfo = mIdInfoMap.get(id);
        if (fileInfo == null) {
            DocumentLogger.e(TAG, "getFilePath() - id is not found. [" + id + "]");
            return null;
        }

        printDebugLogger("getFilePath() - path = [" + SDocUtil.logPath(mFilesDir + id + '@' + fileInfo.name) + "]");
        return mFilesDir + id + '@' + fileInfo.name;
    }

    /**
     * Stores the file to the files repository in the cache directory.
     *
     * @param filePath filePath that containing the path of source file.
     * @return The file id, a non-negative value. If failed, returns -1.
     * @throws IOException thrown when any I/O error occurs
     */
    public int bind(String filePath) throws IOException {
        printDebugLogger("bind1() - filePath = [" + filePath + "]");

        if (filePath == null) {
            DocumentLogger.e(TAG, "bind1() - filePath is null");
            return -1;
        }

        File srcFile = new File(filePath);

        if (!srcFile.exists()) {
            throw new IOException("bind1() - File not exist. [" + filePath + "]");
        }

        // Identity is the content CRC, so binding a second file with the same content only raises
        // the existing ref count and copies nothing.
        long crc = ZipUtil.getCRC(srcFile);
        printDebugLogger("bind1() - crc = [" + crc + "]");

        int id = -1;
        FileInfo fileInfo;

        if (!mCrcIdMap.containsKey(crc)) {
            // Get the new ID.
            for (int i = 0; i < MAX_ID; i++) {
                if (!mIdInfoMap.containsKey(i)) {
                    id = i;
                    break;
                }
            }

			/*
             * Copies the source file to the current files directory.
			 * Note: 파일을 ID@filename의 형식으로 복사한다.
			 */
            String srcFileName = srcFile.getName();
            int index = srcFileName.lastIndexOf('@');

            if (index != -1) {
                if (index < srcFileName.length() - 1) {
                    srcFileName = srcFileName.substring(index + 1, srcFileName.length());
                }
            }

            String fileName = id + "@" + srcFileName;
            File destFile = new File(mFilesDir + fileName);

            String srcParent = srcFile.getParent();
            String destParent = destFile.getParent();

            if ((srcParent == null) || (destParent == null)) {
                throw new IOException("bind1() - srcParent or destParent can not be null.");
            }

            // A matching parent directory (compared case-insensitively) means the source already
            // sits in the repository, so it is renamed in place. Otherwise it is copied and the
            // source is left where it was.
            if (srcParent.compareToIgnoreCase(destParent) == 0) {
                boolean result;
                result = srcFile.renameTo(destFile);

                if (!result) {
                    throw new IOException("bind1() - Fail to rename the file. [" + filePath + "]");
                } else {
                    printDebugLogger("bind1() - rename [" + SDocUtil.logPath(srcFile.getPath()) + "] -> [" + SDocUtil.logPath(destFile.getPath()) + "]");
                }
            } else {
                printDebugLogger("bind1() - copy to [" + SDocUtil.logPath(destFile.getAbsolutePath()) + "] start");
                FileUtil.copyFile(srcFile, destFile);
                printDebugLogger("bind1() - copy end ");
            }

            // The maps change only after the file is in place, so a failed rename throws without
            // registering an id.
            fileInfo = new FileInfo();
            fileInfo.crc = crc;
            fileInfo.ref = 1;
            fileInfo.name = srcFileName;
            mIdInfoMap.put(id, fileInfo);
            mCrcIdMap.put(crc, id);
            printDebugLogger("bind1() - ref = [" + fileInfo.ref + "]");
        } else {
            Integer existId = mCrcIdMap.get(crc);
            id = existId;
            fileInfo = mIdInfoMap.get(existId);
            fileInfo.ref++;
            mIdInfoMap.put(existId, fileInfo);
            printDebugLogger("bind1() - ref = [" + fileInfo.ref + "]");
        }

        printDebugLogger("bind1() - id = [" + id + "]");

        mIsChanged = true;
        printDebugLogger("bind1() end ");
        return id;
    }

    /**
     * Increases the refer count of a file already in the files repository.
     *
     * @param id The file's id.
     * @return The file id, a non-negative value. If failed, returns -1.
     */
    public int bind(int id) {
        printDebugLogger("bind2 - id = [" + id + "]");

        if (id < 0) {
            DocumentLogger.e(TAG, "bind2() - id is invalid. [" + id + "] < 0");
            return -1;
        }

        // Only an already tracked id can be bound; this never creates an entry.
        FileInfo fileInfo = mIdInfoMap.get(id);
        if (fileInfo != null) {
            fileInfo.ref++;

            printDebugLogger("bind2() - filePath = [" + fileInfo.name + "]");
            printDebugLogger("bind2() - crc = [" + fileInfo.crc + "]");
            printDebugLogger("bind2() - ref = [" + fileInfo.ref + "]");

            mIdInfoMap.put(id, fileInfo);
        } else {
            DocumentLogger.e(TAG, "bind2() - id is not found. [" + id + "]");
            return -1;
        }

        printDebugLogger("bind2() end ");

        mIsChanged = true;
        return id;
    }

    /**
     * Decreases the refer count of a specific file.
     *
     * @param filePath The file path.
     * @throws IOException thrown when any I/O error occurs
     */
    public void release(String filePath) throws IOException {
        printDebugLogger("release2() - filePath = [" + filePath + "]");

        if (filePath == null) {
            DocumentLogger.e(TAG, "release2() - filePath is null");
            return;
        }

        File srcFile = new File(filePath);

        if (!srcFile.exists()) {
            throw new IOException("release2() - File not exist. [" + filePath + "]");
        }

        long crc = ZipUtil.getCRC(srcFile);
        printDebugLogger("release2() - crc = [" + crc + "]");

        // Files are matched by content CRC, and an unknown CRC is ignored.
        if (!mCrcIdMap.containsKey(crc)) {
            return;
        } else {
            Integer id = mCrcIdMap.get(crc);
            FileInfo fileInfo = mIdInfoMap.get(id);
            if (fileInfo == null) {
                DocumentLogger.e(TAG, "release2() - id is not found. [" + id + "]");
                return;
            }

            if (filePath.contains(fileInfo.name)) {
                release(id);
            }
        }

        printDebugLogger("release2() end ");
    }

    /**
     * Decreases the refer count of a specific file.
     *
     * @param id The file id.
     */
    public void release(int id) {
        printDebugLogger("release() - id = [" + id + "]");

        FileInfo fileInfo = mIdInfoMap.get(id);
        if (fileInfo != null) {
            // ref never goes below 0. An entry at 0 stays in the maps until the next write drops
            // it, and close then deletes its file.
            if (fileInfo.ref > 0) {
                fileInfo.ref--;
                mIdInfoMap.put(id, fileInfo);
                printDebugLogger("release() - filePath = [" + fileInfo.name + "]");
                printDebugLogger("release() - crc = [" + fileInfo.crc + "]");
                printDebugLogger("release() - ref = [" + fileInfo.ref + "]");

                mIsChanged = true;
            }
        }

        printDebugLogger("release() end ");
    }

    /**
     * Gets the file path.
     *
     * @return The file path array.
     */
    @Override
    public String[] getFileNames() {
        return new String[]{mFilePath};
    }

    /**
     * 첨부 파일의 refer 카운트를 조절하는 함수들이 다른 커널 레이어에서 불리지만
     * 실제 refer 카운트가 0이 되었을때 해당 객체를 지우지 않는다.
     * Because, other kernel layers call functions that control attached files' refer count,
     * but when the real refer count becomes 0, those objects will not be deleted.
     *
     * @return The files repository path.
     */
    public String getRepositoryPath() {
        printDebugLogger("getRepositoryPath()");
        // Ends with '/', so callers append "id@name" directly.
        return mFilesDir;
    }
}
