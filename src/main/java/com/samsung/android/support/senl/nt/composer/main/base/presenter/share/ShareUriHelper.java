/*
 * Turns note documents, other files and bitmaps into content Uris that another app can receive
 * when the user shares. Each entry point chooses one of two routes. One route writes or reuses a
 * file in the ShareFileProvider share directory and returns a provider Uri. The other copies into
 * the external image cache supplied by the ShareCacheHelper and resolves the copy through
 * MediaStore. The choice depends on the note's lock state and on device checks from DeviceUtils
 * and ShareUtils, and cutOverMaxUriCount can trim a multi-file result to 40 Uris.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.util.CountLogger;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareErrorCode;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class ShareUriHelper {
    /**
     * Upper bound used by cutOverMaxUriCount; a list of 41 or more Uris keeps only its first 40.
     */
    private static final int SHAREVIA_MAXIMUM_URI_COUNT = 40;

    private static final String TAG = Logger.createTag("ShareUriHelper");

    /**
     * Supplies the storage permission check, the external image cache directory and note unlocking
     * to the copy routes below.
     */
    private final ShareCacheHelper mShareCacheHelper;

    public ShareUriHelper(ShareCacheHelper cacheHelper) {
        mShareCacheHelper = cacheHelper;
    }

    /**
     * Returns null without storage permission, for an empty or missing path, when the pen SDK
     * fails to initialize, or when the note is locked and no password was given. The password only
     * decides that last case, because the call below passes null for it. Any exception is logged
     * and also yields null.
     */
    @Nullable
    public Uri getDocumentUri(Context context, String filePath, String docName, @Nullable String password, long fileSize) {
        Uri shareUri = null;

        if (!mShareCacheHelper.isStoragePermissionGranted(context)) {
            return null;
        }

        if (!TextUtils.isEmpty(filePath) && ExceptionLogger.isExistingPath(filePath)) {
            if (CommonUtil.initSpenSdk(context)) {
                try {
                    boolean locked = LockUtils.isLocked(filePath);
                    if (locked && TextUtils.isEmpty(password)) {
                        LoggerBase.d(TAG, "getDocumentUri, need to lock confirm result.");
                        return null;
                    }

                    // The share name is derived by ShareUtils from the document name and its size.
                    String newFileName = ShareUtils.generateNewFileName(docName, fileSize);
                    shareUri = getContextShareUri(locked, context, filePath, newFileName, null);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "getDocumentUri", e);
                }
            }
        }
        return shareUri;
    }

    @Nullable
    public Uri getContextShareUri(boolean locked, Context context, Bitmap shareImage, @Nullable String newFileName) {
        // The MediaStore copy is used only when the image is unlocked, the platform check fails,
        // and file provider sharing is unavailable either through the China check or the device
        // check. Every other combination writes into the provider share directory.
        if (!locked && !DeviceUtils.isSupportedPlatform(context) && (ShareUtils.isNotSupportedFileProviderForChina() || !DeviceUtils.isSupportedFileProvider())) {
            return getShareUri(context, shareImage, newFileName);
        } else {
            return getShareContentsFileProviderUri(context, shareImage, newFileName);
        }
    }

    @Nullable
    public Uri getContextShareUri(boolean locked, Context context, String targetPath, String newFileName, @Nullable String password) {
        // Same rule as the bitmap overload but without the platform check, so an unlocked note on
        // a device lacking file provider support always goes through a MediaStore copy.
        if (!locked && (ShareUtils.isNotSupportedFileProviderForChina() || !DeviceUtils.isSupportedFileProvider())) {
            return getShareUri(context, targetPath, newFileName, password);
        } else {
            return getShareContentsFileProviderUri(context, targetPath, newFileName);
        }
    }

    @Nullable
    public ArrayList<Uri> getContextShareUri(Context context, ArrayList<String> targetPaths, boolean supportFileProvider, @Nullable String password) {
        ArrayList<Uri> contentUris = new ArrayList<>();
        Uri shareUri;
        for (String targetPath : targetPaths) {
            if (ExceptionLogger.isExistingPath(targetPath)) {
                shareUri = getContextShareUri(context, targetPath, supportFileProvider, password);
                if (shareUri != null) {
                    contentUris.add(shareUri);
                }
            }
        }
        return contentUris;
    }

    @Nullable
    public Uri getContextShareUri(Context context, String filePath, boolean supportFileProvider, @Nullable String password) {
        Uri shareUri = null;
        if (supportFileProvider) {
            shareUri = UriHelper.getFileProviderUri(context, filePath);
        } else {
            shareUri = UriHelper.getMediaUri(context, MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), filePath, password);
        }

        return shareUri;
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG in the ShareFileProvider share directory and
     * returns a provider Uri for it. A null bitmap returns null, and an empty name is replaced by
     * a time-based one.
     */
    @SneakyThrows
    @Nullable
    public Uri getShareContentsFileProviderUri(Context context, Bitmap bitmap, @Nullable String newFileName) {
        Uri mediaUri;

        ComposerLogger.logValue("getShareContentsFileProviderUri newFileName: ", newFileName, TAG);
        if (bitmap == null) {
            return null;
        }

        if (TextUtils.isEmpty(newFileName)) {
            newFileName = ShareUtils.getDocumentTimeName("");
        }

        String sharePath = FileUtils.generateUniqueFilePath(ShareFileProvider.getShareDir(context).getAbsolutePath(), newFileName, "jpg");
        ComposerLogger.logBuilder(sharePath, new StringBuilder("getShareContentsFileProviderUri, sharePath: "), TAG);

        try (FileOutputStream fos = new FileOutputStream(sharePath)) {
            // compress returns false when encoding fails, which is reported as CreateFileFailed
            // rather than returning a Uri for a broken file.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
            }

            File inputFile = new File(sharePath);
            // Confirms the file is present before a Uri is built for it.
            if (!inputFile.exists()) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
            }
            mediaUri = ShareFileProvider.getUri(context, sharePath);

            LoggerBase.d(TAG, "getShareContentsFileProviderUri, uri: " + mediaUri);

        } catch (IOException e) {
            // IOException from opening or writing the stream becomes a ShareException, with an
            // empty message when the exception has none.
            throw new ShareException(ShareErrorCode.CreateFileFailed, e.getMessage() != null ? e.getMessage() : "");
        }
        return mediaUri;
    }

    /**
     * Same JPEG steps as the provider variant, but the file goes to the external image cache and
     * its Uri comes from a MediaStore lookup with no password.
     */
    @SneakyThrows
    @Nullable
    public Uri getShareUri(Context context, Bitmap bitmap, @Nullable String newFileName) {
        Uri mediaUri;
        String sharePath;

        ComposerLogger.logValue("getShareUri newFileName: ", newFileName, TAG);
        if (bitmap == null) {
            return null;
        }

        if (TextUtils.isEmpty(newFileName)) {
            newFileName = ShareUtils.getDocumentTimeName("");
        }

        sharePath = FileUtils.generateUniqueFilePath(mShareCacheHelper.getImageExternalCacheFile(context).getAbsolutePath(), newFileName, "jpg");
        ComposerLogger.logBuilder(sharePath, new StringBuilder("getShareUri, sharePath: "), TAG);

        try (FileOutputStream fos = new FileOutputStream(sharePath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
            }

            File inputFile = new File(sharePath);
            if (!inputFile.exists()) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
            }
            mediaUri = UriHelper.getMediaUri(context, MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), inputFile.getAbsolutePath(), null);

            LoggerBase.d(TAG, "getShareUri, uri: " + mediaUri);

        } catch (IOException e) {
            throw new ShareException(ShareErrorCode.CreateFileFailed, e.getMessage() != null ? e.getMessage() : "");
        }
        return mediaUri;
    }

    /**
     * For an existing path the original file is shared in place under newFileName; an empty or
     * missing path returns null.
     */
    @Nullable
    public Uri getShareContentsFileProviderUri(Context context, String filePath, String newFileName) {
        LoggerBase.d(TAG, "getShareContentsFileProviderUri, path : " + LoggerBase.getEncode(filePath) + ", newFileName: " + newFileName);
        if (!TextUtils.isEmpty(filePath) && ExceptionLogger.isExistingPath(filePath)) {
            // A locked note is shared through an unlocked copy when unlocking succeeds
            if (FileUtils.getFileExt(filePath).equals("sdocx") && LockUtils.isLocked(filePath)) {
                String fileNameExt = FileUtils.getFileExt(filePath);
                // The extension text is prefixed with "unlocked.", so "/notes/trip.sdocx" gives
                // "/notes/trip.unlocked.sdocx" as the unlocked copy beside the original.
                String unlockTempPath = filePath.replace(fileNameExt, "unlocked.".concat(fileNameExt));

                // If unlocking fails, control falls through and the locked original is shared.
                if (mShareCacheHelper.unlockSpenWNote(context, filePath, unlockTempPath, false)) {
                    return ShareFileProvider.getUri(context, unlockTempPath, newFileName);
                }
            }

            return ShareFileProvider.getUri(context, filePath, newFileName);
        }
        return null;
    }

    /**
     * Copies the file into the external image cache under newFileName and returns its MediaStore
     * Uri, looked up with the password. An empty or missing path returns null, and copy failures
     * surface as ShareException with CreateFileFailed.
     */
    @SneakyThrows
    @Nullable
    public Uri getShareUri(Context context, String filePath, String newFileName, @Nullable String password) {
        String sharePath;

        LoggerBase.d(TAG, "getShareUri, path : " + LoggerBase.getEncode(filePath) + ", newFileName: " + newFileName);
        if (!TextUtils.isEmpty(filePath) && ExceptionLogger.isExistingPath(filePath)) {
            if (TextUtils.isEmpty(newFileName)) {
                newFileName = ShareUtils.getDocumentTimeName("");
            }

            try {
                // The copy keeps the source's extension, so sharing "memo.pdf" as "Trip" builds a
                // unique path from the cache directory, "Trip" and "pdf".
                sharePath = FileUtils.generateUniqueFilePath(mShareCacheHelper.getImageExternalCacheFile(context).getAbsolutePath(), newFileName, FileUtils.getFileExt(new File(filePath).getName()));

                // Note files are written through SpenWNote.makeFile after the SDK is initialized;
                // every other file is copied as is.
                if (FileUtils.getFileExt(filePath).equals("sdocx")) {
                    SpenSdkInitializer.initialize(context);
                    SpenWNote.makeFile(filePath, sharePath);
                } else {
                    BaseUtils.copyFile(filePath, sharePath);
                }

                // Both copy routes are checked the same way, so a copy that left no file is
                // reported instead of being resolved to a Uri.
                File inputFile = new File(sharePath);
                if (!inputFile.exists()) {
                    throw new ShareException(ShareErrorCode.CreateFileFailed, "failed to make share copy");
                }
                return UriHelper.getMediaUri(context, MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), inputFile.getAbsolutePath(), password);
            } catch (IOException e) {
                throw new ShareException(ShareErrorCode.CreateFileFailed, e.getMessage() != null ? e.getMessage() : "");
            }
        }
        return null;
    }

    /**
     * Returns the same list instance when it holds 40 or fewer Uris. Otherwise it returns a new
     * list of the first 40, so 55 Uris become 40 and the caller's list is not changed.
     */
    public ArrayList<Uri> cutOverMaxUriCount(ArrayList<Uri> contentUris) {
        ArrayList<Uri> resizedUris;
        int uriCount = contentUris.size();
        CountLogger.logCount("cutOverMaxUriCount# contentUris size: ", uriCount, TAG);

        if (uriCount > SHAREVIA_MAXIMUM_URI_COUNT) {
            // subList is only a view of contentUris, so it is copied into its own ArrayList before
            // being returned.
            resizedUris = new ArrayList<>(contentUris.subList(0, SHAREVIA_MAXIMUM_URI_COUNT));
            CountLogger.logCount("cutOverMaxUriCount# out of maximum. resize: ", resizedUris.size(), TAG);
        } else {
            resizedUris = contentUris;
        }
        return resizedUris;
    }
}
