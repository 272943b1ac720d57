/*
 * Formats and parses voice recording lengths. createTimeString turns seconds into mm:ss or h:mm:ss
 * text, and convertPlayTime turns such text back into a string of milliseconds. getPlayTime reads
 * a file's duration in milliseconds, first from metadata and then through MediaPlayer, and returns
 * -1 for a null path or when the fallback fails with IOException.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constructor.AndroidClassConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.IOException;
import java.util.Locale;

public class VoiceTimeDataUtils {
    private static final String TAG = DataLogger.createTag("VoiceTimeDataUtils");

    /**
     * Example: 3725 seconds gives hour 1, min 2, second 5, so 1:02:05; with hour 0 and no forcing,
     * 125 gives 02:05. Digits follow the default locale because String.format is given it.
     */
    public static String createTimeString(int sec, boolean forceHourPrinting) {
        int hour = sec / 3600;
        int min = (sec % 3600) / 60;
        int second = (sec % 3600) % 60;

        // Default is mm:ss format.
        if (!forceHourPrinting && hour <= 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", min, second);
        }

        // If hour <= 9 -> h:mm:ss
        // else -> hh:mm:ss
        if (hour > 9) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, second);
        } else {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, min, second);
        }
    }

    public static String createTimeString(String path) {
        // Integer division truncates to whole seconds, so a -1 failure becomes 0 and prints 00:00.
        return createTimeString(getPlayTime(path) / 1000, false);
    }

    public static String convertPlayTime(String playTime) {
        // Two fields are read as mm:ss; three or more are read as hh:mm:ss from the first three.
        // Text with no colon gives "0". Example: 1:02:05 gives (3600 + 120 + 5) * 1000 = 3725000.
        // A non-numeric field throws NumberFormatException.
        if (!TextUtils.isEmpty(playTime) && playTime.contains(":")) {
            int hour = 0;
            int min;
            int sec;
            String[] playTimeStrings = playTime.split(":");
            if (playTimeStrings.length < 3) {
                min = Integer.parseInt(playTimeStrings[0]);
                sec = Integer.parseInt(playTimeStrings[1]);
            } else {
                hour = Integer.parseInt(playTimeStrings[0]);
                min = Integer.parseInt(playTimeStrings[1]);
                sec = Integer.parseInt(playTimeStrings[2]);
            }
            playTime = String.valueOf((hour * 3600 + min * 60 + sec) * 1000);
        } else {
            playTime = "0";
        }
        return playTime;
    }

    public static int getPlayTime(String filePath) {
        if (filePath == null) {
            return -1;
        }

        int playTime = -1;
        try (MediaMetadataRetriever mm = new MediaMetadataRetriever()) {
            mm.setDataSource(filePath);
            // A missing duration makes parseInt throw, which also sends control to the MediaPlayer
            // fallback.
            playTime = Integer.parseInt(mm.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            LoggerBase.e(TAG, "getPlayTime() - e : " + e.getMessage());
            // Fall back to MediaPlayer when the metadata can't be read
            MediaPlayer mp = AndroidClassConstructor.createMediaPlayer();
            try {
                mp.reset();
                mp.setDataSource(filePath);
                mp.prepare();
                playTime = mp.getDuration();
                mp.reset();
            } catch (IOException exception) {
                // Only IOException from the fallback is mapped to -1 here.
                playTime = -1;
            } finally {
                mp.release();
            }
        }
        return playTime;
    }
}
