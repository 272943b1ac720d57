/*
 * Process-wide singleton that maps each registered PDF writer instance to the file it edits. When
 * that file is asked for again, the instance's task can then be moved to the front. Callers
 * register an instance with a path or a PdfFileInfo, query moveExistPwToFront, and call unregister
 * to drop it.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PdfWriterManager {
    private static final String TAG = Logger.createTag("PdfWriterManager");
    private static PdfWriterManager sInstance;
    /**
     * This map is static but is created only by the private constructor, so it exists once
     * getInstance has run; each key holds one path, and registering again replaces it.
     */
    private static Map<IPwInfo, String> sPwInfoMap;

    private PdfWriterManager() {
        initPwInfoMap();
    }

    public static synchronized PdfWriterManager getInstance() {
        if (sInstance == null) {
            sInstance = new PdfWriterManager();
        }

        return sInstance;
    }

    /**
     * A save-as file is keyed by its name, any other file by its full path; for example, a save-as
     * file named a.pdf registers under a.pdf whatever its path is.
     */
    private String getPathFrom(PdfFileInfo pdfFileInfo) {
        return pdfFileInfo.isSaveAs() ? pdfFileInfo.getName() : pdfFileInfo.getPath();
    }

    public void register(@NonNull IPwInfo iPwInfo, @NonNull PdfFileInfo pdfFileInfo) {
        register(iPwInfo, getPathFrom(pdfFileInfo));
    }

    public synchronized void register(@NonNull IPwInfo iPwInfo, @NonNull String path) {
        LoggerBase.d(TAG, "register# " + iPwInfo.hashCode() + " " + LoggerBase.getEncode(path));

        // An empty path is never stored, so such an instance can never be found by
        // moveExistPwToFront.
        if (path.isEmpty()) {
            return;
        }

        sPwInfoMap.put(iPwInfo, path);
    }

    public synchronized boolean moveExistPwToFront(Context context, PdfFileInfo pdfFileInfo) {
        Set<Map.Entry<IPwInfo, String>> entries = sPwInfoMap.entrySet();
        if (entries == null) {
            return false;
        }

        String path = getPathFrom(pdfFileInfo);
        if (path.isEmpty()) {
            return false;
        }

        // The loop returns on the first entry whose path matches, so if two instances share a
        // path, HashMap iteration order decides which one is moved.
        for (Map.Entry<IPwInfo, String> entry : entries) {
            IPwInfo iPwInfo = entry.getKey();

            if (entry.getValue().equals(path)) {
                LoggerBase.d(TAG, "moveExistPwToFront#");
                // The result is that of the task move, so a failed move returns false even though
                // a match was found.
                return AppTaskCompat.getInstance().moveToFront(context, iPwInfo.getTaskId());
            }
        }

        return false;
    }

    public synchronized void unregister(@NonNull IPwInfo iPwInfo) {
        LoggerBase.d(TAG, "unregister# " + iPwInfo);
        sPwInfoMap.remove(iPwInfo);
    }

    private static synchronized void initPwInfoMap() {
        sPwInfoMap = new HashMap<>();
    }
}
