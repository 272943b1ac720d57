/*
 * Stores a backup file path in an HTML comment added to clipboard HTML and later reads it back to
 * tell whether a clip came from a note. The path is wrapped as <!--path-->. Reading takes the last
 * clip item's HTML, extracts the last such comment and accepts the path only if that file exists.
 * isNoteClip then checks the path's extension.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.ClipData;
import android.text.TextUtils;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ClipDataBackupPath {
    public static final String CLIPDATA_BACKUP_PATH_PREFIX = "<!--";
    public static final String CLIPDATA_BACKUP_PATH_POSTFIX = "-->";
    private static final String TAG = Logger.createTag("ClipDataBackupPath");

    @NonNull
    public static String getClipDataBackupPath(String backupPath) {
        return MessageLogUtils.concat(CLIPDATA_BACKUP_PATH_PREFIX, backupPath, CLIPDATA_BACKUP_PATH_POSTFIX);
    }

    public static boolean isNoteClip(ClipData data) {
        String backupPath = getBackupPathFromHtml(data);
        return isNoteClip(backupPath);
    }

    /**
     * Case-insensitive suffix test with no dot required: "a.SDOCX" and "a.spd" pass, "a.txt"
     * fails, and null or empty input fails.
     */
    public static boolean isNoteClip(String backupPath) {
        if (TextUtils.isEmpty(backupPath)) {
            return false;
        }

        if (!backupPath.toLowerCase().endsWith("sdocx") && !backupPath.toLowerCase().endsWith("spd")) {
            LoggerBase.i(TAG, "isNoteClip : extension of restoreFilePath is wrong");
            return false;
        }
        return true;
    }

    public static String getBackupPathFromHtml(ClipData data) {

        if (data == null) {
            return null;
        }
        // Only the last item's HTML is searched; earlier items are ignored.
        ClipData.Item item = data.getItemAt(Math.max(data.getItemCount() - 1, 0));
        String htmlText = item.getHtmlText();

        if (TextUtils.isEmpty(htmlText)) {
            LoggerBase.i(TAG, "getBackupPathFromHtml# htmlText is empty");
            return null;
        }

        return getBackupPathFromHtml(htmlText);
    }

    public static String getBackupPathFromHtml(String htmlText) {
        int end = htmlText.lastIndexOf(CLIPDATA_BACKUP_PATH_POSTFIX);
        // Searches backwards from the last postfix so the nearest prefix before it is used; for
        // example, "<p>x</p><!--/n/a.sdocx-->" yields /n/a.sdocx.
        int start = htmlText.lastIndexOf(CLIPDATA_BACKUP_PATH_PREFIX, end);
        // Also rejects overlapping markers: in "<!-->" the postfix starts at 2 and the prefix at
        // 0, and 2 < 0 + 4.
        if (end < 0 || start < 0 || end > htmlText.length() || end < (start + CLIPDATA_BACKUP_PATH_PREFIX.length())) {
            ExceptionLogger.logWithValues("getBackupPathFromHtml# backup path index is wrong :", start, ",", end, TAG);
            return null;
        }

        String backupFilePath = htmlText.substring(start + CLIPDATA_BACKUP_PATH_PREFIX.length(), end);
        // A path that parses but has no file on disk counts as absent, so isNoteClip returns false
        // for it.
        if (!ExceptionLogger.isFileExists(backupFilePath)) {
            LoggerBase.i(TAG, "getBackupPathFromHtml# backup file is not exists" + LoggerBase.getEncode(backupFilePath));
            return null;
        }
        return backupFilePath;
    }

}
