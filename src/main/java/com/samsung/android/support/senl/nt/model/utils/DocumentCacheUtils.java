/*
 * Manages app-cache files that hold Parcelable documents as marshalled bytes named "<name>.dat",
 * under two folders of the context cache directory, "sdocservice" and "pdfwriter". Saving goes
 * through saveDocumentDat, saveCache and writeFile, which flatten a Parcelable with Parcel and
 * write the bytes. Loading goes through readParcelableFromFile and readFile, which read the bytes
 * back and delete the file, so each saved file can be loaded once. Other helpers check whether
 * .dat files exist, build cache paths, and start or stop the Spen SDK's own cache trimming.
 */
package com.samsung.android.support.senl.nt.model.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DocumentCacheUtils {
    /**
     * Passed unchanged to SpenWNoteFile.removeCacheDirectory in removeDummyCacheDirectories.
     */
    private static final int DELETE_DUMMY_CACHE_DIR_UNIT = 1;
    private static final String TAG = ModelLogger.createTag("DocumentCacheUtils");

    public static void deleteDocumentDat(@NonNull Context context, @NonNull String noteId) {
        LoggerBase.i(TAG, "deleteDocumentDat, uuid : " + noteId);
        // Deletes "<cacheDir>/sdocservice/<noteId>.dat", creating the folder first if it is
        // missing.
        deleteDocumentDat(getCacheFolder(context), noteId);
    }

    public static String getCacheFolder(@NonNull Context context) {
        String path = context.getCacheDir() + File.separator + "sdocservice";
        LoggerBase.d(TAG, "getCacheFolder, path : " + DataLogger.getEncode(path));
        return path;
    }

    public static String getCachePath(@NonNull Context context, @NonNull String cacheName) {
        String path = getCacheFolder(context) + File.separator + cacheName + ".dat";
        LoggerBase.d(TAG, "getCacheFile, path : " + DataLogger.getEncode(path));
        return path;
    }

    @NonNull
    public static String getConvertedCacheFolderPath(Context context) {
        String path = context.getCacheDir() + File.separator + "converted";
        File file = new File(path);
        if (!file.exists() && !file.mkdir()) {
            LoggerBase.e(TAG, "getConvertedCacheFolderPath, the directory was not created.");
            return "";
        }
        return path;
    }

    public static String getPDFWriterCacheFolder(@NonNull Context context) {
        String path = context.getCacheDir() + File.separator + "pdfwriter";
        LoggerBase.d(TAG, "getPDFWriterCacheFolder, path : " + DataLogger.getEncode(path));
        return path;
    }

    public static String getPDFWriterCachePath(@NonNull Context context, @NonNull String cacheName) {
        String path = getPDFWriterCacheFolder(context) + File.separator + cacheName + ".dat";
        LoggerBase.d(TAG, "getPDFWriterCachePath, path : " + DataLogger.getEncode(path));
        return path;
    }

    public static File saveDocumentDat(@NonNull Context context, @NonNull String noteName, @NonNull Parcelable document) {
        // Builds the same folder as getCacheFolder, without its logging; the two must stay in sync
        // or saved files will not be found by the deleting and existence checks.
        String path = context.getCacheDir() + File.separator + "sdocservice";
        return saveDocumentDat(new File(path), noteName, document);
    }

    public static File savePDFWriterCacheDat(@NonNull Context context, @NonNull String noteName, @NonNull Parcelable document) {
        String path = context.getCacheDir() + File.separator + "pdfwriter";
        return saveDocumentDat(new File(path), noteName, document);
    }

    /**
     * Returns early only if the folder is missing and cannot be created; a file that does not
     * exist is skipped silently.
     */
    private static void deleteDocumentDat(String cachePath, @NonNull String noteName) {
        File folder = new File(cachePath);
        if (!folder.exists() && !folder.mkdir()) {
            LoggerBase.e(TAG, "deleteDocumentDat, the directory was not created.");
            return;
        }

        // With cachePath "/c/sdocservice" and noteName "n1", this targets "/c/sdocservice/n1.dat".
        String fileName = cachePath + File.separator + noteName;
        File file = new File(fileName + ".dat");
        if (file.exists()) {
            if (file.delete()) {
                LoggerBase.i(TAG, "deleteDocumentDat, success: " + DataLogger.getEncode(file.getPath()));
            } else {
                LoggerBase.e(TAG, "deleteDocumentDat, fail: " + DataLogger.getEncode(file.getPath()));
            }
        }
    }

    private static File saveDocumentDat(File cacheFolder, @NonNull String noteName, @NonNull Parcelable document) {
        try {
            // A mkdir failure is only logged; execution continues and the write in saveCache then
            // fails and reports false.
            if (!cacheFolder.exists() && !cacheFolder.mkdir()) {
                LoggerBase.e(TAG, "saveDocumentDat, the directory was not created.");
            }

            String fileName = noteName + ".dat";
            File datFile = new File(cacheFolder, fileName);
            LoggerBase.i(TAG, "saveDocumentDat, path: " + DataLogger.getEncode(datFile.getCanonicalPath()));
            // The result of saveCache is only logged, so the returned File may not exist on disk
            // if the write failed.
            ComposerLogger.logWithResult("saveDocumentDat, dat file creation success : ", saveCache(datFile.getCanonicalPath(), document), TAG);
            return datFile;
        } catch (IOException e) {
            // getCanonicalPath can throw IOException; it is rethrown unchecked, and the throw
            // keyword here lets the method compile without a return after the call, since
            // sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
    }


    /**
     * Matches FilenameFilter so it can be used as a method reference in existCacheFiles; dir is
     * ignored and the suffix test is case-sensitive.
     */
    public static boolean acceptDatFile(File dir, String name) {
        return name.endsWith(".dat");
    }

    public static void deletePDFWriterCacheDat(@NonNull Context context, @NonNull String noteName) {
        LoggerBase.i(TAG, "deletePDFWritingCacheDat, uuid : " + noteName);
        deleteDocumentDat(getPDFWriterCacheFolder(context), noteName);
    }

    public static boolean existAnyCacheFiles(@NonNull Context context) {
        LoggerBase.d(TAG, "existAnyCacheFiles");
        return existCacheFiles(getCacheFolderFile(context));
    }

    public static boolean existAnyPDFWriterCacheFiles(@NonNull Context context) {
        LoggerBase.d(TAG, "existAnyPDFWriterCacheFiles");
        return existCacheFiles(getPDFWriterCacheFolderFile(context));
    }

    private static boolean existCacheFiles(File cacheFolder) {
        // listFiles returns null when the folder does not exist or cannot be read, which is
        // treated the same as an empty folder.
        File[] files = cacheFolder.listFiles(DocumentCacheUtils::acceptDatFile);

        if (files == null || files.length == 0) {
            LoggerBase.d(TAG, "existCacheFiles, cache dir is not exist.");
            return false;
        } else {
            LoggerBase.d(TAG, "existCacheFiles, exist!!");
            return true;
        }
    }

    public static File getCacheFolderFile(@NonNull Context context) {
        return new File(getCacheFolder(context));
    }

    public static String getFileName(String filePath, boolean containExtension) {
        // For "/a/b/note.dat" this gives "note.dat" with the extension and "note" without it; the
        // second form needs a '.' after the last separator, otherwise substring throws
        // StringIndexOutOfBoundsException.
        return containExtension ? filePath.substring(filePath.lastIndexOf(File.separator) + 1)
                : filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.lastIndexOf('.'));
    }

    public static File getPDFWriterCacheFolderFile(@NonNull Context context) {
        return new File(getPDFWriterCacheFolder(context));
    }

    /**
     * Unlike existCacheFiles, any file in the folder counts, not only .dat files.
     */
    private static boolean isValidCacheStatus(@NonNull Context context) {
        File cacheDir = new File(context.getCacheDir(), "sdocservice");

        if (!cacheDir.exists()) {
            return false;
        }
        File[] files = cacheDir.listFiles();
        return files != null && files.length > 0;
    }

    public static byte[] readFile(String path) {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                // The buffer is sized from file.length() cast to int, so the file must fit in an
                // int-sized array.
                byte[] file_buffer = new byte[(int) file.length()];

                fileInputStream = new FileInputStream(file);
                // A single read call fills the buffer; -1 means nothing was read and the returned
                // array stays zero-filled.
                if (fileInputStream.read(file_buffer) == -1) {
                    LoggerBase.e(TAG, "there is no more data because the end of the file has been reached.");
                }

                // The file is removed after reading even when the read hit end of file, so a
                // second call returns null.
                if (file.delete()) {
                    LoggerBase.i(TAG, "delete cache file after load, path: " + DataLogger.getEncode(file.getPath()));
                } else {
                    LoggerBase.e(TAG, "Fail to delete readFile.");
                }
                return file_buffer;
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "readFile", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "readFile", e);
                }
            }
        }
        // Reached when the file does not exist or an IOException occurred.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readParcelableFromFile(String path, ClassLoader loader) {
        byte[] parcelData = readFile(path);
        // A missing, already consumed or empty file yields null without touching a Parcel.
        if (parcelData == null || parcelData.length == 0) {
            return null;
        }

        Parcel parcel = Parcel.obtain();
        T parcelable = null;
        try {
            // Reverses writeFile: the bytes are unmarshalled, the position is rewound to 0, and
            // readParcelable reads the object written by writeParcelable, using loader to resolve
            // its class.
            parcel.unmarshall(parcelData, 0, parcelData.length);
            parcel.setDataPosition(0);
            parcelable = parcel.readParcelable(loader);
        } catch (Exception e) {
            LoggerBase.e(TAG, "readParcelableFromFile", e);
        } finally {
            parcel.recycle();
        }
        return parcelable;
    }

    public static void removeDummyCacheDirectories(@NonNull Context context) {
        DataLogger.p(TAG, "removeDummyCacheDirectories, start");
        try {
            long start = System.currentTimeMillis();
            SpenWNoteFile.removeCacheDirectory(context, DELETE_DUMMY_CACHE_DIR_UNIT);
            long duration = System.currentTimeMillis() - start;
            // Calls longer than one second are logged at a higher level than normal completions.
            if (duration > 1000) {
                LoggerBase.f(TAG, "removeDummyCacheDirectories, duration : " + duration + "ms");
            } else {
                DataLogger.p(TAG, "removeDummyCacheDirectories, end : " + duration + "ms");
            }
        } catch (RuntimeException e) {
            LoggerBase.f(TAG, "removeDummyCacheDirectories, e: ", e);
        }
    }

    public static boolean saveCache(String path, Parcelable parcelable) {
        LoggerBase.i(TAG, "saveCache, path: " + DataLogger.getEncode(path));
        return writeFile(path, parcelable);
    }

    public static void stopTrimCache(@NonNull Context context) {
        // Returns without doing anything if the Spen SDK cannot be initialized, because the
        // SpenSDocFile calls below depend on it.
        if (!SpenSdkInitializer.initialize(context.getApplicationContext())) {
            return;
        }

        if (!SpenSDocFile.isTrimmingCache()) {
            LoggerBase.d(TAG, "stopTrimCache, isTrimmingCache : false");
            return;
        }

        LoggerBase.d(TAG, "stopTrimCache");
        // Stopping is a request; the loop below blocks the caller, polling every 100 ms until
        // trimming has actually ended.
        SpenSDocFile.stopTrimCache();
        while (SpenSDocFile.isTrimmingCache()) {
            try {
                LoggerBase.d(TAG, "stopTrimCache waiting");
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "stopTrimCache, e : " + e.getMessage());
                // Restores the interrupt status that Thread.sleep cleared; the loop keeps polling
                // afterwards.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void trimCache(@NonNull Context context) {
        LoggerBase.d(TAG, "trimCache: ");
        // Trimming runs only when the sdocservice folder is missing or empty, so pending .dat
        // files are never present while Spen trims.
        if (!isValidCacheStatus(context)) {
            Spen.trimCache(context, 50);
        }
        LoggerBase.d(TAG, "trimCache: done");
    }

    public static boolean writeFile(String path, Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // The Parcel is marshalled and recycled before any file I/O, so an I/O failure cannot leak
        // it.
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        byte[] buffer = parcel.marshall();
        parcel.recycle();

        FileOutputStream outputstream = null;
        try {
            File file = new File(path);
            // An existing file is deleted and recreated so no old bytes stay behind the new data;
            // failures of either step are only logged, and the stream is still opened.
            if (file.exists() && !file.delete()) {
                LoggerBase.e(TAG, "Fail to delete readFile.");
            }
            if (!file.createNewFile()) {
                LoggerBase.e(TAG, "File already exists.");
            }
            outputstream = new FileOutputStream(file);
            outputstream.write(buffer);
            // true is returned only after the whole buffer is written; the finally block closes
            // the stream before the method returns.
            return true;
        } catch (IOException e) {
            LoggerBase.e(TAG, "createFile", e);
        } finally {
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException e) {
                    LoggerBase.e(TAG, "createFile", e);
                }
            }
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception is
        // thrown as is, without being wrapped.
        throw (T) thrown;
    }
}
