/*
 * Builds file system paths for speech-to-text conversion under the app's external files directory,
 * in an "stt/fast_convert" cache tree. It also derives a session id string from a voice
 * attachment's path. The directory helpers create folders as a side effect; they never create the
 * files whose paths they return.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.io.File;
import java.util.Locale;

public class ConvertUtils {
    private static final String TAG = "ConvertUtils";

    private static final String STT_CONVERT_TEMP_FOLDER = "fast_convert";
    private static final String STT_FILE = "/voice_note.stt";

    /**
     * Root of the conversion cache: "<external files dir>/stt"; the fast-convert and pcm_temp
     * folders below are built on top of it.
     */
    private static String getSTTCacheDir() {
        return BaseUtils.getApplicationContext().getExternalFilesDir(null).getPath() + File.separator + "stt";
    }

    public static String getSTTFastConvertCacheDir() {
        return getSTTCacheDir() + File.separator + STT_CONVERT_TEMP_FOLDER;
    }

    /**
     * Ensures the per-file folder "fast_convert/pcm_temp/<fileName>" exists, then returns a
     * numbered file path inside it; a failed mkdirs is not reported and the path is still
     * returned.
     */
    public static String makeSttCacheFilePath(String fileName, int count) {
        String folderPath = getSTTFastConvertCacheDir() + File.separator +
                "pcm_temp" + File.separator + fileName;
        Logger.i(TAG, "makeSttCacheFilePath " + folderPath);
        File folder = new File(folderPath);
        if (!folder.isDirectory()) {
            if (folder.mkdirs()) {
                Logger.i(TAG, "makeSttCacheFilePath success");
            }
        }

        // The count is zero-padded to at least three digits and appended straight after
        // "voice_note.stt", e.g. count 7 gives ".../voice_note.stt007" and count 1234 gives
        // ".../voice_note.stt1234".
        return String.format(Locale.US, "%s%2$03d", folderPath + STT_FILE,
                count);
    }

    /**
     * Returns null when the data or its attached file is null.
     */
    public static String getSessionID(SpenVoiceData spenVoiceData) {
        if (spenVoiceData != null && spenVoiceData.getAttachedFile() != null) {
            String objectDir = new File(spenVoiceData.getAttachedFile()).getAbsolutePath();
            // All slashes are stripped, then the text is split on the package name; e.g.
            // "/a/p/files/v.m4a" with package "p" becomes "apfilesv.m4a" and yields "filesv.m4a".
            // With no match, or more than one, the whole slash-free path is returned.
            objectDir = objectDir.replace("/", "");
            String dirSplit[] = objectDir.split(BaseUtils.getApplicationContext().getPackageName());
            return dirSplit.length == 2 ? dirSplit[1] : objectDir;
        }
        return null;
    }

    /**
     * To get save data temp file
     *
     * @param aFilePath file path
     * @return file temp file
     */
    public static File getVoiceSavedDataTempFile(String aFilePath) {
        if (null == aFilePath) {
            return null;
        }
        File voiceFile = new File(aFilePath);
        File cacheDir = new File(getSTTFastConvertCacheDir());
        // A plain file occupying the cache directory's name is deleted first, otherwise mkdirs
        // could not create the directory.
        if (cacheDir.exists() && cacheDir.isFile()) {
            if (cacheDir.delete()) {
                Logger.d(TAG, "getVoiceSavedDataTempFile# cacheDir as file");
            }
        }
        // mkdirs returns false when the directory already exists, so false is only logged away,
        // not treated as an error.
        if (cacheDir.mkdirs()) {
            Logger.d(TAG, "getVoiceSavedDataTempFile# make cacheDir");
        }
        // Only the last path segment of the source is kept, so sources with the same file name map
        // to the same temp file.
        return new File(cacheDir, voiceFile.getName());
    }
}
