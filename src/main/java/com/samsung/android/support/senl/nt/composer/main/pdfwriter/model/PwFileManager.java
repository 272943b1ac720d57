/*
 * Manages the cache folder that DocumentCacheUtils names, which holds .sdocx working copies made
 * from PDFs, and works out where an opened PDF lives. getValidCacheFiles first hands every cache
 * base name to the repository's trimDummy. It then keeps only the .sdocx files whose uuid still
 * maps to a PDF path, and deletes orphans that no composer has open; getDeleteTargetList picks
 * whatever exceeds the newest five. getPdfFileInfo turns a URI into a name and path, trying a
 * platform-version-gated provider query first and falling back to scheme and URI-prefix rules.
 * Async deletes share one lazily created single-thread executor, so they run one at a time in
 * submission order.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.repository.pdfwriter.PDFWriterRepositoryFactory;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PwFileManager {
    /**
     * Matched as a substring anywhere in a URI string; such URIs skip the file-provider query in
     * getFileInfoAfterSEP115 and are read by display name in getFileInfoFromContentProvider.
     */
    public static final String URI_ONEDRIVE = "/cache/tempDownload/ONE_DRIVE_";
    public static final String KEY_FILE_NAME_BY_MYFILES = "key_filename";
    public static final String URI_FILE_PROVIDER_MYFILES = "content://com.sec.android.app.myfiles.FileProvider/";
    private static final String TAG = Logger.createTag("PwFileManager");
    private static final String MEDIA_AUTHORITY = "0@media";
    /**
     * Number of most recently modified cache entries that getDeleteTargetList leaves out of its
     * result.
     */
    private static final int MAX_CACHE_COUNT = 5;
    /**
     * Created on the first async delete by getThreadPoolExecutor; core and maximum size are both
     * 1, so delete tasks wait in an unbounded LinkedBlockingQueue and run one after another.
     */
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Looks in the folder containing originPdfFilePath for an entry whose name contains uuid and
     * removes what is left for it. The path must contain a separator, because the substring end
     * comes from lastIndexOf and -1 would make substring throw.
     */
    public void deleteUnexpectedFile(String originPdfFilePath, final String uuid) {
        String dir = originPdfFilePath.substring(0, originPdfFilePath.lastIndexOf(File.separator));
        File dirFile = new File(dir);
        String[] files = dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(uuid);
            }
        });
        // A missing folder makes list return null and no match gives an empty array; either way
        // there is nothing to remove.
        if (files == null || files.length == 0) {
            return;
        }
        // Only the first match is used, and File.list guarantees no ordering. The match is treated
        // as a folder holding uuid.dat; if that file exists, only it is deleted, synchronously,
        // and the match itself is kept.
        File file = new File(dirFile, files[0] + File.separator + uuid + ".dat");
        if (file.exists()) {
            LoggerBase.d(TAG, "deleteUnexpectedFile# dat");
            file.delete();
            return;
        }
        // Without the .dat file, the matched entry itself is removed on the background executor.
        File savedFile = new File(dirFile, files[0]);
        if (savedFile.exists()) {
            LoggerBase.d(TAG, "deleteUnexpectedFile# delete savedFile");
            deleteCacheFile(savedFile, uuid, true);
        }
    }

    /**
     * Returns an empty string rather than null when the cache folder cannot be created, so callers
     * must check for "" before using the path.
     */
    public String getSavePath(Context context, String name) {
        File dir = getDirectory(context);
        if (dir == null) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator + name;
    }

    /**
     * Returns null when the folder cannot be created or listed; otherwise one CacheInfo per .sdocx
     * file whose uuid still has a stored PDF path. needAsync decides whether orphan deletions
     * block this call or are queued.
     */
    @Nullable
    public List<CacheInfo> getValidCacheFiles(@NonNull Context context, boolean needAsync) {
        File dir = getDirectory(context);
        if (dir == null) {
            return null;
        }
        // Runs before the listing so the repository sees the base names of all .sdocx and .dat
        // files currently present.
        trimDummy(dir);
        File[] listFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".sdocx");
            }
        });
        if (listFiles == null) {
            return null;
        }
        List<CacheInfo> list = new ArrayList<>(listFiles.length);
        for (File file : listFiles) {
            // The file name without its extension serves as the uuid, e.g. abc.sdocx gives abc,
            // which is the key for the repository lookup.
            String uuid = FileUtils.extractFileName(file.getName());
            String filePath = PDFWriterRepositoryFactory.createPDFWriterRepository().getFilePath(uuid);
            // An empty path means the repository has no record for this cache; the file is deleted
            // unless a composer still has that uuid open, in which case it stays on disk but is
            // left out of the result.
            if (filePath.isEmpty()) {
                boolean isOpendDoc = ComposerManager.getInstance().isOpen(uuid, null);
                if (!isOpendDoc) {
                    deleteCacheFile(file, uuid, needAsync);
                }
            } else {
                LoggerBase.d(TAG, "getValidCacheFiles# uuid: " + uuid + ", filePath: " + LoggerBase.getEncode(filePath) + ", modifiedTime: " + file.lastModified());
                list.add(new CacheInfo(uuid, filePath, file));
            }

        }
        return list;
    }

    /**
     * Wraps the delete and its logging in one task; an IOException is logged and not rethrown, so
     * callers never learn whether the delete worked.
     */
    private void deleteCacheFile(File file, final String uuid, boolean needAsync) {
        Runnable deleteTask = new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isDeleted = FileUtils.deleteFile(file);
                    LoggerBase.i(TAG, "deleteCacheFile, uuid : " + uuid + ", delete : " + isDeleted);
                } catch (IOException e) {
                    LoggerBase.e(TAG, "deleteCacheFile# " + e.getMessage());
                }
            }
        };

        // Async deletes return at once and may still be pending when the folder is listed again.
        if (needAsync) {
            getThreadPoolExecutor().execute(deleteTask);
        } else {
            deleteTask.run();
        }
    }

    /**
     * Returns null when the platform version cannot be read (NoSuchFieldError) or is below 110500,
     * and also for any authority other than the two handled here, which makes getPdfFileInfo fall
     * back.
     */
    private PdfFileInfo getFileInfoAfterSEP115(Context context, Uri uri) {
        PdfFileInfo result = null;
        int platformVersion;
        try {
            platformVersion = DeviceInfo.getSemPlatformVersionInt(0);
        } catch (NoSuchFieldError e) {
            LoggerBase.e(TAG, "getFileInfoAfterSEP115# " + e.getMessage());
            return null;
        }
        if (platformVersion < 110500) {
            return null;
        }
        // For the media authority, reads DATA as the path and DISPLAY_NAME as the name; a missing
        // column leaves that value empty, and a null string is stored as empty.
        if (MEDIA_AUTHORITY.equals(uri.getAuthority())) {
            String[] column_projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            try (Cursor cursor = context.getContentResolver().query(uri, column_projection, null, null, null, null)) {
                if (cursor == null) {
                    LoggerBase.e(TAG, "MEDIA_AUTHORITY : cursor is null");
                    return null;
                }

                // The moveToFirst result is not checked; if the cursor has no row, getString
                // throws and the catch logs it, and result, already created, is returned without
                // name or path set here.
                cursor.moveToFirst();
                result = new PdfFileInfo();
                int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                String name = "";
                String path = "";

                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }

                if (pathIndex >= 0) {
                    path = cursor.getString(pathIndex);
                }

                result.setName(name != null ? name : "");
                result.setPath(path != null ? path : "");
                result.setSaveAs(false);

            } catch (Exception e) {
                LoggerBase.e(TAG, "getFileInfoAfterSEP115# MEDIA_AUTHORITY : e = " + e);
            }
        } else if ("com.sec.android.app.myfiles.FileProvider".equals(uri.getAuthority())
                && !uri.toString().contains(URI_ONEDRIVE)) {
            String[] column_projection = {
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    "_path"};
            try (Cursor cursor = context.getContentResolver().query(uri, column_projection, null, null, null)) {
                if (cursor == null) {
                    LoggerBase.e(TAG, "MY_FILES_PROVIDER : cursor is null");
                    return null;
                }

                int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                // These indexes are not checked; a missing column gives -1, getString throws and
                // the catch below logs it.
                int pathIndex = cursor.getColumnIndex("_path");

                cursor.moveToFirst();
                result = new PdfFileInfo();

                String name = cursor.getString(displayNameIndex);
                String path = cursor.getString(pathIndex);

                result.setName(name != null ? name : "");
                result.setPath(path != null ? path : "");
                result.setSaveAs(false);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getFileInfoAfterSEP115# MY_FILES_PROVIDER : e = " + e);
            }
        }
        return result;
    }

    /**
     * Builds the executor on first use and returns the same instance afterwards; its threads come
     * from a SenlThreadFactory given TAG.
     */
    private ThreadPoolExecutor getThreadPoolExecutor() {
        if (mThreadPoolExecutor == null) {
            mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 50, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            mThreadPoolExecutor.setThreadFactory(new SenlThreadFactory(TAG));
        }
        return mThreadPoolExecutor;
    }

    /**
     * Sorts in place, newest first: the comparator compares the second argument's time to the
     * first, reversing natural order. For times 100, 300, 200 the order becomes 300, 200, 100; a
     * file that no longer exists reports lastModified 0 and sorts last.
     */
    private void sortDescByTime(List<CacheInfo> list) {
        Collections.sort(list,
                new Comparator<CacheInfo>() {
                    @Override
                    public int compare(CacheInfo pdfAndCacheFiles, CacheInfo t1) {
                        return Long.compare(t1.getCacheFile().lastModified(), pdfAndCacheFiles.getCacheFile().lastModified());
                    }
                });
    }

    /**
     * Collects the base names of .sdocx and .dat files, merged by the set so abc.sdocx and abc.dat
     * count once, and passes them to the repository's trimDummy; a null listing skips the call.
     */
    private void trimDummy(File dir) {
        File[] listFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".sdocx")
                        || name.endsWith(".dat");
            }
        });
        if (listFiles == null) {
            return;
        }
        Set<String> dummys = new HashSet<>();
        for (File file : listFiles) {
            dummys.add(FileUtils.extractFileName(file.getName()));
        }
        PDFWriterRepositoryFactory.createPDFWriterRepository().trimDummy(dummys);
    }

    /**
     * If the file no longer exists, neither the repository record nor the file is touched;
     * otherwise the record is dropped first and the file deletion is queued.
     */
    public void deleteCache(String cachePath, String uuid) {
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            return;
        }
        deleteCacheInfo(uuid);
        deleteCacheFile(cacheFile, uuid, true);
    }

    public void deleteCacheInfo(String uuid) {
        PDFWriterRepositoryFactory.createPDFWriterRepository().delete(uuid);
    }

    /**
     * Sorts the given list in place and returns the entries after the newest MAX_CACHE_COUNT. With
     * 7 entries, indexes 5 and 6, the two oldest, are returned; with 5 or fewer the result is
     * empty, and below 5 the list is left unsorted.
     */
    public List<CacheInfo> getDeleteTargetList(List<CacheInfo> list) {
        List<CacheInfo> result = new ArrayList<>();
        if (list.size() < MAX_CACHE_COUNT) {
            return result;
        }
        sortDescByTime(list);
        for (int i = MAX_CACHE_COUNT; i < list.size(); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Uses mkdir, not mkdirs, so creation succeeds only when the parent folder exists; null means
     * the folder is missing and could not be made.
     */
    public File getDirectory(Context context) {
        File dir = new File(DocumentCacheUtils.getPDFWriterCacheFolder(context));
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Returns the provider query's result as is when it has a name or a path; otherwise it
     * resolves by scheme. file: URIs give the URI path with saveAs false, content: URIs go through
     * the prefix rules, and any other scheme leaves info null. Finally the name is taken from the
     * path when only the path is known.
     */
    public PdfFileInfo getPdfFileInfo(Context context, Uri pdfFileUri, String pdfFileName) {
        PdfFileInfo info = getFileInfoAfterSEP115(context, pdfFileUri);

        if (info != null) {
            if (info.getName().isEmpty() && info.getPath().isEmpty()) {
                info = null;
            } else {
                return info;
            }
        }

        String scheme = pdfFileUri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            info = new PdfFileInfo();
            info.setPath(pdfFileUri.getPath());
            info.setSaveAs(false);
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            info = getFileInfoFromContentProvider(context, pdfFileUri, pdfFileName);
        }
        setNameFromPathWhenEmptyName(info);

        return info;
    }

    /**
     * Picks a rule from the URI string; the checks run in order and the first match wins. Some
     * rules set name or path straight from the URI, others choose one column for fillInfo. Any
     * exception is logged and the partly filled info is still returned.
     */
    private PdfFileInfo getFileInfoFromContentProvider(Context context, Uri pdfFileUri, String pdfFileName) {
        PdfFileInfo info = new PdfFileInfo();
        try {
            String uriString = pdfFileUri.toString();
            String[] columns = null;
            if (uriString.startsWith("content://com.evernote")) {
                // for Evernote
                columns = new String[]{"filename"};
            } else if (uriString.contains("content://downloads/my_downloads/")) {
                // for downloads/my_downloads
                info.setName(pdfFileUri.getLastPathSegment() + ".pdf");
            } else if (uriString.startsWith("content://com.microsoft.office.onenote.provider/")) {
                // MS OneNote
                info.setName(uriString.substring(48) + ".pdf");
            } else if (uriString.startsWith("content://com.sec.android.app.ocr4.PDFContentProvider/")) {
                info.setSaveAs(false);
                // 54 is the length of the checked prefix, so the rest of the URI string becomes
                // the path.
                info.setPath(uriString.substring(54));
            } else if (uriString.contains("media/external/file")
                    || uriString.contains("media/external_primary/file")) {
                // fillInfo reads the DATA column and, since saveAs is false, stores it as the
                // path.
                columns = new String[]{MediaStore.MediaColumns.DATA};
                info.setSaveAs(false);
            } else if (uriString.startsWith("content://message/file")) {
                // saveAs false makes fillInfo store this DISPLAY_NAME as the path, not the name.
                columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME};
                info.setSaveAs(false);
            } else if (uriString.contains(URI_ONEDRIVE)) {
                // saveAs is not set here, so whether fillInfo stores the display name as name or
                // as path depends on the flag's initial value in a new PdfFileInfo.
                columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME};
            } else if (uriString.startsWith(URI_FILE_PROVIDER_MYFILES)) {
                info.setSaveAs(false);
                // pdfFileName is the fallback path; on API 24 and above, an external URI replaces
                // it with the URI path.
                info.setPath(pdfFileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (uriString.contains(URI_FILE_PROVIDER_MYFILES + "external")) {
                        String path = pdfFileUri.getPath();
                        // replaceFirst changes only the first occurrence. For example,
                        // "/external/0/a.pdf" becomes "/storage/0/a.pdf".
                        path = path.replaceFirst("external", "storage");
                        info.setPath(path);
                    }
                }
            } else if (uriString.startsWith("content://com.metago.astro.filecontent/file")) {
                info.setSaveAs(false);
                // 43 is the length of the checked prefix, so the path keeps the slash after file,
                // e.g. .../file/sdcard/a.pdf gives /sdcard/a.pdf.
                info.setPath(uriString.substring(43));
            } else {
                // for other
                columns = new String[]{OpenableColumns.DISPLAY_NAME};
            }

            // Rules that need no query leave columns null, which makes fillInfo return at once.
            fillInfo(context, pdfFileUri, columns, info);

        } catch (Exception e) {
            LoggerBase.e(TAG, "getFileInfoFromContentProvider# " + e);
        }
        return info;
    }

    /**
     * Reads only the first column of the first row; a non-empty value goes to the name when
     * info.isSaveAs() is true and to the path otherwise. A null cursor, missing column or empty
     * value leaves info unchanged, and query errors are logged.
     */
    private void fillInfo(Context context, Uri pdfFileUri, String[] columns, PdfFileInfo info) {
        if (columns == null) {
            return;
        }
        try (Cursor cursor = context.getContentResolver().query(pdfFileUri, columns, null, null, null)) {
            if (cursor == null) {
                LoggerBase.e(TAG, "fillInfo# cursor is null");
                return;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(columns[0]);
            String nameOrPath = "";
            if (columnIndex > -1) {
                nameOrPath = cursor.getString(columnIndex);
            }
            if (!TextUtils.isEmpty(nameOrPath)) {
                if (info.isSaveAs()) {
                    info.setName(nameOrPath);
                } else {
                    info.setPath(nameOrPath);
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "fillInfo# e = " + e);
        }
    }

    /**
     * Fills the name from the path only when the name is empty and the path is not; null info is
     * ignored. If FileUtils throws StringIndexOutOfBoundsException the name stays empty.
     */
    public void setNameFromPathWhenEmptyName(PdfFileInfo info) {
        if (info != null && info.getName().isEmpty() && !info.getPath().isEmpty()) {
            try {
                info.setName(FileUtils.getFileNameFromFilePath(info.getPath()));
            } catch (StringIndexOutOfBoundsException e) {
                LoggerBase.e(TAG, "getPdfFileInfo# error = " + e);
            }
        }
    }

    /**
     * Immutable link between a uuid, the PDF path the repository returned for it and its .sdocx
     * cache file, whose modification time sets the order in getDeleteTargetList.
     */
    public static class CacheInfo {
        private final String mUuid;
        private final String mOriginPdfFilePath;
        private final File mCacheFile;

        public CacheInfo(String uuid, String originPdfFilePath, File cacheFile) {
            mUuid = uuid;
            mOriginPdfFilePath = originPdfFilePath;
            mCacheFile = cacheFile;
        }

        public File getCacheFile() {
            return mCacheFile;
        }

        public String getOriginPdfFilePath() {
            return mOriginPdfFilePath;
        }

        public String getUuid() {
            return mUuid;
        }
    }
}
