/*
 * Adds a recorded audio file to a SpenWNote as voice data. runConverterVoiceData names it from the
 * file path, reads its duration with getPlayTime, formats it with createTimeString and appends the
 * entry to the end of the note's voice data list.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;

import java.io.IOException;
import java.util.Locale;

public class VoiceConverter {

    private static final String TAG = "SPDToSDocXConverter" + "$" + VoiceConverter.class.getSimpleName();

    /**
     * Passing this as createTime stamps the voice data with the current time.
     */
    public static final long UNKNOWN_CREATE_TIME = -1;

    /**
     * Example: 125 gives "02:05" and 3725 gives "01:02:05"; hours appear only when non-zero.
     */
    private static String createTimeString(int sec) {
        int hour = sec / 3600;
        int min = (sec % 3600) / 60;
        int secondTimer = sec % 60;
        if (hour == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", min, secondTimer);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, secondTimer);
        }
    }

    /**
     * Returns milliseconds, or -1 when MediaPlayer throws IOException. A missing duration makes
     * parseInt throw, which also leads to the MediaPlayer attempt; exceptions other than
     * IOException there propagate after the player is released.
     */
    private static int getPlayTime(String filePath) {
        try (MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever()) {
            mediaMetadataRetriever.setDataSource(filePath);
            return Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            LoggerBase.e(TAG, "getPlayTime, e : " + e.getMessage());
        }
        // fall back to MediaPlayer when the metadata cannot be read
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            return -1;
        } finally {
            mediaPlayer.release();
        }
    }

    /**
     * Returns false without inserting for an empty path, a null voice data list or an interrupted
     * thread. A duration of -1 is stored as recording time -1 and shows as "00:00", since -1 /
     * 1000 is 0.
     */
    public boolean runConverterVoiceData(SpenWNote wDoc, String value, long createTime) {
        if(TextUtils.isEmpty(value)){
            LoggerBase.w(TAG, "runConverterVoiceData fail : filePath is empty");
            return false;
        } else if(wDoc.getVoiceDataList() == null ){
            LoggerBase.w(TAG, "runConverterVoiceData fail : invalid voiceDataList" );
            return false;
        }

        SpenVoiceData converterVoiceData = SpenObjectConstructor.makeVoiceData();

        createTime =  (createTime == UNKNOWN_CREATE_TIME) ? System.currentTimeMillis() : createTime;
        converterVoiceData.setCreationTime(createTime);

        String fileName = "";
        // Example: "/a/rec:01.m4a" gives the name "rec_01". Without a "/" and a "." after it, the
        // name stays empty.
        int slashIndex = value.lastIndexOf('/');
        int dotIndex = value.lastIndexOf('.');

        if (slashIndex >= 0 && dotIndex > slashIndex) {
            fileName = value.substring(slashIndex + 1, dotIndex).replace(":", "_");
        }

        converterVoiceData.setName(fileName);

        int playTime = getPlayTime(value);
        String timerText = createTimeString(playTime / 1000);

        converterVoiceData.setPlayTime(timerText);
        converterVoiceData.setRecordingTime(playTime);
        converterVoiceData.attachFile(value);

        // Thread.interrupted also clears the interrupt flag, so the caller sees false rather than
        // the flag.
        if (Thread.interrupted()) return false;

        wDoc.insertVoiceData(wDoc.getVoiceDataList().size(), converterVoiceData);
        return true;
    }
}
