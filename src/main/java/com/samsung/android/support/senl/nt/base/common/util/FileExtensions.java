/*
 * Maps a blob name to files under the app's private "attach" directory, two folders deep, where
 * the folder names are the name's last two characters. For example, "ab12" lives in attach/1/2. It
 * looks up existing image and thumbnail files by trying suffixes in a fixed order, creates empty
 * target files, and deletes a name's files along with its folders. It also makes time-stamped file
 * names that are distinct per millisecond, picks an image extension from a URI or MIME type, and
 * joins the text of the log files.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileExtensions {
    private static final String TAG = "FileExtensions";
    public static final String DARK_MODE_PREFIX = "d_";

    public static final String LIST_POSTFIX = "_l";

    public static final String GRID_POSTFIX = "_g";

    /**
     * Blob extension
     */
    private static final String DEFAULT_BLOB_EXTENSION = ".jpg";
    private static final String THUMBNAIL_BLOB_EXTENSION_PNG = ".png";

    /**
     * Lock for getFileNameByTime; previousTimeMillis holds the last millisecond handed out under
     * it.
     */
    private static final Object mGetFileNameByTime = new Object();
    private static long previousTimeMillis;
    /**
     * Rebuilt on each getFileNameByTime call and only touched while holding mGetFileNameByTime.
     */
    private static SimpleDateFormat FILE_DATAFORMAT;

    /**
     * get a HW thumbnail file
     *
     * @param context context
     * @param fileName create file name
     * @return File return null if invalid file name
     */
    public static File getHWThumbnailFile(Context context, String fileName, String postfixStr) {
        // Null yields null; other names need at least two characters, or charAt throws.
        if (null == fileName) {
            return null;
        }

        int len = fileName.length();
        String path1 = String.valueOf(fileName.charAt(len - 2));
        String path2 = String.valueOf(fileName.charAt(len - 1));

        File folder = FileExtensions.getAttachFolder(context);
        String[] thumbnailBlobExtensions = new String[] {
                postfixStr + THUMBNAIL_BLOB_EXTENSION_PNG,
                THUMBNAIL_BLOB_EXTENSION_PNG,
                DEFAULT_BLOB_EXTENSION
        };
        boolean isFileExist = false;
        File file;
        file = new File(new File(folder, path1), path2);
        String thumbnailFileName = "";
        // Each candidate is tried as a child of the leaf folder; getParentFile steps back after a
        // miss, so the next candidate is again a sibling. The order is name+postfix.png, then
        // name.png, then name.jpg.
        for (String extension : thumbnailBlobExtensions) {
            thumbnailFileName = fileName + extension;
            file = new File(file, thumbnailFileName);
            if (file.exists()) {
                isFileExist = true;
                break;
            }
            file = file.getParentFile();
        }

        if (isFileExist) {
            return file;
        }

        // Tries the same three suffixes with the dark-mode prefix. If none exists, the final
        // step-back leaves file at the leaf folder, and that folder is what gets returned.
        for (String extension : thumbnailBlobExtensions) {
            thumbnailFileName = DARK_MODE_PREFIX + fileName + extension;
            file = new File(file, thumbnailFileName);
            if (file.exists()) {
                break;
            }
            file = file.getParentFile();
        }
        return file;
    }

    public static File getPrivateFile(Context context, String fileName) {
        // Empty or null names return null, and one-character names make charAt throw. The
        // candidates tried are name.jpg, name.png and the dark-prefixed name.png, in that order,
        // and the leaf folder is returned when none exists.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        int len = fileName.length();
        String path1 = String.valueOf(fileName.charAt(len - 2));
        String path2 = String.valueOf(fileName.charAt(len - 1));

        File folder = FileExtensions.getAttachFolder(context);
        String[] blobFileNames = new String[]{
                fileName + DEFAULT_BLOB_EXTENSION,
                fileName + THUMBNAIL_BLOB_EXTENSION_PNG,
                DARK_MODE_PREFIX + fileName + THUMBNAIL_BLOB_EXTENSION_PNG,
        };
        File file = new File(new File(folder, path1), path2);
        for (String blobFileName : blobFileNames) {
            file = new File(file, blobFileName);
            if (file.exists()) {
                break;
            }
            file = file.getParentFile();
        }
        return file;
    }

    /**
     * Only builds the path attach/x/y/mark+name+postfix.png and touches no files; a null name
     * gives null.
     */
    private static File createHWThumbnailFile(Context context, String fileName, String postfixStr, String addFileIdMark) {
        File file = null;
        if (null != fileName) {
            int len = fileName.length();
            String path1 = String.valueOf(fileName.charAt(len - 2));
            String path2 = String.valueOf(fileName.charAt(len - 1));
            String thumbName = addFileIdMark + fileName + postfixStr + THUMBNAIL_BLOB_EXTENSION_PNG;
            File folder = FileExtensions.getAttachFolder(context);

            file = new File(new File(new File(folder, path1), path2), thumbName);
            LoggerBase.d(TAG, "createHWThumbnailFile# " + LoggerBase.getEncode(file.getAbsolutePath()));
        }
        return file;
    }

    /**
     * Create HW thumbnail path
     *
     * @param fileName  file name
     * @param idPostfix id postfix string
     * @return file create result success : true / fail : false
     */
    public static boolean createHWThumbnailPath(Context context, String fileName, ArrayList<String> idPostfix, String addNameMark) {
        // Result reflects only the last postfix processed, so an empty list returns false. An
        // IOException ends the loop early, returns the result so far, and skips the failure log.
        boolean result = false;
        try {
            StringBuilder failureReport = new StringBuilder("createThumbnailPath() failed list : ");
            for (String postfix : idPostfix) {
                File file = createHWThumbnailFile(context, fileName, postfix, addNameMark);
                if (null != file) {
                    // mkdirs on the file path also creates its parent chain. Whatever then sits at
                    // the leaf, a fresh directory or an old file, is deleted so that createNewFile
                    // makes a new empty file; a leaf that already exists makes mkdirs fail and
                    // adds an entry to the report.
                    if (!file.mkdirs()) {
                        failureReport.append("mkdir:");
                        failureReport.append(fileName);
                        failureReport.append('/');
                    }
                    if (file.exists() && !file.delete()) {
                        failureReport.append("delete:");
                        failureReport.append(fileName);
                        failureReport.append('/');
                    }
                    File parentFile = file.getParentFile();
                    if ((null != parentFile) && !parentFile.mkdirs()) {
                        LoggerBase.i(TAG, "createHWThumbnailPath() mkdirs fail");
                    }
                    // create new file
                    result = (file.createNewFile());
                }
            }
            // Logged at warn level whenever the loop completes, even when the report holds only
            // its heading.
            LoggerBase.w(TAG, failureReport.toString());
        } catch (IOException e) {
            LoggerBase.e(TAG, "createHWThumbnailPath() uuid: " + fileName,e);
        }
        return result;
    }

    private static File createImageThumbnailFile(Context context, String fileName) {
        File file = null;
        if (null != fileName) {
            int len = fileName.length();
            String path1 = String.valueOf(fileName.charAt(len - 2));
            String path2 = String.valueOf(fileName.charAt(len - 1));
            String thumbName = fileName + DEFAULT_BLOB_EXTENSION;
            File folder = FileExtensions.getAttachFolder(context);
            file = new File(new File(new File(folder, path1), path2), thumbName);
            LoggerBase.d(TAG, "createImageThumbnailFile# " + file);
        }
        return file;
    }

    /**
     * Same prepare-and-create sequence as createHWThumbnailPath, for the single file
     * attach/x/y/name.jpg.
     */
    public static boolean createPrivateFile(Context context, String fileName) {
        boolean result = false;
        try {
            File file = createImageThumbnailFile(context, fileName);
            if (null != file) {
                if (!file.mkdirs()) {
                    LoggerBase.e(TAG, "createPrivateFile() failed mkdirs() : " + fileName);
                }
                if (file.exists() && !file.delete()) {
                    LoggerBase.e(TAG, "createPrivateFile() failed delete() : " + fileName);
                }
                File parentFile = file.getParentFile();
                if ((null != parentFile) && !parentFile.mkdirs()) {
                    LoggerBase.i(TAG, "createPrivateFile() mkdirs fail");
                }
                result = file.createNewFile();
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "createPrivateFile() uuid: " + fileName, e);
        }
        return result;
    }

    /**
     * Returns how many files deleteThumbnails removed; names that resolve to null are skipped.
     */
    public static long deletePrivateFiles(Context context, List<String> fileNameList) {
        StringBuilder failureReport = new StringBuilder("deletePrivateFiles, failed list : ");
        long result = 0;
        for (String item : fileNameList) {
            File file = FileExtensions.getPrivateFile(context, item);
            if (file == null) {
                continue;
            }

            result += deleteThumbnails(item, file);

            File parents = file.getParentFile();
            if (parents != null) {
                // File.delete removes a directory only when it is empty, so folders still shared
                // with other blobs stay in place and are listed in the failure report.
                if (!parents.delete()) {
                    failureReport.append("delete:");
                    failureReport.append(item);
                    failureReport.append('/');
                }

                File grandPa = parents.getParentFile();
                if (grandPa != null) {
                    if (!grandPa.delete()) {
                        failureReport.append("parent delete:");
                        failureReport.append(item);
                        failureReport.append('/');
                    }
                }
            }
        }
        LoggerBase.w(TAG, failureReport.toString());
        return result;
    }

    /**
     * For a regular file, deletes every entry in its folder whose name contains fileName. This
     * covers the postfix, dark-prefixed and marked variants, and also any other name holding it as
     * a substring. Otherwise it tries to delete the path itself. The count includes only
     * successful deletes.
     */
    private static long deleteThumbnails(String fileName, File file) {
        long result = 0;
        if (file == null) {
            return result;
        }

        if (file.isFile()) {
            File parent = file.getParentFile();
            if (parent == null) {
                return result;
            }

            File[] subFiles = parent.listFiles((dir, name) -> name.contains(fileName));

            if (subFiles != null) {
                for (File subFile : subFiles) {
                    if (subFile.delete()) {
                        result++;
                    }
                }
            }
        } else {
            if (file.delete()) {
                result++;
            }
        }
        return result;
    }

    /**
     * get ROOT path of attached files
     *
     * @param context Context
     * @return File Return null if context is null
     */
    public static File getAttachFolder(Context context) {
        // Context.getDir creates the directory when it does not exist; a null context yields null.
        File folder = null;
        if (null != context) {
            folder = context.getDir("attach", Context.MODE_PRIVATE);
        }
        return folder;
    }

    public static String getFileNameByTime(String filePrefix, String filePostfix) {
        synchronized (mGetFileNameByTime) {
            // Sleeps 1 ms at a time while the clock still reads the last used millisecond, so
            // consecutive calls under the lock get different values; an interrupt is logged and
            // the wait continues.
            while (previousTimeMillis == System.currentTimeMillis()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    LoggerBase.e(TAG, "getFileNameByTime, e : " + e.getMessage());
                }
            }
            previousTimeMillis = System.currentTimeMillis();

            // The pattern is picked on every call from filePrefix. Its trailing dot means filePostfix
            // is expected to be an extension without a dot.
            FILE_DATAFORMAT = TextUtils.isEmpty(filePrefix) ?
                    new SimpleDateFormat("yyMMdd_HHmmss_SSS.", Locale.ENGLISH) :
                    new SimpleDateFormat("_yyMMdd_HHmmss_SSS.", Locale.ENGLISH);

            String formattedDate = FILE_DATAFORMAT.format(new Date(previousTimeMillis));
            // Example: prefix "IMG" and postfix "jpg" produce "IMG" followed by the
            // "_yyMMdd_HHmmss_SSS." stamp and then "jpg"; an empty prefix drops the leading
            // underscore.
            return filePrefix + formattedDate + filePostfix;
        }
    }

    /**
     * @param context           context
     * @param fileName          file name
     * @param postfixThumbnail  post fix string
     * @return HWThumbnail file path
     */
    public static String getHWThumbnailFilePath(Context context, String fileName,
                                                       String postfixThumbnail) {
        // Null only when getHWThumbnailFile returns null; otherwise it may be the path of the leaf
        // folder when no thumbnail exists.
        File file = getHWThumbnailFile(context, fileName, postfixThumbnail);
        if (null == file) {
            return null;
        } else {
            return file.getAbsolutePath();
        }
    }

    public static String getImageExtension(Uri contentUri, String mimeType) {
        // Content URIs often have no extension in the string. The fallback is then "gif" when the
        // MIME type contains "gif" and "jpg" for anything else, so "image/png" yields "jpg".
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());
        if (TextUtils.isEmpty(fileExtension)) {
            if (mimeType != null) {
                fileExtension = mimeType.contains("gif") ? "gif" : "jpg";
            } else {
                fileExtension = "jpg";
            }
        }
        return fileExtension.toLowerCase();
    }

    public static StringBuilder getLogText(Context context) {
        // GetFiles
        List<File> files = LoggerBase.getLogFiles(context);
        if (files == null || files.isEmpty()) {
            LoggerBase.d(TAG, "logText path is empty.");
            return null;
        }

        StringBuilder psl = new StringBuilder();

        // GetText
        for (final File f : files) {
            String fileName = f.getName();
            // The text after the last dot must equal "log"; a name with no dot is compared whole.
            if ("log".equals(fileName.substring(fileName.lastIndexOf('.') + 1))) {
                if (f.exists()) {
                    try (FileInputStream fis = new FileInputStream(f);
                         InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
                         BufferedReader bufferedReader = new BufferedReader(isr)) {
                        String line;
                        // Each line is re-terminated with '\n', and a blank line separates
                        // consecutive files.
                        while ((line = bufferedReader.readLine()) != null) {
                            psl.append(line);
                            psl.append('\n');
                        }
                        psl.append('\n');
                    } catch (IOException e) {
                        LoggerBase.e(TAG, "getLogText : " + e);
                        // One failed read discards all text gathered so far and returns null, like
                        // a null or empty file list does.
                        return null;
                    }
                }
            }
        }
        return psl;
    }

    public static String getPrivateFilePath(Context context, String fileName) {
        // Returns null for an empty or null name; otherwise returns the found file's path, or the
        // leaf folder's path when no candidate exists.
        File file = getPrivateFile(context, fileName);
        if (null == file) {
            return null;
        } else {
            return file.getAbsolutePath();
        }
    }
}
