/*
 * Static file helpers: append one file to another, copy trees with optional lower-casing of target
 * paths, replace a file by renaming, delete trees, gather .log files into one text, and measure
 * free space on the data partition. Errors surface in different ways. concatFile and forceRenameTo
 * throw a declared IOException. The four-argument copyFile returns 0, -1 or -4. The two-argument
 * copyFile and deleteFile throw IOException through SneakyThrows without declaring it. getLogText
 * returns null. forceRenameTo calls deleteFile to clear its destination before renaming.
 */
package com.samsung.android.support.senl.document.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

import lombok.SneakyThrows;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Appends extra file into base file.
     *
     * @param baseFile  file to which the extra file is appended
     * @param extraFile file to be added to base file
     * @throws IOException if error occurred during work.
     */
    public static void concatFile(String baseFile, String extraFile) throws IOException {
        // Both paths are checked before anything is opened, so an inaccessible file is reported
        // with its path instead of a bare open error.
        if (!ExceptionLogger.isFileAccessible(baseFile)) {
            throw new IOException("concatFile() - Fail to load base file. [" +
                    baseFile + "]");
        }

        if (!ExceptionLogger.isFileAccessible(extraFile)) {
            throw new IOException("concatFile() - Fail to load extra file. [" +
                    extraFile + "]");
        }

        int data;
        RandomAccessFile base = new RandomAccessFile(baseFile, "rw");
        RandomAccessFile extra;
        // base is already open at this point, so it is closed before the failure is rethrown.
        try {
            extra = new RandomAccessFile(extraFile, "rw");
        } catch (IOException e) {
            base.close();
            throw e;
        }

        try {
            // Moving to the end makes the writes append instead of overwrite. For example, a
            // 100-byte base and a 20-byte extra give a 120-byte base.
            base.seek(base.length());
            // Copies one byte per read and write call until read returns -1 at end of file.
            while ((data = extra.read()) != -1) {
                base.write(data);
            }
        } finally {
            // close both
            base.close();
            extra.close();
        }
        return;
    }

    /**
     * Copies file from source to target.
     *
     * @param overwrite  if existing file should be overwritten
     * @param lowerCasePath <code>true</code> if a new path should be converted to lower case characters.
     * @return 0 if successful, -4 if there is no free space, otherwise -1.
     */
    public static int copyFile(File sourceFile, File targetFile, boolean overwrite,
            boolean lowerCasePath) {
        if (sourceFile.exists() == false) {
            return 0;
        }

        if (sourceFile.isDirectory()) {
            if (lowerCasePath) {
                // For example, "/Storage/Memo/A.TXT" becomes "/storage/memo/a.txt".
                File newDir = new File(targetFile.toString().toLowerCase());
                if (!newDir.exists()) {
                    if (!newDir.mkdirs()) {
                        return -1;
                    }
                }

                String[] children = sourceFile.list();
                if (children != null) {
                    for (String file : children) {
                        File srcFile = new File(sourceFile, file);
                        File dstFile = new File(newDir, file);
                        copyFile(srcFile, dstFile, overwrite, true);
                    }
                }
            } else {
                if (!targetFile.exists()) {
                    if (!targetFile.mkdirs()) {
                        return -1;
                    }
                }

                String[] children = sourceFile.list();
                if (children != null) {
                    for (String file : children) {
                        File srcFile = new File(sourceFile, file);
                        File dstFile = new File(targetFile, file);
                        copyFile(srcFile, dstFile, overwrite, false);
                    }
                }
            }
        } else {
            if (lowerCasePath) {
                File newFile = new File(targetFile.toString().toLowerCase());
                // When overwrite is false, an existing target is left untouched and the method
                // reports success.
                if (overwrite == false && newFile.exists()) {
                    return 0;
                }

                File dir = newFile.getParentFile();
                if (dir != null) {
                    File newDir = new File(dir.toString().toLowerCase());
                    if (!newDir.exists()) {
                        if (!newDir.mkdirs()) {
                            return -1;
                        }
                    }
                }

                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(sourceFile);
                    fos = new FileOutputStream(newFile);

                    // Copies in 1 KB chunks. FileInputStream.read returns -1 at end of file, which
                    // ends the loop.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // An ENOSPC in the exception message is mapped to -4; every other I/O error
                    // gives -1.
                    if (e.getMessage().contains("ENOSPC")) {
                        // no free space
                        return -4;
                    }
                    return -1;
                } finally {
                    // A return inside finally replaces any earlier result, so a failed close turns
                    // a 0 or -4 into -1.
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        return -1;
                    }
                }
            } else {
                // Same as the lower-case branch, but it uses targetFile and its parent exactly as
                // given.
                if (overwrite == false && targetFile.exists()) {
                    return 0;
                }

                File dir = targetFile.getParentFile();
                if (dir != null) {
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            return -1;
                        }
                    }
                }

                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(sourceFile);
                    fos = new FileOutputStream(targetFile);

                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    if (e.getMessage().contains("ENOSPC")) {
                        // no free space
                        return -4;
                    }
                    return -1;
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        return -1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Null arguments are logged and ignored without an exception, but a missing source throws. An
     * existing destination is deleted first, recursively if it is a directory, because
     * File.renameTo does not replace an existing target on every platform.
     */
    public static void forceRenameTo(String currentPath, String newPath) throws IOException {
        if (currentPath == null || newPath == null) {
            DocumentLogger.i(TAG, "forceRenameTo() - Invalid argument.");
            return;
        }

        File currentFile = new File(currentPath);
        if (!currentFile.exists()) {
            throw new IOException("forceRenameTo() - Fail to get current path File. [" +
                    currentPath + "]");
        }

        File newFile = new File(newPath);
        if (newFile.exists()) {
            // File.equals compares pathnames, not resolved files, so this skip applies only when
            // both strings name the same abstract path.
            if (currentFile.equals(newFile)) {
                return;
            }
            FileUtil.deleteFile(newFile);
        }
        boolean success = currentFile.renameTo(newFile);
        if (!success) {
            throw new IOException("forceRenameTo() - Cannot rename temp file [" +
                    SDocUtil.logPath(currentPath) + "] to [" + SDocUtil.logPath(newPath) + "]");
        }
    }

    /**
     * Reads every file in the log directory whose extension is "log", one after another in
     * listFiles order, which has no fixed sequence. Each line ends with "\n" and each file ends
     * with one more "\n". Returns null when the directory has no entries or when any file fails to
     * read, even if earlier files were read.
     */
    public static StringBuilder getLogText(Context context) {
        String logPath = DocumentLogger.getLogFilePath(context);
        File logDirectory = new File(logPath);
        File[] logFileList = logDirectory.listFiles();
        if (logFileList == null || logFileList.length <= 0) {
            DocumentLogger.d(TAG, "logText path is empty.");
            return null;
        }

        StringBuilder logText = new StringBuilder();
        for (File logFile : logFileList) {
            String filename = logFile.getName();
            // The extension is the text after the last dot, so "app.log" gives "log". A name with
            // no dot yields the whole name, so a file named "log" also matches.
            String ext = filename.substring(filename.lastIndexOf(".") + 1);
            if (ext.equals("log") && logFile.exists()) {
                BufferedReader bufReader = null;
                try {
                    bufReader = new BufferedReader(new FileReader(logFile));
                    String line;
                    while ((line = bufReader.readLine()) != null) {
                        logText.append(line);
                        logText.append("\n");
                    }
                    bufReader.close();
                } catch (IOException e) {
                    SepVersionLogger.logException("getLogText : ", e, TAG);
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return null;
                }
                // Adds a blank line after each file's text.
                logText.append("\n");
            }
        }

        return logText;
    }

    /**
     * Copies a single file to the destination file.
     */
    @SneakyThrows
    public static void copyFile(File sourceFile, File destFile) {
        if (!destFile.exists()) {
            if (!destFile.createNewFile()) {
                throw new IOException("Fail to create dest file. [" +
                        SDocUtil.logPath(destFile.getPath()) + "]");
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destFile);

            // Copies in 10 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[10240];
            int count = 0;
            while ((count = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e1) {
            DocumentLogger.e(TAG, "copyFile() - " + e1.toString());
            throw new IOException("Fail to copy [" + SDocUtil.logPath(sourceFile.getPath()) +
                    "] to [" + SDocUtil.logPath(destFile.getPath()) + "].");
        } finally {
            // These closes are not guarded, so an exception thrown by a close here replaces any
            // exception from the copy.
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    @SneakyThrows
    public static void deleteFile(File target) {
        if (target.isDirectory()) {
            File[] childFileList = target.listFiles();
            if (childFileList != null) {
                for (File childFile : childFileList) {
                    deleteFile(childFile);
                }
            }
        }
        if (!target.delete()) {
            throw new IOException("Fail to delete [" +
                    SDocUtil.logPath(target.getPath()) + "]");
        }
    }

    /**
     * Free bytes on the data partition available to apps, computed as availableBlocks * blockSize.
     * For example, 1000 blocks of 4096 bytes give 4,096,000 bytes.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return (availableBlocks * blockSize);
    }
}
