/*
 * Turns Uris from content providers, file paths and HTTP addresses into local file paths, copies
 * their bytes to a destination file, and reads image and video facts such as resolution, size and
 * thumbnails. Copying runs through the public saveUriToFile(Context, Uri, String, long): it
 * recreates the destination, then uses a direct channel copy when getFileFromUri finds a readable
 * local file, or else streams from the content resolver, the file system or an HTTP connection
 * opened on a worker thread. getPath tries several path lookups in a fixed priority order, and
 * getPathFromUri builds on it by copying content into the download directory when no usable path
 * comes back. Every member is static and the class holds no state between calls.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.spen.libsdl.SeCompatUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.SpenSdkCompat;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import kotlin.collections.unsigned.ThrowableLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UriFileUtils {
    private static final String TAG = "UriFileUtils";

    /**
     * URI_SUFFIX_EVERNOTE, URI_SUFFIX_ONENOTE, URI_SUFFIX_OPTICAL_READER and URI_SUFFIX_ASTRO are
     * matched with startsWith against the whole Uri string in getPdfFilepath, while
     * URI_CHROME_DOWNLOAD is matched with contains.
     */
    public static final String URI_DROPBOX = "content://com.dropbox";
    public static final String URI_SUFFIX_ONENOTE = "content://com.microsoft.office.onenote.provider/";
    public static final String URI_SUFFIX_EVERNOTE = "content://com.evernote";
    public static final String URI_COLUMN_EVERNOTE_FILENAME = "filename";
    public static final String URI_SUFFIX_OPTICAL_READER = "content://com.sec.android.app.ocr4.PDFContentProvider/";
    public static final String URI_SUFFIX_MESSAGE = "content://message/file";
    public static final String URI_SUFFIX_ASTRO = "content://com.metago.astro.filecontent/file";
    public static final String URI_CHROME_DOWNLOAD = "content://downloads/my_downloads/";
    /**
     * Compared with startsWith against the scheme, so both "http" and "https" Uris take the HTTP
     * branch of the private saveUriToFile.
     */
    public static final String WEB_URL_PREFIX = "http";

    /**
     * getPdfFilepath matches either fragment with contains, and a match makes it query the
     * MediaStore DATA column.
     */
    public static final String URI_PART_OF_MEDIA_EXTERNAL = "media/external/file";
    public static final String URI_PART_OF_MEDIA_EXTERNAL_PRIMARY = "media/external_primary/file";

    /**
     * The size-limited saveUriToFile returns NONE, FAIL or OVER_SIZE, and only NONE means the
     * destination holds a complete copy.
     */
    public static final int SAVE_URI_TO_FILE_ERR_TYPE_NONE = 0;
    public static final int SAVE_URI_TO_FILE_ERR_TYPE_FAIL = 1;
    public static final int SAVE_URI_TO_FILE_ERR_TYPE_OVER_SIZE = 2;
    public static final int SAVE_URI_TO_FILE_ERR_TYPE_OVER_STORAGE_SIZE = 3;
    /**
     * Compared against the Uri authority in getPathFromMyfilesFileProvider, the only place the
     * extra PATH_COLUMN is requested.
     */
    public static final String MY_FILES_PROVIDER = "com.sec.android.app.myfiles.FileProvider";

    private static final String GMS_FILE_PROVIDER = "com.google.android.gms.fileprovider";
    /**
     * Requested together with display name and size, but only this column is read from the result.
     */
    private static final String PATH_COLUMN = "_path";
    /**
     * Used for both width and height when a resolution cannot be found; getImageResolution also
     * treats a zero dimension as missing.
     */
    private static final int INVALID_IMAGE_RESOLUTION_SIZE = -1;

    /**
     * Get bitmap from uri.
     *
     * @param context The context
     * @param uri     The uri.
     * @return Bitmap from uri.
     */
    public static Bitmap getBitmap(@NonNull Context context, @Nullable Uri uri) {
        Bitmap bitmap = null;

        if (uri == null) {
            return null;
        }

        // inJustDecodeBounds false and inSampleSize 1 decode the full image at full resolution, so
        // memory use grows with the pixel count.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // try-with-resources closes the stream on every path; a null stream, a failed decode or a
        // logged exception all give a null result.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input != null) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } else {
                LoggerBase.d(TAG, "getBitmap can not open input stream.");
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("getBitmap "), TAG);
        }
        return bitmap;
    }

    /**
     * 입력된 Uri를 File 로 변환한다. 파일이 없으면 NULL을 반환한다.
     */
    private static File getFileFromUri(Context context, Uri uri) {
        // For content Uris only the MediaStore DATA path is tried; a file inside the app's own
        // data directory returns null, so the caller copies it through a stream instead of a
        // channel.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String filePath = getPathFromMediaStore(context, uri);
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            File file = new File(filePath);
            if (isInAppDataDir(context, file)) {
                return null;
            }
            return file.exists() ? file : null;
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File file = new File(path);
            if (file.exists()) {
                return file;
            }

            // URI를 스트링화 해서 "file://"를 제거함.
            file = new File(uri.toString().replace("file://", ""));
            return file.exists() ? file : null;
        }
        return null;
    }

    /**
     * Canonical paths resolve symlinks and ".." parts before the prefix test, so a path that only
     * climbs into the data directory still matches.
     */
    private static boolean isInAppDataDir(Context context, File file) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so that a sibling such as "/data/app2/x" does not match
            // the data directory "/data/app".
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // An unreadable path counts as inside, which makes getFileFromUri return null and
            // sends the copy down the stream route.
            return true;
        }
    }

    /**
     * The caller has already created dstFile; the size is checked before any byte is written, so
     * an oversized source leaves the empty destination and returns OVER_SIZE.
     */
    private static int saveUriToFileFromLocal(File srcFile, File dstFile, long maxSizeBytes) {
        if (srcFile.length() > maxSizeBytes) {
            return SAVE_URI_TO_FILE_ERR_TYPE_OVER_SIZE;
        }

        // If target source copy the file from local with channel.
        try (FileInputStream inputStream = new FileInputStream(srcFile);
             FileOutputStream outputStream = new FileOutputStream(dstFile)) {
            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();
            // Copies srcFile.length() bytes starting at position 0 through the file channels.
            inChannel.transferTo(0, srcFile.length(), outChannel);
            LoggerBase.i(TAG, "saveUriToFileFromLocal, success! "
                    + " dstFile:" + LoggerBase.getEncode(dstFile.getAbsolutePath())
                    + ", size:" + dstFile.length());
            return SAVE_URI_TO_FILE_ERR_TYPE_NONE;
        } catch (IOException e) {
            // A partly written destination is removed so that FAIL never leaves a truncated copy.
            deleteFile(dstFile, "saveUriToFileFromLocal. Delete the temp file.");
            return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
        }
    }

    /**
     * Picks the input by scheme: content goes through the resolver, file through
     * getInputStreamFromFileUri, and any scheme starting with "http" through an HTTP connection.
     */
    private static int saveUriToFile(Context context, Uri srcUri, File dstFile, long maxSizeBytes) {
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(srcUri.getScheme())) {
                input = context.getContentResolver().openInputStream(srcUri);
            } else if (ContentResolver.SCHEME_FILE.equals(srcUri.getScheme())) {
                input = getInputStreamFromFileUri(srcUri);
            } else if (srcUri.getScheme().startsWith(WEB_URL_PREFIX)) {
                urlConnection = connectURL(srcUri.toString());
                if (urlConnection != null) {
                    // Connect and read timeouts are 5000 ms each, and the wait for the stream is
                    // 5000 * 3 = 15000 ms, after which a TimeoutException reaches the outer catch.
                    input = getInputStreamFromHttpConn(urlConnection, 5000);
                }
            } else {
                LoggerBase.e(TAG, "no handle to get file scheme : " + srcUri.getScheme());
            }
            if (input == null) {
                LoggerBase.e(TAG, "saveUriToFile, can not open input stream.");
                return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
            }

            try (OutputStream output = new FileOutputStream(dstFile)) {
                int readBytes;
                long copyBytes = 0;
                byte[] bytes = new byte[8192];
                // The loop stops when read returns -1 at the end of the stream, or 0.
                while ((readBytes = input.read(bytes)) > 0) {
                    int length = Math.max(0, readBytes);
                    copyBytes += length;
                    // The total is checked before each write, e.g. with a limit of 10000 the first
                    // 8192-byte chunk is written, the second brings the total to 16384, and the
                    // file is deleted and OVER_SIZE returned.
                    if (copyBytes > maxSizeBytes) {
                        LoggerBase.e(TAG, "saveUriToFile, over size " + copyBytes + " / " + maxSizeBytes);
                        deleteFile(dstFile, "File downloading is stopped. Delete the temp file.");
                        return SAVE_URI_TO_FILE_ERR_TYPE_OVER_SIZE;
                    }
                    // Writes only the bytes filled by this read, since a short read leaves stale
                    // data in the tail of the buffer.
                    output.write(Arrays.copyOfRange(bytes, 0, length));
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, "saveUriToFile#OutputStream ", e);
                deleteFile(dstFile, "File downloading is stopped. Delete the temp file.");
                return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
            }
            LoggerBase.i(TAG, "saveUriToFile, success!" +
                    " srcUri:" + LoggerBase.getEncode(srcUri.getPath()) +
                    ", dstFile:" + LoggerBase.getEncode(dstFile.getAbsolutePath()) +
                    ", size:" + dstFile.length());
            return SAVE_URI_TO_FILE_ERR_TYPE_NONE;
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveUriToFile, ", e);
            deleteFile(dstFile, "File downloading is stopped. Delete the temp file.");
            return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionLogger.logException(e,
                            new StringBuilder("saveUriToFile, IOException Fail to close "), TAG);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 입력된 Uri로  dstPath에 파일을 저장한다.
     *
     * @param context The context
     * @param srcUri  The source uri
     * @param dstPath The path which is the output of the uri
     * @return Return int saved Error type.
     */
    public static int saveUriToFile(Context context, Uri srcUri, String dstPath, long maxSizeBytes) {
        // An existing destination is deleted and created anew, so createNewFile returning false
        // means the file could not be made.
        File dstFile = new File(dstPath);
        if (dstFile.exists()) {
            dstFile.delete();
        }

        try {
            if (!dstFile.createNewFile()) {
                LoggerBase.e(TAG, "saveUriToFile, can not create new file.");
                return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "saveUriToFile, ", e);
            return SAVE_URI_TO_FILE_ERR_TYPE_FAIL;
        }

        // A readable local source is copied by channel; otherwise, including null from
        // getFileFromUri, the stream route is used.
        File srcFile = getFileFromUri(context, srcUri);
        if (srcFile != null) {
            return saveUriToFileFromLocal(srcFile, dstFile, maxSizeBytes);
        }

        return saveUriToFile(context, srcUri, dstFile, maxSizeBytes);
    }

    public static boolean saveUriToFile(Context context, Uri srcUri, String dstPath) {
        LoggerBase.d(TAG, "saveUriToFile, uri: " + LoggerBase.getEncode(srcUri.toString()) + ", target: " + LoggerBase.getEncode(dstPath));
        // Only SAVE_URI_TO_FILE_ERR_TYPE_NONE maps to true; OVER_SIZE and FAIL both give false.
        int result = saveUriToFile(context, srcUri, dstPath, 999999999999999L);// maxSizeByte = 999 TB
        return result == SAVE_URI_TO_FILE_ERR_TYPE_NONE;
    }

    /**
     * Sets timeOut in milliseconds as both connect and read timeout, then opens the stream,
     * returning null on IOException; getInputStreamFromHttpConn calls it on a worker thread.
     */
    public static InputStream openHttpInputStream(int timeOut, HttpURLConnection urlConnection) {
        return getInputStreamFromHttpConnTimeout(urlConnection, timeOut);
    }


    /**
     * For example "scan" becomes "scan.pdf", "a.pdf" is returned unchanged, and null or "" is
     * returned as it is.
     */
    private static String addExtensionForPdf(String source) {
        if (!TextUtils.isEmpty(source) && !source.endsWith(".pdf")) {
            LoggerBase.i(TAG, "add pdf extension");
            return source.concat(".pdf");
        } else {
            return source;
        }
    }

    /**
     * The first non-empty lookup wins, so a MY_FILES_PROVIDER path overrides a MediaStore path; ""
     * is returned rather than null when nothing resolves.
     */
    public static String getPath(Context context, @Nullable Uri uri) {
        if (uri == null) {
            return "";
        }

        // top priority
        String path = getPathFromMyfilesFileProvider(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        if (isContentSecMedia(uri)) {
            return uri.toString();
        }

        path = getPathFromMediaStore(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        path = getPathFromGmsFileProvider(uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        return "";
    }

    /**
     * Returns "" unless the authority equals MY_FILES_PROVIDER; a missing column makes
     * getColumnIndex return -1, the resulting exception is logged, and "" is returned.
     */
    public static String getPathFromMyfilesFileProvider(Context context, Uri uri) {
        String filePath = "";
        if (uri == null || !MY_FILES_PROVIDER.equals(uri.getAuthority())) {
            return filePath;
        }

        String[] projection = {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                PATH_COLUMN
        };
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(PATH_COLUMN));
            }
        } catch (Exception e) {
            ThrowableLogger.logError(e, new StringBuilder("getPathFromMyfilesFileProvider "), TAG);
        }
        return filePath;
    }

    /**
     * Any authority that contains "media" anywhere qualifies for the DATA query; other
     * authorities, failures and empty cursors give "".
     */
    public static String getPathFromMediaStore(Context context, Uri uri) {
        String filePath = "";
        if (uri == null) {
            return filePath;
        }
        String authority = uri.getAuthority();
        if (authority != null && authority.contains("media")) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                ThrowableLogger.logError(e, new StringBuilder("getPathFromMediaStore, e: "), TAG);
            }
        }
        return filePath;
    }

    /**
     * Returns the path part of the Uri itself; no query is made and no file existence is checked.
     */
    public static String getPathFromGmsFileProvider(Uri uri) {
        if (uri == null || !GMS_FILE_PROVIDER.equals(uri.getAuthority())) {
            return "";
        }
        return uri.getPath();
    }

    /**
     * Content Uris resolve through getPath, file Uris through getPath of the Uri, and any other
     * scheme gives "".
     */
    public static String getPathFromUri(Context context, Uri uri) {
        SepVersionLogger.appendAndLog(new StringBuilder("getPathFromUri, uri: "),
                uri == null ? null : LoggerBase.getEncode(uri.toString()), TAG);
        String path = "";
        if (uri == null) {
            return path;
        }

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String filePath = getPath(context, uri);
            // contains is used, so a path such as "x.memo.bak" also counts as isSpenFormat and is
            // copied instead of returned.
            boolean isSpenFormat = filePath != null && (filePath.contains(".snb") || filePath.contains(".spd") || filePath.contains(".memo"));
            boolean isValidPath = filePath != null && ExceptionLogger.isValidPath(filePath);
            try {
                // When the resolved path is invalid, empty or isSpenFormat, the content is copied
                // into the download directory and the copy's path is returned instead.
                if (!isValidPath || TextUtils.isEmpty(filePath) || isSpenFormat) {
                    String contentName = getContentName(context.getContentResolver(), uri);
                    if (contentName == null) {
                        contentName = uri.getLastPathSegment();
                    }
                    // getName keeps only the last part of the name, e.g. "a/b/c.pdf" becomes
                    // "c.pdf"; if both name sources are null the File constructor throws and the
                    // result stays "".
                    File file = new File(contentName);
                    filePath = FileUtils.getDownloadDirWithFileSeparator(context) + file.getName();
                    if (saveUriToFile(context, uri, filePath)) {
                        LoggerBase.d(TAG, "getPathFromUri, cachePath: " + LoggerBase.getEncode(filePath));
                        // A copy not already ending in ".sdocx" or ".sdoc" that passes
                        // SpenSDocFile.checkValidity is renamed with ".sdoc" appended, e.g. "note"
                        // becomes "note.sdoc"; if the check throws, the copy keeps its name.
                        if (!filePath.endsWith(".sdocx") && !filePath.endsWith(".sdoc")) {
                            try {
                                SpenSdkCompat.with(context).asSpenSDocFile();
                                SpenSDocFile.checkValidity(filePath);
                                boolean renamed = new File(filePath).renameTo(new File(filePath.concat(".sdoc")));
                                LoggerBase.d(TAG, "getPathFromUri, renamed: " + renamed);
                                if (renamed) {
                                    filePath = filePath.concat(".sdoc");
                                }
                            } catch (Exception e) {
                                LoggerBase.e(TAG, "getPathFromUri, SpenSdkCompat - e : " + e.getMessage());
                            }
                        }
                        // path is set only after a successful copy, so a failed copy returns "".
                        path = filePath;
                    }
                } else {
                    path = filePath;
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "getPathFromUri", e);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        }
        ComposerLogger.logPath(path, new StringBuilder("getPathFromUri, path: "), TAG);
        return path;
    }

    /**
     * Returns a name or path ending in ".pdf" that need not exist on disk; schemes other than file
     * and content, and any caught failure, give null.
     */
    public static String getPdfFilepath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String filepath = null;
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filepath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                String uriStr = uri.toString();
                // The first matching branch wins; each branch either sets filepath directly or
                // picks a column for getFileName to read.
                String[] columns = null;
                if (uriStr.startsWith(URI_SUFFIX_EVERNOTE)) {
                    columns = new String[]{URI_COLUMN_EVERNOTE_FILENAME};
                } else if (uriStr.contains(URI_CHROME_DOWNLOAD)) {
                    // For example ".../my_downloads/42" gives "42.pdf".
                    filepath = uri.getLastPathSegment() + ".pdf";
                } else if (uriStr.startsWith(URI_SUFFIX_ONENOTE)) {
                    int startIndex = URI_SUFFIX_ONENOTE.length();
                    // Takes everything after the prefix, e.g. the prefix followed by "doc/7" gives
                    // "doc/7.pdf".
                    filepath = uriStr.substring(startIndex) + ".pdf";
                } else if (uriStr.startsWith(URI_SUFFIX_OPTICAL_READER)) {
                    int startIndex = URI_SUFFIX_OPTICAL_READER.length();
                    // The remainder is used without an extension, and addExtensionForPdf adds
                    // ".pdf" at the end when it is missing.
                    filepath = uriStr.substring(startIndex);
                } else if (uriStr.contains(URI_PART_OF_MEDIA_EXTERNAL) || uriStr.contains(URI_PART_OF_MEDIA_EXTERNAL_PRIMARY)) {
                    columns = new String[]{MediaStore.Images.Media.DATA};
                } else if (uriStr.startsWith(URI_SUFFIX_ASTRO)) {
                    int startIndex = URI_SUFFIX_ASTRO.length();
                    filepath = uriStr.substring(startIndex);
                } else {
                    columns = new String[]{OpenableColumns.DISPLAY_NAME};
                }

                if (columns != null && filepath == null) {
                    filepath = getFileName(context, uri, columns);
                }
            } catch (Exception e) {
                ComposerLogger.logException(e, new StringBuilder("getPdfFilepath, e : "), TAG);
            }
        }
        // We expect that it only uses for .pdf.
        return addExtensionForPdf(filepath);
    }

    /**
     * Reads the first requested column of the first row; on an empty cursor getString throws, and
     * the exception reaches getPdfFilepath's catch, leaving null.
     */
    private static String getFileName(Context context, Uri uri, String[] columns) {
        String filepath = null;
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(columns[0]);
                if (index > -1) {
                    filepath = cursor.getString(index);
                }
            }
        }
        return filepath;
    }

    /**
     * Returns null when the cursor is null or empty, when the column is missing, when the provider
     * stores no name, or when the query fails.
     */
    public static String getContentName(ContentResolver resolver, Uri uri) {
        String fileName = null;
        try (Cursor cursor = getMediaStoreCursor(resolver, uri)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Note that it may return null if the content provider does not store a
                // name for this item.
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    fileName = cursor.getString(columnIndex);
                }
            }
        } catch (SQLiteException e) {
            LoggerBase.e(TAG, "Exception occurred in getContentName.");
        } catch (Exception e) {
            LoggerBase.e(TAG, "getContentName", e);
        }
        return fileName;
    }

    /* Queries the display name column of the uri */
    private static Cursor getMediaStoreCursor(ContentResolver resolver, Uri uri) {
        // A Uri with no authority throws here, and getContentName's general catch turns that into
        // null.
        String[] projection = uri.getAuthority().contains("media")
                ? new String[]{MediaStore.Images.Media.DISPLAY_NAME}
                : new String[]{OpenableColumns.DISPLAY_NAME};
        return resolver.query(uri, projection, null, null, null);
    }

    /**
     * Get the resolution of the image or video in the uri.
     *
     * @param context The context.
     * @param uri     The uri.
     * @return The resolution of the image or video.
     */
    public static Pair<Integer, Integer> getResolution(@NonNull Context context, @Nullable Uri uri) {
        // Dispatches on the MIME type from the content resolver; a null Uri, a null type or a type
        // that is neither image nor video gives (-1, -1).
        if (uri == null) {
            return new Pair<Integer, Integer>(
                    INVALID_IMAGE_RESOLUTION_SIZE,
                    INVALID_IMAGE_RESOLUTION_SIZE);
        }

        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            if (mimeType.startsWith("image/")) {
                return getImageResolution(context, uri);
            } else if (mimeType.startsWith("video/")) {
                // Unlike the other paths, a failed video lookup returns (0, 0), so callers must
                // treat both (0, 0) and (-1, -1) as unknown.
                return getVideoResolution(context, uri);
            }
        }
        LoggerBase.d(TAG, "getResolution invalid mimeType");
        return new Pair<Integer, Integer>(
                INVALID_IMAGE_RESOLUTION_SIZE,
                INVALID_IMAGE_RESOLUTION_SIZE);
    }

    /**
     * Get image resolution from uri.
     *
     * @param context The context
     * @param uri     The image uri.
     * @return The resolution of the image.
     */
    public static Pair<Integer, Integer> getImageResolution(@NonNull Context context, @Nullable Uri uri) {
        if (isContentSecMedia(uri)) {
            return getExifInterfaceUnsupportedImageResolution(context, uri);
        }

        ExifInterface exif = getExifInterface(context, uri);
        if (exif == null) {
            return new Pair<Integer, Integer>(
                    INVALID_IMAGE_RESOLUTION_SIZE,
                    INVALID_IMAGE_RESOLUTION_SIZE);
        }

        int w = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, INVALID_IMAGE_RESOLUTION_SIZE);
        int h = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, INVALID_IMAGE_RESOLUTION_SIZE);
        // A missing tag gives -1 and a zero is also rejected; either case falls back to decoding
        // the whole bitmap.
        if (w == INVALID_IMAGE_RESOLUTION_SIZE || h == INVALID_IMAGE_RESOLUTION_SIZE ||
                w == 0 || h == 0) {
            return getExifInterfaceUnsupportedImageResolution(context, uri);
        }

        return new Pair<Integer, Integer>(w, h);
    }

    /**
     * Content Uris are turned into a file path through the MediaColumns DATA column and read from
     * that path; a null path or failed query is logged and gives null, as does any scheme other
     * than content or file.
     */
    private static ExifInterface getExifInterface(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        ExifInterface exif = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    exif = new ExifInterface(picturePath);
                }
            } catch (Exception e) {
                ThrowableLogger.logError(e, new StringBuilder("getExifInterface "), TAG);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            try {
                String path = uri.getEncodedPath();
                // The encoded path is passed as it is, so percent escapes in the Uri are not
                // decoded.
                exif = new ExifInterface(path);
            } catch (IOException e) {
                ThrowableLogger.logError(e, new StringBuilder("getExifInterface "), TAG);
            }
        }
        return exif;
    }

    /**
     * Decodes the full bitmap through MediaStore.Images.Media.getBitmap only to read its width and
     * height; an IOException leaves (-1, -1).
     */
    private static Pair<Integer, Integer> getExifInterfaceUnsupportedImageResolution(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return new Pair<Integer, Integer>(INVALID_IMAGE_RESOLUTION_SIZE, INVALID_IMAGE_RESOLUTION_SIZE);
        }

        int w = -1;
        int h = -1;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        } catch (IOException e) {
            LoggerBase.e(TAG, "getExifInterfaceUnsupportedImageResolution " + e.getMessage());
        } finally {
            return new Pair<Integer, Integer>(w, h);
        }
    }

    public static Pair<Integer, Integer> getVideoResolution(@NonNull Context context, @Nullable Uri uri) {
        // Width and height come back as strings; missing metadata or any other failure is logged
        // and gives (0, 0).
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new Pair<Integer, Integer>(w, h);
        } catch (Exception e) {
            LoggerBase.e(TAG, "getVideoResolution " + e.getMessage());
        }
        return new Pair<Integer, Integer>(0, 0);
    }

    /**
     * Get the size of the uri file
     *
     * @param context The context
     * @param uri     The image uri.
     * @return String The string type of the size of the file
     */
    public static String getSize(@NonNull Context context, @Nullable Uri uri) {
        // A null Uri gives null, while a failed query, an empty cursor or a missing SIZE column
        // gives "".
        if (uri == null) {
            return null;
        }

        String size = "";
        // A null projection asks for every column, and SIZE is read as a string rather than a
        // number.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        } catch (Exception e) {
            ThrowableLogger.logError(e, new StringBuilder("getSize "), TAG);
        }
        return size;
    }

    /**
     * Returns null when neither the decoded path nor the string form exists; FileNotFoundException
     * can still come from opening an existing file.
     */
    private static InputStream getInputStreamFromFileUri(Uri uri) throws FileNotFoundException {
        InputStream inputStream = null;
        String path = uri.getPath();
        File file = new File(path);
        if (file.exists()) {
            inputStream = new FileInputStream(file);
        } else {
            // Sometimes, caught path error.
            // uri.getPath(): /data/user/0/com.samsung.android.app.notes/files/%ec%84%a4%ea%b3%84%2520a.jpg
            // So, makes path from uri.toString.
            // uri : file:///data/user/0/com.samsung.android.app.notes/files/설계 a.jpg
            // recovered path: /data/user/0/com.samsung.android.app.notes/files/설계 a.jpg
            LoggerBase.i(TAG, "getInputStreamFromFileUri, uri get path is not exists: " + LoggerBase.getEncode(path));
            String url = uri.toString().replace("file://", "");
            File recoveredFile = new File(url);
            if (recoveredFile.exists()) {
                inputStream = new FileInputStream(recoveredFile);
            } else {
                LoggerBase.i(TAG, "getInputStreamFromFileUri, uri get string is not exists: " + LoggerBase.getEncode(url));
            }
        }
        return inputStream;
    }

    private static HttpURLConnection connectURL(String urlStr) {
        String logWhere = "connectURL# ";
        try {
            URL url = new URL(urlStr);
            // openConnection does not connect yet; the network is reached when getInputStream is
            // called in getInputStreamFromHttpConnTimeout.
            return (HttpURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            logWhere += "Please input a valid URL";
            LoggerBase.e(TAG, logWhere, e);
        } catch (IOException e) {
            logWhere += "Can not connect to the URL";
            LoggerBase.e(TAG, logWhere, e);
        }
        return null;
    }

    /**
     * Opens the stream on a worker thread and waits timeOut * 3 ms, e.g. 5000 gives 15000;
     * TimeoutException, InterruptedException and ExecutionException go to the caller.
     */
    @Nullable
    private static InputStream getInputStreamFromHttpConn(HttpURLConnection conn, int timeOut) throws InterruptedException, ExecutionException, TimeoutException {
        InputStream inputStream;
        ExecutorService service = ComposerLogger.createExecutor("getInputStreamFromHttpUri");
        Future<InputStream> task = service.submit(new Callable<InputStream>() {
            @Override
            public InputStream call() {
                InputStream is;
                // Every Throwable is turned into a null result, so the Future completes normally
                // and the caller sees null instead of an ExecutionException.
                try {
                    is = openHttpInputStream(timeOut, conn);
                } catch (Throwable e) {
                    is = null;
                    LoggerBase.e(TAG, "getInputStreamFromHttpUri# " + e);
                }
                return is;
            }
        });

        try {
            inputStream = task.get(timeOut * 3L, TimeUnit.MILLISECONDS);
        } finally {
            // shutdown stops new tasks but does not cancel the running open, so after a timeout
            // the worker may still finish in the background.
            service.shutdown();
        }
        return inputStream;
    }

    @Nullable
    private static InputStream getInputStreamFromHttpConnTimeout(HttpURLConnection conn, int timeOut) {
        InputStream inputStream = null;
        try {
            // Both timeouts must be set before getInputStream, since that call makes the
            // connection and reads the response.
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            inputStream = conn.getInputStream();
        } catch (IOException e) {
            LoggerBase.e(TAG, "getInputStreamFromHttpUriTimeout", e);
        }
        return inputStream;
    }

    /**
     * The result of delete is ignored; the message is logged only when the file existed
     * beforehand.
     */
    private static void deleteFile(File dstFile, String logMessage) {
        if (dstFile.exists()) {
            dstFile.delete();
            LoggerBase.i(TAG, logMessage);
        }
    }

    /**
     * True if the uri starts with content://secmedia.
     */
    public static boolean isContentSecMedia(@Nullable Uri uri) {
        return uri != null && uri.toString().startsWith("content://secmedia");
    }

    /**
     * A null Uri or an empty string is invalid; content Uris are valid only if a stream can be
     * opened, file Uris follow the same two-step existence check as getFileFromUri, and any other
     * scheme is reported valid after logging.
     */
    public static boolean isValid(Context context, Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The stream is opened only to prove access and is closed at once by
            // try-with-resources.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                return true;
            } catch (Exception e) {
                LoggerBase.e(TAG, "isValid#", e);
            }
            return false;
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                return true;
            }

            // It checks whether file exists by converting into a string.
            file = new File(uri.toString().replace("file://", ""));
            return file.exists();
        } else {
            LoggerBase.i(TAG, "isValid# no handle to get file scheme : " + uri.getScheme());
        }
        return true;
    }

    public static Bitmap getThumbnail(@NonNull Context context, @Nullable Uri uri, @NonNull Size thumbnailSize) {
        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        ContentResolver resolver = context.getContentResolver();
        // From API level Q the requested size goes to SeCompatUtils.loadThumbnail; below it the
        // size is ignored and MINI_KIND thumbnails are fetched by the numeric id at the end of the
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                bitmap = SeCompatUtils.loadThumbnail(resolver, uri, thumbnailSize);
            } catch (IOException | ArithmeticException e) {
                ThrowableLogger.logError(e, new StringBuilder("getThumbnail "), TAG);
                return null;
            }
        } else {
            String mimeType = resolver.getType(uri);
            if (mimeType != null && mimeType.startsWith("image/")) {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver,
                        ContentUris.parseId(uri), MediaStore.Images.Thumbnails.MINI_KIND, null);
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                        ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null);
            } else {
                LoggerBase.d(TAG, "getThumbnail invalid mimeType");
            }
        }
        return bitmap;
    }

    /**
     * Searches only the external images collection for a row whose DATA column equals filePath, so
     * a path that is not an indexed image gives no match.
     */
    public static Uri getUriFromExtFilePath(Context context, @NonNull String filePath) {
        if (!ExceptionLogger.isValidPath(filePath)) {
            LoggerBase.e(TAG, "getUriFromFilePath# invalid file path");
            return null;
        }

        Uri uri = null;
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {filePath};
        try (Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                // The Uri is built by appending the _ID of the first row to EXTERNAL_CONTENT_URI;
                // any query or column failure is logged and gives null.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else {
                LoggerBase.e(TAG, "getUriFromFilePath# cursor is null");
            }
        } catch (Exception e) {
            ThrowableLogger.logError(e, new StringBuilder("getUriFromFilePath# "), TAG);
        }
        return uri;
    }

}
