package com.samsung.android.support.senl.nt.base.framework.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Content provider that serves clip data files.
 */
public class ClipDataContentProvider extends ContentProvider {

    private static final String TAG = "ClipDataContentProvider";

    /**
     * Set from the manifest in attachInfo; it is static so the static getUri can build URIs
     * without a provider instance.
     */
    private static String AUTHORITY;

    private static final String USERIDPARAM = "@";
    private static final String MIME_TYPE_UNKNOWN = "application/octet-stream";
    private static final String CONTENTSCHEME = "content://";
    /**
     * Constant true, so getUriForFile always puts the user id and "@" in front of the authority.
     */
    private static final boolean mIsContainedUserId = true;

    private static final String[] COLUMNS = {
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
    };

    /**
     * Static map from the first URI path segment (the tag) to a canonical root directory, shared
     * by every instance and read by both URI directions.
     */
    private static final HashMap<String, File> mRoots = new HashMap<>();

    /**
     * Roots are stored in canonical form so that the prefix checks in getFileForUri and
     * getUriForFile compare canonical paths on both sides. An empty name throws, and reusing a
     * name replaces the earlier root.
     */
    private void addRoot(String name, File root) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name must not be empty");
        }

        try {
            // Resolve to canonical path
            root = root.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Failed to resolve canonical path for " + root, e);
        }

        mRoots.put(name, root);
    }

    /**
     * Keeps the first newLength entries; newLength must not exceed original.length or arraycopy
     * throws.
     */
    private static Object[] copyOf(Object[] original, int newLength) {
        final Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    /**
     * Reverses getUriForFile. The encoded path is split into tag and sub path, the tag selects the
     * root, and the joined file is canonicalized. The user-id prefix sits in the URI's authority
     * part, so it never reaches this path.
     */
    private static File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        if (path == null) {
            throw new IllegalArgumentException("Unable to get EncodedPath for " + uri);
        }

        // For "/notes_clipboard/a%20b.png" the second slash is at index 16, giving tag
        // "notes_clipboard" and sub path "a b.png". A path with no second slash makes substring
        // throw.
        final int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(path.substring(1, splitIndex));
        String correctPath = Uri.decode(path.substring(splitIndex + 1));

        final File root = mRoots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }

        File file = new File(root, correctPath);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Failed to resolve canonical path for " + file);
        }

        // Validate that requested path has baseFolder we expect
        final String rootPath = root.getPath();
        final String rootPrefix = rootPath.endsWith(File.separator)
                ? rootPath : rootPath + File.separator;
        if (!file.getPath().equals(rootPath) && !file.getPath().startsWith(rootPrefix)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    /**
     * Returns null when the path is empty or no file exists there. Otherwise, a path outside every
     * root makes getUriForFile throw IllegalArgumentException rather than return null.
     */
    public static Uri getUri(String path) {
        if (!isFileExistWithFilePath(path)) {
            LoggerBase.e(TAG, "getUri, the path is invalid.");
            return null;
        }

        Uri uri = getUriForFile(new File(path));
        SepVersionLogger.appendAndLog(new StringBuilder("getUri, uri: "),
                uri != null ? LoggerBase.getEncode(uri.toString()) : null, TAG);
        return uri;
    }

    private static Uri getUriForFile(File f) {
        String path;
        try {
            path = f.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + f);
        }

        // Picks the root whose path is the longest prefix of the canonical file path, so a nested
        // root wins over its parent.
        Map.Entry<String, File> mostSpecific = null;
        for (Map.Entry<String, File> root : mRoots.entrySet()) {
            final String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath) && (mostSpecific == null
                    || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                mostSpecific = root;
            }
        }

        if (mostSpecific == null) {
            throw new IllegalArgumentException(
                    "Failed to find configured root that contains " + path);
        }

        final String mostRootPath = mostSpecific.getValue().getPath();
        // The trailing slash ensures that the substring below drops both the root and its
        // separator, leaving a relative sub path.
        final String rootPath = (!mostRootPath.endsWith("/")) ? mostRootPath + "/" : mostRootPath;
        String encodeRootPath;
        if (mIsContainedUserId) {
            encodeRootPath = UserHandleCompat.getInstance().getUserId(0) + USERIDPARAM;
        } else {
            encodeRootPath = "";
        }

        final String subPath = path.substring(rootPath.length());
        final String tag = Uri.encode(mostSpecific.getKey());
        // Slashes are kept unencoded so nested folders stay separate path segments, while spaces
        // and other characters are percent-encoded.
        final String encodeSubPath = Uri.encode(subPath, "/");

        String uriString = new StringBuilder().append(CONTENTSCHEME)
                .append(encodeRootPath).append(AUTHORITY)
                .append("/").append(tag).append("/").append(encodeSubPath).toString();

        return Uri.parse(uriString);
    }

    private static boolean isFileExistWithFilePath(String path) {
        if (TextUtils.isEmpty(path) || !ExceptionLogger.isFileExist(path)) {
            ComposerLogger.logValue("isFileExistWithFilePath, the path is invalid : ", path, TAG);
            return false;
        }
        return true;
    }


    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            LoggerBase.d(TAG, "attachInfo, ProviderInfo info: " + info);
            setAuthority(info.authority);
            super.attachInfo(context, info);
        } catch (Exception e) {
            LoggerBase.e(TAG, "attachInfo e: " + e.getMessage());
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the exact mode "r" is served; "w", "rw" or null return null instead of a
        // descriptor.
        if (!TextUtils.equals(mode, "r")) {
            ComposerLogger.logValue("openFile, need readonly but this mode =", mode, TAG);
            return null;
        }

        // A URI whose final segment is "NotesList.sdocx" is deliberately answered with no file,
        // and query answers it the same way.
        if (isUriOfNoteListToDrag(uri)) {
            return null;
        }
        int modeBits = ParcelFileDescriptor.parseMode(mode);
        // An unknown tag throws IllegalArgumentException, and a path that escapes the root throws
        // SecurityException, before any file access.
        final File file = getFileForUri(uri);

        if (file.exists()) {
            LoggerBase.i(TAG, "openFile (" + getCallingPackage() +
                    ") Uri = " + LoggerBase.getEncode(uri.toString()) +
                    ", path =" + LoggerBase.getEncode(file.getAbsolutePath()) + " exists");
            return ParcelFileDescriptor.open(file, modeBits);
        } else {
            LoggerBase.e(TAG,
                    "openFile file=" + file.getAbsolutePath() + " does not exist");
            throw new FileNotFoundException(uri.getPath());
        }
    }

    /**
     * String counterpart of the Object copyOf used by query, with the same length precondition.
     */
    private static String[] copyOf(String[] original, int newLength) {
        final String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private boolean isUriOfNoteListToDrag(@NonNull Uri uri){
        boolean ret = false;
        try{
            // Takes the text after the last "/" of the whole URI string and compares it exactly,
            // so case or a query suffix makes it miss.
            int lastSlash = uri.toString().lastIndexOf("/");
            String fileName = uri.toString().substring(lastSlash + 1);
            if("NotesList.sdocx".equals(fileName)) {
                LoggerBase.i(TAG, "isUriOfNoteListToDrag true");
                ret = true;
            }
        } catch (NullPointerException  | StringIndexOutOfBoundsException e) {
            LoggerBase.e(TAG, "isUriOfNoteListToDrag e =" + e);
        }
        return ret;
    }

    private static synchronized void setAuthority(String authority) {
        AUTHORITY = authority;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        final File file = getFileForUri(uri);
        // Reports one deleted row on success and zero otherwise; the selection arguments are
        // ignored.
        return file.delete() ? 1 : 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        File file = getFileForUri(uri);
        // For "photo.png" the extension "png" is looked up in MimeTypeMap. A name with no dot, or
        // an extension the map does not know, falls back to application/octet-stream.
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            final String extension = file.getName().substring(lastDot + 1);
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return MIME_TYPE_UNKNOWN;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        final File baseIndexPath = new File(context.getFilesDir(), "clipdata");
        addRoot("notes_clipboard", baseIndexPath);
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
            @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (isUriOfNoteListToDrag(uri)) {
            return null;
        }
        File file = getFileForUri(uri);
        // A null projection asks for both name and size.
        if (projection == null) {
            projection = COLUMNS;
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        // Counts the recognised columns; unknown names are skipped. Projection {DISPLAY_NAME,
        // "_data", SIZE} gives it = 2 and columns {DISPLAY_NAME, SIZE}, and a repeated name yields
        // a repeated column.
        int it = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[it] = OpenableColumns.DISPLAY_NAME;
                values[it++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[it] = OpenableColumns.SIZE;
                values[it++] = file.length();
            }
        }

        // Trims the arrays to the filled length before building the cursor, which always holds
        // exactly one row.
        cols = copyOf(cols, it);
        values = copyOf(values, it);

        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
