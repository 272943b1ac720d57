/*
 * Deletes a fixed set of cached main list thumbnail files for one note, found in that note's
 * "mainlist" cache directory. Each of the eight names is deleted unless it appears in the exclude
 * list, and every deleted path is logged in encoded form in one message. The two-argument overload
 * passes a null list, which deletes all eight.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;
import java.util.List;

public class MainListThumbnailUtils {
    private static final String TAG = DataLogger.createTag("MainListThumbnailUtils");

    public static void removePreviousThumbnailFile(Context context, String sdocUuid) {
        removePreviousThumbnailFile(context, sdocUuid, null);
    }

    // Deletes the cached main list thumbnail files of the note, except the names in the exclude list.
    public static void removePreviousThumbnailFile(Context context, String sdocUuid, List<String> excludeFlReplicaUuids) {
        LoggerBase.d(TAG, "removePreviousThumbnailFile# uuid : " + sdocUuid + ", excludeList : " + excludeFlReplicaUuids);
        // A separator is appended so that each file name can be joined straight onto the directory
        // path.
        String objBaseDir = PageCacheUtils.getCacheDirectory(context, sdocUuid, "mainlist") + File.separator;
        // Covers the plain and "d_" variants of the normal and full thumbnails, each with and
        // without a "_text" suffix.
        String[] thumbUuidList = {
                "thumbnail", "thumbnail_text",
                "d_thumbnail", "d_thumbnail_text",
                "full_thumbnail", "full_thumbnail_text",
                "d_full_thumbnail", "d_full_thumbnail_text",
        };

        StringBuilder sb = new StringBuilder("removePreviousThumbnailFile, path : ");
        for (String fileUuid : thumbUuidList) {
            // Matching is by exact name, e.g. excluding "thumbnail" keeps that file but still
            // deletes "thumbnail_text".
            if (excludeFlReplicaUuids != null && excludeFlReplicaUuids.contains(fileUuid)) {
                continue;
            }

            String path = objBaseDir + fileUuid;
            sb.append(DataLogger.getEncode(path)).append(':');
            FileUtils.deleteFile(path);
        }
        LoggerBase.i(TAG, sb.toString());
    }
}
