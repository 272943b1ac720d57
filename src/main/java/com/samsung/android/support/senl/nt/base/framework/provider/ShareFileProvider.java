/*
 * Extends the AndroidX FileProvider to share files from the app's "share" directory. The
 * three-argument getUri copies a source file into that directory under a unique name, rebuilding
 * .sdocx files through SpenWNote and copying others byte for byte, then asks FileProvider for a
 * URI. The authority starts as a built-in default and is replaced by the manifest value when the
 * provider is attached. getType adds a dedicated MIME type for sdoc and sdocx files that
 * FileProvider reports as generic binary.
 */
package com.samsung.android.support.senl.nt.base.framework.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * File provider for sharing file
 */
public class ShareFileProvider extends FileProvider {

    /**
     * Public and mutable; attachInfo overwrites it, and both getUri overloads read it.
     */
    public static String AUTHORITY = "com.samsung.android.app.notes.shareprovider";
    private static final String TAG = "ShareFileProvider";

    private static final String SHARE_PATH = "share";

    /**
     * Returns a content Uri for a file that is in the share directory.
     */
    @Nullable
    public static Uri getUri(Context context, String path) {
        // Checks only that a file with the same name exists in the share directory, then builds
        // the URI from the given path. FileProvider throws IllegalArgumentException if that path
        // is not covered by its configured paths.
        File shareDir = getShareDir(context);
        File file = new File(path);
        File newFile = new File(shareDir, file.getName());
        if (!newFile.exists()) {
            LoggerBase.e(TAG, "getUri, the path is invalid.");
            return null;
        }

        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        SepVersionLogger.appendAndLog(new StringBuilder("getUri, uri: "),
                uri != null ? LoggerBase.getEncode(uri.toString()) : null, TAG);
        return uri;
    }

    /**
     * copy the file to share and then getUri
     */
    @Nullable
    public static Uri getUri(Context context, String srcPath, String fileName) {
        LoggerBase.d(TAG, "getUri, srcPath: " + LoggerBase.getEncode(srcPath)
                + ", fileName: " + fileName);

        if (TextUtils.isEmpty(srcPath) || !ExceptionLogger.isFileExist(srcPath)) {
            return null;
        }

        // With no name given, a random UUID becomes the base name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString();
        }

        try {
            File targetFile = getShareDir(context);
            // The extension comes from the source path. For example, "/x/note.sdocx" with name
            // "Memo" yields a unique "Memo…sdocx" path inside the share directory.
            String targetFilePath = FileUtils.generateUniqueFilePath(
                    targetFile.getCanonicalPath(), fileName, getFileExt(srcPath));
            if (FileUtils.getFileExt(srcPath).equals("sdocx")) {
                SpenSdkInitializer.initialize(context);
                // An sdocx source is rewritten through the pen SDK, which must be initialized
                // first; any other type is copied as is.
                SpenWNote.makeFile(srcPath, targetFilePath);
            } else {
                BaseUtils.copyFile(srcPath, targetFilePath);
            }
            return getUri(context, targetFilePath);
        } catch (IOException e) {
            // An IOException from canonicalizing or copying is logged and turned into a null
            // result.
            LoggerBase.e(TAG, "getUri", e);
        }
        return null;
    }

    public static File getExternalDir(Context context) {
        File dirFile = new File(context.getExternalFilesDir(null), ".");
        if (!dirFile.exists() && !dirFile.mkdir()) {
            LoggerBase.e(TAG, "getExternalDir# mkdir fail");
        }
        return dirFile;
    }

    public static File getShareDir(Context context) {
        File dirFile = new File(context.getFilesDir(), SHARE_PATH);
        // mkdir creates only the last level. A failure is logged, but the directory object is
        // still returned.
        if (!dirFile.exists() && !dirFile.mkdir()) {
            LoggerBase.e(TAG, "getShareDir# mkdir fail");
        }
        return dirFile;
    }

    private static String getFileExt(String path) {
        // Returns the text after the last dot, but only if that dot comes after the last "/" or
        // "\\". "/a/notes.sdocx" gives "sdocx", "/a.b/file" gives "", and "/a/file." gives "".
        if (!path.contains(".")) {
            return "";
        }

        int extIndex = path.lastIndexOf('.') + 1;
        int divideIndexDoubleSlash = path.lastIndexOf('/');
        int divideIndexBackSlash = path.lastIndexOf('\\');
        int divideIndex = Math.max(divideIndexDoubleSlash, divideIndexBackSlash);
        if (extIndex <= divideIndex) {
            return "";
        }

        int endIndex = path.length();
        if (extIndex == path.length()) {
            return "";
        }
        return path.substring(extIndex, endIndex);
    }

    private static synchronized void setAuthority(String authority) {
        AUTHORITY = authority;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            LoggerBase.d(TAG, "attachInfo, ProviderInfo info: " + info);
            setAuthority(info.authority);
            super.attachInfo(context, info);
        } catch (Exception e) {
            LoggerBase.e(TAG, "attachInfo", e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // FileProvider falls back to application/octet-stream for extensions it cannot map. Only
        // then are the URI path's sdocx and sdoc extensions remapped to application/sdoc, and
        // every other type passes through unchanged.
        String type = super.getType(uri);
        if ("application/octet-stream".equals(type)) {
            String path = uri.getPath();
            if (null == path) {
                return type;
            }

            String ext = getFileExt(path);
            if ("sdocx".equals(ext) || "sdoc".equals(ext)) {
                return "application/sdoc";
            }
        }

        return type;
    }
}
