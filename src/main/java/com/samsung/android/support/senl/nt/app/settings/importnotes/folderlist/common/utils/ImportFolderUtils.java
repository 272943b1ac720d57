/*
 * Builds the list of files on local storage for an import. It walks the primary external storage
 * and then an SD card, if one is found, depth first. It collects the absolute path of every
 * non-hidden file whose name ends with one of the given extensions. Each hit is paired with the
 * storage code of the root it was found under: 101 for device storage and 103 for the SD card.
 * These are the same codes that ImportFolderPresenter.getBaseDisplayDirectory turns into display
 * folder names.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.common.utils;

import android.os.Environment;

import androidx.core.util.Pair;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sync.util.SyncUtils;

public class ImportFolderUtils {
    private static final String TAG = "ImportFolderUtils";

    // 단말에서 가져올 특정 확장자를 가진 파일 목록을 가져옴 (가져오기 전용)
    public static List<Pair<Integer, String>> getFileListHasSpecificExtension(final String... extension) {
        // One shared list is filled by both scans, so device-storage entries always come before
        // SD-card entries.
        ArrayList<Pair<Integer, String>> pathList = new ArrayList<>();

        // 101 : device storage, 103 : SD card
        File deviceStorageDirectory = Environment.getExternalStorageDirectory();
        // A missing root is only logged, and the result simply has no entries from that storage.
        if (null != deviceStorageDirectory) {
            scanHasSpecificExtensionFiles(deviceStorageDirectory, 101, pathList, extension);
        } else {
            MainLogger.i(TAG, "deviceStorageDirectory is null! ");
        }

        File sdCardDirectory = SyncUtils.findExternalSdCard();
        if (null != sdCardDirectory) {
            scanHasSpecificExtensionFiles(sdCardDirectory, 103, pathList, extension);
        } else {
            MainLogger.i(TAG, "sdCardDirectory is null! ");
        }

        return pathList;
    }

    /**
     * Matching lowercases the path but not the extension, so callers must pass lowercase
     * extensions. For example, ".SDOC" can never match. A null extension array matches nothing.
     */
    private static boolean hasSpecificExtension(String path, String... extensions) {
        if (null == extensions) {
            return false;
        }

        for (String extension : extensions) {
            int index = path.length() - extension.length();
            // The path must be strictly longer than the extension, so a path that is exactly
            // ".sdoc" is rejected.
            if (index > 0) {
                if (path.toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recursion depth follows directory nesting. Each call has its own try block, so an error in
     * one subdirectory stops only that subdirectory's walk. The parent keeps scanning its
     * remaining children, and entries already added stay in the list.
     */
    private static void scanHasSpecificExtensionFiles(File parentFile,
            int itemType,
            List<Pair<Integer, String>> hasSpecificExtensionList,
            String... extensionList) {
        try {
            if (null == parentFile || !parentFile.exists() || !parentFile.isDirectory()) {
                return;
            }

            File[] fileList = parentFile.listFiles();
            // listFiles returns null when the directory cannot be read, and that directory then
            // adds nothing.
            if (null == fileList) {
                return;
            }

            for (File file : fileList) {
                // Hidden directories are skipped too, so nothing beneath them is scanned.
                if (file.isHidden()) {
                    continue;
                }

                if (file.isDirectory()) {
                    scanHasSpecificExtensionFiles(file, itemType, hasSpecificExtensionList, extensionList);
                } else {
                    String absolutePath = file.getAbsolutePath();
                    if (hasSpecificExtension(absolutePath, extensionList)) {
                        hasSpecificExtensionList.add(new Pair<>(itemType, absolutePath));
                    }
                }
            }

        } catch (Throwable t) {
            MainLogger.e(TAG, "scanHasSpecificExtensionFiles - " + t.getMessage());
        }
    }
}
