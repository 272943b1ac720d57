/*
 * Builds save paths for note documents, naming each new file with a value from UUIDUtils.newUUID.
 * Every public path builder ends in the private createSavePathWithPrefix, which joins a directory,
 * an optional prefix, a fresh name and the extension. createFileName is synchronized and remembers
 * the last name it issued, so two calls in a row never return the same name.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;
import java.util.Objects;

public class NotesDocumentFileUtils {
    public static final String TAG = DataLogger.createTag("NotesDocumentFileUtils");

    /**
     * Last name returned by createFileName; read and written only under the class lock.
     */
    private static String sPreviousUuid;

    public static String createPdfWriterSavePath(String saveFolder, String uuid) {
        String filePath = saveFolder + File.separator + uuid + ".sdocx";
        LoggerBase.i(TAG, "createPdfWriterSavePath, uuid/savePath : " + uuid + " / " + DataLogger.getEncode(filePath));
        return filePath;
    }

    /**
     * Uses the note file directory exactly as WDocUtils returns it; no separator is inserted
     * before the prefix.
     */
    public static String createSavePathWithPrefix(Context context, String prefix, @DocumentExtension String fileExtension) {
        return createSavePathWithPrefix(context, WDocUtils.getNoteFilePath(context), prefix, fileExtension);
    }

    /**
     * Create a new save path in the note file directory.
     *
     * @return document save path
     */
    public static String createSavedPath(Context context, @DocumentExtension String fileExtension) {
        return createSavePathWithPrefix(context, "", fileExtension);
    }

    /**
     * Appends a separator when it is missing, so saveDir /a/b gives /a/b/ followed by the new name
     * and the extension.
     */
    public static String createSavedPathWithDir(Context context, @NonNull String saveDir, @DocumentExtension String fileExtension) {
        String dir = saveDir;
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return createSavePathWithPrefix(context, dir, "", fileExtension);
    }

    // create a path;
    private static String createSavePathWithPrefix(Context context, String dir, String prefix, @DocumentExtension String fileExtension) {
        LoggerBase.i(TAG, "createSavedPath, fileExtension : " + fileExtension + " with prefix = " + DataLogger.getEncode(prefix));
        String savePath = dir + prefix + createFileName(context) + fileExtension;
        LoggerBase.d(TAG, "createSavedPath, create new savePath : " + DataLogger.getEncode(savePath));
        return savePath;
    }

    /**
     * A non-empty savePath is returned unchanged and uuid is only logged; otherwise a fresh path
     * in the note directory is made.
     */
    public static String createSavedPath(Context context, String uuid, String savePath, @DocumentExtension String fileExtension) {
        LoggerBase.i(TAG, "createSavedPath, uuid : " + uuid + ", savePath : " + DataLogger.getEncode(savePath));
        if (!TextUtils.isEmpty(savePath)) {
            return savePath;
        } else {
            return createSavePathWithPrefix(context, "", fileExtension);
        }
    }

    /**
     * Retries, sleeping one millisecond each time, until the new value differs from the previous
     * one. An interrupt is logged and the loop goes on.
     */
    private static synchronized String createFileName(Context context) {
        String newUUID;
        while (true) {
            String lastUUID = sPreviousUuid;
            newUUID = UUIDUtils.newUUID(context);
            if (!Objects.equals(lastUUID, newUUID)) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "createFileName, e : " + e.getMessage());
            }
        }
        sPreviousUuid = newUUID;

        return newUUID;
    }
}
