/*
 * Keeps the app's clipboard cache directory, files/clipdata, from growing without bound, and
 * builds file paths inside it. trimCache chooses one delegate on first use and keeps it in a
 * static field. Each delegate calls getClipDataFiles, which returns null, so nothing is trimmed,
 * unless more than 20 .sdocx files sit directly in the cache directory. When it does return, the
 * list holds every entry there plus older clip files from the share directories. The two Sem
 * delegates delete every listed file whose path is not referenced by the HTML of a live clipboard
 * clip, and the default delegate deletes only files untouched for more than 72 hours.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClipboardCacheManager {
    private static final String TAG = Logger.createTag("ClipboardCacheManager");

    /**
     * Trim threshold: getClipDataFiles returns null while the counted .sdocx files number 20 or
     * fewer, so trimming starts at the 21st.
     */
    private static final int CLIPBOARD_MAX_DATA_COUNT = 20;

    /**
     * Chosen on the first trimCache call and reused after that, so the device checks run only once
     * per process.
     */
    private static CacheManagerDelegateImpl mCacheManager;

    /**
     * Removes a clip file and, for an .sdocx file, the folder of the same base name directly under
     * clipboardPath. An empty clipboardPath skips the folder step.
     */
    private static void deleteFileWithSDoc(File file, String clipboardPath) {
        // delete clipdata
        deleteFile(file.getAbsolutePath());

        // delete clipdata sdocx folder
        if (!TextUtils.isEmpty(clipboardPath)) {
            String fileName = file.getName();
            // lastIndexOf must be above zero, so a name without .sdocx, or one that starts with
            // it, has no folder to remove. For clipdata_a.sdocx the folder
            // clipboardPath/clipdata_a is deleted.
            int fileType = fileName.lastIndexOf(".sdocx");
            if (fileType > 0) {
                fileName = fileName.substring(0, fileType);
                String backUpPath = clipboardPath + File.separator + fileName;
                deleteFile(backUpPath);
            }
        }
    }

    /**
     * Collects the paths a live clip still refers to. These are the backup path found in its HTML
     * and, when that ends in .sdocx and the folder exists, the same path without the suffix.
     * trimCache keeps these paths, so both the file and its folder survive. A missing backup path
     * gives an empty list.
     */
    private static List<String> getBackupPathsFromHtml(String html) {
        List<String> paths = new ArrayList<>();
        String path = ClipDataBackupPath.getBackupPathFromHtml(html);
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);

            int fileType = path.lastIndexOf(".sdocx");
            if (fileType > 0) {
                path = path.substring(0, fileType);
                if (ExceptionLogger.isFileExist(path)) {
                    paths.add(path);
                }
                LoggerBase.i(TAG, "getBackupPathsFromHtml# backup file is not exists" + LoggerBase.getEncode(path));
            }
        }
        return paths;
    }

    /**
     * Builds filesDir/clipdata/dirName/name, creating the dirName folder if needed. Returns null
     * when the cache directory or that folder can't be made, and never creates the file itself.
     */
    public static String getClipboardFileName(Context context, String dirName, String name) {
        File cacheFile = getClipboardPath(context);
        if (!cacheFile.exists()) {
            LoggerBase.d(TAG, "getClipboardFileName - cache directory is not existed");
            return null;
        }

        File baseFolder = new File(cacheFile.getAbsolutePath() + File.separator + dirName);
        if (!baseFolder.exists()) {
            if (!baseFolder.mkdir()) {
                LoggerBase.e(TAG, "getClipboardFileName, failed to create baseFolder");
                return null;
            }
        }
        return baseFolder.getAbsolutePath() + File.separator + name;
    }

    public static String getTag() {
        return TAG;
    }

    public static void clearClipboard(Context context, ArrayList paths, ArrayList exceptPaths) {
        clearClipboardPath(context, paths, exceptPaths);
    }

    public static void deleteClipFile(File file, String clipboardPath) {
        deleteFileWithSDoc(file, clipboardPath);
    }

    /**
     * Deletes each file whose absolute path is not in exceptPaths. The match is an exact string
     * comparison, so kept paths only count when written in the same absolute form.
     */
    private static void clearClipboardPath(Context context, ArrayList<File> clipDataFiles, List<String> exceptPaths) {
        String clipboardPath = getClipboardPath(context).getAbsolutePath();
        for (File file : clipDataFiles) {
            String path = file.getAbsolutePath();
            if (exceptPaths.contains(path)) {
                continue;
            }

            deleteFileWithSDoc(file, clipboardPath);
        }
    }

    public static List getBackupPaths(String html) {
        return getBackupPathsFromHtml(html);
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory. It returns false
     * at the first child that can't be deleted and leaves the rest in place. It also returns false
     * for null or a missing path.
     */
    private static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File item : files) {
                        if (!deleteFile(item.getAbsolutePath())) {
                            return false;
                        }
                    }
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Returns null when there is nothing to trim. Otherwise it returns every entry of the cache
     * directory, subfolders included, plus the share-directory clip files, sorted oldest first
     * when needSortByModified is set.
     */
    public static ArrayList<File> getClipDataFiles(Context context, final boolean includeDnD, boolean needSortByModified) {
        File cacheFile = new File(getClipboardPath(context).getAbsolutePath());
        if (!cacheFile.exists()) {
            LoggerBase.i(TAG, "getClipDataFiles - cache directory is not existed");
            return null;
        }

        File[] baseFiles = cacheFile.listFiles();
        if (baseFiles == null) {
            return null;
        }

        ArrayList<File> filter = new ArrayList<>(Arrays.asList(baseFiles));

        ArrayList<File> oldClipData = getOldClipDataFiles(context);
        if (!oldClipData.isEmpty()) {
            filter.addAll(oldClipData);
        }
        if (filter.isEmpty()) {
            LoggerBase.i(TAG, "getClipDataFiles - no clip data");
            return null;
        }

        // Only this count decides whether to trim, and it looks at the cache directory alone. With
        // includeDnD false, names containing clipdata_content are left out of the count but stay
        // in the returned list.
        File[] sdocFiles = cacheFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // find all sdocx files or find only sdocx files for clipdata
                if (includeDnD) {
                    return name.endsWith(".sdocx");
                }
                return name.endsWith(".sdocx") && !name.contains("clipdata_content");
            }
        });

        // With 20 counted .sdocx files this returns null; with 21 the whole candidate list is
        // returned, not just the excess.
        if (sdocFiles == null || sdocFiles.length <= CLIPBOARD_MAX_DATA_COUNT) {
            LoggerBase.i(TAG, "getClipDataFiles - clip data files " + (sdocFiles == null ? null : sdocFiles.length));
            return null;
        }

        if (needSortByModified) {
            Collections.sort(filter, new Comparator<File>() {
                @Override
                public int compare(File clip1, File clip2) {
                    // Uses the sign of the long difference instead of casting it to int, which
                    // could overflow.
                    long diff = clip1.lastModified() - clip2.lastModified();
                    return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                }
            });
        }
        return filter;
    }

    /**
     * A failed mkdir is only logged; callers still get the File and check exists themselves.
     */
    public static File getClipboardPath(Context context) {
        File cacheFile = new File(context.getFilesDir(), "clipdata");
        if (!cacheFile.exists()) {
            if (!cacheFile.mkdir()) {
                LoggerBase.e(TAG, "fail getClipboardPath");
            }
        }
        return cacheFile;
    }

    public static String getDateString() {
        long now = System.currentTimeMillis();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, and millisecond
        // precision separates names made a few milliseconds apart.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_yyMMdd_HHmmss_SSS", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(now));
    }

    /**
     * Gathers entries of the share directory whose names contain clipdata, and everything in the
     * external files share folder. Missing directories add nothing, so the result is never null.
     */
    private static ArrayList<File> getOldClipDataFiles(Context context) {
        ArrayList<File> arrayList = new ArrayList<>();
        File cacheFile = new File(ShareFileProvider.getShareDir(context).getAbsolutePath());
        if (cacheFile.exists()) {
            File[] files = cacheFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains("clipdata");
                }
            });

            if (files != null) {
                Collections.addAll(arrayList, files);
            }
        }

        File shareFile = new File(context.getExternalFilesDir(null), "share");
        if (shareFile.exists()) {
            File[] files = shareFile.listFiles();
            if (files != null) {
                Collections.addAll(arrayList, files);
            }
        }
        return arrayList;
    }

    public static void trimCache(Context context) {
        if (mCacheManager == null) {
            if (DeviceInfo.isSemDevice()) {
                // Sem devices at API R or lower with a Sem platform version below 130000 read
                // clips through ClipboardManagerCompat. Other Sem devices query a content
                // provider, and non-Sem devices fall back to age-based deletion.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && DeviceInfo.getSemPlatformVersionInt(0) < 130000) {
                    mCacheManager = new CacheManagerSemImpl();
                } else {
                    mCacheManager = new CacheManagerSemSOsImpl();
                }
            } else {
                mCacheManager = new CacheManagerDefaultImpl();
            }
        }
        mCacheManager.trimCache(context);
    }

    public static class CacheManagerSemSOsImpl implements CacheManagerDelegateImpl {
        private static final String AUTHORITY = "com.samsung.android.honeyboard.provider.RichcontentProvider";
        private static final String PATH_CLIPBOARD = "clipboard";
        private static final String QUERY_PARAM_GET_PACKAGE_CLIPS = "GetPackageClips";

        @Nullable
        private ArrayList<String> getClips(Context context) {
            LoggerBase.i(getTag(), "getClips");
            Uri rawUri = new Uri.Builder()
                    .scheme("content")
                    .authority(AUTHORITY)
                    .appendPath(PATH_CLIPBOARD)
                    .appendQueryParameter(QUERY_PARAM_GET_PACKAGE_CLIPS, String.valueOf(Binder.getCallingUid()))
                    .build();

            ArrayList<String> paths = new ArrayList<>();
            try (Cursor cursor = context.getContentResolver().query(UserHandleCompat.getInstance().getUriWithUserId(rawUri, 0), null, null, null, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int idx = cursor.getColumnIndex("html");
                            if (idx >= 0) {
                                // A null html value is kept as an empty string, which trimCache
                                // then skips.
                                String path = "";
                                String name = cursor.getString(idx);
                                if (name != null) {
                                    path = name;
                                }
                                paths.add(path);
                            }
                        } while (cursor.moveToNext());
                    }
                } else {
                    // A null cursor and any exception both return null, which trimCache treats as
                    // failure and then deletes nothing.
                    return null;
                }
            } catch (Exception e) {
                SepVersionLogger.logException("getClips# ", e, ClipboardCacheManager.getTag());
                return null;
            }
            return paths;
        }

        @Override
        public void trimCache(Context context) {
            // With includeDnD false, clipdata_content files don't count toward the limit. Sorting
            // only sets the order in which files are deleted.
            ArrayList<File> files = getClipDataFiles(context, false, true);
            if (files == null) {
                LoggerBase.i(getTag(), "trimCache - clipDataFiles is null");
                return;
            }

            List<String> clips = getClips(context);
            // Without the clip list there is no way to tell which files are still referenced, so
            // it stops instead of deleting them all.
            if (clips == null) {
                LoggerBase.d(getTag(), "trimCache - failed to get clips");
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (String html : clips) {
                if (TextUtils.isEmpty(html)) {
                    continue;
                }
                paths.addAll(getBackupPaths(html));
            }
            // Deletes every listed file that no current clip references, not only those beyond 20.
            clearClipboard(context, files, paths);
        }
    }

    public static class CacheManagerSemImpl implements CacheManagerDelegateImpl {
        @Override
        public void trimCache(Context context) {
            ArrayList<File> files = getClipDataFiles(context, true, false);
            if (files == null) {
                return;
            }
            List<ClipData> clips = ClipboardManagerCompat.getInstance().getClips(context);
            if (clips == null) {
                LoggerBase.d(getTag(), "trimCache - failed to get clips");
                return;
            }

            ArrayList<String> paths = new ArrayList<>();
            int size = clips.size();
            for (int i = 0; i < size; i++) {
                // Only the first item of each clip is checked for HTML.
                String html = clips.get(i).getItemAt(0).getHtmlText();
                if (TextUtils.isEmpty(html)) {
                    continue;
                }
                paths.addAll(getBackupPaths(html));
            }
            clearClipboard(context, files, paths);
        }
    }

    public static class CacheManagerDefaultImpl implements CacheManagerDelegateImpl {
        @Override
        public void trimCache(Context context) {
            ArrayList<File> files = getClipDataFiles(context, true, false);
            if (files == null) {
                return;
            }

            // The cutoff is 72 hours before the current time.
            Calendar calendars = Calendar.getInstance();
            calendars.add(Calendar.HOUR, -72);

            // This list collects the files last modified before the cutoff, and the loop below
            // deletes only entries in it; newer files stay.
            List<String> exceptPaths = new ArrayList<>();
            for (File clip : files) {
                Date modified = new Date(clip.lastModified());
                if (modified.before(calendars.getTime())) {
                    exceptPaths.add(clip.getAbsolutePath());
                }
            }

            String clipboardPath = getClipboardPath(context).getAbsolutePath();
            for (File clip : files) {
                if (!exceptPaths.contains(clip.getAbsolutePath())) {
                    continue;
                }

                deleteClipFile(clip, clipboardPath);
            }
        }
    }

    /**
     * Trimming strategy, one per device type; trimCache on the outer class picks one
     * implementation.
     */
    public interface CacheManagerDelegateImpl {
        void trimCache(Context context);
    }
}
