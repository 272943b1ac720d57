/*
 * Finds which preload handwriting database directory exists on the device and lists the locales of
 * the ".dat" resource files under it. The first path in PRELOAD_PATHS that is an existing
 * directory is cached in the static mPreloadRootDirPath, so it is resolved at most once.
 * getPreloadedLanguages then scans subdirectories whose names start with "data" and turns each
 * ".dat" file name into a locale string.
 */
package com.samsung.android.sdk.handwriting.resources.impl;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HWRPreloadLanguageManager {
    private static final String RM_PRELOAD_ROOT_DIR_OMC_PATH = "/system/omc/HWRDB/";
    private static final String RM_PRELOAD_ROOT_DIR_ODM_PATH = "/odm/HWRDB/";
    private static final String RM_PRELOAD_ROOT_DIR_PATH = "/system/HWRDB/";
    private static final String RM_PRELOAD_ROOT_DIR_PRISM_PATH = "/prism/HWRDB/";
    private static final String RM_PRELOAD_ROOT_DIR_PRODUCT_PATH = "/product/HWRDB/";
    private static final String RM_RES_DATA_DIRNAME = "data";
    private static final String TAG = "HWRPreloadLanguageManager";

    private static final String[] PRELOAD_PATHS = {RM_PRELOAD_ROOT_DIR_PRISM_PATH, RM_PRELOAD_ROOT_DIR_PRODUCT_PATH, RM_PRELOAD_ROOT_DIR_ODM_PATH, RM_PRELOAD_ROOT_DIR_OMC_PATH, RM_PRELOAD_ROOT_DIR_PATH};
    private static String mPreloadRootDirPath = "";

    /**
     * For example, "abcden_US.dat" (13 characters) gives substring(4, 9), which is "en_US".
     */
    private static String getLocaleFromFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Drops the four leading characters and the four-character ".dat" suffix
        String locale = fileName.substring(4, fileName.length() - 4);
        // Only this Serbian Latin form is renamed; every other locale is returned as extracted.
        return "sr_Latn_RS".equals(locale) ? "sr_RS" : locale;
    }

    private static void setPreloadRootDirectoryPath() {
        // Once a path is cached it is reused without checking whether it still exists.
        if (!TextUtils.isEmpty(mPreloadRootDirPath)) {
            Log.i(TAG, "setPreloadRootDirectoryPath : mPreloadRootDirPath is " + mPreloadRootDirPath);
            return;
        }
        String[] paths = PRELOAD_PATHS;
        if (paths == null) {
            Log.e(TAG, "setPreloadRootDirectoryPath : predefined path list is not set!");
            return;
        }
        // The array order sets the priority, so an existing "/prism/HWRDB/" wins over all the
        // others. If none exists, the field stays empty and the next call scans again.
        for (String path : paths) {
            Log.i(TAG, "setPreloadRootDirectoryPath : checking preload path : " + path);
            File file = new File(path);
            if (file.isDirectory() && file.exists()) {
                mPreloadRootDirPath = path;
                Log.i(TAG, "setPreloadRootDirectoryPath : mPreloadRootDirPath is set with " + mPreloadRootDirPath);
                return;
            }
        }
        Log.e(TAG, "setPreloadRootDirectoryPath : There are no preload paths in anywhere!");
    }

    /**
     * The File argument is ignored; only the name is tested.
     */
    public static boolean acceptDatFile(File file, String name) {
        return isDatFileName(file, name);
    }

    public static boolean acceptDataDir(File file, String name) {
        return isDataDirName(file, name);
    }

    /**
     * Never returns null: on failure it logs and returns an empty list.
     */
    public static List<String> getPreloadedLanguages() {
        setPreloadRootDirectoryPath();
        ArrayList<String> languages = new ArrayList<>();
        String errorMessage;
        if (TextUtils.isEmpty(mPreloadRootDirPath)) {
            errorMessage = "getPreloadedLanguages : mPreloadRootDirPath is empty!";
        } else {
            if (readExistingPreloadedResList(new File(mPreloadRootDirPath), languages)) {
                return languages;
            }
            errorMessage = "getPreloadedLanguages : Cannot read preload languages!";
        }
        Log.e(TAG, errorMessage);
        return languages;
    }

    private static boolean isDataDirName(File file, String name) {
        // A prefix match, so names such as "data2" also pass; plain files are filtered out later
        // by the isDirectory check.
        return name.startsWith(RM_RES_DATA_DIRNAME);
    }

    private static boolean isDatFileName(File file, String name) {
        // Case-sensitive, so ".DAT" is not accepted.
        return name.endsWith(".dat");
    }

    /**
     * Returns false only when the root is not a directory. An empty result still returns true, and
     * locales from several data directories are appended without removing duplicates.
     */
    private static boolean readExistingPreloadedResList(File file, List<String> list) {
        File dataDir;
        if (!file.isDirectory()) {
            return false;
        }
        // File.list returns null on an I/O error, which is treated as no matches.
        String[] dataDirNames = file.list((dir, name) -> acceptDataDir(dir, name));
        if (dataDirNames != null && dataDirNames.length > 0) {
            for (String dirName : dataDirNames) {
                dataDir = new File(file, dirName);
                if (dataDir.isDirectory()) {
                    String[] datFileNames = dataDir.list((dir, name) -> acceptDatFile(dir, name));
                    if (datFileNames != null && datFileNames.length > 0) {
                        for (String datFileName : datFileNames) {
                            list.add(getLocaleFromFileName(datFileName));
                        }
                    }
                }
            }
        }
        return true;
    }
}
