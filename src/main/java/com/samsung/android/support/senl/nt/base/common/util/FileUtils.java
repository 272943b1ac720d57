/*
 * Static helpers for naming, finding, copying, zipping, sizing and deleting files, both on local
 * paths and through content Uris. Name helpers find a free name by testing candidate Files with
 * exists() and adding a counter or suffix. Copy helpers stream bytes through fixed-size buffers.
 * The Uri copy paths run through copyStream, which closes both streams it is given. Most methods
 * log a failure and return "", false, null, 0 or -1, while copyDirectory, copyFile(File, File),
 * forceRenameTo and zip can throw IOException. Every field is a static final constant, so the
 * class keeps no state between calls.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class FileUtils {
    /**
     * Computed once, when the class loads, from the public Downloads directory plus a subfolder
     * name.
     */
    public static final String CHROME_DEVICE_SAVE_AS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SamsungNotes";
    /**
     * Buffer size in bytes for the zip loop and for the copy loops in copyDirectory and
     * copyFile(File, File).
     */
    private static final int BUFFER_SIZE = 10240;
    /**
     * Used for both mkFile's char slices and writer buffer and copyStream's byte buffer.
     */
    private static final int DEFAULT_BUF_SIZE = 32768;
    private static final String TAG = "FileUtils";
    private static final String STR_USER_MODE = "[##### User mode]";
    /**
     * Any directory entry whose absolute path contains this text is deleted by findFileExcept
     * instead of being returned.
     */
    private static final String FIND_FILE_EXCEPT_EXCEPTIONAL_CASE = "null";
    public static final String DOWNLOAD_FOLDER_NAME = "download";

    /**
     * Never returns the given path itself, even when it is free; it starts at suffix _1. Example:
     * "/d/photo.jpg" with "/d/photo_1.jpg" present yields "/d/photo_2.jpg". The path needs a
     * separator and, after it, a dot; otherwise one of the substring calls throws
     * StringIndexOutOfBoundsException.
     */
    public static String generateUniqueFilePath(String filePath) {
        int lastDotIndex = filePath.lastIndexOf('.');
        // Takes the later of the two separator kinds, so both '/' and '\' paths split at the last
        // directory boundary.
        int lastSlashIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
        String directory = filePath.substring(0, lastSlashIndex);
        String fileName = filePath.substring(lastSlashIndex + 1, lastDotIndex);
        String fileExtension = filePath.substring(lastDotIndex + 1);

        int count = 1;
        File file;
        do {
            file = new File(directory, fileName + "_" + count++ + "." + fileExtension);
        } while (file.exists());

        return file.getAbsolutePath();
    }

    /**
     * Splits at the last dot, so "a.tar.gz" becomes name "a.tar" and extension "gz". A name
     * without a dot makes substring(0, -1) throw.
     */
    public static String generateUniqueFilePath(String directory, String fileName) {
        int lastDotIndex = fileName.lastIndexOf('.');
        String name = fileName.substring(0, lastDotIndex);
        String extension = fileName.substring(lastDotIndex + 1);
        return generateUniqueFilePath(directory, name, extension);
    }

    /**
     * Returns the plain name when it is free; otherwise it uses " (n)" suffixes. Example:
     * "doc.pdf" and "doc (1).pdf" both taken yields "doc (2).pdf".
     */
    public static String generateUniqueFilePath(String directory, String name, String extension) {
        File file = new File(directory, name + "." + extension);
        int count = 1;
        while (file.exists()) {
            file = new File(directory, name + " (" + count++ + ")." + extension);
        }
        return file.getAbsolutePath();
    }

    /**
     * A name from the current time that no file or zip file in directory has yet: index 0 gives
     * the plain time, "20261215_013000"; a taken name tries the next index, counting by step.
     */
    public static String getUniqueFilename(String directory, int step, int index) {
        String base = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String name = index == 0 ? base : base + "_" + index;
        while (new File(directory, name).exists() || new File(directory, name + ".zip").exists()) {
            // Each retry moves by step from the previous index. Example: index 2, step 2, with
            // base_2 taken, tries base_4 next.
            index += step;
            name = base + "_" + index;
        }
        return name;
    }

    /**
     * Suffixes build on the previous attempt rather than replacing it. Example: "notes" and
     * "notes_1" both exist, so the next candidate is "notes_1_2", because finalFileName keeps the
     * earlier "_1".
     */
    public static String generateUniqueFilePathNoExtension(String directory, String fileName) {
        File file = new File(directory, fileName);
        int count = 1;
        String finalFileName = fileName;
        while (file.exists()) {
            finalFileName = finalFileName + "_" + count++;
            file = new File(directory, finalFileName);
        }
        return file.getAbsolutePath();
    }

    /**
     * Takes the last '/' segment and cuts it at the last dot. The index > 0 test keeps names that
     * start with a dot, such as ".nomedia", whole. A null path raises NullPointerException inside
     * the try, so the method returns "".
     */
    public static String extractFileName(String filePath) {
        LoggerBase.d(TAG, "extractFileName filePath : " + LoggerBase.getEncode(filePath));
        try {
            String[] fileArr = filePath.split("/");
            String fileName = fileArr[fileArr.length - 1];
            int index = fileName.lastIndexOf('.');
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }
            return fileName;

        } catch (Exception e) {
            LoggerBase.e(TAG, "extractFileName : " + e.getMessage());
            return "";
        }
    }

    /**
     * Keeps the extension. split drops trailing empty strings, so "a/b/" gives "b". A path of "/"
     * gives an empty array, and the index of -1 throws into the catch, which returns "", as null
     * input also does.
     */
    public static String extractFile(@Nullable String filePath) {
        LoggerBase.d(TAG, "extractFile filePath : " + LoggerBase.getEncode(filePath));
        try {
            String[] fileArr = filePath.split("/");
            return fileArr[fileArr.length - 1];

        } catch (Exception e) {
            LoggerBase.e(TAG, "extractFile : " + e.getMessage());
            return "";
        }
    }

    /**
     * Falls back to a fixed literal path when the context reports no cache directory.
     */
    public static String getCacheDirPath(Context context) {
        File path = context.getCacheDir();
        if (path != null) {
            return path.getAbsolutePath();
        } else {
            return "/data/user/0/com.samsung.android.app.notes/cache";
        }
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which is caught, so the
     * result is false.
     */
    public static boolean exists(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                LoggerBase.i(TAG, "exists : " + LoggerBase.getEncode(filePath));
                return true;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "exists : " + e.getMessage());
        }
        return false;
    }

    /**
     * A failed rename is only logged, so a caller that needs the outcome has to check the
     * destination itself.
     */
    public static void moveFile(String fromPath, String toPath) {
        try {
            File fromFile = new File(fromPath);
            File toFile = new File(toPath);
            if (!fromFile.renameTo(toFile)) {
                LoggerBase.w(TAG, "moveFile(), fail to rename");
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "moveFile : " + e.getMessage());
        }
    }

    /**
     * Scans only the direct children of fileDir and deletes the ones whose getPath() equals
     * filePath exactly. The child paths are built from the fileDir string as given, so filePath
     * must spell the directory the same way. Deletion goes through deleteFile(String), which
     * removes a single entry and so cannot remove a non-empty directory.
     */
    public static void deleteFile(String fileDir, String filePath) {
        LoggerBase.i(TAG, "deleteFile dir/filePath " + LoggerBase.getEncode(fileDir) + "/" + LoggerBase.getEncode(filePath));
        try {
            File dir = new File(fileDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }

                for (File file : files) {
                    if (file.getPath().equals(filePath)) {
                        deleteFile(file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "deleteFile " + e.getMessage());
        }
    }

    /**
     * Unlike the String overloads, this removes a directory together with its contents. A failed
     * delete surfaces as IOException, thrown from deleteDirRecursive.
     */
    public static boolean deleteFile(File file) throws IOException {
        if (file != null && file.exists()) {
            return deleteDirRecursive(file);
        }
        return false;
    }

    /**
     * Logging is on by default.
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(filePath, true);
    }

    /**
     * File.delete removes only files and empty directories. A missing path is logged at info level
     * and gives false.
     */
    public static boolean deleteFile(String filePath, boolean log) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (log) {
                    LoggerBase.d(TAG, "deleteFile delete " + LoggerBase.getEncode(file.getAbsolutePath()));
                }
                return file.delete();
            } else {
                LoggerBase.i(TAG, "deleteFile# file is empty or not exists " + LoggerBase.getEncode(filePath));
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "deleteFile " + e.getMessage());
        }
        return false;
    }

    /**
     * For diagnostics only: it logs the absolute paths of direct children that contain keyword,
     * joined with ", ".
     */
    public static void printDirectory(String filePath, String keyword) {
        try {
            StringBuilder filePaths = new StringBuilder();
            File dirFile = new File(filePath);
            File[] listFiles = dirFile.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    String path = file.getAbsolutePath();
                    if (path.contains(keyword)) {
                        filePaths.append(path).append(", ");
                    }
                }
                LoggerBase.i(TAG, "printDirectory : " + filePaths);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "printDirectory : " + e.getMessage());
        }
    }

    /**
     * Returns the first child whose name contains keyword. File.listFiles gives no order, so with
     * several matches the one picked can vary. The result is dir concatenated with the name and no
     * separator added, so dir must already end with one. Returns "" when nothing matches.
     */
    public static String findFile(String dir, String keyword) {
        try {
            File dirFile = new File(dir);
            File[] dirFiles = dirFile.listFiles();
            if (dirFiles != null) {
                for (int i = 0, size = dirFiles.length; i < size; i++) {
                    File file = dirFiles[i];
                    String prefixName = file.getName();
                    if (prefixName.contains(keyword)) {
                        LoggerBase.i(TAG, "findFile [" + i + "] : found " + LoggerBase.getEncode(prefixName));
                        return dir + prefixName;
                    }
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "findFile : " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns the first child whose absolute path differs from filePath, so filePath must be
     * absolute to be excluded. Children whose path contains the exceptional-case text are deleted
     * during the scan and skipped. Returns "" when there are no other entries.
     */
    public static String findFileExcept(String fileDir, String filePath) {
        LoggerBase.d(TAG, "findFileExcept, directory/filePath : " + LoggerBase.getEncode(fileDir) + " / [" + LoggerBase.getEncode(filePath) + "]");
        try {
            File dirFile = new File(fileDir);
            File[] dirFiles = dirFile.listFiles();
            if (dirFiles != null) {
                for (int i = 0, size = dirFiles.length; i < size; i++) {
                    File file = dirFiles[i];
                    String path = file.getAbsolutePath();
                    if (path.contains(FIND_FILE_EXCEPT_EXCEPTIONAL_CASE)) {
                        deleteFile(path); // exceptional case
                    } else if (!path.equals(filePath)) {
                        LoggerBase.i(TAG, "findFileExcept [" + i + "] : found " + LoggerBase.getEncode(path));
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "findFileExcept : " + e.getMessage());
        }
        return "";
    }

    public static long getFileSize(Context context, Uri uri) {
        if (uri.toString().startsWith("file://") && uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                return file.length();
            }
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "getFileSize# fail to query file size ", e);
        }
        return -1;
    }

    /**
     * Null and "" both give false without touching the filesystem.
     */
    public static boolean isFileExists(String fullPath) {
        return !TextUtils.isEmpty(fullPath) && new File(fullPath).exists();
    }

    /**
     * Returns true when the directory already exists or mkdirs created it, missing parents
     * included.
     */
    public static boolean makeDirectory(String path) {
        try {
            File directory = new File(path);
            if (!directory.exists()) {
                LoggerBase.d(TAG, "makeDirectory(), a directory is not existed, make it");
                if (!directory.mkdirs()) {
                    LoggerBase.e(TAG, "makeDirectory(), fail to make a directory");
                    return false;
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "makeDirectory : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Overwrites: an existing destination, even a whole directory tree, is deleted before the
     * rename. Null arguments are only logged and return quietly. A missing source, or a failed
     * rename, throws.
     */
    public static void forceRenameTo(String from, String to) throws IOException {
        if (from != null && to != null) {
            File current = new File(from);
            if (!current.exists()) {
                throw new IOException("forceRenameTo() - Fail to get current path File. [" + logPath(from) + "]");
            }

            File afterRename = new File(to);
            if (afterRename.exists()) {
                // File.equals compares path strings, so the same path given twice returns here;
                // without this check the source itself would be deleted. Paths written differently
                // for one file are not caught by it.
                if (current.equals(afterRename)) {
                    return;
                }

                deleteFile(afterRename);
            }

            if (!current.renameTo(afterRename)) {
                throw new IOException("forceRenameTo() - Cannot rename temp file [" + logPath(from) + "] to [" + logPath(to) + "]");
            }

        } else {
            LoggerBase.i(TAG, "forceRenameTo() - Invalid argument.");
        }
    }

    /**
     * File.getName does the splitting. A dot at index 0 is kept, so ".config" stays ".config" even
     * without its extension. Null or empty input gives "".
     */
    public static String getFileName(String filePath, boolean isWithoutExtension) {
        String fileName = "";
        if (!TextUtils.isEmpty(filePath)) {
            fileName = new File(filePath).getName();
            if (!TextUtils.isEmpty(fileName) && isWithoutExtension) {
                int lastDotIndex = fileName.lastIndexOf(".");
                if (lastDotIndex > 0) {
                    fileName = fileName.substring(0, lastDotIndex);
                }
            }
        }
        return fileName;
    }

    /**
     * There is no null check. split drops trailing empty strings, so "a/b/" gives "b", and ""
     * gives "".
     */
    public static String getFileNameFromFilePath(@NonNull String path) {
        String[] splits = path.split("/");
        return splits[splits.length - 1];
    }

    /**
     * Returns "" when the name has no dot or nothing follows the last index found; otherwise it
     * returns the text after that index. A null name throws NullPointerException.
     */
    public static String getFileExt(String name) {
        if (!name.contains(".")) {
            return "";
        }

        int dot = name.lastIndexOf(46);
        int begin = dot + 1;
        int end = name.length();
        if (begin == name.length()) {
            return "";
        } else {
            String strRet = name.substring(begin, end);
            return strRet;
        }
    }

    /**
     * Reads the file into memory and then deletes it. A delete failure is only logged, and the
     * bytes are still returned. A missing file, a read returning -1 or an IOException gives null.
     * A zero-length file gives an empty array, since read on an empty buffer returns 0.
     */
    public static byte[] readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            LoggerBase.i(TAG, "readFile# file is empty or not exists " + LoggerBase.getEncode(filePath));
            return null;
        }

        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // The length is narrowed to int, so the array holds the whole file only for sizes up
            // to Integer.MAX_VALUE.
            int size = (int) file.length();
            buffer = new byte[size];
            if (fis.read(buffer) < 0) {
                return null;
            }
            if (!file.delete()) {
                LoggerBase.i(TAG, "readFile# file delete fail");
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "readFile# ", e);
            return null;
        }
        return buffer;
    }

    /**
     * The source must exist as a file or directory, and ".zip" is appended when the target lacks
     * it, matched case-insensitively. If the parent folder cannot be created the method logs and
     * returns without throwing. Entry names are relative to the source's parent. Example: zipping
     * "/x/notes" writes entries such as "notes/a.txt".
     */
    public static void zip(String sourcePath, String zipPath) throws IOException {
        File file = new File(sourcePath);
        if (!file.isFile() && !file.isDirectory()) {
            throw new IOException("zip# File not found");
        }

        // verify compressed file extension
        int extIndex = zipPath.lastIndexOf(".");
        if (!(extIndex >= 0 && zipPath.substring(extIndex).equalsIgnoreCase(".zip"))) {
            zipPath = zipPath.concat(".zip");
        }

        // mkdirs
        File destDir = new File(zipPath);
        File parentFile = destDir.getParentFile();

        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            LoggerBase.e(TAG, "zip# parentFile mkdirs failed");
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(zipPath);
             BufferedOutputStream bos = new BufferedOutputStream(fos);
             ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.setMethod(ZipOutputStream.DEFLATED);
            // Uses the fastest deflate level, which trades archive size for speed.
            zos.setLevel(Deflater.BEST_SPEED);
            // Everything before the last '/' of the source. A source path with no '/' makes
            // substring(0, -1) throw.
            String basePath = sourcePath.substring(0, sourcePath.lastIndexOf('/'));
            zipEntry(file, basePath, zos);
            zos.finish();
        }
    }

    /**
     * Only regular files become entries, so empty directories do not appear in the archive. Each
     * entry name is the file path with basePath and one separator cut off, and each entry is
     * closed before the next one starts.
     */
    private static void zipEntry(File file, String basePath, ZipOutputStream zos) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    zipEntry(f, basePath, zos);
                }
            }
        } else {
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
                String entryName = file.getPath().substring(basePath.length() + 1);
                ZipEntry entry = new ZipEntry(entryName);
                zos.putNextEntry(entry);

                int count;
                byte[] data = new byte[BUFFER_SIZE];
                while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                zos.closeEntry();
            }
        }
    }

    /**
     * Recurses through the tree, creating destination folders as it goes. Only a failed folder
     * creation throws. Open, read and write errors on single files, FileNotFoundException
     * included, are logged and swallowed, so the copy goes on with the remaining files.
     */
    public static void copyDirectory(File fromFolder, File toFolder) throws IOException {
        if (fromFolder.isDirectory()) {
            if (!toFolder.exists() && !toFolder.mkdirs()) {
                throw new IOException("Error dir create dir " + toFolder.getAbsolutePath());
            }

            String[] children = fromFolder.list();
            if (children == null) {
                return;
            }

            for (String child : children) {
                copyDirectory(new File(fromFolder, child), new File(toFolder, child));
            }

        } else {
            File parent = toFolder.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Error create dir " + parent.getAbsolutePath());
            }

            try (InputStream in = new FileInputStream(fromFolder);
                 OutputStream out = new FileOutputStream(toFolder)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, "copyDirectory - failed to read the file" + e.getMessage());
            }
        }
    }

    // Copies only the files whose names are in fileNames, keeping the folder structure.
    public static void copyDirectory(List<String> fileNames, File fromFolder, File toFolder) throws IOException {
        // Every folder of the source tree is created at the destination, even one where no file
        // matches.
        if (fromFolder.isDirectory()) {
            if (!toFolder.exists() && !toFolder.mkdirs()) {
                throw new IOException("Error dir create dir " + toFolder.getAbsolutePath());
            }

            String[] children = fromFolder.list();
            if (children == null) {
                return;
            }

            for (String child : children) {
                copyDirectory(fileNames, new File(fromFolder, child), new File(toFolder, child));
            }

        } else {
            // The parent is created before the name test, so even a file that is then skipped can
            // leave an empty folder behind.
            File parent = toFolder.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Error create dir " + parent.getAbsolutePath());
            }

            // Matching is by bare file name alone, so files with the same name in different
            // subfolders are all copied.
            if (fileNames.contains(extractFile(fromFolder.getAbsolutePath()))) {
                LoggerBase.e(TAG, "copyDirectory - copy");
                try (InputStream in = new FileInputStream(fromFolder);
                     OutputStream out = new FileOutputStream(toFolder)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyDirectory - failed to read the file" + e.getMessage());
                }
            }
        }
    }

    /**
     * A missing destination is created first. createNewFile does not create parents, so the
     * destination folder must already exist. Any copy failure is rethrown as an IOException that
     * carries only the masked paths, and the original exception is only logged.
     */
    public static void copyFile(File srcFile, File dstFile) throws IOException {
        if (!dstFile.exists() && !dstFile.createNewFile()) {
            throw new IOException("Fail to create dest file. [" + logPath(dstFile.getPath()) + "]");
        }

        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "copyFile() - " + e);
            throw new IOException("Fail to copy [" + logPath(srcFile.getPath()) + "] to [" + logPath(dstFile.getPath()) + "].");
        }
    }

    // Returns 0 on success or skip, -1 on failure and -4 when the device has no space left.
    public static int copyFile(File srcFile, File dstFile, boolean overwrite, boolean toLowerCase) {
        // A missing source counts as success and returns 0.
        if (!srcFile.exists()) {
            return 0;
        }

        if (srcFile.isDirectory()) {
            // Lowercases the whole destination path string, parent folders included, not just the
            // last name.
            File targetDir = toLowerCase ? new File(dstFile.toString().toLowerCase()) : dstFile;
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                return -1;
            }

            String[] children = srcFile.list();
            // Child failures do not stop the loop. result keeps the last nonzero code, so a -4
            // from one child is replaced by a later child's -1.
            int result = 0;
            if (children != null) {
                for (String child : children) {
                    int ret = copyFile(new File(srcFile, child), new File(targetDir, child), overwrite, toLowerCase);
                    if (ret != 0) {
                        result = ret;
                    }
                }
            }
            return result;
        }

        File targetFile = toLowerCase ? new File(dstFile.toString().toLowerCase()) : dstFile;
        // Without overwrite, an existing target is left alone and reported as success.
        if (!overwrite && targetFile.exists()) {
            return 0;
        }

        File parent = targetFile.getParentFile();
        if (parent != null) {
            File parentDir = toLowerCase ? new File(parent.toString().toLowerCase()) : parent;
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                return -1;
            }
        }

        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return 0;
        } catch (IOException e) {
            // Running out of space is recognised only by the ENOSPC text in the exception message.
            // A null message, or any other IOException, falls through to -1.
            if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                return -4;
            }
        }
        return -1;
    }

    @SneakyThrows
    private static boolean deleteDirRecursive(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteDirRecursive(child);
                    }
                }
            }

            if (!file.delete()) {
                throw new IOException("Fail to delete [" + logPath(file.getPath()) + "]");
            }

            return true;
        }
        return false;
    }

    @NonNull
    public static File createNewFile(@NonNull String filePath) {
        File newFile = new File(filePath);

        File parentFile = newFile.getParentFile();
        if (null != parentFile && !parentFile.exists()) {
            if (parentFile.mkdir()) {
                LoggerBase.i(TAG, "createNewFile, Created directory " + LoggerBase.getEncode(parentFile.getAbsolutePath()));
            }
        }

        String filename = FileUtils.extractFileName(filePath);
        for (int count = 1; newFile.exists() && count < Integer.MAX_VALUE; count++) {
            newFile = new File(parentFile, filename + " (" + count + ")");
        }
        LoggerBase.i(TAG, "createNewFile, Created file " + LoggerBase.getEncode(newFile.getAbsolutePath()));
        return newFile;
    }

    /**
     * Writes str as UTF-8, replacing any existing content, and returns false for a null file, a
     * null or empty string, or an IOException. Example: 70000 chars are written in slices of
     * 32768, 32768 and 2464.
     */
    public static boolean mkFile(File file, String str) {
        boolean success = false;
        if (file != null && !TextUtils.isEmpty(str)) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                 Writer writer = new BufferedWriter(outputStreamWriter, FileUtils.DEFAULT_BUF_SIZE)) {
                int pos = 0;
                int end = str.length();
                for (int offset = FileUtils.DEFAULT_BUF_SIZE; pos < end; pos += offset) {
                    writer.write(str, pos, Math.min(offset, end - pos));
                }
                success = true;
            } catch (IOException e) {
                LoggerBase.e(TAG, "mkFile", e);
            }
        }
        return success;
    }

    /**
     * Adds the directory's own File.length, which File leaves unspecified for directories, to the
     * lengths of all files found below it. When listFiles returns null, only that first value is
     * returned.
     */
    private static long getDirectorySize(File path) {
        long size = path.length();
        File[] files = path.listFiles();
        if (files == null) {
            return size;
        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirectorySize(file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Returns 0 for a null, empty or missing path. A directory is summed recursively, and a file
     * gives its own length.
     */
    public static long getStorageSize(String path) {
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        File file = new File(path);
        if (!file.exists()) {
            return size;
        }
        if (file.isDirectory()) {
            size = getDirectorySize(file);
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * Cuts at the last dot. With no dot, or an empty name, substring(0, -1) throws into the catch,
     * so the name is returned unchanged.
     */
    public static String getFileNameFromUriWithoutExt(Context context, Uri uri) {
        String fileName = getFileNameFromUri(context, uri);
        int lastIndexOfDot = fileName.lastIndexOf('.');
        try {
            fileName = fileName.substring(0, lastIndexOfDot);
        } catch (StringIndexOutOfBoundsException e) {
            // keep the src fileName
        }
        return fileName;
    }

    /**
     * copyStream closes the buffered pair itself on the normal path. The finally block is for
     * failures before that point, such as openInputStream throwing or the FileOutputStream not
     * opening. The result is false on any exception.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File file) {
        boolean result = false;
        InputStream finPutSteam = null;
        FileOutputStream foutputStream = null;
        OutputStream bufferedOutputStream = null;
        InputStream bufferedInputStream = null;
        try {
            finPutSteam = context.getContentResolver().openInputStream(uri);
            foutputStream = new FileOutputStream(file);
            bufferedInputStream = new BufferedInputStream(finPutSteam);
            bufferedOutputStream = new BufferedOutputStream(foutputStream);
            result = copyStream(bufferedInputStream, bufferedOutputStream);
        } catch (Exception e) {
            LoggerBase.e(TAG, "copyUriToFile" + e.getMessage());
        } finally {
            if (finPutSteam != null) {
                try {
                    finPutSteam.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyUriToFile, inputStream close exception");
                }
            }
            if (foutputStream != null) {
                try {
                    foutputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyUriToFile, outputStream close exception");
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyUriToFile, bInputStream close exception");
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyUriToFile, bOutputStream close exception");
                }
            }
        }
        // The file length is read after the copy, so the log shows how many bytes landed in the
        // destination.
        LoggerBase.d(TAG, "copyUriToFile result :" + result + ", srcUri : "
                + LoggerBase.getEncode(uri.getPath())
                + "), dstFile : " + LoggerBase.getEncode(file.getAbsolutePath()) + "("
                + file.length() + ")");
        return result;
    }

    /**
     * Closes dstOutputStream on every path, so the caller hands over ownership of the stream it
     * passes in.
     */
    private static boolean copyFileToStream(File srcFile, OutputStream dstOutputStream) {
        boolean result;
        BufferedInputStream bInputStream = null;
        try {
            bInputStream = new BufferedInputStream(new FileInputStream(srcFile));
            result = copyStream(bInputStream, dstOutputStream);
        } catch (Exception e) {
            LoggerBase.e(TAG, "copyFileToStream" + e.getMessage());
            result = false;
        } finally {
            if (bInputStream != null) {
                try {
                    bInputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "bInputStream close exception");
                }
            }
            if (dstOutputStream != null) {
                try {
                    dstOutputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "bOutputStream close exception");
                }
            }
        }
        LoggerBase.d(TAG, "copyFileToStream result :" + result + ", srcFile : "
                + LoggerBase.getEncode(srcFile.getAbsolutePath()) + "("
                + srcFile.length() + ")");
        return result;
    }

    /**
     * Copies until read returns -1 and closes both streams in every case, failure included.
     * Returns false if either stream is null or an exception occurs.
     */
    private static boolean copyStream(InputStream in, OutputStream out) {
        if (in != null && out != null) {
            boolean result = true;
            long reportStep = 32768;
            try {
                byte[] bytes = new byte[DEFAULT_BUF_SIZE];
                long totalBytes = 0;
                while (true) {
                    long reportBytes = totalBytes;
                    int bytesRead;
                    do {
                        bytesRead = in.read(bytes);
                        if (bytesRead == -1) {
                            return result;
                        }
                        out.write(bytes, 0, bytesRead);
                        totalBytes += bytesRead;
                    } while (totalBytes - reportBytes < reportStep);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "copyStream" + e.getMessage());
                result = false;
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyStream, out close exception");
                }
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "copyStream, in close exception");
                }
            }
            return result;
        } else {
            // When both streams are null, the message names "out".
            LoggerBase.e(TAG, String.format("copyStream Error : %s stream is null", (out == null) ? "out" : "in"));
            return false;
        }
    }

    /**
     * Asks the Documents provider to create a child of dir with the given MIME type. Returns null
     * when createDocument throws FileNotFoundException; any other exception propagates.
     */
    private static Uri createFile(Context context, Uri dir, String filename, String mimeType) {
        Uri result = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            result = DocumentsContract.createDocument(resolver, dir, mimeType, filename);
        } catch (FileNotFoundException e) {
            LoggerBase.e(TAG, "createFile" + e.getMessage());
        }
        String resultPath = (result != null) ? result.getPath() : "";
        LoggerBase.i(TAG, String.format("createFile : %s, Document Uri : %s, Created directory Uri : %s",
                LoggerBase.getEncode(filename), LoggerBase.getEncode(dir.getPath()), LoggerBase.getEncode(resultPath)));
        return result;
    }

    private static Uri createDirectory(Context context, Uri dir, String folderName) {
        return createFile(context, dir, folderName, DocumentsContract.Document.MIME_TYPE_DIR);
    }

    /**
     * Returns 1 when the copy succeeded and 0 otherwise, so copyFileToDirUri can add the results
     * up into a file count.
     */
    private static int copyFileToFileUri(@NonNull Context context, @NonNull File file, @NonNull Uri uri) {
        int count = 0;
        OutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(context.getContentResolver().openOutputStream(uri));
            if (copyFileToStream(file, bufferedOutputStream)) {
                count += 1;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "copyFileToFileUri" + e.getMessage());
        } finally {
            try {
                if (null != bufferedOutputStream) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, "copyFileToFileUri bufferedOutputStream close exception");
            }
        }
        return count;
    }

    /**
     * Mirrors a local file or tree under a Documents provider Uri and returns how many files were
     * copied. Created directories are not counted. Each directory becomes a document of
     * MIME_TYPE_DIR, and its children are copied into it recursively.
     */
    public static int copyFileToDirUri(@NonNull Context context, @NonNull File file, @NonNull Uri uri) {
        int count = 0;
        if (file.isDirectory()) {
            final Uri newDir = createDirectory(context, uri, file.getName());
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    count += FileUtils.copyFileToDirUri(context, child, newDir);
                }
            }
        } else {
            Uri newFile = createFile(context, uri, file.getName(), null);
            count += copyFileToFileUri(context, file, newFile);
        }

        return count;
    }

    public static String getExtensionFromUri(Context context, Uri uri) {
        return getExtensionFromUri(context, uri, true);
    }

    /**
     * Tries three sources in order: the file extension of the display name, then of the Uri's last
     * path segment, then, if useMimeType is true, the extension MimeTypeMap maps to the provider's
     * MIME type. That last lookup can return null. Without useMimeType the result falls back to
     * "".
     */
    public static String getExtensionFromUri(Context context, Uri uri, boolean useMimeType) {
        String finalFileName = getFileNameFromUri(context, uri);
        String extension = "";
        if (!TextUtils.isEmpty(finalFileName)) {
            extension = FileUtils.getFileExt(finalFileName);
            if (!TextUtils.isEmpty(extension)) {
                return extension;
            }
        }
        String lastPathSegment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment)) {
            extension = FileUtils.getFileExt(lastPathSegment);
            if (!TextUtils.isEmpty(extension)) {
                return extension;
            }
        }
        if (useMimeType) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            return extension;
        }
    }

    /**
     * A plain prefix test against the external storage root followed by "/Android/". A null path
     * gives false.
     */
    public static boolean isAndroidDir(String filePath) {
        String androidDir = Environment.getExternalStorageDirectory() + "/Android/";
        return null != filePath && filePath.startsWith(androidDir);
    }

    // Hides the real path in logs unless the device runs in eng mode.
    public static String logPath(String path) {
        if (DeviceInfo.isEngMode()) {
            return path;
        }
        return STR_USER_MODE;
    }

    /**
     * Creates one folder under the cache directory on first use. Returns null when the context or
     * its cache directory is null, or when mkdir fails.
     */
    public static String getDownloadDir(Context context) {
        if (context != null && context.getCacheDir() != null) {
            String downloadDirPath = context.getCacheDir().getPath() + File.separator + DOWNLOAD_FOLDER_NAME;
            File downloadDir = new File(downloadDirPath);
            if (!downloadDir.exists() && !downloadDir.mkdir()) {
                LoggerBase.e(TAG, "getDownloadDirPath# fail to mkdir");
                return null;
            }
            return downloadDir.getPath();
        } else {
            LoggerBase.w(TAG, "getDownloadDirPath#, context or getCacheDir is null");
            return null;
        }
    }

    public static String getDownloadDirWithFileSeparator(Context context) {
        // When getDownloadDir returns null, string concatenation gives the text "null" followed by
        // the separator, not null.
        return getDownloadDir(context) + File.separator;
    }

    /**
     * Unlike the Uri overload, which returns -1, this returns 0 for an empty path or for a file
     * that is missing or unreadable.
     */
    public static long getFileSize(String path) {
        long size = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                size = file.length();
            } else {
                LoggerBase.d(TAG, "getFileSize, failed to read docFile path: " + LoggerBase.getEncode(path));
            }
        }
        LoggerBase.d(TAG, "getFileSize, size: " + size);
        return size;
    }

    /**
     * The result keeps the dot: "x.png" gives ".png". A path with no dot makes substring(-1)
     * throw.
     */
    public static String extractFileExtension(String path) {
        int dotPos = path.lastIndexOf('.');
        return path.substring(dotPos);
    }

    /**
     * Collects files recursively. With isIgnoreHidden, names starting with "." are skipped, and so
     * is any folder holding a ".nomedia" file. extensions is compared with getFileExt output,
     * which has no dot, and the comparison is case-sensitive. exceptions is compared with the full
     * file name including its extension. A null or empty list applies no filter.
     */
    public static List<File> exploredFolder(File dir, List<String> extensions, List<String> exceptions, boolean isIgnoreHidden) {
        ArrayList<File> finalFileList = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File tempFile : files) {
                if (tempFile.isDirectory()) {
                    if (!isIgnoreHidden || (!tempFile.getName().startsWith(".")
                            && !(new File(tempFile, ".nomedia")).exists())) {
                        List<File> folderFileList = exploredFolder(tempFile, extensions, exceptions, isIgnoreHidden);
                        finalFileList.addAll(folderFileList);
                    }
                } else if (!isIgnoreHidden || !tempFile.getName().startsWith(".")) {
                    boolean bFilter = true;
                    if (extensions != null && extensions.size() > 0
                            && !extensions.contains(getFileExt(tempFile.getName()))) {
                        bFilter = false;
                    }
                    if (bFilter && exceptions != null && exceptions.size() > 0
                            && exceptions.contains(getFileName(tempFile.getName(), false))) {
                        bFilter = false;
                    }
                    if (bFilter) {
                        finalFileList.add(tempFile);
                    }
                }
            }
        }
        return finalFileList;
    }

    public static String getFileNameFromUri(Context context, Uri uri) {
        String fileName = "";
        String path = uri.getPath();
        // A Uri path ending in ".pdf" returns its last path segment without querying the provider.
        if (!TextUtils.isEmpty(path) && path.endsWith(".pdf")) {
            String[] pathSpilt = path.split(File.separator);
            return pathSpilt[pathSpilt.length - 1];
        }
        // Otherwise the provider's DISPLAY_NAME column is read. The result is "" when the query
        // fails, returns no rows or lacks that column.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (null != cursor && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    fileName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "getFileNameFromUri query ", e);
        }
        return fileName;
    }
}
