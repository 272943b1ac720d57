/*
 * Content provider that serves note data to other apps. query routes DocProviderMatchUtil match
 * codes to note data, tag board or regex search cursors, and openFile returns thumbnail files for
 * a page uuid. call returns an in-app search intent, and dump writes the SDocProviderDump report.
 * insert, update, delete and getType change nothing and return 0 or null, and the class keeps no
 * state beyond the provider context.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.external.ExternalDataRepository;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class SdocProviderCompat extends ContentProvider {
    private static final String TAG = "SdocProviderCompat";
    private static final String CALL_METHOD_IN_APP_SEARCH_INTENT = "getInAppSearchIntent";
    private static final String CALL_KEY_IN_APP_SEARCH_INTENT = "inAppSearchIntent";

    @Override
    public void dump(FileDescriptor fNull, PrintWriter writer, String[] args) {
        // Exceptions from the report are logged rather than propagated, and any lines written
        // before the failure remain in the writer.
        try {
            SDocProviderDump.dump(getContext(), writer);
        } catch (Exception e) {
            LoggerBase.e(TAG, "Failed to dump : " + e.getMessage());

        }
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // No setup is done here; every repository and DAO is obtained on demand in the individual
        // calls.
        return true;
    }

    @Override
    @Nullable
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull String mode) throws FileNotFoundException {
        if (getContext() == null) {
            return null;
        }
        // The match code selects the thumbnail type: 300 gives 0, 301 gives 1, and 302 gives 2;
        // any other code throws FileNotFoundException.
        int match = DocProviderMatchUtil.matchID(uri);
        LoggerBase.d(TAG, "openFile match : " + match);
        String pageUuid = uri.getLastPathSegment();
        int thumbnailType;
        switch (match) {
            case 300:
                thumbnailType = 0;
                break;

            case 301:
                thumbnailType = 1;
                break;

            case 302:
                thumbnailType = 2;
                break;

            default:
                throw new FileNotFoundException("Invalid URI: " + uri);
        }

        MainListRepository mainListRepository = NotesDataRepositoryFactory.newInstance(getContext()).createMainListRepository();
        // A missing last segment, or the segment "thumbnail_finder", is rejected before the
        // database lookup.
        if (pageUuid == null || "thumbnail_finder".equals(pageUuid)) {
            throw new FileNotFoundException("Invalid URI: " + uri);
        }

        String filePath;
        MainListEntry mainListEntry = mainListRepository.get(pageUuid);
        if (mainListEntry == null) {
            throw new FileNotFoundException("Invalid URI: " + uri);
        }

        // For sdoc entries, the first content type is used when the content text is empty and the
        // second otherwise. Type 3 maps to the handwriting thumbnail of the stroke uuid with the
        // "_g" suffix, type 0 maps to no file, and any other type maps to the private file of the
        // content uuid. Other entries use the export thumbnail path for the page uuid and
        // thumbnail type.
        if (mainListEntry.isSdoc()) {
            int contentType = TextUtils.isEmpty(mainListEntry.getContent()) ? mainListEntry.getFirstContentType() : mainListEntry.getSecondContentType();
            if ((contentType == 3)) {
                filePath = FileExtensions.getHWThumbnailFilePath(getContext(), mainListEntry.getStrokeUuid(), "_g");
            } else if (contentType == 0) {
                filePath = null;
            } else {
                filePath = FileExtensions.getPrivateFilePath(getContext(), mainListEntry.getContentUuid());
            }
        } else {
            filePath = PageCacheUtils.getExportThumbnailDirectory(getContext(), pageUuid, thumbnailType);
        }

        // With no path, thumbnail type 2 (code 302) gets the shared empty placeholder image, and
        // the other types fail.
        if (filePath == null) {
            if (thumbnailType == 2) {
                return getEmptyThumbnailParcelFileDescriptor();
            }

            throw new FileNotFoundException("Invalid URI: " + uri);
        }

        File file = new File(filePath);
        // The resolved file must already exist, whatever the requested mode.
        if (!file.exists()) {
            throw new FileNotFoundException("getPrivateFile failed " + pageUuid);
        }

        // Mode letters are OR-ed into flags: "w" gives MODE_WRITE_ONLY, "r" gives MODE_READ_ONLY,
        // and "+" gives MODE_APPEND. For example, "rw" combines the write-only and read-only
        // flags, which together equal MODE_READ_WRITE.
        int fileMode = 0;

        if (mode == null) {
            mode = "r";
        }

        if (mode.contains("w")) {
            if (!file.exists()) {
                try {
                    if (file.getParentFile() != null) {
                        if(!file.getParentFile().mkdirs()) {
                            LoggerBase.i(TAG, "openFile() mkdirs fail");
                        }
                    }
                    if (!file.createNewFile()) {
                        LoggerBase.i(TAG, "openFile() createNewFile fail");
                    }
                } catch (IOException e) {
                    LoggerBase.e(TAG, "openFile()" + uri, e);
                    throw new FileNotFoundException("can't create file for " + uri);
                }
            }

            fileMode = fileMode | ParcelFileDescriptor.MODE_WRITE_ONLY;
        }

        if (mode.contains("r")) {
            fileMode = fileMode | ParcelFileDescriptor.MODE_READ_ONLY;
        }

        if (mode.contains("+")) {
            fileMode = fileMode | ParcelFileDescriptor.MODE_APPEND;
        }

        return ParcelFileDescriptor.open(file, fileMode);
    }

    /**
     * Lazily creates a 1x1 transparent PNG named emptyThumbnailForFinder.png in the cache
     * directory and reuses it while it exists. A null context, a null cache directory or a failed
     * image write each throw FileNotFoundException, and the file is opened read-only.
     */
    private ParcelFileDescriptor getEmptyThumbnailParcelFileDescriptor() throws FileNotFoundException {
        Context context = getContext();
        if (context == null) {
            throw new FileNotFoundException("context is null");
        }

        File cacheDir = context.getCacheDir();

        if (cacheDir == null) {
            throw new FileNotFoundException("cacheDir is null");
        }

        String imagePath = cacheDir.getAbsolutePath() + File.separator + "emptyThumbnailForFinder.png";
        File imageFile = new File(imagePath);

        if (!ExceptionLogger.exists(imagePath)) {
            Bitmap emptyThumbnailForFinder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            emptyThumbnailForFinder.eraseColor(Color.TRANSPARENT);

            if (!ImageUtils.make(emptyThumbnailForFinder, imageFile, 100, Bitmap.CompressFormat.PNG)) {
                throw new FileNotFoundException("empty thumbnail create failed");
            }
        }

        return ParcelFileDescriptor.open(imageFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    @Nullable
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // A match of -1 returns null immediately; codes other than 400, 201 and 19 fall through
        // and also return null.
        int res = DocProviderMatchUtil.matchID(uri);
        LoggerBase.d(TAG, "query matchId : " + res);

        if (res == -1) {
            return null;
        }

        Cursor cursor = null;

        long sTime = System.currentTimeMillis();

        switch (res) {
            case 400:
                cursor = queryNoteData(getContext(), uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 201:
                cursor = queryTagboardSdocData(getContext(), selection, selectionArgs, sortOrder);
                break;

            case 19:
                cursor = queryRegexSearch(getContext(), uri, selectionArgs);
                break;

            default:
                break;
        }

        // Logs the row count, with 0 for a null cursor, and the elapsed milliseconds for the
        // query.
        long eTime = System.currentTimeMillis();
        LoggerBase.i(TAG, "query, result: " + (cursor == null ? 0 : cursor.getCount()) + ", execution time: " + (eTime - sTime) + ", limit : " + "8000");
        return cursor;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LoggerBase.d(TAG, "call method : " + method);
        Bundle bundle;

        // getInAppSearchIntent returns an ACTION_SEARCH intent under the key "inAppSearchIntent",
        // aimed at packageName plus ".memolist.MemoListActivity"; for package "a.b" the class is
        // "a.b.memolist.MemoListActivity". Other methods defer to ContentProvider.call.
        switch (method) {
            case CALL_METHOD_IN_APP_SEARCH_INTENT:
                String packageName = getContext().getPackageName();

                Intent sdocIntent = new Intent();
                sdocIntent.setAction(Intent.ACTION_SEARCH);
                sdocIntent.setPackage(packageName);
                sdocIntent.setClassName(packageName, packageName + ".memolist.MemoListActivity");

                bundle = new Bundle();
                bundle.putParcelable(CALL_KEY_IN_APP_SEARCH_INTENT, sdocIntent);

                break;

            default:
                bundle = super.call(method, arg, extras);
                break;
        }

        return bundle;
    }

    private Cursor queryNoteData(Context context, @NonNull Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor cursor = null;
        // Returns null without a context or with a null or empty projection.
        if (context == null || projection == null || projection.length == 0) {
            return null;
        }

        // The docUUID parameter is null when absent from the URI and is passed to the repository
        // unchanged.
        String sdocUuid = uri.getQueryParameter("docUUID");
        ExternalDataRepository externalDataRepository = new ExternalDataRepository(NotesDatabaseManager.getInstance());
        cursor = externalDataRepository.getDocumentData(projection, sdocUuid, selection, selectionArgs, sortOrder);

        return cursor;
    }

    private Cursor queryTagboardSdocData(final Context context, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor cursor;
        LoggerBase.d(TAG, "URI_TAGBOARD_SDOC_DATA_ID");

        // A new SDocTagBoardProvider is built for each query, and any SQLException it rethrows
        // reaches the query caller.
        SDocTagBoardProvider tagBoardProvider = new SDocTagBoardProvider(context);
        cursor = tagBoardProvider.getSdocDataForTagboard(selection, selectionArgs, sortOrder);
        return cursor;
    }

    private Cursor queryRegexSearch(final Context context, Uri uri, final String[] selectionArgs) {
        Cursor cursor;
        LoggerBase.d(TAG, "URI_SEARCH_SUGGEST_REGEX_ID");
        try {
            cursor = NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository()
                    .getDataForRegexSearch(uri, selectionArgs);
        } catch (SQLException e) {
            LoggerBase.e(TAG, "queryRegexSearch, e: " + e.getMessage());
            throw e;
        }
        return cursor;
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }
}
