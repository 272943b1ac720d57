/*
 * Keeps the app's cache directory bounded and hands out named cache subfolders. trimCache deletes
 * top-level entries of several subfolders once they reach a per-folder age in whole days. It keeps
 * at most ten PDF writer .sdocx files younger than seven days, removing the rest together with
 * their repository records, and starts a background pass that caps page thumbnails at 1500 across
 * note folders, newest first. Each folder getter creates its folder under context.getCacheDir()
 * when it is missing and returns null if that fails.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.data.repository.pdfwriter.PDFWriterRepository;
import com.samsung.android.support.senl.nt.model.repository.pdfwriter.PDFWriterRepositoryFactory;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ComposerCacheFileUtil {
    private static final String TAG = Logger.createTag("ComposerCacheFileUtil");

    /**
     * Day limit shared by PDF writer files and by the page search and saved-instance folders; the
     * count limit below applies only to PDF writer files.
     */
    private static final int MAX_DAYS_PDFWRITER_MAINTAIN = 7;
    private static final int MAX_COUNT_PDFWRITER_MAINTAIN = 10;
    /**
     * Total thumbnails kept across all note folders that have info.dat, counted for the current
     * screen width in newest-first folder order.
     */
    private static final int MAX_PAGE_THUMBNAIL_COUNT = 1500;

    public static final String DOCUMENT_SCAN_CACHE_FOLDER_NAME = "docScanCache";
    public static final String DOCUMENT_SCAN_FOLDER_NAME = "docScan";
    public static final String ADD_TEXT_FOLDER_NAME = "addText";
    public static final String CONVERTED_TEMP_FOLDER_NAME = "converted";
    public static final String CONFLICT_TEMP_FOLDER_NAME = "conflict";
    public static final String PAINTING_FOLDER_NAME = "painting";
    public static final String PAGE_SEARCH_FOLDER_NAME = "pageSearch";
    public static final String SAVE_INSTANCES_FOLDER_NAME = "saveInstances";

    public static final String PAGE_CACHE_INFO_DAT = "info.dat";
    public static final String RECENT_SEARCH_KEYWORD_DAT = "searchInfo.dat";

    public static String getTag() {
        return TAG;
    }

    /**
     * Each trim runs in turn on the calling thread, except the thumbnail pass, which is queued on
     * its own thread and may still be running when this method returns. The day limits are 1 for
     * download, painting, conflict and converted, 7 for page search and saved instances, and 0 for
     * both scan folders.
     */
    public static void trimCache(Context context) {
        LoggerBase.d(TAG, "trimCache# start");
        long now = System.currentTimeMillis();

        // Trim download dir
        String downloadDir = FileUtils.getDownloadDir(context);
        if (downloadDir != null) {
            trimDir(downloadDir, now, 1);
        }

        // Trim page search dir
        String searchResultDir = getPageSearchDir(context);
        if (searchResultDir != null) {
            trimDir(searchResultDir, now, MAX_DAYS_PDFWRITER_MAINTAIN);
        }

        String paintingDir = getPaintingDir(context);
        if (paintingDir != null) {
            trimDir(paintingDir, now, 1);
        }

        // Trim PDFWriter dir
        trimPdfWriterDir(context, now);

        // Trim scan dir
        String scanDir = getDocScanDir(context);
        if (scanDir != null) {
            // With a limit of 0, every entry not dated a full day or more in the future is
            // deleted, so the scan folders are emptied on each run.
            trimDir(scanDir, now, 0);
        }

        scanDir = getScanDir(context);
        if (scanDir != null) {
            trimDir(scanDir, now, 0);
        }

        String SaveInstanceDir = getSaveInstancesFolderName(context);
        if (SaveInstanceDir != null) {
            trimDir(SaveInstanceDir, now, MAX_DAYS_PDFWRITER_MAINTAIN);
        }

        // Trim the thumbnail cache
        trimPageThumbnail(context);

        String conflictTempDir = getConflictTempDir(context);
        if (conflictTempDir != null) {
            trimDir(conflictTempDir, now, 1);
        }

        String convertedTempDir = getConvertedTempDir(context);
        if (convertedTempDir != null) {
            trimDir(convertedTempDir, now, 1);
        }

        LoggerBase.d(TAG, "trimCache# end");
    }

    public static File findCacheInfoFile(File file, FilenameFilter infoDatFilter) {
        return getCacheInfoData(file, infoDatFilter);
    }

    public static void trimAbnormalUuidDirs(LinkedList<File> abnormalThumbnailFolder, FilenameFilter thumbnailFilter) {
        trimAbnormalUuidDir(abnormalThumbnailFolder, thumbnailFilter);
    }

    public static void trimScreenSizeDirs(Context context, LinkedList<Pair<File, Long>> normalFolder, FilenameFilter screenSize) {
        trimScreenSizeDir(context, normalFolder, screenSize);
    }

    public static String getScanDir(Context context) {
        return getDir(context, DOCUMENT_SCAN_CACHE_FOLDER_NAME);
    }

    public static String getPageSearchDir(Context context) {
        return getDir(context, PAGE_SEARCH_FOLDER_NAME);
    }

    public static String getPaintingDir(Context context) {
        return getDir(context, PAINTING_FOLDER_NAME);
    }

    public static String getDocScanDir(Context context) {
        return getDir(context, DOCUMENT_SCAN_FOLDER_NAME);
    }

    public static String getAddTextDir(Context context) {
        return getDir(context, ADD_TEXT_FOLDER_NAME);
    }

    public static String getConvertedTempDir(Context context) {
        return getDir(context, CONVERTED_TEMP_FOLDER_NAME);
    }

    public static String getConflictTempDir(Context context) {
        return getDir(context, CONFLICT_TEMP_FOLDER_NAME);
    }

    public static String getSaveInstancesFolderName(Context context) {
        return getDir(context, SAVE_INSTANCES_FOLDER_NAME);
    }

    /**
     * Makes a single-level directory named fileName plus .sdocx inside the conflict folder, or
     * returns it if it already exists; returns null when either folder cannot be made.
     */
    public static File makeConflictTempDir(Context context, String fileName) {
        String conflictTempDir = getConflictTempDir(context);
        if (conflictTempDir == null) {
            LoggerBase.e(TAG, "makeConflictTempDir# fail to make conflictFolderPath");
            return null;
        }

        String path = conflictTempDir + File.separator + fileName + ".sdocx";
        File file = new File(path);
        if (file.exists() || file.mkdir()) {
            return file;
        }

        LoggerBase.e(TAG, "makeConflictTempDir# fail to make dir");
        return null;
    }

    /**
     * The age is truncated to whole days, so with maxDay 1 an entry modified 30 hours ago (age 1)
     * is deleted while one from 20 hours ago (age 0) is kept. A failed delete is logged and the
     * loop goes on; a null path or an unreadable folder does nothing.
     */
    private static void trimDir(String srcDirPath, long now, int maxDay) {
        if (srcDirPath == null) {
            return;
        }

        File dir = new File(srcDirPath);
        File[] pageSearchCaches = dir.listFiles();
        if (pageSearchCaches == null) {
            return;
        }

        for (File cache : pageSearchCaches) {
            if (getDayFromLast(now, cache.lastModified()) >= maxDay) {
                try {
                    FileUtils.deleteFile(cache);
                } catch (IOException e) {
                    LoggerBase.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 86400000 ms is one day, so 47 hours gives 1.
     */
    private static long getDayFromLast(long now, long lastModified) {
        return (now - lastModified) / 86400000L;
    }

    /**
     * A missing folder is only created, since it holds nothing to trim.
     */
    private static void trimPdfWriterDir(Context context, long now) {
        File cacheDir = DocumentCacheUtils.getPDFWriterCacheFolderFile(context);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                LoggerBase.e(TAG, "trimPdfWriterDir(), fail to make a directory");
            }
            return;
        }

        File[] list = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".sdocx");
            }
        });

        if (list == null || list.length == 0) {
            return;
        }

        ArrayList<File> fileList = new ArrayList<>(Arrays.asList(list));

        // Newest first: when o1 is older the comparator returns 1, placing it after the newer
        // file.
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff < 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                }
                return -1;
            }
        });

        PDFWriterRepository pdfWriterRepository = PDFWriterRepositoryFactory.createPDFWriterRepository();

        int count = 0;

        StringBuilder filePaths = new StringBuilder();
        // A file is kept only while fewer than ten have been kept and it is under seven days old.
        // With twelve two-day-old files, the ten newest stay and the two oldest go; an
        // eight-day-old file is removed even if it is among the newest ten.
        for (File file : fileList) {
            if ((count < MAX_COUNT_PDFWRITER_MAINTAIN) &&
                    (getDayFromLast(now, file.lastModified()) < MAX_DAYS_PDFWRITER_MAINTAIN)) {
                count++;
            } else {
                // The stored path is read before the record is deleted so the log can still show
                // it; the record is deleted even if deleting the file then fails.
                String id = FileUtils.extractFileName(file.getName());
                String filePath = pdfWriterRepository.getFilePath(id);
                pdfWriterRepository.delete(id);

                try {
                    FileUtils.deleteFile(file);
                    filePaths.append(" p: ").append(LoggerBase.getEncode(filePath));
                } catch (IOException e) {
                    LoggerBase.e(TAG, "trimPdfWriterDir# p: " + LoggerBase.getEncode(filePath)+" e: " + e.getMessage());
                }
            }
        }

        if (filePaths.length() > 0) {
            LoggerBase.f(TAG, "trimPdfWriterDir:" + filePaths.toString());
        }
    }

    /**
     * mkdir creates only this one level, directly under the cache directory; an existing entry of
     * that name is returned as is.
     */
    private static String getDir(Context context, String folderName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            LoggerBase.e(TAG, "getDir# fail to get cacheDir");
            return null;
        }

        File dir = new File(cacheDir.getPath() + File.separator + folderName);
        if (dir.exists() || dir.mkdir()) {
            return dir.getPath();
        }

        LoggerBase.e(TAG, "getDir# fail to get dir " + folderName);
        return null;
    }

    /**
     * The note folders are listed on the calling thread, then scanning and deleting run on a new
     * single-thread executor; shutdown lets the queued task finish and then ends the thread.
     */
    private static void trimPageThumbnail(Context context) {
        File root = new File(PageCacheUtils.getRootCacheDirectory(context));
        if (!root.exists()) {
            return;
        }

        final File[] uuidDirs = root.listFiles();
        if (uuidDirs == null) {
            return;
        }

        LoggerBase.i(TAG, "trimPageThumbnail# execute");
        ExecutorService executor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "trimPageThumbnail# start");

                FilenameFilter infoDatFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        return PAGE_CACHE_INFO_DAT.equals(s);
                    }
                };

                LinkedList<Pair<File, Long>> normalFolder = new LinkedList<>();
                LinkedList<File> abnormalThumbnailFolder = new LinkedList<>();
                // A folder with info.dat joins the count-limited trim, keyed by that file's
                // modification time; a folder without it loses all its screen-size entries.
                for (File uuidDir : uuidDirs) {
                    File info = findCacheInfoFile(uuidDir, infoDatFilter);
                    if (info == null) {
                        abnormalThumbnailFolder.add(uuidDir);
                        // no info file, delete this by cache policy
                        continue;
                    }

                    normalFolder.add(new Pair<File, Long>(uuidDir, info.lastModified()));
                }

                try {
                    // Newest info.dat first; the 1500-thumbnail budget is used up in this order,
                    // so older folders are trimmed first.
                    Collections.sort(normalFolder, new Comparator<Pair<File, Long>>() {
                        @Override
                        public int compare(Pair<File, Long> o1, Pair<File, Long> o2) {
                            return Long.compare(o2.second, o1.second);
                        }
                    });
                } catch (Exception e) {
                    LoggerBase.i(TAG, "trimPageThumbnail# ex " + e);
                }

                // Screen-size entries are names of 3 to 5 digits; info.dat, mainlist and
                // searchInfo.dat are excluded explicitly.
                Pattern pattern = Pattern.compile("[0-9]{3,5}");
                FilenameFilter screenSize = new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        if (PAGE_CACHE_INFO_DAT.equals(s)
                                || "mainlist".equals(s)
                                || RECENT_SEARCH_KEYWORD_DAT.equals(s)) {
                            return false;
                        }
                        return pattern.matcher(s).matches();
                    }
                };

                trimScreenSizeDirs(context, normalFolder, screenSize);
                trimAbnormalUuidDirs(abnormalThumbnailFolder, screenSize);

                LoggerBase.i(TAG, "trimPageThumbnail# end");
            }
        });
        executor.shutdown();
    }

    /**
     * Returns the first entry that passes the filter, or null when the path cannot be listed or
     * nothing matches; with the info.dat filter there is at most one match.
     */
    private static File getCacheInfoData(File path, FilenameFilter infoDatFilter) {
        File[] infoDats = path.listFiles(infoDatFilter);
        if (infoDats == null || infoDats.length <= 0) {
            return null;
        }

        return infoDats[0];
    }

    /**
     * Only entries accepted by the filter are deleted; the folder itself and its other files
     * remain.
     */
    private static void trimAbnormalUuidDir(List<File> abnormalThumbnailFolder,
                                                   FilenameFilter thumbnailFilter) {
        for (File dir : abnormalThumbnailFolder) {
            File[] files = dir.listFiles(thumbnailFilter);
            if (files == null) {
                continue;
            }
            for (File file : files) {
                try {
                    FileUtils.deleteFile(file);
                } catch (IOException e) {
                    LoggerBase.e(TAG,"trimPageThumbnail# fail to delete noCacheInfoDirs "
                                    + e.getMessage());
                }
            }
        }
    }

    /**
     * One running total passes through the folders in list order, so newer folders use up the
     * thumbnail budget first. The screen width is turned into text once and matched against each
     * screen-size folder name.
     */
    private static void trimScreenSizeDir(Context context, List<Pair<File, Long>> normalFolder,
                                                 FilenameFilter screenSize) {
        int thumbnailCount = 0;
        String screenWidth = String.valueOf(SpenDocumentDisplayUtils.getScreenWidth(context));
        for (Pair<File, Long> lastModifiedTime : normalFolder) {
            File[] files = lastModifiedTime.first.listFiles(screenSize);
            if (files == null) {
                continue;
            }
            thumbnailCount = trimThumbnailDir(files, thumbnailCount, screenWidth, lastModifiedTime.first.getName());
        }
    }

    /**
     * A screen-size folder is deleted whole when its name lacks the current width or the budget is
     * already full. Otherwise its thumbnail subfolder is counted, and any overflow is deleted from
     * the start of the listing, whose order File.listFiles does not guarantee. With 1400 counted
     * and 250 thumbnails, 150 are deleted and the total becomes 1500, so every later folder is
     * removed. Returns the updated total for the next note folder.
     */
    private static int trimThumbnailDir(File[] files, int thumbnailCount, String screenWidth,
                                               String path) {
        boolean isTrimmed = false;
        for (File screenSizeDir : files) {
            if (thumbnailCount >= MAX_PAGE_THUMBNAIL_COUNT
                    || !screenSizeDir.getName().contains(screenWidth)) {
                if (deleteThumbnailDir(screenSizeDir)) {
                    isTrimmed = true;
                }
                continue;
            }

            File thumbnail = new File(screenSizeDir.getAbsolutePath() + File.separator
                    + "thumbnail");
            if (!thumbnail.exists()) {
                continue;
            }

            File[] thumbnails = thumbnail.listFiles();
            if (thumbnails == null) {
                continue;
            }

            if (thumbnails.length + thumbnailCount <= MAX_PAGE_THUMBNAIL_COUNT) {
                thumbnailCount += thumbnails.length;
                continue;
            }

            thumbnailCount += thumbnails.length;
            long trimCount = thumbnailCount - MAX_PAGE_THUMBNAIL_COUNT;
            for (int index = 0; index < trimCount; index++) {
                FileUtils.deleteFile(thumbnails[index].getAbsolutePath());
            }
            thumbnailCount = MAX_PAGE_THUMBNAIL_COUNT;
            if (trimCount > 0) {
                isTrimmed = true;
            }
        }

        if (isTrimmed) {
            LoggerBase.i(TAG, "trimPageThumbnail# trim " + LoggerBase.getEncode(path));
        }

        return thumbnailCount;
    }

    /**
     * Returns false and logs when deletion throws, so the caller records a trim only on success.
     */
    private static boolean deleteThumbnailDir(File screenSizeDir) {
        try {
            FileUtils.deleteFile(screenSizeDir);
        } catch (IOException e) {
            LoggerBase.e(TAG, "trimPageThumbnail# " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Finds the folder named exactly noteId under the page-cache root and deletes everything in it
     * except mainlist. The folder itself is removed only if a fresh listing finds it empty, that
     * is, it had no mainlist and every delete succeeded. Delete failures are logged and do not
     * stop the loop.
     */
    public static void deleteNoteAppAttachFolder(Context context, String noteId) {
        File root = new File(PageCacheUtils.getRootCacheDirectory(context));
        if (!root.exists()) {
            return;
        }

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.equals(noteId);
            }
        };

        File[] idDirs = root.listFiles(filter);
        if (idDirs != null && idDirs.length > 0) {
            FilenameFilter delFilter = new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return !"mainlist".equals(s);
                }
            };
            File[] subFiles = idDirs[0].listFiles(delFilter);
            for (File sub : subFiles) {
                try {
                    FileUtils.deleteFile(sub);
                } catch (IOException e) {
                    LoggerBase.e(TAG, "removeNoteAppAttachFolder# sub: "+e.getMessage());
                }
            }

            File[] lastCheck = idDirs[0].listFiles();
            if (lastCheck == null || lastCheck.length == 0) {
                try {
                    FileUtils.deleteFile(idDirs[0]);
                } catch (IOException e) {
                    LoggerBase.e(TAG, "removeNoteAppAttachFolder# dir: "+e.getMessage());
                }
            }
        }
    }
}
